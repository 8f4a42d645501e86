package platform;

/** A platform result handed to an ad SDK. */
public interface PlatformResult {
}
