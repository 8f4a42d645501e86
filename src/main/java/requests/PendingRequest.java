package requests;

/** A destination whose events wait to be sent. */
public interface PendingRequest {
}
