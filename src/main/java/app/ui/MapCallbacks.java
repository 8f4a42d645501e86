package app.ui;

import com.norvodor.controlewal.MainActivity;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * One object serves several callback roles; kind picks the branch in onStopPicked and
 * onListChanged, while onCityPicked and normalize ignore it.
 */
public final class MapCallbacks implements StringNormalizer, CityPickCallback {
    public final int kind;
    public final MainActivity activity;

    public MapCallbacks(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onCityPicked(City city) {
        this.activity.showFavoriteCities();
    }

    @Override
    public String normalize(String key) {
        Stop stop = this.activity.data.stopsById.get(key);
        // Keys with no stop, such as a removed one, get a placeholder label instead of null.
        if (stop == null) {
            return ControlUtils.translate("(arrêt supprimé)");
        }
        return stop.getShortLabel();
    }

    public void onStopPicked(Stop stop) {
        switch (this.kind) {
            case 2:
                // Only adds the stop; an existing favourite is left as it is.
                if (!activity.favorites.getList("favStops").contains(stop.key)) {
                    ArrayList stops = activity.favorites.getList("favStops");
                    // Inside this branch the stop is absent, so remove() fails and the stop is
                    // added.
                    if (!stops.remove(stop.key)) {
                        stops.add(stop.key);
                    }
                    activity.favorites.putStringList("favStops", stops);
                }
                // The overlay gets a new set built from the stored list, so it matches what was
                // saved.
                activity.overlay.favoriteStops = new HashSet<>(activity.favorites.getList("favStops"));
                activity.overlay.requestRedraw();
                activity.refreshStops();
                return;
            default:
                activity.onStopPicked(stop);
                return;
        }
    }

    /**
     * Kind 1 saves favourite stops and redraws the map overlay; every other kind saves favourite
     * cities and refreshes everything.
     */
    public void onListChanged(ArrayList keys) {
        switch (this.kind) {
            case 1:
                activity.favorites.putStringList("favStops", keys);
                activity.overlay.favoriteStops = new HashSet<>(keys);
                activity.overlay.requestRedraw();
                activity.refreshStops();
                return;
            default:
                activity.favorites.putStringList("favCities", keys);
                activity.refreshAll();
                return;
        }
    }
}
