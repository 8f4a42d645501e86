/*
 * Bundles an int kind and four untyped argument slots into one Runnable, so one class serves as
 * many different posted tasks. run() switches on kind and casts each slot to the type that branch
 * expects. Kind 0 puts a bitmap into an ImageView. Kinds 1 and 2 rebuild a MainActivity search
 * list and notify its adapter. Every other kind unpacks the slots and forwards them to a static
 * method in the AppLovin or Vungle SDK classes. Callers must pair kind with objects in the right
 * slots, because a mismatch only shows up as a ClassCastException when run() executes.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.adview.AppLovinFullscreenAdViewObserver;
import com.applovin.impl.h2;
import com.applovin.impl.l2_2;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.sdk.EventServiceImpl;
import com.applovin.impl.sdk.utils.ImageViewUtils;
import com.applovin.sdk.AppLovinAd;
import com.google.android.ump.FormError;
import com.norvodor.controlewal.MainActivity;
import com.vungle.ads.internal.load.c_2$b;
import com.vungle.ads.internal.load.f_2$a;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;

/* Runnable whose behaviour is selected by "kind"; the four arguments are interpreted per kind. */
public final class Action implements Runnable {
    /**
     * The slots have no fixed meaning; what each holds depends on kind and can be read off the
     * casts in run().
     */
    public final Object arg0;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    /**
     * Picks the branch in run(). Any value outside 0 to 16, including negatives, goes to the
     * default branch.
     */
    public final int kind;

