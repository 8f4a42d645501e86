package storage;

/** The cache dependency that ComponentProvider hands to AppComponents. */
public interface Cache {
}
