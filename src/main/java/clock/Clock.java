package clock;

/** A time source: now() in milliseconds. */
public interface Clock {
    long now();
}
