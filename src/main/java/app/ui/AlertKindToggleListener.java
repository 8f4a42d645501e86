/*
 * Saves the checkbox state under "alertKinds" on every toggle, using apply() so the write
 * completes asynchronously.
 */
package app.ui;

import android.widget.CompoundButton;

import com.norvodor.controlewal.MainActivity;

/** Enregistre si les alertes couvrent aussi les retards et déviations. */
public final class AlertKindToggleListener implements
CompoundButton.OnCheckedChangeListener
{
    public final MainActivity activity;

    public AlertKindToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        this.activity.favorites.prefs.edit().putBoolean("alertKinds", checked).apply();
    }
}
