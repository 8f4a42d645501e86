// Stand-in for Firebase's ExecutorsRegistrar: field a lazily gives the one shared scheduled executor (daemon thread).
package com.google.firebase.concurrent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.Supplier;

public class ExecutorsRegistrar {
    public static final Supplier<ScheduledExecutorService> a = new Supplier<>() {
        private ScheduledExecutorService executor;

        @Override
        public synchronized ScheduledExecutorService get() {
            if (executor == null) {
                executor = Executors.newSingleThreadScheduledExecutor(r -> {
                    Thread t = new Thread(r, "firebase-scheduled");
                    t.setDaemon(true);
                    return t;
                });
            }
            return executor;
        }
    };
}
