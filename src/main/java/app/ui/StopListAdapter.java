/*
 * Builds a new row view for each position from a mixed item list, and mode chooses one of two
 * layouts; convertView is never reused. In mode 0, String items become red header labels and every
 * other item becomes a two-line entry with a star, while isEnabled keeps the headers from being
 * selected. Other modes show a line badge with its description, a city or village label, or hand a
 * stop to the activity's ready-made stop row.
 */
package app.ui;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvodor.controlewal.MainActivity;

import java.util.ArrayList;

import app.layout.LayoutFactory;

// Adapter of the search lists.
// mode=0 lists cities and villages under section headers (String items, which
//   are disabled), each row with a favourite star.
// Other modes list lines, cities, villages and stops.
public final class StopListAdapter extends BaseAdapter {
    public final int mode;
    public final MainActivity activity;
    /**
     * Items are mixed: Strings as headers in mode 0; TransitRoute, City, VillageEntry or Stop
     * in other modes.
     */
    public final ArrayList list;

    public StopListAdapter(MainActivity activity, ArrayList list, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Both branches return the list size, so every item, headers included, takes one position.
        switch (mode) {
            default: return list.size();
            case 0: return list.size();
        }
    }

    @Override
    public Object getItem(int position) {
        switch (mode) {
            default: return list.get(position);
            case 0: return list.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an item's id changes whenever the items before it
        // change.
        switch (mode) {
            default: return position;
            case 0: return position;
        }
    }

    @Override
    public boolean isEnabled(int position) {
        switch (mode) {
            // Outside mode 0 the BaseAdapter default applies.
            default: return super.isEnabled(position);
            // Header Strings report themselves as disabled, so taps on them are not delivered as
            // item clicks.
            case 0: return !(list.get(position) instanceof String);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (mode) {
            default: {
                Object item = list.get(position);
                // A new LinearLayout is built on every call, since convertView is ignored.
                LinearLayout row = new LinearLayout(activity);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(activity.dp(8), activity.dp(10), activity.dp(8), activity.dp(10));
                if (item instanceof TransitRoute) {
                    TransitRoute route = (TransitRoute) item;
                    row.addView(activity.makeLineBadge(route, 14));
                    // Width 0 with weight 1 makes the text take the space left after the badge.
                    row.addView(activity.makeTextView("   " + route.description + "\n   " + route.typeName() + " · TEC " + route.regionName(), 13, Color.rgb(52, 64, 84), false), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                } else if (item instanceof City) {
                    City city = (City) item;
                    row.addView(activity.makeTextView("🏘  " + city.name + "  ·  " + city.region, 15, MainActivity.DARK, true));
                } else if (item instanceof VillageEntry) {
                    VillageEntry village = (VillageEntry) item;
                    row.addView(activity.makeTextView("🏡  " + village.name + "  ·  " + village.city.name, 15, MainActivity.DARK, true));
                } else {
                    Stop stop = (Stop) item;
                    // The activity's stop row is returned as it is, so the row built above for
                    // this position is dropped.
                    return activity.makeStopRow(stop, activity.distanceText(stop.latitude, stop.longitude), true);
                }
                return row;
            }
            case 0: {
                Object entry = list.get(position);
                if (entry instanceof String) {
                    TextView label = activity.makeTextView((String) entry, 13, Color.rgb(155, 14, 19), true);
                    // 12 dp of top padding against 4 dp of bottom padding sets each header apart
                    // from the section above it and close to the entries below it.
                    label.setPadding(activity.dp(6), activity.dp(12), activity.dp(6), activity.dp(4));
                    return label;
                }
                // A village (VillageEntry) is shown with its city; the star always refers to the city.
                City city = entry instanceof VillageEntry ? ((VillageEntry) entry).city : (City) entry;
                LinearLayout row = new LinearLayout(activity);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(activity.dp(8), activity.dp(10), activity.dp(4), activity.dp(10));
                // The vertical info column stacks the name over the meta text and takes the width
                // left beside the star through the weight-1 layout params added below.
                ViewGroup info = LayoutFactory.newLinearLayout(activity, LinearLayout.VERTICAL);
                // Villages show their own name; cities show theirs.
                info.addView(activity.makeTextView(entry instanceof VillageEntry ? ((VillageEntry) entry).name : city.name, 16, MainActivity.DARK, true));
                // Example: region "Liège", 12 stops, metro, no tram gives "Liège · 12
                // arrêts · 🚌 bus · 🚇 métro". Bus shows whenever either flag is set.
                String meta = entry instanceof VillageEntry ? ControlUtils.translate("Village de ") + city.name : city.region + " · " + city.stopCount + ControlUtils.translate(" arrêts") + ((city.hasTram || city.hasMetro) ? " · " + (ControlUtils.translate("🚌 bus") + (city.hasMetro ? ControlUtils.translate(" · 🚇 métro") : "") + (city.hasTram ? ControlUtils.translate(" · 🚋 tram") : "")) : "");
                info.addView(activity.makeTextView(meta, 12, MainActivity.GREY, false));
                row.addView(info, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                // The favourite state is read each time the row is built: a favourite gets a gold
                // filled star, any other city a grey outline star, and the star only changes on
                // screen once the row is rebuilt.
                TextView star = activity.makeTextView(activity.favorites.isFavorite(city.key) ? "★" : "☆", 26, activity.favorites.isFavorite(city.key) ? Color.rgb(245, 163, 0) : Color.rgb(152, 162, 179), false);
                star.setPadding(activity.dp(12), 0, activity.dp(8), 0);
                // The star's handler gets this adapter and the resolved city, never the village
                // itself.
                star.setOnClickListener(new ActionClickListener(6, this, city));
                row.addView(star);
                return row;
            }
        }
    }
}
