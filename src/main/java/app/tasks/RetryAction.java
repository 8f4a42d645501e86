package app.tasks;

import app.ui.AppComponents;

import requests.PendingRequest;

/** Queued by ConnectivityTask when there is no network: schedules the request's next attempt. */
public final class RetryAction implements Runnable {
    public final AppComponents owner;
    public final PendingRequest request;
    public final int attempt;

    public RetryAction(AppComponents owner, PendingRequest request, int attempt) {
        this.owner = owner;
        this.request = request;
        this.attempt = attempt;
    }

    @Override
    public void run() {
        owner.scheduler.schedule(request, attempt + 1, false);
    }
}
