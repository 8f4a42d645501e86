package app.tasks;

/** One key's backoff settings in SchedulerConfig: the base delay and the cap, in milliseconds. */
public final class ConsentFormCallback {
    public final long delta;
    public final long maxDelay;

    public ConsentFormCallback(long delta, long maxDelay) {
        this.delta = delta;
        this.maxDelay = maxDelay;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ConsentFormCallback c && c.delta == delta && c.maxDelay == maxDelay;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(delta) * 31 + Long.hashCode(maxDelay);
    }

    @Override
    public String toString() {
        return "ConsentFormCallback{delta=" + delta + ", maxDelay=" + maxDelay + "}";
    }
}
