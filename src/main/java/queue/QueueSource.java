package queue;

/** Something that work can be queued on. */
public interface QueueSource {
}
