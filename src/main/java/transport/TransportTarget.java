package transport;

import requests.PendingRequest;

/** Where events go: the name of the backend that sends them. */
public final class TransportTarget implements PendingRequest {
    public final String backendName;

    public TransportTarget(String backendName) {
        this.backendName = backendName;
    }
}
