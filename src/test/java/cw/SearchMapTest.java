/*
 * Exercises search, the city picker, stop details, the line view, the favourites editors and the
 * map overlay through the activity's real views. Helpers find views by exact text or by type,
 * climb to the nearest clickable ancestor, and turn adapter items into short tags (C:, V:, S:, L:)
 * so list contents compare as plain string lists. Tests that need reports post them with report
 * before start and wait for waitForReports. draw records the colour of every circle the overlay
 * paints by passing a proxy Canvas.
 */
package cw;

import static java.util.Collections.frequency;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.City;
import app.ui.ControlUtils;
import app.ui.Stop;
import app.ui.TransitRoute;
import app.ui.VillageEntry;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mapsforge.core.graphics.Canvas;
import org.mapsforge.core.graphics.Paint;
import org.mapsforge.core.model.BoundingBox;
import org.mapsforge.core.model.MapPosition;
import org.mapsforge.core.model.Point;
import org.mapsforge.core.model.Rotation;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Search, stop details, lines, favourite cities and stops, and the map; and their rules. */
@RunWith(RobolectricTestRunner.class)
public class SearchMapTest extends AppHarness {

    @Test
    public void searchFromMapTabLandsOnCityVillageStopAndLine() throws Exception {
        start();
        // The expected rows are the full list in order, so extra or reordered results fail.
        openSearch("charleroi", "C:Charleroi", "S:CHA-SUD", "S:CHA-BA");
        tap("C:Charleroi");
        assertMap(50.40343, 4.43820, 13); // the city's centroid
        openSearch("Jamb", "V:Jambes", "S:JAM-PONT", "S:JAM-GARE");
        tap("V:Jambes");
        assertMap(50.4609, 4.8725, 15);
        openSearch("guillemins", "S:LIE-GUIL");
        tap("S:LIE-GUIL");
        assertMap(50.6245, 5.5667, 16);
        assertEquals("Liège – Guillemins", title());
        // A lowercase query finds line M1; its tag adds the region code C.
        openSearch("m1", "L:M1C");
        tap("L:M1C");
        assertMap(50.412, 4.444, 13);
        assertEquals(List.of("M1", "  Métro Sud – Beaux-Arts  ", "✕"), texts(activity.lineBar));
    }

    @Test
    public void searchAndCityPickerRulesLineFormsWordStartNearestFirstAndLimits() throws Exception {
        start();
        openSearch("");
        // A bare number and the "BUS" and "ligne" prefixes, in any case, all give the same two
        // route 4 entries.
        for (String q : new String[]{"4", "BUS 4", "ligne 4"}) search(q, "L:4N", "L:4L");
        search("métro M1", "L:M1C");
        // "GHI" starts a word in Ghislain, but "HIS" only occurs inside it and finds nothing, so
        // matching is at word starts.
        search("GHI", "S:SGH-GARE");
        search("HIS");
        // Without a location, stops come in this order. With lastLocation at Pont de Jambes,
        // Jambes Gare moves ahead of Namur Gare.
        search("gare", "S:NAM-GARE", "S:JAM-GARE", "S:CHA-SUD", "S:WAV-GARE", "S:SGH-GARE", "S:BXL-MIDI");
        activity.lastLocation = at(50.4609, 4.8725); // Pont de Jambes
        type("gare");
        assertEquals(List.of("S:JAM-GARE", "S:NAM-GARE"), names().subList(0, 2));
        // An empty query with a location lists the stops in the order this location gives them.
        search("", "S:JAM-PONT", "S:NAM-ARMES", "S:JAM-GARE", "S:NAM-GARE");
        addVillages(100);
        type("angleur");
        // After 100 extra Angleur copies, 80 rows come back and only 15 of them are villages, so
        // both the whole list and its village part are capped.
        assertEquals(80, names().size());
        assertEquals(15, names().stream().filter(n -> n.startsWith("V:")).count());
        dialog().dismiss();
        click(activity.cityChips, "⭐ Mes villes"); // no city yet: the picker
        // lastLocation is still at Jambes, so Namur is listed near the user and again among all
        // cities.
        search("", "📍 PRÈS DE MOI", "C:Namur", "TOUTES LES VILLES", "C:Namur", "C:Charleroi", "C:Liège", "C:Wavre", "C:Saint-Ghislain",
                "HORS WALLONIE (desservi par le TEC)", "C:Bruxelles");
        // Clicking a header row does nothing, and the picker stays open.
        list().performItemClick(row(0), 0, 0); // a header
        assertTrue(dialog().isShowing());
        search("GHI", "C:Saint-Ghislain");
        search("HIS");
        search("baud", "VILLAGES", "V:Baudour");
        // The extra Angleur copies are still in the data, so the picker stops at 40 villages.
        type("angleur");
        assertEquals(41, names().size()); // the header and 40 villages
    }

