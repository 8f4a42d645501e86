package inject;

/** Gives an instance on each get(). */
public interface Provider {
    Object get();
}
