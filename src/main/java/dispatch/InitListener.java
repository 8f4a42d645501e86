package dispatch;

import guard.SyncGuard;

import store.EventStore;

import transport.TransportEvent;
import transport.TransportTarget;

/** DispatchTask opcode 0's critical section: stores the event, then schedules the target's first attempt. */
public final class InitListener implements SyncGuard.Section<Object> {
    public final ConsentFormCallback owner;
    public final TransportTarget target;
    public final TransportEvent event;

    /** kind: 0, the only one used. */
    public InitListener(ConsentFormCallback owner, TransportTarget target, TransportEvent event, int kind) {
        this.owner = owner;
        this.target = target;
        this.event = event;
    }

    @Override
    public Object execute() {
        ((EventStore) owner.eventStore).persist(target, event);
        owner.workScheduler.schedule(target, 1, false);
        return null;
    }
}
