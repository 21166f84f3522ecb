// Stand-in for Google Play services (common), with only the members the library calls.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
