package transportbackend;

import backends.Backend;

import transport.TransportEvent;

/** A backend that adds its own data to an event before it is stored. */
public interface PayloadBackend extends Backend {
    TransportEvent decorate(TransportEvent event);
}
