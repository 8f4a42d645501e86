package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norvodor.controlewal.MainActivity;

import java.util.ArrayList;

// Adapter for a flat list of stops; withReports is passed on to each row.
public final class StopAdapter extends BaseAdapter {
    public final MainActivity activity;
    public final ArrayList list;
    public final boolean withReports;

    /**
     * Every element must be a Stop; withReports is passed to each row unchanged.
     */
    public StopAdapter(MainActivity activity, ArrayList list, boolean withReports) {
        this.activity = activity;
        this.list = list;
        this.withReports = withReports;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Stop stop = (Stop) list.get(position);
        // The distance is computed when the row is built, so it uses the location known at that
        // moment.
        return activity.makeStopRow(stop, activity.distanceText(stop.latitude, stop.longitude), withReports);
    }
}