    @Test
    public void stopDetailsShowLinesReportsFavouriteToggleAndOtherStops() throws Exception {
        report("CHA-SUD", "stop", "M1");
        start();
        waitForReports(1);
        openSearch("gare du sud", "S:CHA-SUD");
        tap("S:CHA-SUD");
        assertEquals("Charleroi – Gare du Sud", title());
        // Line badges come first, then the city star, the report posted above, the stop favourite
        // toggle, the report button and the other stop.
        assertEquals(List.of("M1", "41", "E", "☆ Charleroi", "🚨 Contrôle à l'arrêt · M1 · à l'instant", "☆ Ajouter à mes arrêts",
                "🚨  Signaler ici", "🚏  Beaux-Arts"), texts(shadowOf(dialog()).getView()));
        click(root(), "☆ Charleroi");
        assertEquals("Charleroi", activity.favorites.getString("favCities"));
        // The star relabels to filled once the city is saved.
        assertNotNull(exact(root(), "★ Charleroi"));
        click(root(), "☆ Ajouter à mes arrêts");
        assertEquals("CHA-SUD", activity.favorites.getString("favStops"));
        // The overlay's set is updated along with the saved preference.
        assertEquals(Set.of("CHA-SUD"), activity.overlay.favoriteStops);
        click(root(), "★ Retirer de mes arrêts");
        assertEquals("", activity.favorites.getString("favStops"));
        click(root(), "🚏  Beaux-Arts");
        assertEquals("Charleroi – Beaux-Arts", title());
        assertNotNull(exact(root(), "Rien de signalé ici pour le moment."));
        click(root(), "🚨  Signaler ici");
        // "Signaler ici" skips the stop choice and opens the kind dialog directly.
        assertEquals("🚨 Contrôle à l'arrêt", shadowOf(dialog()).getItems()[0].toString());
    }

    @Test
    public void lineFromStopBadgeShowsItsStopsByVillageAndClears() throws Exception {
        report("NAM-ARMES", "stop", "4");
        start();
        waitForReports(1);
        openSearch("place d'armes", "S:NAM-ARMES");
        tap("S:NAM-ARMES");
        activity.selectTab(0);
        // The line badge in the stop dialog, still open after selectTab(0), switches to tab 2 and
        // selects the first line in the data.
        click(root(), "4");
        assertEquals(2, activity.tab);
        assertEquals(activity.data.lines.get(0), activity.selectedLine);
        assertMap(50.4637, 4.8672, 13);
        assertEquals("Bus 4 : Namur Gare → Jambes", title());
        // Stops are grouped under upper-case village headers, and the report count appears below
        // the stop it was posted for.
        assertEquals(List.of("NAMUR", "   Gare", "   Place d'Armes", "🚨 1", "JAMBES", "   Pont de Jambes"), texts(shadowOf(dialog()).getView()));
        dialog().dismiss();
        click(activity.lineBar, "4");
        click(root(), "   Pont de Jambes");
        assertEquals("Jambes – Pont de Jambes (Namur)", title());
        // ✕ clears the selected line, the overlay's line and the line bar.
        click(activity.lineBar, "✕");
        assertNull(activity.selectedLine);
        assertNull(activity.overlay.line);
        assertEquals(0, activity.lineBar.getChildCount());
    }

