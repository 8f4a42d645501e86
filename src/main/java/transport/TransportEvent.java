package transport;

/** An encoded event to send. */
public interface TransportEvent {
}
