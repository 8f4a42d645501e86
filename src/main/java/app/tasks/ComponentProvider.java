/*
 * Assembles an AppComponents instance on demand from seven injected instance providers plus two
 * freshly made Clock objects. Each get() call builds a new AppComponents. Every field must hold an
 * InstanceProvider before the first call, because each one is cast only when get() reads it.
 */
package app.tasks;

import android.content.Context;

import app.ui.AppComponents;

import scheduling.WorkScheduler;

import inject.Provider;

import java.util.concurrent.Executor;

import provider.InstanceProvider;

import remote.Client;

import storage.Cache;
import storage.Config;

import store.Store;

import time.Clock;

public final class ComponentProvider implements Provider {
    /**
     * Held as Object and cast to InstanceProvider in get(), so a value of another type fails only
     * when get() runs.
     */
    public Object contextProvider;
    public Object cacheProvider;
    public Object storeProvider;
    public Object configProvider;
    public Object schedulerProvider;
    public Object executorProvider;
    public Object clientProvider;

    @Override
    public Object get() {
        Context context = (Context) ((InstanceProvider) this.contextProvider).get();
        Store store = (Store) ((InstanceProvider) this.storeProvider).get();
        Config config = (Config) ((InstanceProvider) this.configProvider).get();
        WorkScheduler scheduler = (WorkScheduler) ((InstanceProvider) this.schedulerProvider).get();
        Executor executor = (Executor) ((InstanceProvider) this.executorProvider).get();
        Client client = (Client) ((InstanceProvider) this.clientProvider).get();
        // Both clocks are created anew on each call rather than taken from a provider; their
        // arguments are passed through unchanged.
        Clock clock = new Clock(9);
        Clock uptimeClock = new Clock(8);
        Cache cache = (Cache) ((InstanceProvider) this.cacheProvider).get();
        return new AppComponents(context, store, config, scheduler, executor, client, clock, uptimeClock, cache);
    }
}
