/*
 * Handles a tap in a list inside a dialog. It hides the soft keyboard tied to the search field,
 * dismisses dialogs[0], and passes the tapped Stop to callback.onStopPicked. dialogs[0] is read
 * only at click time, so it can be filled after this listener is constructed.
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

public final class CityItemClickListener implements AdapterView.OnItemClickListener {
    public final MainActivity activity;
    public final MapCallbacks callback;
    public final AlertDialog[] dialogs;
    public final ArrayList items;
    public final EditText searchField;

    public CityItemClickListener(MainActivity activity, EditText searchField, AlertDialog[] dialogs, MapCallbacks callback, ArrayList items) {
        this.activity = activity;
        this.searchField = searchField;
        this.dialogs = dialogs;
        this.callback = callback;
        this.items = items;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.searchField.getWindowToken(), 0);
        // The dialog is dismissed before the callback runs, so the callback sees it already
        // closing.
        this.dialogs[0].dismiss();
        // The position indexes items directly, so items must hold only Stop objects in adapter
        // order.
        Stop stop = (Stop) this.items.get(position);
        this.callback.onStopPicked(stop);
    }
}
