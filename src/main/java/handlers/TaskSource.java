package handlers;

/** Computes a task's result; an exception fails the task. */
public interface TaskSource {
    Object compute() throws Exception;
}
