package queue;

/** Thrown when queued work cannot be run (for example the store is locked). */
public class QueueException extends RuntimeException {
    public QueueException(String message) {
        super(message);
    }
}
