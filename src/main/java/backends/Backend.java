package backends;

/** A registered transport backend. */
public interface Backend {
}
