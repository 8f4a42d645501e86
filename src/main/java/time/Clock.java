package time;

import android.os.SystemClock;

/** The clocks that ComponentProvider makes: kind 9 reads the wall time, any other kind the time since boot. */
public final class Clock implements clock.Clock {
    public final int kind;

    public Clock(int kind) {
        this.kind = kind;
    }

    @Override
    public long now() {
        return kind == 9 ? System.currentTimeMillis() : SystemClock.elapsedRealtime();
    }
}
