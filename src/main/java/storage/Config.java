package storage;

/** The settings dependency that ComponentProvider hands to AppComponents. */
public interface Config {
}
