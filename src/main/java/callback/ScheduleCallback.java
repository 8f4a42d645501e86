package callback;

/** Handed to DispatchTask with an event to schedule. */
public interface ScheduleCallback {
}
