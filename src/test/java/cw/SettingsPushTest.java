/*
 * Exercises the app under Robolectric with French resources: the harness starts the main activity,
 * the shared preferences file "cw" is seeded before start or before a push, and push messages go
 * in through a freshly created PushService's c method with a w_2 wrapping a Bundle of string
 * pairs. Assertions read back what the app produced: shadow notifications, the latest AlertDialog,
 * intents the activity or application started, toasts, preferences the app wrote, and the static
 * subscribedTopics set. subscribedTopics is cleared before each test. Asynchronous work is waited
 * for through until(), which repeats the harness's run(100) until a condition holds.
 */
package cw;

import static com.google.firebase.messaging.FirebaseMessaging.subscribedTopics;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.os.Bundle;
import android.os.Process;
import android.view.View;

import app.tasks.ActionRunnable;
import app.ui.ControlUtils;
import app.ui.CrashHandler;
import app.ui.StartupTask;
import app.ui.UpdateCheckTask;

import c4.w_2;

import com.google.android.ump.UserMessagingPlatform;
import com.norvodor.controlewal.CrashActivity;
import com.norvodor.controlewal.MainActivity;
import com.norvodor.controlewal.PushService;

import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

/** Settings, the info dialog, push alerts, the update check, the crash screen, usage counters, notification channels and the English texts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr")
public class SettingsPushTest extends AppHarness {
    /**
     * Expected target of the share text's ending, of the update notification's tap and of the
     * update dialog's download button.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=be.controlewallonie.app";

    /**
     * subscribedTopics is static, so without this the topics of one test would still be in the set
     * when the next test compares it with Set.equals.
     */
    @Before
    public void clearTopics() { subscribedTopics.clear(); }

    /**
     * Same file name and private mode the app uses, so the values the tests seed are the ones the
     * app reads, and the keys the app writes can be checked here.
     */
    private static SharedPreferences prefs() { return RuntimeEnvironment.getApplication().getSharedPreferences("cw", 0); }

    private static NotificationManager nm() { return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class); }

    /**
     * Checks at most 200 times, calling run(100) after each false check, then asserts once more so
     * a timeout fails the test rather than passing silently; a condition that turns true after
     * three rounds stops the loop at i = 3.
     */
    private void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) run(100);
        assertTrue(condition.getAsBoolean());
    }

    /**
     * commit() writes synchronously, so the favourite city and device id are stored before start()
     * reads them; waiting for notifAsked makes sure the permission step has run before a test
     * asserts anything.
     */
    private void startWithCity() throws InterruptedException {
        prefs().edit().putString("favCities", "Namur").putString("dev", "me").commit();
        start();
        until(() -> prefs().getBoolean("notifAsked", false));
    }

    private View screen() { return activity.getWindow().getDecorView(); }

    private static AlertDialog dialog() { return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog(); }

    private static View box() { return dialog().getWindow().getDecorView(); }

    /**
     * Accepts null so that until() can poll for a dialog title before any dialog has been shown.
     */
    private static String title(AlertDialog d) { return d == null ? null : String.valueOf(shadowOf(d).getTitle()); }

    /**
     * Arguments are read as key, value, key, value; an odd count makes pairs[i + 1] throw
     * ArrayIndexOutOfBoundsException. For example push("id", "r1") puts id → r1, and each call
     * creates a new service instance.
     */
    private static void push(String... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) bundle.putString(pairs[i], pairs[i + 1]);
        Robolectric.buildService(PushService.class).create().get().c(new w_2(bundle));
    }

    /** A notification's title and text. */
    private static String shown(Notification n) {
        // A missing text is printed as "null", so one string comparison covers both fields.
        return n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    @Test
    public void startMakesChannelAsksPermissionOnceSubscribesCities() throws Exception {
        startWithCity();
        var channel = nm().getNotificationChannel("controles");
        assertEquals("Contrôles signalés", channel.getName().toString());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        // The last permission request is kept as a record object; it is checked for its request
        // code and for asking exactly POST_NOTIFICATIONS.
        var asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(77, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, asked.requestedPermissions);
        // The favourite "Namur" becomes the topic city_NAMUR: upper-cased with a city_ prefix.
        assertEquals(Set.of("city_NAMUR"), subscribedTopics);
        // Running StartupTask(activity, 4) again must not ask a second time: a new request would
        // replace the record, and assertSame compares identity.
        new StartupTask(activity, 4).run();
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void settingsChoiceSetsTopicsPrivacyOnlyWhenRequired() throws Exception {
        startWithCity();
        find(screen(), "⚙").performClick();
        assertEquals("Réglages", title(dialog()));
        // The privacy entry is absent while consent is not required; the second half of the test
        // turns it on.
        assertNull(find(box(), "Confidentialité"));
        // The label carries the number of favourite cities, here 1 for Namur.
        assertTrue(((android.widget.RadioButton) find(box(), "Mes villes seulement (1)")).isChecked());
        // Each radio choice rewrites both the alerts preference and the topic set: all gives
        // {"all"}, none empties it, and favourites restore city_NAMUR.
        find(box(), "Toute la Wallonie").performClick();
        assertEquals("all", prefs().getString("alerts", ""));
        assertEquals(Set.of("all"), subscribedTopics);
        find(box(), "Aucune alerte").performClick();
        assertTrue(subscribedTopics.isEmpty());
        find(box(), "Mes villes seulement").performClick();
        assertEquals(Set.of("city_NAMUR"), subscribedTopics);
        find(box(), "Aussi les retards").performClick();
        assertTrue(prefs().getBoolean("alertKinds", false));
        find(box(), "Classer mes arrêts (0)").performClick();
        assertEquals("Mes arrêts (dans l'ordre d'affichage)", title(dialog()));

        // consentRequired is static, so it is reset in finally to keep later tests from seeing a
        // consent requirement.
        UserMessagingPlatform.consentRequired = true;
        try {
            // The consent update is requested with no-op callbacks; run(200) lets it complete
            // before the settings dialog is opened again.
            activity.adManager.consentInfo.requestConsentInfoUpdate(activity, null, () -> { }, e -> { });
            run(200);
            find(screen(), "⚙").performClick();
            assertEquals("Confidentialité", dialog().getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        } finally {
            UserMessagingPlatform.consentRequired = false;
        }
    }

    @Test
    public void infoButtonsShareSiteMailPromoToastOnFailure() throws Exception {
        startWithCity();
        find(screen(), "ⓘ").performClick();
        View info = box();
        var shadow = shadowOf(activity);
        // Drains intents queued during start so each following getNextStartedActivity() returns
        // the one the last click started.
        while (shadow.getNextStartedActivity() != null) { }
        find(info, "Partager l'application").performClick();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing goes through a chooser whose EXTRA_INTENT is the actual send intent holding the
        // text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
        find(info, "Site du TEC").performClick();
        assertEquals("https://www.letec.be", shadow.getNextStartedActivity().getDataString());
        find(info, "Écrire au support").performClick();
        assertTrue(shadow.getNextStartedActivity().getDataString().startsWith("mailto:support@app.example?subject="));
        find(info, "Bon plan : ").performClick();
        assertEquals(activity.promoUrl, shadow.getNextStartedActivity().getDataString());

        // With activity checking on, Robolectric makes startActivity throw
        // ActivityNotFoundException for intents no activity resolves, so the next clicks reach the
        // app's failure toasts.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        find(info, "Site du TEC").performClick();
        assertEquals("Impossible d'ouvrir le lien", ShadowToast.getTextOfLatestToast());
        find(info, "Écrire au support").performClick();
        assertEquals("Aucune appli e-mail", ShadowToast.getTextOfLatestToast());
    }

    /** The report id that a notification's tap opens. */
    private static String report(Notification n) {
        // The tap's PendingIntent is resolved to the intent it wraps, whose "report" extra names
        // the report to open.
        return shadowOf(n.contentIntent).getSavedIntent().getStringExtra("report");
    }

    @Test
    public void pushPostsControlAndUpdateAlertsNewTokenResubscribes() {
        // No activity is started here: the service reads the favourites and device id straight
        // from preferences.
        prefs().edit().putString("favCities", "Namur").putString("dev", "me").commit();
        String now = Long.toString(System.currentTimeMillis());
        // dev "other" differs from the stored "me", so this is not treated as the device's own
        // report (compare the echo case below); t = now gives "signalé à l'instant".
        push("id", "r1", "sk", "NAM-GARE", "cm", "Namur", "ln", "4", "k", "stop", "t", now, "dev", "other");
        assertEquals(1, shadowOf(nm()).size());
        Notification n = shadowOf(nm()).getAllNotifications().get(0);
        assertEquals("controles", n.getChannelId());
        assertEquals("🚨 Contrôle à l'arrêt · Namur – Gare | Ligne 4 · signalé à l'instant", shown(n));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("r1", tap.getStringExtra("report"));
        // A different stop gives a second notification, and the order is r1 then r2.
        push("id", "r2", "sk", "JAM-PONT", "cm", "Namur", "k", "stop", "t", now);
        assertEquals(2, shadowOf(nm()).size());
        assertEquals("r1", report(shadowOf(nm()).getAllNotifications().get(0)));
        assertEquals("r2", report(shadowOf(nm()).getAllNotifications().get(1)));
        // Same stop and kind as r1: the count stays at 2 and the first notification now opens r3,
        // so it replaced r1's.
        push("id", "r3", "sk", "NAM-GARE", "cm", "Namur", "k", "stop", "t", now);
        assertEquals(2, shadowOf(nm()).size());
        assertEquals("r3", report(shadowOf(nm()).getAllNotifications().get(0)));
        // Same stop but kind "vehicle" adds a third notification instead of replacing one.
        push("id", "r4", "sk", "NAM-GARE", "cm", "Namur", "k", "vehicle", "t", now);
        assertEquals(3, shadowOf(nm()).size());

        push("type", "update", "vc", "18", "vn", "1.8", "notes", "Plus rapide");
        // The update alert is looked up by its fixed notification id 900.
        Notification update = shadowOf(nm()).getNotification(900);
        assertEquals("mises_a_jour", update.getChannelId());
        assertEquals("📲 Nouvelle version 1.8 disponible | Plus rapide", shown(update));
        assertEquals(STORE, shadowOf(update.contentIntent).getSavedIntent().getDataString());

        // Calling d() on a new service rebuilds the topics from the stored favourites.
        Robolectric.buildService(PushService.class).create().get().d();
        assertEquals(Set.of("city_NAMUR"), subscribedTopics);
    }

    /** The notifications after one control alert. */
    private static int posted(String alerts, boolean kinds, String... pairs) {
        nm().cancelAll();
        prefs().edit().putString("favCities", "Namur").putString("dev", "me").putString("alerts", alerts).putBoolean("alertKinds", kinds).commit();
        List<String> all = new ArrayList<>(List.of("sk", "NAM-GARE", "cm", "Namur", "k", "stop", "t", "" + System.currentTimeMillis()));
        all.addAll(List.of(pairs));
        push(all.toArray(new String[0]));
        return shadowOf(nm()).size();
    }

    @Test
    public void pushFiltersOffEchoAgeKindsCitiesOlderVersion() {
        // One case per filter: "off" stops everything, the own device id is dropped, a report 21
        // minutes old is dropped, kind "late" needs alertKinds, another city needs "all".
        assertEquals(1, posted("fav", false));
        assertEquals(0, posted("off", false));
        assertEquals(0, posted("fav", false, "dev", "me"));
        assertEquals(0, posted("fav", false, "t", Long.toString(System.currentTimeMillis() - 21 * 60_000L)));
        assertEquals(0, posted("fav", false, "k", "late"));
        assertEquals(1, posted("fav", true, "k", "late"));
        assertEquals(0, posted("fav", false, "cm", "Charleroi", "sk", "CHA-SUD"));
        assertEquals(1, posted("all", false, "cm", "Charleroi", "sk", "CHA-SUD"));
        // Empty city, stop and time are still posted under "all"; the stop falls back to "un
        // arrêt" and the age to "signalé à l'instant".
        assertEquals(1, posted("all", false, "cm", "", "sk", "", "t", ""));
        assertEquals("🚨 Contrôle à l'arrêt · un arrêt | signalé à l'instant", shown(shadowOf(nm()).getAllNotifications().get(0)));
        // An unknown stop key falls back to the city name in the title.
        assertEquals(1, posted("fav", false, "sk", "UNKNOWN"));
        assertEquals("🚨 Contrôle à l'arrêt · Namur | signalé à l'instant", shown(shadowOf(nm()).getAllNotifications().get(0)));
        nm().cancelAll();
        // Version code 17 posts nothing, while 18 above does.
        push("type", "update", "vc", "17", "vn", "1.7");
        assertEquals(0, shadowOf(nm()).size());
    }

    private void putVersion() throws Exception {
        // Stores version 18 where the startup update check reads it.
        ControlUtils.request("PUT", "https://updates.example/version.json", "{\"versionCode\":18,\"versionName\":\"1.8\",\"notes\":\"Plus rapide\"}");
    }

    @Test
    public void storedNewerVersionShowsUpdateDialogAtStart() throws Exception {
        putVersion();
        startWithCity();
        until(() -> "📲 Nouvelle version".equals(title(dialog())));
        AlertDialog d = dialog();
        assertEquals("La version 1.8 de Contrôle Wallonie est disponible.\n\nPlus rapide\n\n"
                + "Télécharge-la et installe-la par-dessus : tes réglages sont conservés.", shadowOf(d).getMessage().toString());
        assertEquals("Télécharger", d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Declining snoozes the offered code 18 and stamps the time, checked to be within the last
        // minute.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        run(100);
        assertEquals(18, prefs().getLong("updSnoozeCode", 0));
        assertTrue(System.currentTimeMillis() - prefs().getLong("updSnoozeAt", 0) < 60_000);
        while (shadowOf(activity).getNextStartedActivity() != null) { }
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(100);
        assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** Whether the check shows a dialog. */
    private boolean offered(long now, long installed, long snoozed, long snoozedAt) throws InterruptedException {
        prefs().edit().putLong("updSnoozeCode", snoozed).putLong("updSnoozeAt", snoozedAt).commit();
        AlertDialog before = dialog();
        new UpdateCheckTask(now, installed, prefs(), activity).run();
        run(100);
        return dialog() != before;
    }

    @Test
    public void updateOnlyWhenNewerSnoozedOneAgainAfterADay() throws Exception {
        putVersion();
        startWithCity();
        // Waiting for the startup dialog first makes it the baseline that offered() compares with.
        until(() -> "📲 Nouvelle version".equals(title(dialog())));
        long now = System.currentTimeMillis(), hour = 3_600_000L;
        // Installed 18 equals the available 18, so nothing is offered; 18 snoozed one hour ago
        // stays hidden; after 25 hours it is offered again; a snooze of older code 16 does not
        // hide 18.
        assertFalse(offered(now, 18, 0, 0));
        assertFalse(offered(now, 17, 18, now - hour));
        assertTrue(offered(now, 17, 18, now - 25 * hour));
        assertTrue(offered(now, 17, 16, now));
    }

    @Test
    public void uncaughtExceptionOpensCrashScreenCopyRelaunch() {
        Application app = RuntimeEnvironment.getApplication();
        var handler = Thread.getDefaultUncaughtExceptionHandler();
        // The app must have installed its handler as the default one for the test to drive it
        // directly.
        assertTrue(handler instanceof CrashHandler);
        // CrashHandler ends with System.exit(10): a security manager turns that exit into an exception here.
        System.setSecurityManager(new SecurityManager() {
            // Allows every other check so that only exit() is refused.
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 10", e.getMessage());
        } finally {
            // Removed in finally so that later code can exit normally even if an assertion above
            // failed.
            System.setSecurityManager(null);
        }
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        String trace = app.getSharedPreferences("crash", 0).getString("trace", "");
        // The stored report starts with the version line followed by the exception's toString.
        assertTrue(trace, trace.startsWith("Version 1.7\njava.lang.IllegalStateException: boom"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CrashActivity.class.getName(), intent.getComponent().getClassName());
        // Flags are compared exactly, so the crash screen opens as a new task that clears the old
        // one.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());

        var crash = Robolectric.buildActivity(CrashActivity.class, intent).setup().get();
        View root = crash.getWindow().getDecorView();
        assertTrue(texts(root).contains(trace));
        find(root, "Copier le rapport").performClick();
        // Copying puts exactly the stored trace into the primary clip.
        assertEquals(trace, app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Rapport copié", ShadowToast.getTextOfLatestToast());
        find(root, "Relancer l'appli").performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(crash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(crash.isFinishing());
    }

    @Test
    public void countersInstallOnceEachDayOnce401DoneOtherRetry() throws Exception {
        startWithCity();
        // Formatted with the root locale so digits and the pattern match the statDay value the app
        // stores.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        until(() -> prefs().getBoolean("statInstall", false) && today.equals(prefs().getString("statDay", "")));
        // Runs the counter with a later day string; the active table then holds both days for this
        // device.
        new ActionRunnable(4, activity, "2031-01-02").run();
        assertEquals("2031-01-02", prefs().getString("statDay", ""));
        var installs = new JSONObject(ControlUtils.httpGet("https://stats-db.example/stats/installs.json"));
        var active = new JSONObject(ControlUtils.httpGet("https://stats-db.example/stats/active.json"));
        // Only one install key exists: this device id.
        assertEquals("[\"" + activity.deviceId + "\"]", installs.names().toString());
        assertEquals(2, active.length());
        assertTrue(active.getJSONObject(today).has(activity.deviceId) && active.getJSONObject("2031-01-02").has(activity.deviceId));

        prefs().edit().putBoolean("statInstall", false).putString("statDay", "").commit();
        // After clearing the flags, sending the install and today's day again still ends with both
        // flags set.
        new ActionRunnable(4, activity, today).run();
        assertTrue(prefs().getBoolean("statInstall", false));
        assertEquals(today, prefs().getString("statDay", ""));

        prefs().edit().putBoolean("statInstall", false).putString("statDay", "").commit();
        // With the server property pointing elsewhere, the request fails and both flags stay
        // cleared, so the counters are sent again later.
        System.setProperty("cw.server", "http://127.0.0.1:9");
        new ActionRunnable(4, activity, today).run();
        assertFalse(prefs().getBoolean("statInstall", false));
        assertEquals("", prefs().getString("statDay", ""));
    }

    /**
     * Overrides the class-level French qualifier for this test.
     */
    @Test
    @Config(qualifiers = "en")
    public void englishDeviceSeesEnglishTexts() throws Exception {
        start();
        assertTrue(texts(screen()).contains("🚨  Report"));
        assertTrue(texts(box()).containsAll(Set.of("Share the app", "TEC website", "Write to support")));
        // A text with no translation is returned unchanged.
        assertEquals("Texte inconnu", ControlUtils.translate("Texte inconnu"));
        push("type", "update", "vc", "18", "vn", "1.8", "notes", "Plus rapide");
        Notification update = shadowOf(nm()).getNotification(900);
        // The English update alert uses a fixed text instead of the message's notes.
        assertEquals("📲 New version 1.8 available | Tap to update Contrôle Wallonie", shown(update));
    }
}
