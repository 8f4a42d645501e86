// Stand-in for the GMS tasks API's Continuation: computes a new result from a finished task.
package com.google.android.gms.tasks;

public interface Continuation<T, R> {
    R then(Task<T> task) throws Exception;
}
