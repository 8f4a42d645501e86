package guard;

/** Runs a section of work under its lock, as one unit. */
public interface SyncGuard {
    interface Section<T> {
        T execute();
    }

    <T> T runCriticalSection(Section<T> section);
}
