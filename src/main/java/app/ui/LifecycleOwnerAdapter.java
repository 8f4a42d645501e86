package app.ui;

// Lifecycle observer holding the ConsentManager; it has no callbacks of its own.
public final class LifecycleOwnerAdapter implements androidx.lifecycle.p_2 {
    public final ConsentManager owner;

    /**
     * Only keeps the reference; it adds no behaviour.
     */
    public LifecycleOwnerAdapter(ConsentManager owner) {
        this.owner = owner;
    }
}
