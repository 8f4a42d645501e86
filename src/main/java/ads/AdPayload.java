package ads;

/** An ad's payload handed to an ad SDK. */
public interface AdPayload {
}
