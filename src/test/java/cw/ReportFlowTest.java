/*
 * Drives the report flow end to end through Robolectric dialogs. Each test opens the chain with
 * the Signaler button or startReport, then walks the titled dialogs with pick and tap and confirms
 * with send. It checks the JSON that the reports URL returns, the saved preferences, and the
 * dialogs and toasts that follow. The seen set is shared by all send calls in one test instance,
 * so each send can single out the one report id that appeared since the previous call.
 */
package cw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.ui.City;
import app.ui.ControlUtils;
import app.ui.Stop;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Reporting a control, from the "Signaler" button to the report on the stand-in and the thank-you dialog. */
@RunWith(RobolectricTestRunner.class)
public class ReportFlowTest extends AppHarness {
    /**
     * Read back by send with an HTTP GET; the body is one JSON object keyed by report id.
     */
    private static final String REPORTS = "https://stats-db.example/reports.json";
    /**
     * Ids already returned by send. JUnit makes a new instance for each test method, so this
     * starts empty and the first send in a test expects exactly one id in the whole listing.
     */
    private final HashSet<String> seen = new HashSet<>();

    @Test
    public void reportFromTheButtonIsStoredListedAndOffersTheCity() throws Exception {
        // Favourite cities must start empty, so the add click in the thank-you dialog can be
        // checked to give exactly [Namur].
        start();
        assertTrue(activity.favorites.getList("favCities").isEmpty());
        signaler();
        assertEquals("Où es-tu ?", title());
        // The rows of this list are mixed objects, so the type is checked before the City name is
        // read.
        tap(o -> o instanceof City && ((City) o).name.equals("Namur"));
        pick("Namur", "Jambes");
        assertEquals("Jambes", title());
        // Every row here is cast to Stop, so this list must hold only Stop objects.
        tap(o -> ((Stop) o).key.equals("JAM-PONT"));
        pick("Jambes – Pont de Jambes (Namur)", "Contrôle dans le bus");
        pick("Quelle ligne ?", " 27 – ");
        pick("Ligne 27 : quelle direction ?", "→ Jambes Gare");
        JSONObject report = send();
        assertEquals("JAM-PONT", report.getString("sk"));
        assertEquals("Namur", report.getString("cm"));
        assertEquals("vehicle", report.getString("k"));
        assertEquals("27", report.getString("ln"));
        assertEquals("27-N-a", report.getString("dir"));
        assertEquals(activity.deviceId, report.getString("dev"));
        // No location is set in this test, and the latitude matches 50.4609, the same value the
        // search test uses for Pont de Jambes.
        assertEquals(50.4609, report.getDouble("lat"), 1e-9);
        // lastPost is only checked to be positive here; the failure test checks that it stays at
        // its 0 default.
        assertTrue(activity.prefs.getLong("lastPost", 0) > 0);

        AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
        View root = thanks.getWindow().getDecorView();
        assertNotNull(find(root, "Merci pour Namur"));
        View add = find(root, "⭐ Ajouter Namur à mes villes");
        assertNotNull(add);
        add.performClick();
        assertEquals(Arrays.asList("Namur"), activity.favorites.getList("favCities"));
        thanks.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The reports list fills asynchronously, so this polls until tab 0 is selected and a row
        // starting with "Ligne 27 · " is shown.
        waitFor(() -> activity.tab == 0 && texts(activity.reportsView).stream().anyMatch(t -> t.startsWith("Ligne 27 · ")));
    }

