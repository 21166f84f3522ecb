// Stand-in for Google Play services' Task API, with only the members the library calls.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** A finished result or failure; its listeners run on the main thread after the current task. */
public class Task<T> {
    private final T result;
    private final Exception exception;

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> forException(Exception exception) {
        return new Task<>(null, exception);
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public T getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        return post(() -> listener.onComplete(this));
    }

    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        return addOnCompleteListener(listener);
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        return isSuccessful() ? post(() -> listener.onSuccess(result)) : this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        return isSuccessful() ? this : post(() -> listener.onFailure(exception));
    }

    private Task<T> post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
        return this;
    }
}
