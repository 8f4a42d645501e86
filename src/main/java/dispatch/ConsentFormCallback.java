package dispatch;

import backends.Backend;

import guard.SyncGuard;

import java.util.Map;
import java.util.logging.Logger;

import scheduling.WorkScheduler;

/**
 * What DispatchTask opcode 0 schedules an event with: the registered backends by name, the guard
 * (the event store, see store.EventStore) and the work scheduler.
 */
public final class ConsentFormCallback {
    public static final Logger logger = Logger.getLogger("dispatch");

    public final Map<String, Backend> backendRegistry;
    public final SyncGuard eventStore;
    public final WorkScheduler workScheduler;

    public ConsentFormCallback(Map<String, Backend> backendRegistry, SyncGuard eventStore, WorkScheduler workScheduler) {
        this.backendRegistry = backendRegistry;
        this.eventStore = eventStore;
        this.workScheduler = workScheduler;
    }
}
