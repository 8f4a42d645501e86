package app.ui;

import com.norvodor.controlewal.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.mapsforge.core.model.LatLong;

/**
 * One object serves several callback roles; kind picks the branch in toggleFavoriteStop and
 * saveFavorites, while onCityPicked and normalize ignore it.
 */
public final class MapCallbacks implements StringNormalizer, CityPickCallback {
    public final int kind;
    public final MainActivity activity;

    public MapCallbacks(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public void onCityPicked(City city) {
        LatLong latLong = MainActivity.DEFAULT_CENTER;
        this.activity.showFavoriteCities();
    }

    @Override
    public String normalize(String key) {
        Stop trip = (Stop) ((HashMap) this.activity.data.stopsById).get(key);
        // Keys with no trip, such as a removed stop, get a placeholder label instead of null.
        if (trip == null) {
            return ControlUtils.translate("(arrêt supprimé)");
        }
        return trip.getShortLabel();
    }

    public void onStopPicked(Stop trip) {
        switch (this.kind) {
            case 2:
                MainActivity mainActivity = this.activity;
                // Only adds the stop; an existing favourite is left as it is.
                if (!mainActivity.favorites.getList("favStops").contains(trip.key)) {
                    ArrayList stops = mainActivity.favorites.getList("favStops");
                    // Inside this branch the stop is absent, so remove() fails and the stop is
                    // added.
                    if (!stops.remove(trip.key)) {
                        stops.add(trip.key);
                    }
                    mainActivity.favorites.putStringList("favStops", stops);
                }
                // The overlay gets a new set built from the stored list, so it matches what was
                // saved.
                mainActivity.overlay.favoriteStops = new HashSet<>(mainActivity.favorites.getList("favStops"));
                mainActivity.overlay.requestRedraw();
                mainActivity.refreshStops();
                return;
            default:
                MainActivity mainActivity2 = this.activity;
                LatLong latLong = MainActivity.DEFAULT_CENTER;
                mainActivity2.onStopPicked(trip);
                return;
        }
    }

    /**
     * Kind 1 saves favourite stops and redraws the map overlay; every other kind saves favourite
     * cities and refreshes everything.
     */
    public void onListChanged(ArrayList arrayList) {
        switch (this.kind) {
            case 1:
                MainActivity mainActivity = this.activity;
                mainActivity.favorites.putStringList("favStops", arrayList);
                mainActivity.overlay.favoriteStops = new HashSet<>(arrayList);
                mainActivity.overlay.requestRedraw();
                mainActivity.refreshStops();
                return;
            default:
                MainActivity mainActivity2 = this.activity;
                mainActivity2.favorites.putStringList("favCities", arrayList);
                mainActivity2.refreshAll();
                return;
        }
    }
}
