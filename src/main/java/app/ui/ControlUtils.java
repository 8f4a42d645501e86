/*
 * Gathers the app's shared helpers: a French-to-English text table, the table of report kinds with
 * their emoji, label and lifetime, the HTTP calls to the report database, store and notification
 * helpers, and push-topic subscriptions. init must run before translate can return English,
 * because translate reads the table that init fills; with no table, every text passes through
 * unchanged. request is the single HTTP path: serverUrl may send it to the host in the cw.server
 * property, and fetchReports, submitReport and setReportVote are built on it.
 * updateTopicSubscriptions keeps the stored "topics" list in step with what Firebase Messaging was
 * asked to subscribe to.
 */
package app.ui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONObject;
import org.mapsforge.map.layer.download.tilesource.AbstractTileSource;
import org.mapsforge.map.layer.download.tilesource.OnlineTileSource;
import org.mapsforge.map.layer.download.tilesource.OpenStreetMapMapnik;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

import be.controlewallonie.app.R;
import storage.PreferenceStore;

/** Texts, report kinds, the database calls and the alert topics. */
public final class ControlUtils {
    /**
     * Base of the database's REST paths; each call appends a path that ends in .json.
     */
    private static final String DB = "https://stats-db.example/";
    /** Report kinds: key, emoji, label, age in minutes after which a report is dropped. "stop" and "block" need no line. */
    private static final String[][] KINDS = {
            {"stop", "🚨", "Contrôle à l'arrêt", "90"},
            {"vehicle", "👮", "Contrôle à bord", "90"},
            {"late", "⏰", "Retard", "45"},
            {"skip", "🚫", "Bus pas passé", "45"},
            {"block", "🚧", "Déviation", "360"}};
    /**
     * Null until init loads the table, and set back to null at the start of every init.
     */
    private static HashMap<String, String> english;

    /**
     * Static helpers only, so no instance is ever made.
     */
    private ControlUtils() {
    }

    /** Loads the English table when the device is in English. */
    public static void init(Context context) {
        // Cleared first, so that a device no longer in English, or a failed read, leaves translate
        // passing every text through.
        english = null;
        if (!"en".equals(getLanguage2())) return;
        // The raw resource is a JSON object whose keys are the French texts and whose values are
        // their English forms; the try closes the stream.
        try (InputStream in = context.getResources().openRawResource(R.raw.translations_en)) {
            JSONObject table = new JSONObject(read(in));
            HashMap<String, String> map = new HashMap<>();
            for (Iterator<String> it = table.keys(); it.hasNext(); ) {
                String fr = it.next();
                map.put(fr, table.getString(fr));
            }
            // Published only once it is complete, so a parse error part-way leaves english null
            // rather than half filled.
            english = map;
        } catch (Exception ignored) {
        }
    }

    /**
     * The default locale's language code, such as "en".
     */
    public static String getLanguage2() {
        return Locale.getDefault().getLanguage();
    }

    /** The French text as written, or its English translation; unknown texts pass through. */
    public static String translate(String text) {
        // One read of the shared field, so a concurrent init cannot swap the table between the
        // null check and the lookup.
        HashMap<String, String> table = english;
        String translated = table == null ? null : table.get(text);
        return translated == null ? text : translated;
    }

    private static String[] kind(String key) {
        // Linear search by key; an unknown or null key falls back to the first entry, "stop", so
        // emoji, label and age lookups never fail.
        for (String[] entry : KINDS) if (entry[0].equals(key)) return entry;
        return KINDS[0];
    }

    public static boolean isStopOrVehicle(String kind) {
        return "stop".equals(kind) || "vehicle".equals(kind);
    }

    /**
     * Alerts are exactly the two control kinds; they decide the red card title and which reports
     * pass the controls filter.
     */
    public static boolean isAlert(String kind) {
        return isStopOrVehicle(kind);
    }

    public static String kindEmoji(String kind) {
        return kind(kind)[1];
    }

    public static String kindLabel(String kind) {
        return translate(kind(kind)[2]);
    }

    public static long maxAge(String kind) {
        // The fourth column in minutes times 60,000: "late" gives 45 × 60,000 = 2,700,000 ms.
        return Long.parseLong(kind(kind)[3]) * 60_000L;
    }

    public static long kindExpiryMillis(String kind) {
        return maxAge(kind);
    }

    /** With the system property cw.server set, https://HOST/PATH becomes that server's /HOST/PATH. */
    public static String serverUrl(String url) {
        String server = System.getProperty("cw.server");
        return server == null || !url.startsWith("https://") ? url : server + "/" + url.substring(8);
    }

