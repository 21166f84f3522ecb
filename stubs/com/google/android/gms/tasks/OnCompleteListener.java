// Stand-in for Google Play services' Task API, with only the members the library calls.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
