package executors;

import futures.ResolvableFuture;

/** The future of a task submitted to an executor. */
public class TaskFuture extends ResolvableFuture {
}
