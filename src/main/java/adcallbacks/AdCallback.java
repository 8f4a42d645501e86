package adcallbacks;

/** An ad callback handed to an ad SDK. */
public interface AdCallback {
}
