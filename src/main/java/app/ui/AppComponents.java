package app.ui;

import android.content.Context;

import java.util.concurrent.Executor;

import remote.Client;

import requests.PendingRequest;

import scheduling.WorkScheduler;

import storage.Cache;
import storage.Config;

import store.Store;

import time.Clock;

/** What sends pending events, as ComponentProvider builds it. The store is both the task queue and the dispatcher. */
public final class AppComponents {
    public final Context context;
    public final Store taskQueue;
    public final Store dispatcher;
    public final Config config;
    public final WorkScheduler scheduler;
    public final Executor executor;
    public final Client client;
    public final Clock clock;
    public final Clock uptimeClock;
    public final Cache cache;

    public AppComponents(Context context, Store store, Config config, WorkScheduler scheduler, Executor executor,
            Client client, Clock clock, Clock uptimeClock, Cache cache) {
        this.context = context;
        this.taskQueue = store;
        this.dispatcher = store;
        this.config = config;
        this.scheduler = scheduler;
        this.executor = executor;
        this.client = client;
        this.clock = clock;
        this.uptimeClock = uptimeClock;
        this.cache = cache;
    }

    /** Sends the request's pending events through the client, as attempt number attempt. */
    public void send(PendingRequest request, int attempt) {
        client.send(request, attempt);
    }
}
