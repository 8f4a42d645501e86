package app.ui;

import android.os.Bundle;

import com.norvodor.controlewal.MainActivity;

// Keeps the best recent location fix and shows it on the map.
public final class LocationUpdateListener implements android.location.LocationListener {
    public final MainActivity activity;

    public LocationUpdateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(android.location.Location location) {
        // A fix is taken if it is the first one, not much less accurate, or the last one is over 20 s old.
        if (activity.lastLocation == null
                || location.getAccuracy() <= activity.lastLocation.getAccuracy() + 20
                || location.getTime() - activity.lastLocation.getTime() > 20000) {
            // Read before the next line overwrites lastLocation.
            boolean initialFix = activity.lastLocation == null;
            activity.lastLocation = location;
            // Moves the user's position marker on the map.
            activity.overlay.userLatitude = location.getLatitude();
            activity.overlay.userLongitude = location.getLongitude();
            activity.overlay.userAccuracy = location.getAccuracy();
            activity.overlay.requestRedraw();
            // On the first fix inside this area, with no favourite city yet, locate the user once.
            if (initialFix && location.getLatitude() > 49.3 && location.getLatitude() < 51.0 && location.getLongitude() > 2.7 && location.getLongitude() < 6.6 && activity.favorites.getList("favCities").isEmpty()) {
                activity.locateMe(false);
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}

    @Override
    public void onProviderEnabled(String provider) {}

    @Override
    public void onProviderDisabled(String provider) {}
}
