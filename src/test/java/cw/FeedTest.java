/*
 * Puts reports straight into the local test server, starts the app through AppHarness, and checks
 * the reports list, the map overlay's groups, votes, filters and the offline retry. put builds a
 * Report at a stop from the shipped geo data and submits it with ControlUtils; vote, and the
 * delete flag, write records under the DB prefix. startLoaded moves the looper clock until
 * lastUpdate is set, and shown and labels then read the cards back as stop labels. until only runs
 * tasks that are already due, so the 30 s refresh cannot redraw the list in the middle of a check.
 */
package cw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.ControlUtils;
import app.ui.GeoData;
import app.ui.GeoLoader;
import app.ui.Report;
import app.ui.ReportGroup;
import app.ui.Stop;

import cw.server.ServerStandIn;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mapsforge.core.model.LatLong;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The reports feed, votes and "show on map", against reports put into the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest extends AppHarness {
    /**
     * Prefix of the report paths that vote, the delete flag and the votes read all use.
     */
    private static final String DB = "https://stats-db.example/";
    /**
     * Loaded by the first put and reused by labels and group checks, so each test calls put before
     * it calls labels.
     */
    private GeoData geo;

    /** Stores a report as the app does; without coordinates it stands at its stop. */
    private String put(String stopId, String kind, String line, long ageMin, double... at) throws Exception {
        // at is an optional lat, lon pair. When it is empty, the stop must be in the geo data,
        // because its coordinates are read from the stop.
        if (geo == null) geo = GeoLoader.load(RuntimeEnvironment.getApplication());
        Stop stop = geo.stopsById.get(stopId);
        Report r = new Report();
        r.stopId = stopId;
        // Stop ids missing from the geo data fall back to the city key Namur, so reports at the ZZ
        // stops still carry a city.
        r.cityCode = stop == null ? "Namur" : stop.village.city.key;
        r.type = kind;
        r.line = line;
        r.direction = "";
        r.lat = at.length > 0 ? at[0] : stop.latitude;
        r.lon = at.length > 0 ? at[1] : stop.longitude;
        // Back-dates the report by its age: ageMin 5 gives a time 300000 ms before now.
        r.time = System.currentTimeMillis() - ageMin * 60000;
        // The device id comes from the stop id, so two reports at one stop share a device. put
        // returns r.id after submission, and the tests use it as the report's key in DB paths.
        ControlUtils.submitReport(r, "dev-" + stopId);
        return r.id;
    }

    private static void vote(String id, String device, int v, long t) throws Exception {
        // Stores one device's vote under the report as JSON with v (+1 or -1 in these tests) and
        // its time t.
        ControlUtils.request("PUT", DB + "reports/" + id + "/votes/" + device + ".json", "{\"v\":" + v + ",\"t\":" + t + "}");
    }

    /** Runs what is due on the main looper, without moving its clock (no 30 s refresh), until done. */
    private void until(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of 20 ms give background threads about 20 s of real time. idle()
        // leaves the looper clock where it is.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Fails the test if the condition never became true within those rounds.
        assertTrue(done.getAsBoolean());
    }

    /** Starts the app and runs it (clock moving) until its first load of the reports is shown. */
    private void startLoaded() throws InterruptedException {
        start();
        // Each run step moves the looper clock 100 ms, for up to 300 steps; lastUpdate stays 0
        // until the first load is shown.
        for (int i = 0; i < 300 && activity.lastUpdate == 0; i++) run(100);
        assertTrue(activity.lastUpdate > 0);
    }

    /** The stop line of each card in the list, in order. */
    private List<String> shown() {
        ArrayList<String> out = new ArrayList<>();
        for (int i = 0; i < activity.reportsView.getChildCount(); i++) {
            View card = activity.reportsView.getChildAt(i);
            // Only ViewGroup children count as cards. Child 1 of a card is its stop label, as the
            // texts check in the first test shows.
            if (card instanceof ViewGroup) out.add(((TextView) ((ViewGroup) card).getChildAt(1)).getText().toString());
        }
        return out;
    }

    private List<String> labels(String... stopIds) {
        ArrayList<String> out = new ArrayList<>();
        // Stops missing from the geo data map to the label "un arrêt", which is how the cards for
        // ZZ stops read.
        for (String id : stopIds) out.add(geo.stopsById.containsKey(id) ? geo.stopsById.get(id).getFullLabel() : "un arrêt");
        return out;
    }

    private ReportGroup group(String stopId) {
        // Returns the first overlay group that holds a report at that stop, or null when no group
        // holds one.
        for (ReportGroup g : activity.overlay.groups) for (Report r : g.reports) if (r.stopId.equals(stopId)) return g;
        return null;
    }

    private void tap(View bar, String text) {
        // find returns null when no visible view contains the text, so a missing button fails here
        // with a NullPointerException.
        find(bar, text).performClick();
    }

    @Test
    public void feedListsAndGroupsCurrentReportsOnly() throws Exception {
        // One shared now keeps the vote times in a fixed order: each voter's t is a few seconds
        // before it, latest last.
        long now = System.currentTimeMillis();
        put("NAM-GARE", "stop", "", 1);
        put("NAM-GARE", "late", "4", 5, 50.4786, 4.8624); // off the stop's place: still the stop's group
        put("ZZ-1", "late", "", 2, 50.50001, 4.90001);    // unknown stops: by rounded place
        put("ZZ-2", "skip", "27", 3, 50.50012, 4.90008);
        // ZZ-1 and ZZ-2 differ only in the fourth decimal and share a group; ZZ-3 at 50.5003 is
        // expected to get a group of its own.
        put("ZZ-3", "late", "", 4, 50.5003, 4.9);
        put("NAM-ARMES", "block", "", 120);               // a detour outlives a control
        // kept gets two denials, then a confirm, so its card shows 👍 1 👎 2.
        String kept = put("LIE-GUIL", "vehicle", "T1", 6);
        vote(kept, "a", -1, now - 3000);
        vote(kept, "b", -1, now - 2000);
        vote(kept, "c", 1, now - 1000);                   // latest vote confirms: kept
        put("JAM-PONT", "stop", "", 91);                  // expired
        String deleted = put("JAM-GARE", "stop", "", 1);
        // Setting del to true on the report is expected to take it out of the list and the
        // overlay.
        ControlUtils.request("PUT", DB + "reports/" + deleted + "/del.json", "true");
        // disputed gets a confirm, then two denials, the latest vote being a denial; it is
        // expected gone, unlike kept.
        String disputed = put("CHA-SUD", "stop", "", 1);
        vote(disputed, "a", 1, now - 3000);
        vote(disputed, "b", -1, now - 2000);
        vote(disputed, "c", -1, now - 1000);

        startLoaded();
        // allReports holds all ten stored reports, but only seven cards are shown: the expired,
        // deleted and disputed reports are left out.
        assertEquals(10, activity.allReports.size());
        // Cards run newest first by age: 1, 2, 3, 4, 5 and 6 minutes, then the 120-minute block at
        // NAM-ARMES.
        assertEquals(labels("NAM-GARE", "ZZ-1", "ZZ-2", "ZZ-3", "NAM-GARE", "LIE-GUIL", "NAM-ARMES"), shown());
        assertTrue(activity.statusText.getText().toString().startsWith("7 signalements · mis à jour à "));
        // Card 5 is the LIE-GUIL report; its texts read kind, stop label, then line, age and vote
        // counts.
        ViewGroup card = (ViewGroup) activity.reportsView.getChildAt(5);
        assertEquals(Arrays.asList("👮 Contrôle à bord", geo.stopsById.get("LIE-GUIL").getFullLabel(),
                "Ligne T1 · il y a 6 min  ·  👍 1  👎 2"), texts(card));

        // Five groups: NAM-GARE's two reports, ZZ-1 with ZZ-2, ZZ-3, LIE-GUIL and NAM-ARMES.
        assertEquals(5, activity.overlay.groups.size());
        ReportGroup atStop = group("NAM-GARE");
        assertEquals(2, atStop.reports.size());
        // A group at a known stop sits on the stop's coordinates, even though one of its reports
        // was placed off the stop.
        assertEquals(geo.stopsById.get("NAM-GARE").latitude, atStop.lat, 1e-9);
        assertTrue(atStop.hasAlert);
        // latestTime equals the first report's time, and that report is the 1-minute one, so the
        // newest report comes first.
        assertEquals(atStop.reports.get(0).time, atStop.latestTime);
        ReportGroup atPlace = group("ZZ-1");
        assertEquals(atPlace, group("ZZ-2"));
        // The place group takes ZZ-1's exact latitude, not a rounded one; hasAlert is false for
        // this late-and-skip group but true for the group holding a stop report.
        assertEquals(50.50001, atPlace.lat, 1e-9);
        assertFalse(atPlace.hasAlert);
        assertEquals(1, group("ZZ-3").reports.size());
        for (String gone : new String[]{"JAM-PONT", "JAM-GARE", "CHA-SUD"}) assertNull(group(gone));
    }

    @Test
    public void confirmCountsOnceAndMapButtonShowsTheReport() throws Exception {
        String id = put("JAM-PONT", "stop", "", 2);
        startLoaded();
        // The only report is card 0; clicking it expands the card so its buttons become visible.
        activity.reportsView.getChildAt(0).performClick(); // expand
        tap(activity.reportsView, "👍 Toujours là");
        // The clock stays still, so the toast and the new count are seen before any 30 s refresh
        // redraws the list.
        until(() -> "Merci, confirmé 👍".equals(ShadowToast.getTextOfLatestToast()));
        until(() -> find(activity.reportsView, "👍 1  👎 0") != null);

        // Clears the earlier toast so the next until waits for the new one.
        ShadowToast.reset();
        tap(activity.reportsView, "👍 Toujours là");
        until(() -> "Déjà voté, ou pas de connexion".equals(ShadowToast.getTextOfLatestToast()));
        // Reads the stored votes from DB: a single entry, keyed by the app's deviceId, with v 1,
        // so the second tap stored nothing.
        JSONObject votes = new JSONObject(ControlUtils.httpGet(DB + "reports/" + id + "/votes.json"));
        assertEquals(1, votes.length());
        assertEquals(1, votes.getJSONObject(activity.deviceId).getInt("v"));

        // The map button switches to tab 2 and centres the map on the report's stop at zoom 16.
        tap(activity.reportsView, "🗺 Carte");
        assertEquals(2, activity.tab);
        assertEquals(View.VISIBLE, activity.tabPanels[2].getVisibility());
        LatLong center = activity.mapView.getModel().mapViewPosition.getCenter();
        assertEquals(geo.stopsById.get("JAM-PONT").latitude, center.latitude, 1e-6);
        assertEquals(16, activity.mapView.getModel().mapViewPosition.getZoomLevel());
    }

    @Test
    public void favouritesFirstFiltersAndOnlyMine() throws Exception {
        // Favourite cities are stored as one newline-separated string before start, so the first
        // load already sees them.
        RuntimeEnvironment.getApplication().getSharedPreferences("cw", 0).edit().putString("favCities", "Liège\nNamur").commit();
        put("CHA-SUD", "vehicle", "M1", 1);
        put("LIE-GUIL", "late", "T1", 5);
        put("NAM-GARE", "stop", "", 3);
        put("NAM-ARMES", "skip", "27", 4);
        put("WAV-GARE", "vehicle", "20", 0);
        startLoaded();
        List<String> all = labels("LIE-GUIL", "NAM-GARE", "NAM-ARMES", "WAV-GARE", "CHA-SUD");
        // Favourites come first in their listed order, Liège then Namur, each newest first, then
        // the other reports newest first: WAV-GARE at 0 min, CHA-SUD at 1 min.
        assertEquals(all, shown());

        tap(activity.filterBar, "Contrôles");
        assertEquals(labels("NAM-GARE", "WAV-GARE", "CHA-SUD"), shown());
        // Mode chips combine with the kind filter: under Contrôles, 🚌 leaves only WAV-GARE.
        tap(activity.filterBar, "🚌");
        assertEquals(labels("WAV-GARE"), shown());
        // Switching the kind keeps 🚌 selected, so among the late and skip reports only NAM-ARMES
        // remains.
        tap(activity.filterBar, "Retards et autres");
        assertEquals(labels("NAM-ARMES"), shown());
        tap(activity.filterBar, "🚌");
        assertEquals(labels("LIE-GUIL", "NAM-ARMES"), shown());
        tap(activity.filterBar, "Tout");
        // 🚋 leaves LIE-GUIL's T1 and 🚇 leaves CHA-SUD's M1; a second 🚇 tap clears the mode and
        // shows all reports again.
        tap(activity.filterBar, "🚋");
        assertEquals(labels("LIE-GUIL"), shown());
        tap(activity.filterBar, "🚇");
        assertEquals(labels("CHA-SUD"), shown());
        tap(activity.filterBar, "🚇");
        assertEquals(all, shown());

        // Mes villes saves onlyMine and narrows the list to favourite cities. A city chip then
        // narrows it to that city, and a second tap brings all favourites back.
        tap(activity.cityChips, "Mes villes");
        assertTrue(activity.prefs.getBoolean("onlyMine", false));
        assertEquals(labels("LIE-GUIL", "NAM-GARE", "NAM-ARMES"), shown());
        tap(activity.cityChips, "Namur");
        assertEquals(labels("NAM-GARE", "NAM-ARMES"), shown());
        tap(activity.cityChips, "Namur");
        assertEquals(labels("LIE-GUIL", "NAM-GARE", "NAM-ARMES"), shown());
        tap(activity.cityChips, "Toute la Wallonie");
        assertFalse(activity.prefs.getBoolean("onlyMine", true));
        assertEquals(all, shown());
    }

    @Test
    public void offlineLineThenRetryIn30s() throws Exception {
        // Keeps the port so the server can restart at the same address the app was given through
        // cw.server.
        int port = server.getAddress().getPort();
        server.stop(0);
        start();
        for (int i = 0; i < 300 && !activity.statusText.getText().toString().startsWith("⚠"); i++) run(100);
        assertEquals("⚠ Pas de connexion – nouvel essai dans 30 s", activity.statusText.getText().toString());
        // The report is stored after the restart, so only the retry can show it.
        server = ServerStandIn.start(port);
        put("NAM-GARE", "stop", "", 1);
        // Moving the looper 30 s fires the retry that the status line announced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        until(() -> shown().size() == 1);
        assertTrue(activity.statusText.getText().toString().startsWith("1 signalement"));
    }
}
