package config;

/** A key of SchedulerConfig's backoff settings (an event priority). */
public interface ConfigKey {
}
