/*
 * Dialog button handler that, when built with askCity true, opens the activity's city picker with
 * a translated prompt. With askCity false a click does nothing, and the pressed button is never
 * checked.
 */
package app.ui;

import android.content.DialogInterface;

import com.norvodor.controlewal.MainActivity;

public final class CityPromptClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final boolean askCity;

    public CityPromptClickListener(MainActivity activity, boolean askCity) {
        this.activity = activity;
        this.askCity = askCity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.askCity) {
            String prompt = ControlUtils.translate("Quelle est ta ville ?");
            activity.showCityPicker(prompt, true, null);
        }
    }
}
