package store;

import scheduling.Dispatcher;
import scheduling.TaskQueue;

/** The event store of AppComponents: it runs the queued work and cleans itself up. */
public interface Store extends TaskQueue, Dispatcher {
}
