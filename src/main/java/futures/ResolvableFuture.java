package futures;

import java.util.concurrent.CompletableFuture;

/** A future that its owner resolves with a value or an exception. */
public class ResolvableFuture extends CompletableFuture<Object> {
    public boolean set(Object value) {
        return complete(value);
    }

    public boolean setException(Throwable t) {
        return completeExceptionally(t);
    }
}
