package callback;

/** Handed to DispatchTask with an event to schedule. */
public interface ScheduleCallback {
    /** error: null once the event is stored and scheduled, else why it was not. */
    void onSchedule(Exception error);
}
