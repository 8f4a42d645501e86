package messaging;

import android.content.Intent;

/** Handles a messaging intent. */
public interface IntentProcessor {
    void processIntent(Intent intent);
}