    @Test
    public void favouriteCitiesAddReorderRemoveSurviveRestart() throws Exception {
        start();
        click(activity.topBar, "⚙");
        click(root(), "Ajouter / classer mes villes");
        type("nam");
        tap("C:Namur");
        assertEquals("⭐ Namur ajoutée à tes villes", ShadowToast.getTextOfLatestToast());
        addButton();
        assertEquals(List.of("⭐ MES VILLES", "C:Namur", "TOUTES LES VILLES"), names().subList(0, 3));
        search("angleur", "VILLAGES", "V:Angleur");
        // Row 1 is Angleur: its name, the city it belongs to, and an empty star.
        assertEquals(List.of("Angleur", "Village de Liège", "☆"), texts(row(1)));
        tap("V:Angleur");
        // Tapping a village adds its city, Liège, not the village.
        assertEquals("⭐ Liège ajoutée à tes villes", ShadowToast.getTextOfLatestToast());
        click(activity.cityChips, "✏️");
        addButton();
        type("wav");
        click(row(0), "☆"); // the star adds and leaves the picker open
        assertEquals(List.of("Wavre", "Brabant wallon · 2 arrêts", "★"), texts(row(0)));
        click(activity.cityChips, "✏️");
        editRow("Namur", "▲"); // no move past either end
        editRow("Wavre", "▼");
        // Both moves are no-ops, so the order is still the order of adding.
        assertEquals("Namur\nLiège\nWavre", activity.favorites.getString("favCities"));
        // Moving Liège up gives Liège, Namur, Wavre; removing Namur then leaves two lines.
        editRow("Liège", "▲");
        editRow("Namur", "✕");
        assertEquals("Liège\nWavre", activity.favorites.getString("favCities")); // as PushService splits it
        controller.pause().stop().destroy(); // restart
        start();
        assertEquals(List.of("⭐ Mes villes", "Toute la Wallonie", "Liège", "Wavre", "✏️"), texts(activity.cityChips));
        assertMap(50.6278, 5.5792, 13); // Liège's centroid
    }

    @Test
    public void favouriteStopsAddReorderRemoveSurviveRestart() throws Exception {
        report("CHA-SUD", "stop", "");
        start();
        waitForReports(1);
        activity.tabButtons[1].performClick();
        click(activity.stopsView, "+ Ajouter un arrêt");
        type("namur");
        tap("C:Namur");
        // Namur has several villages, so the choice is all its stops or one village; item 2 is
        // Jambes.
        assertEquals("[Tous les arrêts de Namur, Namur, Jambes]", List.of(shadowOf(dialog()).getItems()).toString());
        shadowOf(dialog()).clickOnItem(2);
        assertEquals(List.of("S:JAM-GARE", "S:JAM-PONT"), names());
        tap("S:JAM-PONT");
        click(activity.stopsView, "+ Ajouter un arrêt");
        type("charl");
        tap("C:Charleroi");
        // Item 0 takes all of Charleroi's stops.
        shadowOf(dialog()).clickOnItem(0);
        tap("S:CHA-SUD");
        // Stops are saved one per line, in the order they were added.
        assertEquals("JAM-PONT\nCHA-SUD", activity.favorites.getString("favStops"));
        activity.favorites.putStringList("favStops", List.of("JAM-PONT", "CHA-SUD", "OLD-STOP")); // a stop the network dropped
        activity.tabButtons[1].performClick();
        // The reported stop shows a count and the report below it, and an id missing from the data
        // is shown as "(arrêt supprimé)".
        assertEquals(List.of("⭐ MES ARRÊTS", "🚏  Jambes – Pont de Jambes (Namur)", "🚏  Charleroi – Gare du Sud", "🚨 1",
                "    🚨 Contrôle à l'arrêt · à l'instant", "(arrêt supprimé)"), texts(activity.stopsView).subList(0, 6));
        click(activity.stopsView, "Classer mes arrêts");
        editRow("Charleroi – Gare du Sud", "▲");
        editRow("(arrêt supprimé)", "✕");
        // Moving Charleroi up and removing the missing stop leaves this order, in the saved list
        // and in the overlay alike.
        assertEquals("CHA-SUD\nJAM-PONT", activity.favorites.getString("favStops"));
        assertEquals(Set.of("CHA-SUD", "JAM-PONT"), activity.overlay.favoriteStops);
        controller.pause().stop().destroy(); // restart
        start();
        activity.tabButtons[1].performClick();
        assertEquals(List.of("🚏  Charleroi – Gare du Sud", "🚏  Jambes – Pont de Jambes (Namur)"),
                texts(activity.stopsView).stream().filter(t -> t.startsWith("🚏")).toList());
        click(activity.topBar, "⚙");
        click(root(), "Classer mes arrêts (2)");
        // The ordering editor numbers its rows starting at "1.".
        assertEquals(List.of("1.", "Charleroi – Gare du Sud"), texts(shadowOf(dialog()).getView()).subList(0, 2));
    }

