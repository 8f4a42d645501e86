package app.ui;

import android.content.DialogInterface;

import com.norvodor.controlewal.MainActivity;

import org.mapsforge.core.model.LatLong;

public final class CityPromptClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final boolean askCity;

    public CityPromptClickListener(MainActivity mainActivity, boolean askCity) {
        this.activity = mainActivity;
        this.askCity = askCity;
    }

    /**
     * With askCity false the click only closes the dialog; with true it opens the city picker,
     * passing true and no callback.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        MainActivity mainActivity = this.activity;
        LatLong latLong = MainActivity.DEFAULT_CENTER;
        if (this.askCity) {
            String prompt = ControlUtils.translate("Quelle est ta ville ?");
            mainActivity.showCityPicker(prompt, true, null);
        }
    }
}
