package scheduling;

/** The event store's clean-up side: removes the events that are too old to send. */
public interface Dispatcher {
    void cleanUp();
}
