/*
 * Handles a tap in a city picker list whose items are City, VillageEntry or String entries. A City
 * or VillageEntry tap hides the keyboard, closes the dialog and resolves to a City. In add mode
 * that city becomes a favorite; otherwise a village opens the stop picker and a city goes to the
 * callback.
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

public final class CityPickItemListener implements AdapterView.OnItemClickListener {
    public final boolean addMode;
    public final CityPickCallback callback;
    public final EditText filter;
    public final MainActivity activity;
    public final ArrayList shown;
    /**
     * The dialog is held in a one-element array so it can be filled in after this listener is
     * built. It must be set before the first tap.
     */
    public final AlertDialog[] dialogHolder;

    public CityPickItemListener(MainActivity activity, ArrayList shown, EditText filter, AlertDialog[] dialogHolder, boolean addMode, CityPickCallback callback) {
        this.activity = activity;
        this.shown = shown;
        this.filter = filter;
        this.dialogHolder = dialogHolder;
        this.addMode = addMode;
        this.callback = callback;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        City city;
        Object selected = this.shown.get(position);
        if (selected instanceof String) {
            // String items do nothing when tapped and leave the dialog open.
            return;
        }
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.filter.getWindowToken(), 0);
        this.dialogHolder[0].dismiss();
        boolean isVillage = selected instanceof VillageEntry;
        if (isVillage) {
            city = ((VillageEntry) selected).city;
        } else {
            city = (City) selected;
        }
        if (this.addMode) {
            // A city already in favorites is not added again, and refreshAll runs only when
            // something was added. The toast and the callback still follow in both cases.
            if (!this.activity.favorites.isFavorite(city.key)) {
                this.activity.favorites.addFavorite(city.key);
                this.activity.refreshAll();
            }
            this.activity.toast("⭐ " + city.name + ControlUtils.translate(" ajoutée à tes villes"));
            CityPickCallback callback = this.callback;
            if (callback != null) {
                callback.onCityPicked(city);
                return;
            }
            return;
        }
        if (isVillage) {
            VillageEntry village = (VillageEntry) selected;
            // A village opens the stop picker with its stops and the activity's pendingCallback.
            // This listener's own callback is not called on this path.
            this.activity.showStopPicker(village.stops, village.name, this.activity.pendingCallback);
            return;
        }
        CityPickCallback callback = this.callback;
        if (callback != null) {
            callback.onCityPicked(city);
        }
    }
}
