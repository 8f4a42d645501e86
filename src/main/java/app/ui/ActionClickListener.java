/*
 * Routes taps from many views through one listener, where kind picks how owner and item are cast
 * and handled. The handled cases are opening an offer link, copying a crash report, listing a
 * route's stops in a dialog, moving the map to a city, toggling a report's expanded state,
 * selecting a city filter and toggling a favourite city. Each branch returns at its end, so one
 * tap runs one branch. Owner and item must match the types the chosen kind casts them to.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.norvodor.controlewal.CrashActivity;
import com.norvodor.controlewal.MainActivity;

import dispatch.AdOption;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

import app.layout.LayoutFactory;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Kinds 0 to 5 have their own branches; any other value falls to the favourite-city branch.
     */
    public final int kind;
    public final Object owner;
    public final Object item;

    public ActionClickListener(int kind, Object owner, Object item) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // Counts visible reports for one stop at a time in kind 2, and is reset after each row is
        // built.
        int alertCount = 0;
        switch (kind) {
            case 0:
                ConsentManager consentManager = (ConsentManager) owner;
                Offer offer = (Offer) item;
                // The click is recorded before the link opens, so it counts even if no app can
                // open the URL.
                Settings.recordClick(offer);
                String url = offer.url;
                // Set before starting the viewer, so it stays true even when the start fails and
                // the exception is swallowed.
                consentManager.adClicked = true;
                try {
                    consentManager.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 1:
                CrashActivity crashActivity = (CrashActivity) owner;
                String reportText = (String) item;
                ((ClipboardManager) crashActivity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("rapport", reportText));
                Toast.makeText(crashActivity, ControlUtils.translate("Rapport copié"), Toast.LENGTH_SHORT).show();
                return;
            case 2: {
                MainActivity activity = (MainActivity) owner;
                TransitRoute route = (TransitRoute) item;
                AdOption[] directions = route.directions;
                // A route with no directions opens no dialog.
                if (directions.length != 0) {
                    AdOption firstDirection = directions[0];
                    LinearLayout rowLayout = LayoutFactory.newLinearLayout(activity, LinearLayout.VERTICAL);
                    rowLayout.setPadding(activity.dp(8.0f), activity.dp(4.0f), activity.dp(8.0f), activity.dp(4.0f));
                    // A one-element array lets the row listeners, built before the dialog exists,
                    // reach the dialog once it is shown.
                    AlertDialog[] dialogHolder = new AlertDialog[1];
                    // Stops are listed from the first direction only; a second direction only adds to
                    // the title.
                    int[] stopIndices = firstDirection.stopIndices;
                    String currentCode = null;
                    for (int index : stopIndices) {
                        ArrayList<Stop> stops = activity.data.stops;
                        Stop stop = null;
                        // Indices outside the stops list are skipped instead of throwing.
                        if (index >= 0 && index < stops.size()) {
                            stop = stops.get(index);
                        }
                        if (stop != null) {
                            // Counts every visible report whose stopId equals this stop's key; for
                            // example, two matching reports give a count of 2 and a "🚨 2" badge.
                            Iterator it = activity.visibleReports.iterator();
                            while (it.hasNext()) {
                                if (((Report) it.next()).stopId.equals(stop.key)) {
                                    alertCount++;
                                }
                            }
                            // A header row starts each new group of stops.
                            if (!stop.village.name.equals(currentCode)) {
                                currentCode = stop.village.name;
                                rowLayout.addView(activity.makeSectionHeader(currentCode.toUpperCase(Locale.FRANCE)));
                            }
                            LinearLayout stopRow = new LinearLayout(activity);
                            stopRow.setGravity(Gravity.CENTER_VERTICAL);
                            stopRow.setPadding(activity.dp(10.0f), activity.dp(8.0f), activity.dp(10.0f), activity.dp(8.0f));
                            View dot = new View(activity);
                            GradientDrawable gradientDrawable = new GradientDrawable();
                            // The oval shape gives a round dot in the route colour.
                            gradientDrawable.setShape(GradientDrawable.OVAL);
                            gradientDrawable.setColor(route.color);
                            dot.setBackground(gradientDrawable);
                            stopRow.addView(dot, new LinearLayout.LayoutParams(activity.dp(12.0f), activity.dp(12.0f)));
                            // The weight of 1 lets the name take the row's free width ahead of the
                            // badge; whether the stop has alerts is passed as the last argument.
                            stopRow.addView(activity.makeTextView("   " + stop.name, 15.0f, MainActivity.DARK, alertCount > 0), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                            if (alertCount > 0) {
                                stopRow.addView(activity.makeTextView("🚨 " + alertCount, 14.0f, 0xFFB42318, true));
                            }
                            // Every row gets the same dialogHolder, so its listener can use the
                            // dialog that is shown at the end.
                            stopRow.setOnClickListener(new StopDialogListener(activity, dialogHolder, stop, 0));
                            rowLayout.addView(stopRow);
                            alertCount = 0;
                        }
                    }
                    ScrollView scrollView = new ScrollView(activity);
                    scrollView.addView(rowLayout);
                    // Example: if typeName() returns "Bus", the short name is "12" and the
                    // directions are labelled "A" and "B", the title is "Bus 12 : B → A".
                    StringBuilder sb = new StringBuilder();
                    sb.append(route.typeName());
                    sb.append(" ");
                    sb.append(route.shortName);
                    sb.append(" : ");
                    String via;
                    // With a second direction its label is placed before the first direction's
                    // label in the title; with one direction only the first label appears.
                    if (route.directions.length > 1) {
                        via = route.directions[1].label + " → ";
                    } else {
                        via = "";
                    }
                    sb.append(via);
                    sb.append(firstDirection.label);
                    // Stored here before any row can be tapped, because the row listeners read
                    // dialogHolder[0].
                    dialogHolder[0] = new AlertDialog.Builder(activity).setTitle(sb.toString()).setView(scrollView).setNegativeButton("Fermer", null).show();
                    return;
                }
                return;
            }
            case 3: {
                MainActivity activity = (MainActivity) owner;
                City city = (City) item;
                // The centroid is computed twice, once for each coordinate, and the map moves at
                // zoom level 14.
                activity.moveMap(MainActivity.centroid(city).latitude, MainActivity.centroid(city).longitude, 14);
                return;
            }
            case 4: {
                MainActivity activity = (MainActivity) owner;
                Report report = (Report) item;
                HashSet expandedIds = activity.expandedIds;
                // remove returns false when the id was absent, and the id is then added, so each
                // tap toggles the expanded state.
                if (!expandedIds.remove(report.id)) {
                    expandedIds.add(report.id);
                }
                activity.refreshReports();
                return;
            }
            case 5: {
                MainActivity activity = (MainActivity) owner;
                String cityName = (String) item;
                // Tapping the city that is already selected clears the selection to null; any
                // other city becomes the selection.
                if (cityName.equals(activity.selectedCity)) {
                    cityName = null;
                }
                activity.selectedCity = cityName;
                // All three lists are refreshed so they agree with the new selection.
                activity.refreshCities();
                activity.refreshFilters();
                activity.refreshReports();
                return;
            }
            default: {
                StopListAdapter stopListAdapter = (StopListAdapter) owner;
                City city = (City) item;
                MainActivity activity = stopListAdapter.activity;
                // The favourite toggle is saved before the refresh, and the adapter is notified
                // last so its rows redraw with the new state.
                activity.favorites.toggleFavorite(city.key);
                activity.refreshAll();
                stopListAdapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
