// Stand-in for the GMS tasks API's Task: a result or an exception, set once; listeners run when it
// completes (at once, on the caller's thread, when it already has).
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {
    private boolean complete;
    private T result;
    private Exception exception;
    private final List<OnCompleteListener<T>> listeners = new ArrayList<>();

    boolean complete(T result, Exception exception) {
        List<OnCompleteListener<T>> toRun;
        synchronized (this) {
            if (complete) return false;
            complete = true;
            this.result = result;
            this.exception = exception;
            toRun = new ArrayList<>(listeners);
            listeners.clear();
        }
        // Listeners run right here on the completing thread; the real Task without an executor
        // runs them on the main thread.
        for (OnCompleteListener<T> l : toRun) l.onComplete(this);
        return true;
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public synchronized T getResult() {
        if (!complete) throw new IllegalStateException("Task is not yet complete");
        // The real Task throws RuntimeExecutionException here.
        if (exception != null) throw new RuntimeException(exception);
        return result;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        listener.onComplete(this);
        return this;
    }

    public <R> Task<R> continueWith(Continuation<T, R> continuation) {
        TaskCompletionSource<R> next = new TaskCompletionSource<>();
        addOnCompleteListener(t -> {
            try {
                next.setResult(continuation.then(t));
            } catch (Exception e) {
                next.setException(e);
            }
        });
        return next.getTask();
    }
}
