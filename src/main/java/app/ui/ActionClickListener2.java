package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvodor.controlewal.MainActivity;

// Click handler with several bodies, picked by mode:
//   mode=0: records the offer click, closes the dialog and opens the offer's URL.
//   mode=1: adds the stop's city to the favourites and disables the button.
//   mode=2: adds the stop's city to the favourites and marks the label with a star.
//   mode=3: closes the dialog and opens the city picker.
//   mode=4: closes the dialog, if any, and shows the stop details.
//   mode=5: runs the given task, switches to the map tab and selects the line.
//   other modes forward to AppLovin.
public final class ActionClickListener2 implements View.OnClickListener {
    public final int mode;
    public final Object holder;
    public final Object item;
    public final Object target;

    /**
     * The runtime types of holder, item and target depend on the mode; a mismatch throws
     * ClassCastException on click.
     */
    public ActionClickListener2(Object holder, Object item, Object target, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.item = item;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                ConsentManager consentManager = (ConsentManager) holder;
                Offer offer = (Offer) item;
                Dialog dialog = (Dialog) target;
                Settings.recordClick(offer);
                dialog.dismiss();
                String url = offer.url;
                // Set before the browser opens, while this app is still in front.
                consentManager.adClicked = true;
                try {
                    // Any exception from starting the activity, such as no app for the URL, is
                    // dropped, so the click cannot crash.
                    consentManager.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                }
                return;
            }
            case 2: {
                MainActivity activity = (MainActivity) holder;
                Stop stop = (Stop) item;
                TextView cell = (TextView) target;
                // The favourite key is the city's key, while the label shows its name.
                activity.favorites.addFavorite(stop.village.city.key);
                // Refreshed before the label or button changes.
                activity.refreshAll();
                // The star is added but the cell stays clickable; mode 1 disables its button
                // instead.
                cell.setText("★ " + stop.village.city.name);
                return;
            }
            case 1: {
                MainActivity activity = (MainActivity) holder;
                Stop stop = (Stop) item;
                Button cell = (Button) target;
                activity.favorites.addFavorite(stop.village.city.key);
                activity.refreshAll();
                cell.setEnabled(false);
                cell.setText(ControlUtils.translate("⭐ Ajoutée"));
                return;
            }
            case 5: {
                MainActivity activity = (MainActivity) holder;
                Runnable task = (Runnable) item;
                TransitRoute line = (TransitRoute) target;
                // The task runs before the tab switch and line selection.
                task.run();
                activity.selectTab(2);
                activity.selectLine(line);
                return;
            }
            case 3: {
                MainActivity activity = (MainActivity) holder;
                AlertDialog[] dialogHolder = (AlertDialog[]) item;
                MapCallbacks callback = (MapCallbacks) target;
                // Dismissed before the picker opens, so the new dialog stays on screen.
                dialogHolder[0].dismiss();
                // The callback is carried through to the village picker that follows.
                activity.showCityPicker(ControlUtils.translate("Quelle ville ?"), false, new CitySelectionListener(activity, callback, 1));
                return;
            }
            case 4: {
                MainActivity activity = (MainActivity) holder;
                AlertDialog dialog = (AlertDialog) item;
                Stop stop = (Stop) target;
                // This dialog is optional; with none, only the details open.
                if (dialog != null) {
                    dialog.dismiss();
                }
                activity.showStopDetails(stop);
                return;
            }
            default: {
                com.applovin.impl.u1.X((com.applovin.impl.u1) holder, (Activity) item, (com.applovin.impl.sdk.k_2) target, v);
                return;
            }
        }
    }
}
