package app.ui;

// Lifecycle observer holding the AdManager; it has no callbacks of its own.
public final class LifecycleOwnerAdapter implements androidx.lifecycle.p_2 {
    public final AdManager owner;

    /**
     * Only keeps the reference; it adds no behaviour.
     */
    public LifecycleOwnerAdapter(AdManager owner) {
        this.owner = owner;
    }
}
