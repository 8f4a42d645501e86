package remote;

import requests.PendingRequest;

/** Sends a request's pending events to its backend. */
public interface Client {
    void send(PendingRequest request, int attempt);
}
