package executors;

import android.os.StrictMode;

/** The thread priority and (optional) thread policy that its tasks run with. */
public final class PriorityTask {
    public final int priority;
    public final StrictMode.ThreadPolicy threadPolicy;

    public PriorityTask(int priority, StrictMode.ThreadPolicy threadPolicy) {
        this.priority = priority;
        this.threadPolicy = threadPolicy;
    }
}
