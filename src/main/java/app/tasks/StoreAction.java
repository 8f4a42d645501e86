package app.tasks;

import scheduling.Dispatcher;

/** Work queued on the event store; kind 1 (the one ConnectivityTask queues) is its clean-up. */
public final class StoreAction implements Runnable {
    public final Dispatcher store;
    public final int kind;

    public StoreAction(Dispatcher store, int kind) {
        this.store = store;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            store.cleanUp();
        }
    }
}
