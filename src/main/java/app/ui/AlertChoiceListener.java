/*
 * Saves the alert scope the user picks in the settings dialog under "alerts", then updates the
 * topic subscriptions from the favorites.
 */
package app.ui;

import android.widget.RadioGroup;

import com.norvodor.controlewal.MainActivity;

/** Enregistre le choix d'alertes (les boutons ont les ids 100, 101, 102)
 *  puis met à jour les abonnements. */
public final class AlertChoiceListener implements RadioGroup.OnCheckedChangeListener
{
    public final MainActivity activity;

    public final String[] values;

    public AlertChoiceListener(MainActivity activity, String[] values) {
        this.activity = activity;
        this.values = values;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the radio button id back to its value by subtracting 100, matching the ids 100 to
        // 102 set when the group is built; for example id 102 gives values[2], "off".
        final String kind = this.values[checkedId - 100];
        activity.favorites.prefs.edit().putString("alerts", kind).apply();
        // Any Throwable from the subscription update is swallowed, so the saved choice stays even
        // when the update fails.
        try{ ControlUtils.updateTopicSubscriptions(activity, activity.favorites); } catch(Throwable ignored) {}

    }
}
