// Stand-in for Google Play services' Task API, with only the members the library calls.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
