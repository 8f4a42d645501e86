package scheduling;

import requests.PendingRequest;

/** Schedules the sending of a request's events for a given attempt number. */
public interface WorkScheduler {
    void schedule(PendingRequest request, int attempt, boolean force);
}
