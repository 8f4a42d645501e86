package loading;

import app.ui.ConsentManager;

import dispatch.DispatchTask;

import java.util.concurrent.atomic.AtomicBoolean;

/** Runs when the app-open ad has loaded or failed: unless the 4-s safety net went first, shows the ad, or goes on. */
public final class AdLoadCallback implements Runnable {
    public final ConsentManager owner;
    public final AtomicBoolean resumed;
    public final DispatchTask proceed;
    public final int kind;

    public AdLoadCallback(ConsentManager owner, AtomicBoolean resumed, DispatchTask proceed, int kind) {
        this.owner = owner;
        this.resumed = resumed;
        this.proceed = proceed;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (resumed.getAndSet(true)) return;
        if (!owner.showAppOpen(proceed) && proceed != null) proceed.run();
    }
}