    /** The map's tiles: OpenStreetMap's, or the cw.server's when that property is set. */
    public static AbstractTileSource tileSource() {
        String server = System.getProperty("cw.server");
        // Without the property, the stock OpenStreetMap source is used.
        if (server == null) return OpenStreetMapMapnik.INSTANCE;
        Uri uri = Uri.parse(server);
        // Tiles are fetched from the server's scheme, host and port under the path
        // /tile.openstreetmap.org/, as PNG at zoom levels 0 to 18.
        return new OnlineTileSource(new String[]{uri.getHost()}, uri.getPort()).setProtocol(uri.getScheme())
                .setBaseUrl("/tile.openstreetmap.org/").setExtension("png").setName("osm")
                .setZoomLevelMin((byte) 0).setZoomLevelMax((byte) 18);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies chunks until read reports the end of the stream, then decodes all the bytes as
        // UTF-8 at once, so a multi-byte character split across two chunks stays intact.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }

    /** One call to the app's servers; an answer of 400 or more throws "HTTP <code>". */
    public static String request(String method, String url, String body) throws IOException {
        // The URL goes through serverUrl, so every database call follows the cw.server redirect.
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
        try {
            // Eight seconds to connect and fifteen to read; a timeout reaches the caller as an
            // IOException.
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(method);
            // Only calls that carry a body turn on output and send JSON; GET passes null.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // getResponseCode sends the request if it has not gone yet; any code of 400 or more
            // throws before the body is read.
            int code = connection.getResponseCode();
            if (code >= 400) throw new IOException("HTTP " + code);
            try (InputStream in = connection.getInputStream()) {
                return read(in);
            }
        } finally {
            // disconnect runs on success and on every exception alike.
            connection.disconnect();
        }
    }

    public static String httpGet(String url) throws IOException {
        return request("GET", url, null);
    }

    /** Every stored report, deleted ones included, with its counters. */
    public static ArrayList<Report> fetchReports(String deviceId) throws Exception {
        ArrayList<Report> reports = new ArrayList<>();
        String text = httpGet(DB + "reports.json");
        // An empty reports node comes back as the literal text null, which gives an empty list
        // instead of a JSON parse error.
        if (text.trim().equals("null")) return reports;
        JSONObject all = new JSONObject(text);
        // Each key of the top-level object is a report id; values that are not objects are
        // skipped.
        for (Iterator<String> it = all.keys(); it.hasNext(); ) {
            String id = it.next();
            JSONObject json = all.optJSONObject(id);
            if (json != null) reports.add(Report.fromJson(id, json));
        }
        return reports;
    }

    /** Stores a new report; its id is the key the database gives. */
    public static void submitReport(Report report, String deviceId) throws Exception {
        // The device is set before the report is serialised, so the stored record carries it.
        report.device = deviceId;
        // The POST answer is an object whose "name" is the key the database generated; it becomes
        // report.id on the same object.
        report.id = new JSONObject(request("POST", DB + "reports.json", report.toJson().toString())).getString("name");
    }

    /** One vote per device and report; the database refuses a second one (HTTP 401). */
    public static void setReportVote(String reportId, String deviceId, boolean confirm) throws Exception {
        // A PUT at votes/<device> writes one slot per device: v is 1 to confirm or -1 to dispute,
        // and t is the {".sv":"timestamp"} placeholder, which the database replaces with its own
        // time.
        request("PUT", DB + "reports/" + reportId + "/votes/" + deviceId + ".json",
                "{\"v\":" + (confirm ? 1 : -1) + ",\"t\":{\".sv\":\"timestamp\"}}");
    }

    public static long getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (Exception e) {
            // A failed package lookup gives version 0.
            return 0;
        }
    }

    public static boolean isInstalledFromPlayStore(Context context) {
        try {
            // True only when the recorded installer is the Play Store package; any error gives
            // false.
            return "com.android.vending".equals(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
        } catch (Exception e) {
            return false;
        }
    }

    public static Intent buildStoreIntent(Context context) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
    }

    public static void createAlertChannel(Context context) {
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        // The channel is created once: a missing manager or an existing channel returns early, so
        // repeated calls change nothing.
        if (nm == null || NotificationUtils.getControlsChannel(nm) != null) return;
        NotificationChannel channel = NotificationUtils.createControlsChannel(translate("Contrôles signalés"));
        NotificationUtils.enableVibration(channel);
        nm.createNotificationChannel(channel);
    }

    /** "fav": one topic per favourite city; "all": one topic for all; "off": none. */
    public static void updateTopicSubscriptions(Context context, PreferenceStore store) {
        SharedPreferences prefs = store.prefs;
        // "alerts" defaults to "fav"; any value other than "all" or "fav" leaves wanted empty,
        // which unsubscribes every stored topic.
        String alerts = prefs.getString("alerts", "fav");
        HashSet<String> wanted = new HashSet<>();
        if ("all".equals(alerts)) {
            wanted.add("all");
        } else if ("fav".equals(alerts)) {
            // Topic names come from the normalised city name with spaces turned into underscores:
            // "Saint-Ghislain" gives city_SAINT_GHISLAIN.
            for (String city : store.getList("favCities")) wanted.add("city_" + SearchUtils.normalize(city).replace(' ', '_'));
        }
        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        // Only topics recorded by an earlier call can be unsubscribed, because the stored list is
        // the only record of what was subscribed.
        for (String topic : store.getList("topics")) {
            if (!wanted.contains(topic)) messaging.unsubscribeFromTopic(topic);
        }
        // Every wanted topic is subscribed again on each call, and the stored list is then
        // replaced by the wanted set.
        for (String topic : wanted) messaging.subscribeToTopic(topic);
        store.putStringList("topics", new ArrayList<>(wanted));
    }
}