    @Test
    public void mapZoomLocateMeAndOverlay() throws Exception {
        report("CHA-SUD", "stop", "");
        report("NAM-GARE", "late", "");
        start();
        waitForReports(2);
        activity.tabButtons[2].performClick();
        View map = activity.tabPanels[2];
        // The map tab opens at zoom 9, and + and − step it by one.
        assertEquals(9, zoom());
        click(map, "+");
        assertEquals(10, zoom());
        click(map, "−");
        assertEquals(9, zoom());
        click(map, "◎");
        // 78 is the request code the activity uses for the location permission; the result is
        // delivered by hand with a granted code of 0.
        assertEquals(78, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(78, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
        assertEquals("Recherche de ta position…", ShadowToast.getTextOfLatestToast());
        // Fixes are fed repeatedly, up to 50 rounds, until the activity stores one.
        for (int i = 0; i < 50 && activity.lastLocation == null; i++) {
            shadowOf(activity.locationManager).simulateLocation(at(50.4609, 4.8725));
            run(100);
        }
        assertEquals("Ajoute ta ville", title()); // first fix, no city yet
        assertEquals(List.of("📍 PRÈS DE MOI", "C:Namur"), names().subList(0, 2));
        dialog().dismiss();
        activity.tabButtons[0].performClick();
        // Pressing ◎ on the map panel while tab 0 is selected switches to the map tab and centres
        // on the stored fix at zoom 16.
        click(map, "◎");
        assertEquals(2, activity.tab);
        assertMap(50.4609, 4.8725, 16);
        List<Integer> far = draw(13);
        assertEquals(0, frequency(far, 0xFF1D2939));
        // Stop dots are drawn at zoom 14 but not at 13.
        assertEquals(7, frequency(draw(14), 0xFF1D2939)); // Namur's and Charleroi's stops
        assertEquals(1, frequency(far, 0xFFD7141A)); // the control
        assertEquals(1, frequency(far, 0xFFF79009)); // the delay
        assertEquals(1, frequency(far, 0xFF2E90FA)); // the rider
        // Marking one favourite stop adds exactly one circle of that colour at zoom 13, where
        // plain stops are not drawn.
        activity.overlay.favoriteStops = Set.of("JAM-PONT");
        activity.selectLine(activity.data.lines.get(2));
        far = draw(13);
        assertEquals(1, frequency(far, 0xFFF5A300));
        assertEquals(4, frequency(far, 0xFFC62828)); // M1's stops, both ways
    }

    private static void report(String stop, String kind, String line) throws Exception {
        // The current time as t makes the report recent enough to read "à l'instant".
        ControlUtils.request("POST", "https://stats-db.example/reports.json", new JSONObject().put("sk", stop).put("k", kind).put("ln", line).put("t", System.currentTimeMillis()).toString());
    }

    private void waitForReports(int count) throws InterruptedException {
        // Up to 100 polls, then the count must be exactly this, not just at least.
        for (int i = 0; i < 100 && activity.visibleReports.size() < count; i++) run(100);
        assertEquals(count, activity.visibleReports.size());
    }

    private static Location at(double lat, double lon) {
        Location location = new Location("gps");
        location.setLatitude(lat);
        location.setLongitude(lon);
        return location;
    }

    /** Angleur and its stop, count times more. */
    private void addVillages(int count) {
        // The same village object and its first stop are added again, so the lists hold duplicates
        // of one entry; this is how the tests reach the result caps.
        VillageEntry angleur = activity.data.stopsById.get("ANG-CENTRE").village;
        for (int k = 0; k < count; k++) {
            activity.data.villages.add(angleur);
            activity.data.stops.add((Stop) angleur.stops.get(0));
        }
    }

    /** The colours the overlay draws around Namur and Charleroi. */
    private List<Integer> draw(int zoom) {
        ArrayList<Integer> colours = new ArrayList<>();
        // Only drawCircle calls are recorded, using the Paint colour from their fourth argument;
        // every other Canvas call is ignored.
        Canvas canvas = (Canvas) Proxy.newProxyInstance(Canvas.class.getClassLoader(), new Class<?>[]{Canvas.class}, (p, m, a) -> {
            if (m.getName().equals("drawCircle")) colours.add(((Paint) a[3]).getColor());
            return null;
        });
        // The box spans latitudes 50.3–50.6 and longitudes 4.3–5.0, with a zero origin and no
        // rotation.
        activity.overlay.draw(new BoundingBox(50.3, 4.3, 50.6, 5.0), (byte) zoom, canvas, new Point(0, 0), Rotation.NULL_ROTATION);
        return colours;
    }

    private int zoom() { return activity.mapView.getModel().mapViewPosition.getZoomLevel(); }

    private void assertMap(double lat, double lon, int zoom) {
        MapPosition position = activity.mapView.getModel().mapViewPosition.getMapPosition();
        // A tolerance of 1e-4 degrees allows for rounding in the map position.
        assertEquals(lat, position.latLong.latitude, 1e-4);
        assertEquals(lon, position.latLong.longitude, 1e-4);
        assertEquals(zoom, position.zoomLevel);
    }

    private void openSearch(String text, String... rows) {
        activity.tabButtons[2].performClick();
        // The search field is a clickable label on the map panel, so the map tab is selected
        // first.
        click(activity.tabPanels[2], "🔍  Ville, village, arrêt ou ligne…");
        search(text, rows);
    }

    private static void search(String text, String... rows) {
        type(text);
        // The query is the assertion message, so a failing search names itself.
        assertEquals(text, List.of(rows), names());
    }

    /** "+ Ajouter" of a list editor; its handler runs through the looper. */
    private static void addButton() {
        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The button's handler runs through the main looper, so it is idled until the next dialog
        // is showing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog dialog() { return ShadowAlertDialog.getLatestAlertDialog(); }
    private static View root() { return dialog().getWindow().getDecorView(); }
    private static String title() { return shadowOf(dialog()).getTitle().toString(); }
    /**
     * Writes into the first EditText of the latest dialog; the list is read again afterwards
     * through names.
     */
    private static void type(String text) { ((EditText) seek(root(), v -> v instanceof EditText)).setText(text); }
    private static ListView list() { return (ListView) seek(root(), v -> v instanceof ListView); }

    private static String name(Object o) {
        if (o instanceof City) return "C:" + ((City) o).name;
        if (o instanceof VillageEntry) return "V:" + ((VillageEntry) o).name;
        if (o instanceof Stop) return "S:" + ((Stop) o).key;
        // Lines are tagged by short name plus region code, for example L:M1C.
        if (o instanceof TransitRoute) return "L:" + ((TransitRoute) o).shortName + ((TransitRoute) o).regionCode;
        return String.valueOf(o);
    }

    private static List<String> names() {
        ArrayList<String> out = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getCount(); i++) out.add(name(list().getAdapter().getItem(i)));
        return out;
    }

    /**
     * Builds a new row view from the adapter instead of reading a laid-out child.
     */
    private static View row(int position) { return list().getAdapter().getView(position, null, list()); }

    private static void tap(String name) {
        int i = names().indexOf(name);
        assertTrue(name + " in " + names(), i >= 0);
        list().performItemClick(row(i), i, i);
    }

    /**
     * A row's buttons share a parent with its label, so the button is searched from that parent.
     */
    private static void editRow(String label, String button) { click((View) exact(root(), label).getParent(), button); }

    private static void click(View root, String text) {
        View view = exact(root, text);
        assertNotNull(text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }

    /**
     * Matches the whole text exactly, unlike pick in the report test, which matches by contains.
     */
    private static View exact(View root, String text) { return seek(root, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text)); }

    /**
     * Pre-order depth-first search: the view itself is tested before its children, and null means
     * no match.
     */
    private static View seek(View view, Predicate<View> test) {
        if (test.test(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = seek(((ViewGroup) view).getChildAt(i), test);
            if (found != null) return found;
        }
        return null;
    }
}
