// Stand-in for Play Core's Task, with only the members the library calls.
package com.google.android.play.core.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
