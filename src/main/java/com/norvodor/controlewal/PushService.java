package com.norvodor.controlewal;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.BaseBundle;
import android.os.Build;

import app.ui.GeoLoader;
import app.ui.ControlUtils;
import app.ui.NotificationUtils;
import app.ui.Stop;

import be.controlewallonie.app.R;

import c4.w_2;

import com.google.android.gms.ads.internal.util.a_2;
import com.google.firebase.messaging.FirebaseMessagingService;

import maps.MessageData;
import maps.MessageDataMap;

import java.util.ArrayList;
import java.util.Arrays;

import k.AudioAttributesBuilder;
import k.NotificationBuilder;
import k.NotificationPoster;
import k.p_2;

import storage.PreferenceStore;

/**
 * Reçoit les messages push : alerte de nouvelle version (type « update ») ou alerte de
 * contrôle signalé (clés de données t, cm, sk, ln, k, id, dev).
 */
public class PushService extends FirebaseMessagingService {

    @Override
    public final void c(w_2 message) {
        // Données du message : les valeurs texte du bundle, hors clés réservées.
        if (message.b == null) {
            // The map is built once and cached in message.b. Only String values are kept, so extras of
            // any other type never reach the filters below.
            BaseBundle bundle = message.a;
            MessageData map = new MessageData();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String) {
                    String text = (String) value;
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                            && !key.equals("message_type") && !key.equals("collapse_key")) {
                        map.put(key, text);
                    }
                }
            }
            message.b = map;
        }
        MessageDataMap data = message.b;
        // An empty payload ends here without any notification.
        if (data == null || data.isEmpty()) {
            return;
        }

        SharedPreferences prefs = getSharedPreferences(
                "cw", Context.MODE_PRIVATE);

        boolean isUpdate = "update".equals(data.getOrDefault("type", null));

        if (isUpdate) {
            // ALERTE MISE À JOUR : on publie la notification locale du canal « mises_a_jour » avec
            // le titre/les notes de la version reçue. Garde-fou : on n'alerte que si la version
            // reçue est strictement plus récente que celle installée.
            long recue;
            String vc = data.getOrDefault("vc", null);
            try {
                // A missing or non-numeric vc becomes -1.
                recue = vc != null ? Long.parseLong(vc) : -1;
            } catch (Exception ignore) {
                recue = -1;
            }
            // null means the received version is not newer, and the alert is skipped. A newer
            // version with no vn gets an empty name in the title.
            String versionRecue = recue > ControlUtils.getVersionCode(this) ? (data.getOrDefault("vn", null) != null
                    ? data.getOrDefault("vn", null) : "") : null;
            if (versionRecue == null) {
                return;
            }
            // Channels exist only from API 26. The update channel is created only when it is not
            // registered yet.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager nm = getSystemService(NotificationManager.class);
                if (nm != null && NotificationUtils.getUpdateChannel(nm) == null) {
                    a_2.t();
                    NotificationChannel channel = NotificationUtils.createUpdateChannel(
                            ControlUtils.translate("Mises \u00e0 jour"));
                    channel.setDescription(ControlUtils.translate("Quand une nouvelle version de l'appli est disponible"));
                    nm.createNotificationChannel(channel);
                }
            }
            Intent maj = ControlUtils.buildStoreIntent(this);
            maj.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 2 keeps this PendingIntent separate from the report ones, which use
            // their alert ids (1000 and up).
            PendingIntent piMaj = PendingIntent.getActivity(this, 2,
                    maj, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationBuilder nb = new NotificationBuilder(this,
                    "mises_a_jour");
            nb.notification.icon = R.drawable.ic_stat_alert;
            nb.color = MainActivity.RED;
            nb.contentTitle = NotificationBuilder.limit(ControlUtils.translate(
                    "\ud83d\udcf2 Nouvelle version ") + versionRecue + ControlUtils.translate(" disponible"));
            String notesMaj = data.getOrDefault("notes", null);
            // Server notes are shown only when the language is French. Otherwise the translated
            // default text is used.
            CharSequence texte = "fr".equals(ControlUtils.getLanguage2())
                    && notesMaj != null && !notesMaj.isEmpty()
                    ? notesMaj
                    : ControlUtils.translate("Touchez pour mettre \u00e0 jour Contr\u00f4le Wallonie");
            nb.contentText = NotificationBuilder.limit(texte);
            nb.priority = Notification.PRIORITY_DEFAULT;
            nb.setAutoCancel(true);
            nb.contentIntent = piMaj;
            try {
                // Fixed id 900, so a newer update alert replaces the previous one. A
                // SecurityException is swallowed and nothing is shown.
                new NotificationPoster(this).notify(nb.build(), 900);
            } catch (SecurityException ignore) {
            }
            return;
        }

        // ── ALERTE CONTRÔLE : rien si les alertes sont coupées (réglage par défaut = « fav ») ──
        if ("off".equals(prefs.getString("alerts", "fav"))) {
            return;
        }
        // Un signalement venant de cet appareil revient en écho : pas d'alerte
        // (quel que soit le type choisi).
        String dev = data.getOrDefault("dev", null);
        if (dev != null && dev.equals(prefs.getString("dev", ""))) {
            return;
        }
        // Horodatage : on ignore tout message plus vieux que 20 min.
        // Un message sans `t` est accepté.
        String timestamp = data.getOrDefault("t", null);
        long tMsg = -1;
        try {
            // An unparsable t stays -1 and is accepted, the same as a missing t.
            tMsg = timestamp != null ? Long.parseLong(timestamp) : -1L;
        } catch (Exception ignore) {
        }
        // Only positive timestamps are checked. For example, a message 25 minutes old is 1,500,000
        // ms behind, which is over 1,200,000, so it is dropped.
        if (tMsg > 0
                && System.currentTimeMillis() - tMsg > 20 * 60_000L) {
            return;
        }
        // Type du signalement : « stop » par défaut.
        String kind = data.getOrDefault("k", null) != null
                ? data.getOrDefault("k", null) : "stop";
        // Filtre par type d'alerte : les autres types ne passent que si « alertKinds » est activé.
        if (!ControlUtils.isStopOrVehicle(kind) && !prefs.getBoolean("alertKinds", false)) {
            return;
        }
        // Filtre « villes à surveiller » (réglage « alerts = fav ») : la ville de l'arrêt
        // signalé doit être dans la liste.
        String cm = data.getOrDefault("cm", null) != null
                ? data.getOrDefault("cm", null) : "";
        // "off" has already returned. Any value other than "fav" skips this filter. In "fav" mode
        // cm must exactly match one newline-separated entry.
        if ("fav".equals(prefs.getString("alerts", "fav"))) {
            ArrayList<String> favCities = new ArrayList<String>();
            String cities = prefs.getString("favCities", "");
            if (!cities.isEmpty()) {
                favCities.addAll(Arrays.asList(cities.split("\n")));
            }
            if (!favCities.contains(cm)) {
                return;
            }
        }
        // Titre : nom complet du point signalé (arrêt en cache si connu, sinon celui du serveur).
        if (cm.isEmpty()) {
            // The placeholder is set after the city filter, so it never changes which alerts pass.
            cm = ControlUtils.translate("un arr\u00eat");
        }
        try {
            // If the lookup fails or the stop is not cached, the server's city name is kept.
            Stop stop = GeoLoader.load(this.getApplicationContext()).stopsById
                    .get(data.getOrDefault("sk", null));
            if (stop != null) {
                cm = stop.getFullLabel();
            }
        } catch (Exception ignore) {
        }
        String line = data.getOrDefault("ln", null);
        String title = ControlUtils.kindEmoji(kind) + " " + ControlUtils.kindLabel(kind) + " \u00b7 " + cm;
        String body = (line != null && !line.isEmpty()
                ? ControlUtils.translate("Ligne ") + line + " \u00b7 " : "")
                + ControlUtils.translate("signal\u00e9 \u00e0 l'instant");
        ControlUtils.createAlertChannel(this);
        Intent intent = new Intent(this, MainActivity.class);
        // The flags are distinct bits, so + equals |. SINGLE_TOP reuses a MainActivity that is
        // already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("report", data.getOrDefault("id", null));
        String stopKey = data.getOrDefault("sk", null) != null ? data.getOrDefault("sk", null)
                : "";
        // Clé stable par (arrêt, type) → un nouveau signalement remplace l'alerte
        // précédente de même type au même endroit.
        int id = 1000 + Math.abs((stopKey + kind).hashCode() % 100000);
        // The alert's id is the request code: each alert keeps its own report id, and a newer
        // alert at the same stop and kind replaces the older one with its intent.
        PendingIntent pi = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationBuilder nb = new NotificationBuilder(this, "controles");
        nb.notification.icon = R.drawable.ic_stat_alert;
        nb.color = 0xFFD44339;
        nb.contentTitle = NotificationBuilder.limit(title);
        p_2 style = new p_2();
        style.b = NotificationBuilder.limit(body);
        nb.setStyle(style);
        nb.contentText = NotificationBuilder.limit(body);
        nb.priority = Notification.PRIORITY_HIGH;
        nb.category = Notification.CATEGORY_MESSAGE;
        nb.notification.defaults = Notification.DEFAULT_ALL;
        nb.notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        nb.notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        nb.notification.audioStreamType = Notification.STREAM_DEFAULT;
        nb.notification.audioAttributes = AudioAttributesBuilder.build(
                AudioAttributesBuilder.setUsage(
                        AudioAttributesBuilder.setContentType(AudioAttributesBuilder.createBuilder(),
                                AudioAttributes.CONTENT_TYPE_SONIFICATION), AudioAttributes.USAGE_NOTIFICATION));
        nb.visibility = Notification.VISIBILITY_PUBLIC;
        // The alert is removed automatically after the expiry time for its kind.
        nb.timeoutAfter = ControlUtils.kindExpiryMillis(kind);
        nb.setAutoCancel(true);
        nb.contentIntent = pi;
        try {
            NotificationPoster poster = new NotificationPoster(this);
            poster.notify(nb.build(), id);
        } catch (SecurityException ignore) {
        }
    }

    @Override
    public final void d() {
        PreferenceStore prefs = new PreferenceStore(getSharedPreferences(
                "cw", Context.MODE_PRIVATE), 2);
        // Reapplies the topic subscriptions from the "cw" preferences.
        ControlUtils.updateTopicSubscriptions(this, prefs);
    }
}
