package store;

import guard.SyncGuard;

import transport.TransportEvent;
import transport.TransportTarget;

/** Keeps events until they are sent; it is also the guard that its writes run under. */
public interface EventStore extends SyncGuard {
    void persist(TransportTarget target, TransportEvent event);
}
