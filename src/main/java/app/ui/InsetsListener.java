package app.ui;

import android.graphics.Insets;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import com.norvodor.controlewal.MainActivity;

/** Cale les deux panneaux (barre du haut et barre du bas) d'après les marges
 *  système : ajoute le haut/bas des barres système au padding de base. */
public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    public final MainActivity activity;

    public InsetsListener(MainActivity activity) { this.activity = activity; }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        int top, bottom;
        // API 30 and above read the system-bar insets through the Insets API; older releases use
        // the system-window getters.
        if (Build.VERSION.SDK_INT >= 30) {                  // Android 11+ : API moderne
            Insets insets = windowInsets.getInsets(WindowInsets.Type.systemBars());
            top = insets.top; bottom = insets.bottom;
        } else {                                            // versions antérieures
            top = windowInsets.getSystemWindowInsetTop();
            bottom = windowInsets.getSystemWindowInsetBottom();
        }
        // Base padding is recomputed on every call, so repeated inset passes do not pile up.
        activity.topBar.setPadding(activity.dp(10), activity.dp(8) + top, activity.dp(10), 0);
        activity.bottomBar.setPadding(activity.dp(12), activity.dp(8), activity.dp(12),
                activity.dp(12) + bottom);
        // Returned unconsumed, so child views still receive the same insets.
        return windowInsets;
    }
}
