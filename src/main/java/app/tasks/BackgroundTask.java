/*
 * Runs one of five background jobs chosen by kind: reading a static field, fetching aggregated
 * statistics into Settings.stats, posting an empty tick request, or calling static methods of
 * imported classes. Both network jobs swallow every exception and disconnect in finally whenever a
 * connection was opened.
 */
package app.tasks;

import app.ui.ControlUtils;
import app.ui.Settings;

import com.applovin.impl.a7_2;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;
import com.vungle.ads.p_2;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

// Tache de fond choisie par kind : appels de bibliotheque ou appels reseau.
public final class BackgroundTask implements Runnable {
    /**
     * Values 0 to 3 select their own case; any other value calls p_2.b().
     */
    public final int kind;

    public BackgroundTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Simple lecture du champ statique.
                int ignored = AlarmManagerSchedulerBroadcastReceiver.a;
                break;
            }
            case 1:
                // Charge les stats agregees du worker. En cas d'erreur, lastSent repasse a 0.
                java.net.HttpURLConnection statsConnection = null;
                try {
                    // The address is passed through ControlUtils.serverUrl before use. The connect
                    // timeout is 6 seconds and the read timeout is 8 seconds.
                    statsConnection = (java.net.HttpURLConnection) new java.net.URL(ControlUtils.serverUrl("https://stats-worker.example/adstats")).openConnection();
                    statsConnection.setConnectTimeout(6000); statsConnection.setReadTimeout(8000);
                    java.io.InputStream in = statsConnection.getInputStream();
                    java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
                    byte[] buffer = new byte[4096]; int count;
                    while ((count = in.read(buffer)) > 0) body.write(buffer, 0, count);
                    in.close();
                    org.json.JSONObject response = new org.json.JSONObject(body.toString("UTF-8"));
                    Iterator<String> keys = response.keys();
                    while (keys.hasNext()) { String key = keys.next(); org.json.JSONArray values = response.optJSONArray(key);
                        // A key whose value is an array of at least two entries stores its first
                        // two ints, so [5,2,9] stores [5,2]; non-arrays and shorter arrays are
                        // skipped. Any failure resets Settings.lastSent to 0, even after some keys
                        // were already stored.
                        if (values != null && values.length() >= 2) Settings.stats.put(key, new int[]{values.optInt(0), values.optInt(1)}); }
                } catch (Exception ignored) { Settings.lastSent = 0L;
                } finally { if (statsConnection != null) statsConnection.disconnect(); }
                break;
            case 2:
                // POST a corps vide vers /tick du worker.
                HttpURLConnection tickConnection = null;
                try {
                    // The connect timeout is 8 seconds and the read timeout 15, longer than for
                    // the stats request.
                    tickConnection = (HttpURLConnection) new URL(ControlUtils.serverUrl("https://tick-worker.example/tick")).openConnection();
                    tickConnection.setConnectTimeout(8000); tickConnection.setReadTimeout(15000);
                    tickConnection.setRequestMethod("POST"); tickConnection.setDoOutput(true);
                    // Closing the output stream with nothing written sends an empty POST body.
                    // Reading the response code then completes the exchange.
                    tickConnection.getOutputStream().close();
                    // Le code HTTP est ignore.
                    tickConnection.getResponseCode();
                } catch (Exception ignored) {
                } finally { if (tickConnection != null) tickConnection.disconnect(); }
                break;
            case 3:
                a7_2.c();
                break;
            default:
                p_2.b();
        }
    }
}
