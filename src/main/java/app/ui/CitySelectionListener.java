package app.ui;

import com.norvodor.controlewal.MainActivity;

// Called with the city picked in the city picker; opens that city's village
// picker with the caller's callback. Both modes do the same.
public final class CitySelectionListener implements CityPickCallback {
    public final int mode;
    public final MainActivity activity;
    public final MapCallbacks callback;

    /**
     * The mode is kept but does not change what happens.
     */
    public CitySelectionListener(MainActivity activity, MapCallbacks callback, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onCityPicked(City city) {
        switch (mode) {
            case 1: {
                activity.showVillagePicker(city, callback);
                return;
            }
            default: {
                activity.showVillagePicker(city, callback);
                return;
            }
        }
    }
}
