package functions;

/** A result callback handed to an ad SDK. */
public interface TaskResult {
}