    /**
     * Same as the other general constructor, but kind comes first and arg0 is typed as String.
     * Nothing checks that kind and the arguments fit together.
     */
    public Action(int kind, String arg0, Object arg1, Object arg2, Object arg3) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg0 = arg0;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    /**
     * Stores the slots exactly as given, with kind last. A wrong pairing is only detected when
     * run() casts the slots.
     */
    public Action(Object arg0, Object arg1, Object arg2, Object arg3, int kind) {
        this.kind = kind;
        this.arg0 = arg0;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0:
                // Applies the bitmap only if the view's tag still equals key. If the view was
                // retagged in the meantime, or has no tag, nothing happens. A null bitmap runs the
                // fallback instead, when one is given. A null key throws.
                String key = (String) arg0;
                ImageView imageView = (ImageView) arg1;
                Bitmap bitmap = (Bitmap) arg2;
                Runnable fallback = (Runnable) arg3;
                if (key.equals(imageView.getTag())) {
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    } else if (fallback != null) {
                        fallback.run();
                    }
                }
                return;
            case 1: {
                // Fills the city picker list from the search field
                MainActivity activity = (MainActivity) arg0;
                // results is cleared and refilled on every call, and the adapter is notified once
                // at the end. arg3 must really be a StopListAdapter or the cast fails.
                ArrayList results = (ArrayList) arg1;
                EditText searchField = (EditText) arg2;
                BaseAdapter adapter = (StopListAdapter) arg3;
                results.clear();
                // An empty normalized query shows the browse layout (favourites, near me, all
                // cities). Any other query shows only the matches.
                String query = SearchUtils.normalize(searchField.getText().toString());
                // Favourites are stored as city names and resolved through citiesByName. A name
                // with no matching city is skipped without error.
                ArrayList favorites = activity.favorites.getList("favCities");
                if (query.isEmpty()) {
                    if (!favorites.isEmpty()) {
                        // Plain String entries act as section headers, mixed in results among the
                        // City and VillageEntry items.
                        results.add("\u2b50 MES VILLES");
                        int size = favorites.size();
                        int k = 0;
                        while (k < size) {
                            Object item = favorites.get(k);
                            k++;
                            String cityName = (String) item;
                            City city = activity.data.citiesByName.get(cityName);
                            if (city != null) {
                                results.add(city);
                            }
                        }
                    }
                    // City of the closest stop to the current location
                    City nearbyCity;
                    if (activity.lastLocation != null) {
                        ArrayList<Stop> stops = activity.data.stops;
                        int size = stops.size();
                        // Starting bestDistance at 8000.0 means only stops nearer than that, in
                        // SearchUtils.distance's units, can be chosen. With none that close, no
                        // near-me section appears.
                        double bestDistance = 8000.0;
                        Stop nearest = null;
                        int k = 0;
                        while (k < size) {
                            Object item = stops.get(k);
                            k++;
                            Stop stop = (Stop) item;
                            // A cheap bounding-box test runs first. For example, a stop 0.12
                            // degrees of latitude away is rejected here without calling distance.
                            // The box is 0.1 degrees of latitude by 0.15 degrees of longitude on
                            // each side.
                            if (!(Math.abs(stop.latitude - activity.lastLocation.getLatitude()) > 0.1)
                                    && !(Math.abs(stop.longitude - activity.lastLocation.getLongitude()) > 0.15)) {
                                double distance = SearchUtils.distance(activity.lastLocation.getLatitude(),
                                        activity.lastLocation.getLongitude(), stop.latitude, stop.longitude);
                                // The strict comparison means that, on a tie, the stop met first
                                // in data.stops wins.
                                if (distance < bestDistance) {
                                    bestDistance = distance;
                                    nearest = stop;
                                }
                            }
                        }
                        if (nearest != null) {
                            nearbyCity = nearest.village.city;
                        } else {
                            nearbyCity = null;
                        }
                    } else {
                        nearbyCity = null;
                    }
                    if (nearbyCity != null) {
                        results.add("\ud83d\udccd PR\u00c8S DE MOI");
                        results.add(nearbyCity);
                    }
                    // Two passes over the same list split the cities by outsideWallonia, so each
                    // city appears in exactly one of the two sections. A favourite city is also
                    // repeated in its section.
                    results.add("TOUTES LES VILLES");
                    ArrayList<City> cities = activity.data.cities;
                    int size = cities.size();
                    int k = 0;
                    while (k < size) {
                        Object item = cities.get(k);
                        k++;
                        City city = (City) item;
                        if (!city.outsideWallonia) {
                            results.add(city);
                        }
                    }
                    results.add("HORS WALLONIE (desservi par le TEC)");
                    ArrayList<City> otherCities = activity.data.cities;
                    int size2 = otherCities.size();
                    int k2 = 0;
                    while (k2 < size2) {
                        Object item = otherCities.get(k2);
                        k2++;
                        City city = (City) item;
                        if (city.outsideWallonia) {
                            results.add(city);
                        }
                    }
                } else {
                    ArrayList<City> cities = activity.data.cities;
                    int size = cities.size();
                    int k = 0;
                    while (k < size) {
                        Object item = cities.get(k);
                        k++;
                        City city = (City) item;
                        // A city matches when its searchName starts with the query or contains it
                        // right after a space. For example, query "AB" matches "AB CD" and "CD AB"
                        // but not "CDAB".
                        if (!city.searchName.startsWith(query) && !city.searchName.contains(" ".concat(query))) {
                            continue;
                        }
                        results.add(city);
                    }
                    ArrayList matchingVillages = new ArrayList();
                    ArrayList<VillageEntry> villages = activity.data.villages;
                    int size2 = villages.size();
                    int k2 = 0;
                    while (k2 < size2) {
                        Object item = villages.get(k2);
                        k2++;
                        VillageEntry village = (VillageEntry) item;
                        // A village whose name equals its city's name, ignoring case, is skipped.
                        // The city itself is listed by the loop above when it matches.
                        if (!village.name.equalsIgnoreCase(village.city.name)
                                && (village.searchName.startsWith(query) || village.searchName.contains(" ".concat(query)))) {
                            matchingVillages.add(village);
                        }
                    }
                    if (!matchingVillages.isEmpty()) {
                        results.add("VILLAGES");
                        // At most 40 villages are shown. subList is taken over a fresh local list,
                        // so the copy into results is independent of it.
                        results.addAll(matchingVillages.subList(0, Math.min(40, matchingVillages.size())));
                    }
                }
                adapter.notifyDataSetChanged();
                return;
            }
            case 2: {
                // Fills the stop search list: lines, cities, villages and stops
                MainActivity activity = (MainActivity) arg0;
                ArrayList results = (ArrayList) arg1;
                EditText searchField = (EditText) arg2;
                BaseAdapter adapter = (StopListAdapter) arg3;
                results.clear();
                String query = SearchUtils.normalize(searchField.getText().toString());
                String lineQuery = query.replaceFirst("^(LIGNE|BUS|TRAM|METRO) ", "");
                if (!query.isEmpty()) {
                    // Lines are only looked up for codes like "12", "E12" or "12B": digits with at
                    // most one letter on each side.
                    if (lineQuery.matches("[A-Z]?[0-9]+[A-Z]?")) {
                        ArrayList<TransitRoute> lines = activity.data.lines;
                        int size = lines.size();
                        int k = 0;
                        while (k < size) {
                            Object item = lines.get(k);
                            k++;
                            TransitRoute line = (TransitRoute) item;
                            // The shortName is normalized the same way as the query and must equal
                            // it exactly, so "12" does not match line "120".
                            if (SearchUtils.normalize(line.shortName).equals(lineQuery)) {
                                results.add(line);
                            }
                        }
                    }
                    ArrayList<City> cities = activity.data.cities;
                    int size = cities.size();
                    int k = 0;
                    while (k < size) {
                        Object item = cities.get(k);
                        k++;
                        City city = (City) item;
                        // Unlike the city picker in kind 1, cities here match only at the start of
                        // searchName, not after a space.
                        if (city.searchName.startsWith(query)) {
                            results.add(city);
                        }
                    }
                    ArrayList<VillageEntry> villages = activity.data.villages;
                    int size2 = villages.size();
                    int count = 0;
                    int k2 = 0;
                    while (k2 < size2) {
                        Object item = villages.get(k2);
                        k2++;
                        VillageEntry village = (VillageEntry) item;
                        // At most 15 villages are added. The loop keeps scanning after the cap but
                        // adds nothing more.
                        if (count < 15 && !village.name.equalsIgnoreCase(village.city.name) && village.searchName.startsWith(query)) {
                            results.add(village);
                            count++;
                        }
                    }
                    ArrayList matchingStops = new ArrayList();
                    ArrayList<Stop> stops = activity.data.stops;
                    int size3 = stops.size();
                    int k3 = 0;
                    while (k3 < size3) {
                        Object item = stops.get(k3);
                        k3++;
                        Stop stop = (Stop) item;
                        if (stop.searchName.startsWith(query) || stop.searchName.contains(" ".concat(query))) {
                            matchingStops.add(stop);
                        }
                        // Collection stops once 401 stops match. The distance sort below then
                        // orders only those, so a closer stop further along in stops can be
                        // missed.
                        if (matchingStops.size() > 400) {
                            break;
                        }
                    }
                    Location location = activity.lastLocation;
                    // Without a known location, matching stops keep their order from data.stops.
                    if (location != null) {
                        double latitude = location.getLatitude();
                        double longitude = activity.lastLocation.getLongitude();
                        Collections.sort(matchingStops, new DistanceComparator(latitude, longitude, 2));
                    }
                    results.addAll(matchingStops);
                } else {
                    // With an empty query, nearby stops from activity.nearbyStops are shown
                    // instead of matches.
                    results.addAll(activity.nearbyStops(10, 3000.0));
                }
                // Trims from the end down to 80 entries. Stops are added last, so they are cut
                // first. For example, 2 lines, 8 cities and 15 villages leave room for 55 stops.
                while (results.size() > 80) {
                    results.remove(results.size() - 1);
                }
                adapter.notifyDataSetChanged();
                return;
            }
            // From here on, each kind only unpacks the slots into a static SDK call. The slot
            // order differs per kind: kind 3 passes arg1, arg2, arg3, then arg0. Constructors must
            // fill the slots to match.
            case 3:
                com.applovin.impl.a1_2.b((com.applovin.impl.a1_2) arg1, (com.applovin.impl.adview.a_2) arg2, (Activity) arg3, (String) arg0);
                return;
            case 4:
                h2.e((h2) arg0, (Activity) arg2, (AppLovinFullscreenAdViewObserver) arg3, (ViewGroup) arg1);
                return;
            case 5:
                com.applovin.impl.i_2.a((com.applovin.impl.i_2) arg1, (com.applovin.impl.i_2.b_2) arg2, (String) arg0, (String) arg3);
                return;
            case 6:
                l2_2.r((AppLovinAdViewEventListener) arg0, (AppLovinAd) arg1, (AppLovinAdView) arg2, (AppLovinAdViewDisplayErrorCode) arg3);
                return;
            case 7:
                MaxFullscreenAdImpl.g((MaxFullscreenAdImpl) arg0, (Activity) arg1, (Context) arg2, (com.applovin.impl.h_2) arg3);
                return;
            case 8:
                MaxFullscreenAdImpl.d((MaxFullscreenAdImpl) arg1, (String) arg0, (String) arg2, (Activity) arg3);
                return;
            case 9:
                com.applovin.impl.privacy.cmp.a_2.g((com.applovin.impl.g0_2) arg2, (com.applovin.impl.privacy.cmp.a_2.a_3) arg3,
                        (com.applovin.impl.privacy.cmp.a_2) arg0, (FormError) arg1);
                return;
            case 10:
                EventServiceImpl.b((EventServiceImpl) arg1, (String) arg0, (Map) arg2, (Map) arg3);
                return;
            case 11:
                com.applovin.impl.sdk.c_2.b((com.applovin.impl.sdk.c_2) arg0, (File) arg1, (com.applovin.impl.sdk.c_2.c_3) arg2,
                        (com.applovin.impl.sdk.c_2.a_2) arg3);
                return;
            case 12:
                ImageViewUtils.e((String) arg0, (com.applovin.impl.sdk.k_2) arg2, (ImageView) arg1, (Uri) arg3);
                return;
            case 13:
                com.applovin.impl.z1_2.a((com.applovin.impl.z1_2) arg1, (String) arg0, (com.applovin.impl.y1_2) arg2, (JSONObject) arg3);
                return;
            case 14:
                com.vungle.ads.internal.o_2.a((Context) arg1, (String) arg0, (com.vungle.ads.internal.o_2) arg2, (n5.e_2) arg3);
                return;
            case 15:
                c_2$b.a((File) arg0, (c_2$b) arg1, (com.vungle.ads.internal.downloader.i_2) arg2, (com.vungle.ads.internal.load.c_2) arg3);
                return;
            case 16:
                f_2$a.b((File) arg0, (File) arg1, (e5.b_2) arg2, (File) arg3);
                return;
            // Reached by kind 17 and by every other value not handled above.
            default:
                f_2$a.a((com.vungle.ads.internal.downloader.a_2) arg0, (com.vungle.ads.internal.downloader.i_2) arg1, (e5.b_2) arg2, (File) arg3);
                return;
        }
    }

    /**
     * Sets kind 3 and puts the String in arg0, even though case 3 passes it as the last parameter
     * of its call.
     */
    public Action(com.applovin.impl.a1_2 adController, com.applovin.impl.adview.a_2 adView, Activity activity, String str) {
        this.kind = 3;
        this.arg1 = adController;
        this.arg2 = adView;
        this.arg3 = activity;
        this.arg0 = str;
    }

    /**
     * Sets kind 5 with the slots arranged so that case 5 passes handler, listener, str and str2 in
     * that order.
     */
    public Action(com.applovin.impl.i_2 handler, com.applovin.impl.i_2.b_2 listener, String str, String str2) {
        this.kind = 5;
        this.arg1 = handler;
        this.arg2 = listener;
        this.arg0 = str;
        this.arg3 = str2;
    }

    /**
     * Sets kind 12. With these slots, case 12 passes str, sdk, imageView and uri in the order
     * given here.
     */
    public Action(String str, com.applovin.impl.sdk.k_2 sdk, ImageView imageView, Uri uri) {
        this.kind = 12;
        this.arg0 = str;
        this.arg2 = sdk;
        this.arg1 = imageView;
        this.arg3 = uri;
    }
}
