package app.ui;

import android.content.DialogInterface;

import com.norvodor.controlewal.MainActivity;

// Button of a choice dialog.
// mode=0 switches to the map tab and centers the map on the picked stop.
// Other modes open the location picker.
public final class DialogChoiceListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final MainActivity activity;
    public final Object payload;

    /**
     * Mode 0 expects a Stop payload, other modes a MapCallbacks; the button index is ignored.
     */
    public DialogChoiceListener(MainActivity activity, Object payload, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            default: {
                MapCallbacks callback = (MapCallbacks) payload;
                String title = ControlUtils.translate("Où es-tu ?");
                activity.showLocationPicker(title, callback);
                return;
            }
            case 0: {
                Stop stop = (Stop) payload;
                activity.selectTab(2);
                // The tab switch comes first, then the map moves.
                activity.moveMap(stop.latitude, stop.longitude, 16);
                return;
            }
        }
    }
}
