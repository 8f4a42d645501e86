package functions;

/** An error logger handed to an ad SDK. */
public interface ErrorLogger {
}
