/*
 * Closes the search dialog and acts on the tapped result, zooming closer for narrower results: 13
 * for a city's centroid, 15 for a village's first stop, and 16 for a stop, whose details also
 * open. The keyboard is hidden before the dialog that holds the search field is dismissed.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;

import com.norvodor.controlewal.MainActivity;

import java.util.ArrayList;

import org.mapsforge.core.model.LatLong;

/**
 * Handles a tap in a result list that mixes routes, cities, villages and stops; anything not
 * matched by the first three checks is cast to Stop.
 */
public final class SearchResultClickListener implements AdapterView.OnItemClickListener {
    public final MainActivity activity;
    public final ArrayList results;
    public final EditText searchField;
    /**
     * Must hold the shown dialog before any tap, because onItemClick dismisses dialogHolder[0]
     * without a null check.
     */
    public final AlertDialog[] dialogHolder;

    public SearchResultClickListener(MainActivity activity, ArrayList results, EditText searchField, AlertDialog[] dialogHolder) {
        this.activity = activity;
        this.results = results;
        this.searchField = searchField;
        this.dialogHolder = dialogHolder;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Object selected = this.results.get(position);
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
        this.dialogHolder[0].dismiss();
        if (selected instanceof TransitRoute) {
            // A route is passed to selectLine, and the map is not moved here.
            activity.selectLine((TransitRoute) selected);
        } else if (selected instanceof City) {
            LatLong center = MainActivity.centroid((City) selected);
            activity.moveMap(center.latitude, center.longitude, 13);
        } else if (selected instanceof VillageEntry) {
            ArrayList<Stop> stops = ((VillageEntry) selected).stops;
            // A village with no stops only closes the dialog, and the map stays where it is.
            if (!stops.isEmpty()) {
                activity.moveMap(stops.get(0).latitude, stops.get(0).longitude, 15);
            }
        } else {
            Stop stop = (Stop) selected;
            activity.moveMap(stop.latitude, stop.longitude, 16);
            activity.showStopDetails(stop);
        }
    }
}
