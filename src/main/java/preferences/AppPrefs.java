package preferences;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's private preferences for its messaging settings. */
public final class AppPrefs {
    private AppPrefs() {
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("messaging", Context.MODE_PRIVATE);
    }
}
