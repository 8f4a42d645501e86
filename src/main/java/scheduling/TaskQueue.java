package scheduling;

import queue.QueueSource;

/** Runs queued work; throws queue.QueueException when it cannot. */
public interface TaskQueue extends QueueSource {
    void execute(Runnable task);
}
