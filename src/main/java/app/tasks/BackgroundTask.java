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
    public final int kind;

    public BackgroundTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Kind 0 only reads a static field, 1 loads stats, 2 posts a tick, 3 and every other value
        // call a library method.
        switch (kind) {
            case 0: {
                // Simple lecture du champ statique.
                int ignored = AlarmManagerSchedulerBroadcastReceiver.a;
                break;
            }
            case 1:
                // Charge les stats agregees du worker. En cas d'erreur, lastSent repasse a 0.
                java.net.HttpURLConnection c = null;
                try {
                    // Any failure, parse errors included, resets lastSent to 0, and entries
                    // already put before the failure stay in stats.
                    c = (java.net.HttpURLConnection) new java.net.URL(ControlUtils.serverUrl("https://stats-worker.example/adstats")).openConnection();
                    c.setConnectTimeout(6000); c.setReadTimeout(8000);
                    java.io.InputStream in = c.getInputStream();
                    java.io.ByteArrayOutputStream bo = new java.io.ByteArrayOutputStream();
                    byte[] b = new byte[4096]; int n;
                    while ((n = in.read(b)) > 0) bo.write(b, 0, n);
                    in.close();
                    org.json.JSONObject o = new org.json.JSONObject(bo.toString("UTF-8"));
                    Iterator<String> it = o.keys();
                    while (it.hasNext()) { String k = it.next(); org.json.JSONArray a = o.optJSONArray(k);
                        // Entries that are not arrays of at least two elements are skipped. Extra
                        // elements are ignored, and non-numeric ones become 0. Keys absent from
                        // the response keep their old values.
                        if (a != null && a.length() >= 2) Settings.stats.put(k, new int[]{a.optInt(0), a.optInt(1)}); }
                } catch (Exception ignored) { Settings.lastSent = 0L;
                } finally { if (c != null) c.disconnect(); }
                break;
            case 2:
                // POST a corps vide vers /tick du worker.
                HttpURLConnection ka = null;
                try {
                    ka = (HttpURLConnection) new URL(ControlUtils.serverUrl("https://tick-worker.example/tick")).openConnection();
                    ka.setConnectTimeout(8000); ka.setReadTimeout(15000);
                    ka.setRequestMethod("POST"); ka.setDoOutput(true);
                    // Closing the stream without writing sends an empty body. getResponseCode then
                    // waits for the reply within the read timeout.
                    ka.getOutputStream().close();
                    // Le code HTTP est ignore.
                    ka.getResponseCode();
                } catch (Exception ignored) {
                } finally { if (ka != null) ka.disconnect(); }
                break;
            case 3:
                a7_2.c();
                break;
            default:
                p_2.b();
        }
    }
}
