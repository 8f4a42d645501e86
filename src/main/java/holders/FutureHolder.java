package holders;

import futures.ResolvableFuture;

/** Holds the future that a running task resolves. */
public final class FutureHolder {
    public final ResolvableFuture future;

    public FutureHolder(ResolvableFuture future) {
        this.future = future;
    }
}
