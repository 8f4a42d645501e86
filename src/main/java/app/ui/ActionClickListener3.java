package app.ui;

import android.view.View;

import java.util.ArrayList;

import storage.PreferenceStore;

public final class ActionClickListener3 implements View.OnClickListener {
    public final int action;
    public final MapCallbacks callback;
    public final ArrayList list;
    public final int position;
    public final Runnable[] refreshActions;

    public ActionClickListener3(ArrayList arrayList, int i, MapCallbacks mapCallbacks, Runnable[] runnableArr, int i2) {
        this.action = i2;
        this.list = arrayList;
        this.position = i;
        this.callback = mapCallbacks;
        this.refreshActions = runnableArr;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        Runnable[] runnableArr = this.refreshActions;
        MapCallbacks mapCallbacks = this.callback;
        // The position is fixed when the listener is built, so each row's listener must be rebuilt
        // after every change. The refresh in refreshActions[0] runs after each edit for that
        // purpose.
        int i2 = this.position;
        ArrayList arrayList = this.list;
        switch (i) {
            case 0:
                PreferenceStore.move(arrayList, i2, -1);
                // The callback is told about the new order before the view is refreshed.
                mapCallbacks.onListChanged(arrayList);
                runnableArr[0].run();
                return;
            case 1:
                PreferenceStore.move(arrayList, i2, 1);
                mapCallbacks.onListChanged(arrayList);
                runnableArr[0].run();
                return;
            default:
                arrayList.remove(i2);
                mapCallbacks.onListChanged(arrayList);
                runnableArr[0].run();
                return;
        }
    }
}
