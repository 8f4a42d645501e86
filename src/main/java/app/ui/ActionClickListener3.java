/*
 * Click handler for one row of an editable list. action 0 calls PreferenceStore.move with offset
 * -1, action 1 with offset +1, and any other value removes the item at position. Every branch then
 * passes the changed list to callback.onListChanged and runs refreshActions[0].
 */
package app.ui;

import android.view.View;

import java.util.ArrayList;

import storage.PreferenceStore;

public final class ActionClickListener3 implements View.OnClickListener {
    public final int action;
    public final MapCallbacks callback;
    public final ArrayList list;
    public final int position;
    /**
     * refreshActions[0] is read only at click time, so it may be assigned after this listener is
     * built, but it must not be null by then.
     */
    public final Runnable[] refreshActions;

    public ActionClickListener3(ArrayList list, int position, MapCallbacks callback, Runnable[] refreshActions, int action) {
        this.action = action;
        this.list = list;
        this.position = position;
        this.callback = callback;
        this.refreshActions = refreshActions;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (action) {
            case 0:
                PreferenceStore.move(list, position, -1);
                callback.onListChanged(list);
                refreshActions[0].run();
                return;
            case 1:
                PreferenceStore.move(list, position, 1);
                callback.onListChanged(list);
                refreshActions[0].run();
                return;
            default:
                // position must still be valid in list when the click happens, or remove throws.
                list.remove(position);
                callback.onListChanged(list);
                refreshActions[0].run();
                return;
        }
    }
}
