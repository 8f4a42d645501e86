package app.ui;

import com.norvodor.controlewal.MainActivity;

// Called with the city picked in the city picker; opens that city's village
// picker with the caller's callback. Both modes do the same.
public final class CitySelectionListener implements CityPickCallback {
    public final int mode;
    public final MainActivity activity;
    public final MapCallbacks sheet;

    /**
     * The mode is kept but does not change what happens.
     */
    public CitySelectionListener(MainActivity activity, MapCallbacks sheet, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.sheet = sheet;
    }

    @Override
    public void onCityPicked(City g) {
        switch (mode) {
            case 1: {
                activity.showVillagePicker(g, sheet);
                return;
            }
            default: {
                activity.showVillagePicker(g, sheet);
                return;
            }
        }
    }
}