    /** With a location: the nearby stops; stop/block need no line, one line skips the line dialog, "Je ne sais pas" twice. */
    @Test
    public void nearbyStopsAndTheLineAndDirectionRules() throws Exception {
        start();
        Location here = new Location("gps");
        here.setLatitude(50.4050);
        here.setLongitude(4.4390);
        // Setting lastLocation directly makes the first dialog offer the village and stop rows
        // used below.
        activity.lastLocation = here;
        String stop = "Charleroi – Gare du Sud";
        signaler();
        find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "Les villages de Charleroi").performClick();
        pick("Charleroi", "Marcinelle");
        // The village and "Autre ville…" paths only need to lead to the city picker; that dialog
        // is left open, and each later signaler call opens a new one titled "Quel arrêt ?".
        find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "Autre ville…").performClick();
        assertEquals("Quelle ville ?", title());
        // Rows without title/label pairs show that stop and block kinds ask no line. The M1 row
        // goes straight to the direction dialog, and "Je ne sais pas" leaves ln or dir empty.
        String[][] cases = {
                // kind label, then dialog title -> item label pairs; expected k, ln, dir
                {"Contrôle à l'arrêt", "stop", "", ""},
                {"Déviation", "block", "", ""},
                {"Contrôle dans le métro", "Ligne M1 : quelle direction ?", "Je ne sais pas", "vehicle", "M1", ""},
                {"Contrôle dans le bus", "Quelle ligne ?", "Je ne sais pas", "vehicle", "", ""},
                {"Retard", "Quelle ligne ?", " 41 – ", "Ligne 41 : quelle direction ?", "→ Marcinelle", "late", "41", "41-C-a"},
        };
        for (String[] c : cases) {
            signaler();
            assertEquals("Quel arrêt ?", title());
            View row = find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), stop);
            while (!row.hasOnClickListeners()) row = (View) row.getParent();
            row.performClick();
            run(100);
            pick(stop, c[0]);
            // n is the index of the first expected value. For the "Retard" row (length 8), n = 5,
            // so the loop picks the pairs at 1–2 and 3–4.
            int n = c.length - 3;
            for (int i = 1; i < n; i += 2) pick(c[i], c[i + 1]);
            JSONObject report = send();
            // The kind label is the assertion message, so a failure names its case.
            assertEquals(c[0], c[n], report.getString("k"));
            assertEquals(c[0], c[n + 1], report.getString("ln"));
            assertEquals(c[0], c[n + 2], report.getString("dir"));
            assertEquals("CHA-SUD", report.getString("sk"));
            assertEquals("Charleroi", report.getString("cm"));
        }
    }

    @Test
    public void sendingWithTheStandInStoppedShowsTheFailureToast() throws Exception {
        start();
        // Calling startReport with a stop skips the location dialogs, so the kind dialog is titled
        // with that stop's name.
        activity.startReport(activity.data.stopsById.get("NAM-ARMES"));
        pick("Namur – Place d'Armes", "Contrôle à l'arrêt");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Envoyer ce signalement ?", title());
        // With the server stopped, the post fails. The confirm dialog must stay the latest dialog
        // and lastPost must not be written.
        server.stop(0);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.showedToast("Envoi impossible (connexion ?)"));
        assertEquals(confirm, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, activity.prefs.getLong("lastPost", 0));
    }

    private void signaler() throws InterruptedException {
        View button = find(activity.getWindow().getDecorView(), "🚨  Signaler");
        assertNotNull(button);
        button.performClick();
        // Lets the work queued by the click run before callers read the latest dialog.
        run(100);
    }

    private static String title() {
        // String.valueOf turns a null title into "null" instead of throwing.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    /** Clicks the item whose label contains the text in the latest dialog, which must have this title. */
    private void pick(String title, String label) throws InterruptedException {
        assertEquals(title, title());
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        CharSequence[] items = dialog.getItems();
        // The first item that contains the label wins; if none does, the error lists every item.
        for (int i = 0; i < items.length; i++) {
            if (items[i].toString().contains(label)) {
                dialog.clickOnItem(i);
                run(100);
                return;
            }
        }
        throw new AssertionError(label + " not in " + Arrays.toString(items));
    }

    /** Clicks the first matching row of the ListView in the latest dialog. */
    private void tap(Predicate<Object> match) throws InterruptedException {
        ListView list = listIn(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
        for (int i = 0; i < list.getCount(); i++) {
            if (match.test(list.getItemAtPosition(i))) {
                // A new row view is built from the adapter because performItemClick needs one. The
                // position also serves as the row id.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                run(100);
                return;
            }
        }
        throw new AssertionError("no such row");
    }

    /**
     * Searches depth-first in child order and returns null when the tree holds no ListView.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Presses "Envoyer" in the confirm dialog, waits for the thank-you dialog, returns the new report on the stand-in. */
    private JSONObject send() throws Exception {
        assertEquals("Envoyer ce signalement ?", title());
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The thank-you dialog replacing the confirm dialog shows that the post finished.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
        JSONObject all = new JSONObject(ControlUtils.httpGet(REPORTS));
        JSONObject added = null;
        for (Iterator<String> it = all.keys(); it.hasNext(); ) {
            String id = it.next();
            // Exactly one id may be new. A second new id fails on the null check, and no new id
            // fails on assertNotNull.
            if (seen.add(id)) {
                assertEquals(null, added);
                added = all.getJSONObject(id);
            }
        }
        assertNotNull(added);
        return added;
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds of run(100), then a final check, so a condition that never holds fails
        // the test.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) run(100);
        assertTrue(condition.getAsBoolean());
    }
}
