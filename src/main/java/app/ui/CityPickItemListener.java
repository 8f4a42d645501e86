package app.ui;

import android.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;

import com.norvodor.controlewal.MainActivity;

import java.util.ArrayList;

import org.mapsforge.core.model.LatLong;

/**
 * Handles a tap in the city picker: either adds the city to favourites or passes it on.
 */
public final class CityPickItemListener implements AdapterView.OnItemClickListener {
    public final boolean addMode;
    public final CityPickCallback callback;
    public final EditText filter;
    public final MainActivity activity;
    public final ArrayList shown;
    /**
     * A one-element holder, since the dialog is created after this listener.
     */
    public final AlertDialog[] dialogHolder;

    public CityPickItemListener(MainActivity mainActivity, ArrayList arrayList, EditText editText, AlertDialog[] alertDialogArr, boolean z2, CityPickCallback cityPickCallback) {
        this.activity = mainActivity;
        this.shown = arrayList;
        this.filter = editText;
        this.dialogHolder = alertDialogArr;
        this.addMode = z2;
        this.callback = cityPickCallback;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int i2, long j2) {
        City city;
        LatLong latLong = MainActivity.DEFAULT_CENTER;
        Object obj = this.shown.get(i2);
        // String entries are not selectable. Tapping one leaves the dialog open.
        if (obj instanceof String) {
            return;
        }
        ((InputMethodManager) this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.filter.getWindowToken(), 0);
        this.dialogHolder[0].dismiss();
        boolean z2 = obj instanceof VillageEntry;
        if (z2) {
            // A village entry stands for its line's City.
            city = ((VillageEntry) obj).city;
        } else {
            city = (City) obj;
        }
        if (this.addMode) {
            // The station code is added only once, and refreshAll runs only when it was actually
            // added. The toast is shown in both cases.
            if (!this.activity.favorites.isFavorite(city.key)) {
                this.activity.favorites.addFavorite(city.key);
                this.activity.refreshAll();
            }
            this.activity.toast("⭐ " + city.name + ControlUtils.translate(" ajoutée à tes villes"));
            CityPickCallback cityPickCallback = this.callback;
            if (cityPickCallback != null) {
                cityPickCallback.onCityPicked(city);
                return;
            }
            return;
        }
        if (z2) {
            VillageEntry villageEntry2 = (VillageEntry) obj;
            // Outside add mode, a village opens the stop picker with the activity's
            // pendingCallback, not this listener's callback.
            this.activity.showStopPicker(villageEntry2.stops, villageEntry2.name, this.activity.pendingCallback);
            return;
        }
        CityPickCallback cityPickCallback2 = this.callback;
        if (cityPickCallback2 != null) {
            cityPickCallback2.onCityPicked(city);
        }
    }
}
