/*
 * Runs the app's only screen, which switches between a report list, a favourite-stop list and a
 * map, and drives the report flow through dialogs. onCreate stores a device id, shows a splash,
 * and starts the consent request and the background start-up; checkWelcome removes the splash only
 * once uiReady and adsReady are both true. Every view reads visibleReports: refreshReports filters
 * it by city, kind and vehicle type, while the stops tab and the stop dialog count it per stop. A
 * report goes from startReport to the kind dialog, sometimes through pickDirection, and then to
 * sendReport, whose confirm button sends it.
 */
package com.norvodor.controlewal;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.layout.LayoutFactory;
import app.tasks.ActionRunnable;
import app.ui.Action;
import app.ui.ActionClickListener;
import app.ui.ActionClickListener2;
import app.ui.ActionClickListener4;
import app.ui.CharFilterClick;
import app.ui.City;
import app.ui.CityActionClickListener;
import app.ui.CityDialogClickListener;
import app.ui.CityFilterWatcher;
import app.ui.CityItemClickListener;
import app.ui.CityOrderComparator;
import app.ui.CityPickCallback;
import app.ui.CityPickItemListener;
import app.ui.CityPromptClickListener;
import app.ui.CitySelectionListener;
import app.ui.ClickAction;
import app.ui.ConsentManager;
import app.ui.ConsentUpdateListener;
import app.ui.ControlUtils;
import app.ui.DeleteConfirmListener;
import app.ui.DialogChoiceListener;
import app.ui.DialogChoiceListener2;
import app.ui.DialogClickListener;
import app.ui.DispatchRunnable;
import app.ui.DistanceComparator;
import app.ui.GeoData;
import app.ui.LocationUpdateListener;
import app.ui.MapCallbacks;
import app.ui.MapOverlay;
import app.ui.Offer;
import app.ui.PeriodicRefreshTask;
import app.ui.Report;
import app.ui.SearchUtils;
import app.ui.Settings;
import app.ui.SortComparator;
import app.ui.StartupTask;
import app.ui.Stop;
import app.ui.StopAdapter;
import app.ui.StopDialogListener;
import app.ui.StopListAdapter;
import app.ui.StopMenuListener;
import app.ui.StringNormalizer;
import app.ui.TextChangeListener;
import app.ui.TransitRoute;
import app.ui.UpdateCheckTask;
import app.ui.VillageClickListener;
import app.ui.VillageEntry;

import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import dispatch.DispatchTask;

import org.mapsforge.core.model.LatLong;
import org.mapsforge.core.model.MapPosition;
import org.mapsforge.map.android.view.MapView;
import org.mapsforge.map.layer.download.TileDownloadLayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import storage.PreferenceStore;

/** The one screen: reports, my stops and the map, under the top bar; the report button and the ad slot below. */
public class MainActivity extends Activity {
    /**
     * Map centre used when a city has no stops.
     */
    public static final LatLong DEFAULT_CENTER = new LatLong(50.47, 4.87);
    public static final int DARK = 0xFF101828;
    public static final int GREY = 0xFF667085;
    /**
     * MapOverlay also reads this for groups that hold an alert.
     */
    public static final int RED = 0xFFD7141A;

    /**
     * Main-thread handler: the posted tasks and timers run on the UI thread and are cancelled
     * through removeCallbacks.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Background work runs here; shutdownNow in onDestroy interrupts whatever is still running.
     */
    public final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Indexed by tab: 0 the reports, 1 the stops, 2 the map.
     */
    public final View[] tabPanels = new View[3];
    public final TextView[] tabButtons = new TextView[3];
    /**
     * Ids of the report cards shown expanded; a tapped alert adds its id before the list is built.
     */
    public final HashSet<String> expandedIds = new HashSet<>();
    public GeoData data;
    public float density;
    public SharedPreferences prefs;
    public PreferenceStore favorites;
    /**
     * A random id without dashes, created once and kept in preferences; reports and votes are
     * keyed by it.
     */
    public String deviceId;
    public ConsentManager adManager;
    /**
     * uiReady and adsReady together gate checkWelcome; loading stops loadDataOnce from starting a
     * second load while it is set.
     */
    public boolean dataLoaded, uiReady, adsReady, resumed, loading;
    public MapView mapView;
    public MapOverlay overlay;
    public TileDownloadLayer tileLayer;
    public LocationManager locationManager;
    public Location lastLocation;
    public View splashLayout;
    public LinearLayout topBar, cityChips, filterBar, reportsView, stopsView, lineBar, bottomBar;
    public TextView statusText;
    public FrameLayout adContainer;
    public ArrayList<Report> allReports = new ArrayList<>();
    public ArrayList<Report> visibleReports = new ArrayList<>();
    /**
     * Shown as HH:mm by onReportsUpdated.
     */
    public long lastUpdate;
    public String selectedCity;
    /** 0 every report, 1 controls only, 2 the other kinds. */
    public int filterMode;
    /** 0, or the vehicle type ('B', 'T', 'M') of the line a report names. */
    public char filterType;
    public int tab;
    public MapCallbacks pendingCallback;
    public Offer promo;
    public String promoUrl;
    public TransitRoute selectedLine;
    private LocationUpdateListener locationListener;
    /**
     * Created once in resumeWork and taken off the handler in onPause.
     */
    private PeriodicRefreshTask refresher, promoRotation;
    private boolean welcomed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        density = getResources().getDisplayMetrics().density;
        prefs = getSharedPreferences("cw", MODE_PRIVATE);
        favorites = new PreferenceStore(prefs, 0);
        deviceId = prefs.getString("dev", "");
        // An empty stored id means a first run: a UUID without its dashes is stored, so later
        // launches keep the same id.
        if (deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("dev", deviceId).apply();
        }
        // Handled first, since it only records an expanded id and the tab and needs no views.
        openReport(getIntent());
        LinearLayout splash = LayoutFactory.newLinearLayout(this, LinearLayout.VERTICAL);
        splash.setGravity(Gravity.CENTER);
        splash.setBackgroundColor(0xFFFFD200);
        splash.addView(makeTextView("Contrôle Wallonie", 28, DARK, true));
        splash.addView(makeTextView(ControlUtils.translate("Chargement…"), 15, GREY, false));
        splashLayout = splash;
        setContentView(splash);
        adManager = new ConsentManager(this);
        adManager.consentInfo = UserMessagingPlatform.getConsentInformation(this);
        // The same listener object is passed for both the success and the failure callbacks of the
        // consent update.
        ConsentUpdateListener consent = new ConsentUpdateListener(adManager,
                new DispatchTask(adManager, new AtomicBoolean(false), new MapCallbacks(this, 3), 2));
        adManager.consentInfo.requestConsentInfoUpdate(this, new ConsentRequestParameters.Builder().build(), consent, consent);
        // Should consent never answer, the screen opens anyway.
        handler.postDelayed(new StartupTask(this, 7), 8000);
        // Start-up kind 6 runs on the executor, off the main thread.
        executor.execute(new StartupTask(this, 6));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openReport(intent);
        // Before the UI exists, only the report id is recorded; afterwards the list tab is shown
        // and a reload starts.
        if (uiReady) {
            selectTab(0);
            loadDataOnce();
        }
    }

    /** A tapped alert opens the list with that report expanded. */
    private void openReport(Intent intent) {
        String id = intent == null ? null : intent.getStringExtra("report");
        if (id != null) {
            expandedIds.add(id);
            // The saved tab becomes 0, so the screen opens on the reports.
            prefs.edit().putInt("tab", 0).apply();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (tileLayer != null) tileLayer.onResume();
        // A new PeriodicRefreshTask of kind 1 is posted on every resume.
        handler.post(new PeriodicRefreshTask(this, 1));
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        if (tileLayer != null) tileLayer.onPause();
        // Only the two timers are stopped on pause; other posted tasks stay queued.
        handler.removeCallbacks(refresher);
        handler.removeCallbacks(promoRotation);
    }

    @Override
    protected void onDestroy() {
        adManager.cancelled = true;
        // A null token removes every callback and message posted to this handler.
        handler.removeCallbacksAndMessages(null);
        if (locationListener != null) locationManager.removeUpdates(locationListener);
        if (mapView != null) {
            // The layer manager's thread is asked to finish and given up to two seconds before the
            // map's resources are destroyed.
            mapView.getLayerManager().finish();
            try {
                mapView.getLayerManager().join(2000);
            } catch (InterruptedException ignored) {
            }
            mapView.destroyAll();
        }
        executor.shutdownNow();
        super.onDestroy();
    }

    /** Once the screen is built: the reports, the timers, the daily counters and the update check. */
    public void resumeWork() {
        // Created on the first call only; later calls restart the same two objects.
        if (refresher == null) {
            refresher = new PeriodicRefreshTask(this, 0);
            promoRotation = new PeriodicRefreshTask(this, 2);
        }
        // Removed before rerunning, so a second call never leaves two copies of either timer
        // queued.
        handler.removeCallbacks(refresher);
        handler.removeCallbacks(promoRotation);
        // The refresher runs at once on this thread; the promo rotation first fires nine seconds
        // later.
        refresher.run();
        handler.postDelayed(promoRotation, 9000);
        // Today's date in ROOT locale, so its digits are always ASCII, goes to ActionRunnable kind
        // 4.
        executor.execute(new ActionRunnable(4, this, new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date())));
        executor.execute(new UpdateCheckTask(System.currentTimeMillis(), ControlUtils.getVersionCode(this), prefs, this));
    }

    /** Runs when both the screen and the ads are ready: the splash goes, and a new rider is welcomed. */
    public void checkWelcome() {
        // Both flags are needed, set in either order; welcomed makes the splash removal and the
        // welcome happen once only.
        if (!uiReady || !adsReady || welcomed) return;
        welcomed = true;
        splashLayout.setVisibility(View.GONE);
        // A rider with no favourite city gets the info dialog in welcome mode.
        if (favorites.getList("favCities").isEmpty()) showInfoDialog(true);
    }

    public void loadDataOnce() {
        // Ignored before the UI is ready and while a load is in flight.
        if (loading || !uiReady) return;
        loading = true;
        executor.execute(new StartupTask(this, 2));
    }

    public void refreshPromo() {
        // The native ad is requested again only when there is no banner view or the banner is not
        // attached.
        if (adManager.bannerView == null || adManager.bannerView.getParent() == null) adManager.showNativeAd();
    }

    public void onDialogShown() {
        loadDataOnce();
        adManager.loadInterstitial();
    }

    // ---- small views ----

    public int dp(int value) {
        // Rounds to the nearest pixel: 10 dp at density 2.625 gives 26.25 + 0.5, cast down to 26.
        return (int) (value * density + 0.5f);
    }

    public int dp(float value) {
        return (int) (value * density + 0.5f);
    }

    public void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public TextView makeTextView(String text, float sizeSp, int color, boolean bold) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setTextColor(color);
        if (bold) view.setTypeface(Typeface.DEFAULT_BOLD);
        return view;
    }

    public GradientDrawable roundedBackground(int color, int radiusDp) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(dp(radiusDp));
        return background;
    }

    public TextView makeCircleLabel(String text, int background, int color) {
        TextView view = makeTextView(text, 20, color, true);
        view.setGravity(Gravity.CENTER);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(background);
        view.setBackground(circle);
        return view;
    }

    public Button makeButton(String text) {
        Button button = new Button(this);
        button.setText(text);
        button.setAllCaps(false);
        button.setTextColor(0xFFFFFFFF);
        button.setTypeface(Typeface.DEFAULT_BOLD);
        button.setBackground(roundedBackground(RED, 14));
        return button;
    }

    public TextView makeSectionHeader(String text) {
        TextView view = makeTextView(text, 13, 0xFF9B0E13, true);
        view.setPadding(dp(6), dp(12), dp(6), dp(4));
        return view;
    }

    public TextView makeLineBadge(TransitRoute route, int sizeSp) {
        TextView badge = makeTextView(route.shortName, sizeSp, 0xFFFFFFFF, true);
        badge.setGravity(Gravity.CENTER);
        badge.setMinWidth(dp(34));
        badge.setPadding(dp(8), dp(3), dp(8), dp(3));
        badge.setBackground(roundedBackground(route.color, 8));
        return badge;
    }

    private TextView chip(String text, boolean selected, View.OnClickListener listener) {
        // A selected chip has white text on the red background; the others have dark text on
        // white.
        TextView chip = makeTextView(text, 14, selected ? 0xFFFFFFFF : DARK, true);
        chip.setPadding(dp(14), dp(7), dp(14), dp(7));
        chip.setBackground(roundedBackground(selected ? RED : 0xFFFFFFFF, 16));
        chip.setOnClickListener(listener);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = dp(8);
        chip.setLayoutParams(lp);
        return chip;
    }

    public String distanceText(double lat, double lon) {
        if (lastLocation == null) return "";
        double metres = SearchUtils.distance(lastLocation.getLatitude(), lastLocation.getLongitude(), lat, lon);
        // Under a kilometre it shows whole metres, otherwise kilometres to one decimal with a
        // French comma: 1,234 m prints "1,2 km".
        return metres < 1000 ? Math.round(metres) + " m" : String.format(Locale.FRANCE, "%.1f km", metres / 1000);
    }

    private int reportCount(Stop stop) {
        int count = 0;
        // Counts the visible reports whose stopId equals the stop's key.
        for (Report report : visibleReports) if (report.stopId.equals(stop.key)) count++;
        return count;
    }

    /** A stop's row: its name, its distance and, with withReports, the count of its current reports. */
    public View makeStopRow(Stop stop, String distance, boolean withReports) {
        LinearLayout row = new LinearLayout(this);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dp(8), dp(10), dp(8), dp(10));
        LinearLayout text = LayoutFactory.newLinearLayout(this, LinearLayout.VERTICAL);
        text.addView(makeTextView("🚏  " + stop.getFullLabel(), 15, DARK, true));
        if (!distance.isEmpty()) text.addView(makeTextView(distance, 12, GREY, false));
        // The text column takes all spare width (weight 1), which pushes the count to the right
        // edge.
        row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        int count = withReports ? reportCount(stop) : 0;
        // The count appears only when it is above zero.
        if (count > 0) row.addView(makeTextView("🚨 " + count, 14, RED, true));
        return row;
    }

    private AlertDialog listDialog(String title, View view) {
        return new AlertDialog.Builder(this).setTitle(title).setView(view).setNegativeButton("Fermer", null).show();
    }

    // ---- tabs, chips and filters ----

    public void selectTab(int index) {
        tab = index;
        // The chosen tab is saved on every switch.
        prefs.edit().putInt("tab", index).apply();
        for (int i = 0; i < 3; i++) {
            // INVISIBLE keeps the hidden panels in the layout at their full size.
            tabPanels[i].setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
            tabButtons[i].setTextColor(i == index ? DARK : 0xFF7A5C00);
            tabButtons[i].setBackground(i == index ? roundedBackground(0xFFFFFFFF, 12) : null);
        }
        // Only the two list tabs rebuild; the map tab draws from the overlay.
        if (index == 0) refreshReports();
        if (index == 1) refreshStops();
    }

    public void refreshCities() {
        cityChips.removeAllViews();
        boolean onlyMine = prefs.getBoolean("onlyMine", false);
        // "My cities" shows as selected when no single city is chosen and onlyMine is on; "all
        // Wallonia" shows as selected when onlyMine is off.
        cityChips.addView(chip(ControlUtils.translate("⭐ Mes villes"), selectedCity == null && onlyMine, new ActionClickListener4(this, 12)));
        cityChips.addView(chip(ControlUtils.translate("Toute la Wallonie"), selectedCity == null && !onlyMine, new ActionClickListener4(this, 13)));
        for (String city : favorites.getList("favCities")) {
            cityChips.addView(chip(city, city.equals(selectedCity), new ActionClickListener(5, this, city)));
        }
        boolean none = favorites.getList("favCities").isEmpty();
        // With no favourite city, the last chip reads "+ Ma ville" and runs action 16; otherwise
        // it is a pencil that runs action 14.
        cityChips.addView(chip(none ? ControlUtils.translate("+ Ma ville") : "✏️", false, new ActionClickListener4(this, none ? 16 : 14)));
    }

    public void refreshFilters() {
        filterBar.removeAllViews();
        String[] modes = {ControlUtils.translate("Tout"), ControlUtils.translate("🚨 Contrôles"), ControlUtils.translate("Retards et autres")};
        // Each chip's index matches the values of filterMode, and the chip whose index equals
        // filterMode is drawn selected.
        for (int i = 0; i < modes.length; i++) filterBar.addView(chip(modes[i], filterMode == i, new ClickAction(this, i, 1)));
        char[] types = {'B', 'T', 'M'};
        String[] icons = {"🚌", "🚋", "🚇"};
        for (int i = 0; i < types.length; i++) filterBar.addView(chip(icons[i], filterType == types[i], new CharFilterClick(this, types[i])));
    }

    private boolean shown(Report report, List<String> myCities, boolean onlyMine) {
        // A selected city wins over onlyMine: with one chosen, only its reports pass; otherwise
        // onlyMine keeps only the reports of favourite cities.
        if (selectedCity != null ? !selectedCity.equals(report.cityCode) : onlyMine && !myCities.contains(report.cityCode)) return false;
        // Mode 1 keeps only alert kinds and mode 2 only the other kinds.
        if (filterMode == 1 && !ControlUtils.isAlert(report.type) || filterMode == 2 && ControlUtils.isAlert(report.type)) return false;
        if (filterType == 0) return true;
        // The vehicle filter finds the report's line by short name; 'B' also matches any type
        // other than 'T' or 'M', and a report with an unknown or empty line is hidden.
        for (TransitRoute route : data.lines) {
            if (route.shortName.equals(report.line)) return route.type == filterType || filterType == 'B' && route.type != 'M' && route.type != 'T';
        }
        return false;
    }

    private String age(long time) {
        // Whole minutes, floored at 0 for future times: 30 gives "il y a 30 min" and 90 gives "il
        // y a 1 h".
        long minutes = Math.max(0, (System.currentTimeMillis() - time) / 60000);
        return minutes < 1 ? ControlUtils.translate("à l'instant")
                : ControlUtils.translate("il y a ") + (minutes < 60 ? minutes + " min" : minutes / 60 + " h");
    }

    private String stopName(String key) {
        Stop stop = data.stopsById.get(key);
        // An unknown stop id shows a generic label instead of failing.
        return stop == null ? ControlUtils.translate("un arrêt") : stop.getFullLabel();
    }

    /** A report's card: tap to expand; expanded, the confirm, dispute and map buttons. */
    private View reportCard(Report report) {
        LinearLayout card = LayoutFactory.newLinearLayout(this, LinearLayout.VERTICAL);
        card.setPadding(dp(12), dp(10), dp(12), dp(10));
        card.setBackground(roundedBackground(0xFFFFFFFF, 12));
        boolean alert = ControlUtils.isAlert(report.type);
        // Alert kinds get the title in RED.
        card.addView(makeTextView(ControlUtils.kindEmoji(report.type) + " " + ControlUtils.kindLabel(report.type), 16, alert ? RED : 0xFFB54708, true));
        TextView where = makeTextView(stopName(report.stopId), 15, DARK, true);
        Stop stop = data.stopsById.get(report.stopId);
        // The stop name can be tapped only when its id resolves to a stop.
        if (stop != null) where.setOnClickListener(new ActionClickListener2(this, null, stop, 4));
        card.addView(where);
        String line = report.line.isEmpty() ? "" : ControlUtils.translate("Ligne ") + report.line + " · ";
        card.addView(makeTextView(line + age(report.timestampMillis()) + "  ·  👍 " + report.confirms + "  👎 " + report.disputes, 13, GREY, false));
        // Tapping the card passes the report to ActionClickListener action 4.
        card.setOnClickListener(new ActionClickListener(4, this, report));
        // Expanded cards add three equal-width buttons; the first two differ only in their last
        // argument, 1 for "still there" and 0 for "gone".
        if (expandedIds.contains(report.id)) {
            LinearLayout buttons = new LinearLayout(this);
            String[] labels = {ControlUtils.translate("👍 Toujours là"), ControlUtils.translate("👎 Plus là"), ControlUtils.translate("🗺 Carte")};
            View.OnClickListener[] actions = {new CityActionClickListener(this, report, null, 1),
                    new CityActionClickListener(this, report, null, 0), new CityActionClickListener(this, null, report)};
            for (int i = 0; i < 3; i++) {
                Button button = new Button(this);
                button.setText(labels[i]);
                button.setAllCaps(false);
                button.setOnClickListener(actions[i]);
                buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            card.addView(buttons);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(8);
        card.setLayoutParams(lp);
        return card;
    }

    public void refreshReports() {
        // Rebuilt from scratch on each call: filter visibleReports, sort with CityOrderComparator,
        // then add one card per report.
        reportsView.removeAllViews();
        ArrayList<String> myCities = favorites.getList("favCities");
        boolean onlyMine = prefs.getBoolean("onlyMine", false);
        ArrayList<Report> list = new ArrayList<>();
        for (Report report : visibleReports) if (shown(report, myCities, onlyMine)) list.add(report);
        Collections.sort(list, new CityOrderComparator(this, 0));
        for (Report report : list) reportsView.addView(reportCard(report));
        // An empty result shows a prompt in place of the cards.
        if (list.isEmpty()) {
            TextView empty = makeTextView(ControlUtils.translate("Aucun signalement récent. Tu en vois un ? Signale-le !"), 15, GREY, false);
            empty.setPadding(dp(6), dp(24), dp(6), 0);
            reportsView.addView(empty);
        }
    }

    public void onReportsUpdated() {
        // The status line shows the visible count and lastUpdate as HH:mm.
        statusText.setText(visibleReports.size() + ControlUtils.translate(" signalements · mis à jour à ")
                + new SimpleDateFormat("HH:mm", Locale.FRANCE).format(new Date(lastUpdate)));
        refreshReports();
        // The stops tab is rebuilt only while it is showing, since its rows carry report counts.
        if (tab == 1) refreshStops();
    }

    public void refreshStops() {
        stopsView.removeAllViews();
        stopsView.addView(makeSectionHeader(ControlUtils.translate("⭐ MES ARRÊTS")));
        ArrayList<String> keys = favorites.getList("favStops");
        if (keys.isEmpty()) stopsView.addView(makeTextView(ControlUtils.translate("Aucun arrêt favori pour le moment."), 15, GREY, false));
        for (String key : keys) {
            Stop stop = data.stopsById.get(key);
            // A favourite key that no longer resolves to a stop shows a placeholder row, so the
            // stored order and count stay visible.
            if (stop == null) {
                stopsView.addView(makeTextView(ControlUtils.translate("(arrêt supprimé)"), 15, GREY, false));
                continue;
            }
            View row = makeStopRow(stop, distanceText(stop.latitude, stop.longitude), true);
            row.setOnClickListener(new StopMenuListener(this, stop, 0));
            stopsView.addView(row);
            // Each favourite is followed by one line for every visible report at that stop.
            for (Report report : visibleReports) {
                if (report.stopId.equals(key)) {
                    stopsView.addView(makeTextView("    " + ControlUtils.kindEmoji(report.type) + " " + ControlUtils.kindLabel(report.type) + " · " + age(report.timestampMillis()), 13, RED, false));
                }
            }
        }
        Button add = new Button(this);
        add.setText(ControlUtils.translate("+ Ajouter un arrêt"));
        add.setAllCaps(false);
        add.setOnClickListener(new ActionClickListener4(this, 18));
        stopsView.addView(add);
        Button order = new Button(this);
        order.setText(ControlUtils.translate("Classer mes arrêts"));
        order.setAllCaps(false);
        order.setOnClickListener(new ActionClickListener4(this, 17));
        stopsView.addView(order);
    }

    public void refreshAll() {
        refreshCities();
        refreshFilters();
        refreshReports();
        refreshStops();
        // Topic subscriptions follow the favourite cities every time the whole screen refreshes.
        ControlUtils.updateTopicSubscriptions(this, favorites);
    }

    // ---- map ----

    public static LatLong centroid(City city) {
        // A plain mean of the latitudes and longitudes of all the city's stops; a city with no
        // stops gives DEFAULT_CENTER and avoids a division by zero.
        double lat = 0, lon = 0;
        int count = 0;
        for (Object village : city.villages) {
            for (Object stop : ((VillageEntry) village).stops) {
                lat += ((Stop) stop).latitude;
                lon += ((Stop) stop).longitude;
                count++;
            }
        }
        return count == 0 ? DEFAULT_CENTER : new LatLong(lat / count, lon / count);
    }

    public void moveMap(double lat, double lon, int zoom) {
        // The zoom is cast to byte, the type MapPosition takes.
        mapView.getModel().mapViewPosition.setMapPosition(new MapPosition(new LatLong(lat, lon), (byte) zoom));
    }

    public void refreshLineBar() {
        lineBar.removeAllViews();
        // With no line selected, the bar stays empty.
        if (selectedLine == null) return;
        TextView badge = makeLineBadge(selectedLine, 16);
        badge.setOnClickListener(new ActionClickListener(2, this, selectedLine));
        lineBar.addView(badge);
        TextView name = makeTextView("  " + selectedLine.description + "  ", 13, DARK, true);
        name.setBackground(roundedBackground(0xFFFFFFFF, 8));
        name.setOnClickListener(new ActionClickListener(2, this, selectedLine));
        lineBar.addView(name);
        lineBar.addView(chip("✕", false, new ActionClickListener4(this, 0)));
    }

    /** Shows the line's stops on the map and in its dialog; null clears it. */
    public void selectLine(TransitRoute route) {
        selectedLine = route;
        // The overlay reads line while it draws, so line is set before the redraw is requested.
        overlay.line = route;
        overlay.requestRedraw();
        refreshLineBar();
        // A null route, or one with no directions, stops here after the clearing above.
        if (route == null || route.directions.length == 0) return;
        int[] indices = route.directions[0].stopIndices;
        if (indices.length > 0) {
            // Centres on the middle stop of the first direction: with 9 stops, that is index 4.
            Stop first = data.stops.get(indices[indices.length / 2]);
            moveMap(first.latitude, first.longitude, 13);
        }
        // Opens the line's dialog by running the badge's click action directly.
        new ActionClickListener(2, this, route).onClick(lineBar);
    }

    public ArrayList<Stop> nearbyStops(int count, double metres) {
        ArrayList<Stop> near = new ArrayList<>();
        // No known position gives an empty list.
        if (lastLocation == null) return near;
        for (Stop stop : data.stops) {
            // Every stop within the given metres of the last fix is kept, sorted nearest first,
            // and the list is then cut to count: 8 of 20 found.
            if (SearchUtils.distance(lastLocation.getLatitude(), lastLocation.getLongitude(), stop.latitude, stop.longitude) <= metres) near.add(stop);
        }
        Collections.sort(near, new DistanceComparator(lastLocation.getLatitude(), lastLocation.getLongitude(), 2));
        // subList is a view, so it is copied into a list of its own.
        return new ArrayList<>(near.subList(0, Math.min(count, near.size())));
    }

    /** move: the button (centre the map on the rider); otherwise the first fix, which proposes the city near the rider. */
    public void locateMe(boolean move) {
        // Without fine location, the permission is requested and this call ends;
        // onRequestPermissionsResult calls locateMe(true) once it is granted.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 78);
            return;
        }
        // The listener is registered once, on every enabled provider, for updates at most every 5
        // s or 10 m.
        if (locationListener == null) {
            locationListener = new LocationUpdateListener(this);
            for (String provider : locationManager.getProviders(true)) {
                locationManager.requestLocationUpdates(provider, 5000, 10, locationListener);
                Location known = locationManager.getLastKnownLocation(provider);
                // A cached fix seeds lastLocation only if none is known yet, so the first provider
                // with a cached fix wins.
                if (known != null && lastLocation == null) locationListener.onLocationChanged(known);
            }
        }
        if (!move) {
            // Without move, the city picker opens in add mode.
            showCityPicker(ControlUtils.translate("Ajoute ta ville"), true, null);
        } else if (lastLocation == null) {
            toast(ControlUtils.translate("Recherche de ta position…"));
        } else {
            selectTab(2);
            moveMap(lastLocation.getLatitude(), lastLocation.getLongitude(), 16);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        // Only the result for the first permission in the request is checked.
        if (requestCode == 78 && results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) locateMe(true);
    }

    // ---- search, pickers and lists ----

    /** The dialog of a city search: my cities, near me, all cities, outside Wallonia; villages when typing. */
    public void showCityPicker(String title, boolean addMode, CityPickCallback callback) {
        LinearLayout box = LayoutFactory.newLinearLayout(this, LinearLayout.VERTICAL);
        box.setPadding(dp(16), dp(8), dp(16), 0);
        EditText query = new EditText(this);
        query.setHint(ControlUtils.translate("Nom de la ville ou du village"));
        query.setSingleLine(true);
        box.addView(query);
        ListView list = new ListView(this);
        box.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(430)));
        // The search action, the adapter and the item listener all share this list; the search
        // refills it in place.
        ArrayList items = new ArrayList();
        StopListAdapter adapter = new StopListAdapter(this, items, 0);
        list.setAdapter(adapter);
        Action search = new Action(this, items, query, adapter, 1);
        query.addTextChangedListener(new TextChangeListener(search, 0));
        // A one-element array, so listeners built before the dialog exists can reach it once show
        // returns.
        AlertDialog[] dialog = new AlertDialog[1];
        list.setOnItemClickListener(new CityPickItemListener(this, items, query, dialog, addMode, callback));
        // Runs the search once with the empty query, so the list is filled before the dialog
        // opens.
        search.run();
        dialog[0] = listDialog(title, box);
    }

    /** Stops to pick from: with a filter field, or (nearby) plain rows and the ways to another stop. */
    private void stopListDialog(ArrayList stops, String title, MapCallbacks callback, boolean nearby) {
        // The callback is also kept in pendingCallback.
        pendingCallback = callback;
        LinearLayout box = LayoutFactory.newLinearLayout(this, LinearLayout.VERTICAL);
        box.setPadding(dp(16), dp(8), dp(16), 0);
        AlertDialog[] dialog = new AlertDialog[1];
        EditText query = new EditText(this);
        query.setHint(ControlUtils.translate("Filtrer les arrêts"));
        query.setSingleLine(true);
        if (!nearby) box.addView(query);
        TextView otherCity = makeTextView(ControlUtils.translate("🏙  Autre ville…"), 14, 0xFF175CD3, true);
        otherCity.setPadding(0, dp(8), 0, dp(4));
        otherCity.setOnClickListener(new ActionClickListener2(this, dialog, callback, 3));
        box.addView(otherCity);
        if (nearby) {
            // The nearby form reads the city from the first stop, so it needs a non-empty list;
            // startReport calls it only when the list has stops.
            City city = ((Stop) stops.get(0)).village.city;
            TextView villages = makeTextView("🏘  " + ControlUtils.translate("Les villages de ") + city.name, 14, 0xFF175CD3, true);
            villages.setOnClickListener(new VillageClickListener(this, dialog, city, callback));
            box.addView(villages);
            for (Object stop : stops) {
                View row = makeStopRow((Stop) stop, distanceText(((Stop) stop).latitude, ((Stop) stop).longitude), true);
                row.setOnClickListener(new CityDialogClickListener(dialog, callback, (Stop) stop, 0));
                box.addView(row);
            }
        } else {
            // shownStops is the filtered copy the adapter shows; stops stays the full list that
            // the watcher filters from.
            ArrayList shownStops = new ArrayList(stops);
            ListView list = new ListView(this);
            StopAdapter adapter = new StopAdapter(this, shownStops, true);
            list.setAdapter(adapter);
            box.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(400)));
            query.addTextChangedListener(new CityFilterWatcher(shownStops, stops, adapter));
            list.setOnItemClickListener(new CityItemClickListener(this, query, dialog, callback, shownStops));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title).setView(box).setNegativeButton("Fermer", null);
        if (nearby) builder.setNeutralButton(ControlUtils.translate("Autre arrêt"), new DialogChoiceListener(this, callback, 1));
        dialog[0] = builder.show();
    }

    public void showStopPicker(ArrayList stops, String title, MapCallbacks callback) {
        ArrayList sorted = new ArrayList(stops);
        // The copy is sorted with SortComparator(1), so the caller's list is left unchanged.
        Collections.sort(sorted, new SortComparator(1));
        stopListDialog(sorted, title, callback, false);
    }

    /** City, then village, then stop; the stop goes to the callback. */
    public void showLocationPicker(String title, MapCallbacks callback) {
        pendingCallback = callback;
        showCityPicker(title, false, new CitySelectionListener(this, callback, 1));
    }

    public void showVillagePicker(City city, MapCallbacks callback) {
        ArrayList villages = new ArrayList(city.villages);
        Collections.sort(villages, new CityOrderComparator(city, 1));
        // Item 0 stands for all the city's stops, so the labels are offset by one from villages:
        // label n is villages.get(n - 1).
        String[] labels = new String[villages.size() + 1];
        labels[0] = ControlUtils.translate("Tous les arrêts de ") + city.name;
        for (int i = 0; i < villages.size(); i++) labels[i + 1] = ((VillageEntry) villages.get(i)).name;
        new AlertDialog.Builder(this).setTitle(city.name).setItems(labels, new DialogChoiceListener2(this, city, callback, villages))
                .setNegativeButton("Annuler", null).show();
    }

    /** A list to reorder and prune with ▲ ▼ ✕; every change goes to the callback at once. */
    public void showEditList(String title, ArrayList list, StringNormalizer labels, MapCallbacks callback, Runnable onAdd) {
        LinearLayout rows = LayoutFactory.newLinearLayout(this, LinearLayout.VERTICAL);
        rows.setPadding(dp(16), dp(8), dp(16), 0);
        Runnable[] redraw = new Runnable[1];
        // The redraw runnable holds the array that points to itself, so it can rebuild the rows
        // after each change; it runs once here to draw the first state.
        redraw[0] = new DispatchRunnable(this, rows, list, labels, callback, redraw, 0);
        redraw[0].run();
        ScrollView scroll = new ScrollView(this);
        scroll.addView(rows);
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title).setView(scroll).setPositiveButton("OK", null);
        if (onAdd != null) builder.setNeutralButton(ControlUtils.translate("+ Ajouter"), new DialogClickListener(onAdd, 0));
        builder.show();
    }

    public void showFavoriteCities() {
        // Cities are labelled by their own names through the identity function, and "+ Ajouter"
        // opens showAddCity.
        showEditList(ControlUtils.translate("Mes villes (dans l'ordre d'affichage)"), favorites.getList("favCities"),
                key -> key, new MapCallbacks(this, 5), this::showAddCity);
    }

    public void showAddCity() {
        new StartupTask(this, 8).run();
    }

    /** The stop's lines and reports, with the favourite toggle and the report button. */
    public void showStopDetails(Stop stop) {
        AlertDialog[] dialog = new AlertDialog[1];
        LinearLayout box = LayoutFactory.newLinearLayout(this, LinearLayout.VERTICAL);
        box.setPadding(dp(20), dp(8), dp(20), 0);
        LinearLayout lines = new LinearLayout(this);
        for (int id : stop.lineIds) {
            // Line ids that findLine cannot resolve are skipped.
            TransitRoute route = data.findLine(id);
            if (route == null) continue;
            TextView badge = makeLineBadge(route, 14);
            // The lambda dismisses the dialog through the array, which is filled once listDialog
            // returns.
            badge.setOnClickListener(new ActionClickListener2(this, (Runnable) () -> dialog[0].dismiss(), route, 5));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = dp(6);
            lines.addView(badge, lp);
        }
        box.addView(lines);
        City city = stop.village.city;
        TextView cityLabel = makeTextView((favorites.isFavorite(city.key) ? "★ " : "☆ ") + city.name, 15, DARK, true);
        cityLabel.setPadding(0, dp(8), 0, dp(4));
        // Only a city that is not yet a favourite gets a tap action on its label.
        if (!favorites.isFavorite(city.key)) cityLabel.setOnClickListener(new ActionClickListener2(this, stop, cityLabel, 2));
        box.addView(cityLabel);
        int count = 0;
        for (Report report : visibleReports) {
            if (!report.stopId.equals(stop.key)) continue;
            count++;
            box.addView(makeTextView(ControlUtils.kindEmoji(report.type) + " " + ControlUtils.kindLabel(report.type)
                    + (report.line.isEmpty() ? "" : " · " + report.line) + " · " + age(report.timestampMillis()), 14, RED, true));
        }
        if (count == 0) box.addView(makeTextView(ControlUtils.translate("Rien de signalé ici pour le moment."), 14, GREY, false));
        // The star button's label follows whether the stop is in favStops at the moment the dialog
        // opens.
        boolean favorite = favorites.getList("favStops").contains(stop.key);
        Button star = new Button(this);
        star.setText(ControlUtils.translate(favorite ? "★ Retirer de mes arrêts" : "☆ Ajouter à mes arrêts"));
        star.setAllCaps(false);
        star.setOnClickListener(new StopDialogListener(this, stop, dialog));
        box.addView(star);
        Button report = makeButton(ControlUtils.translate("🚨  Signaler ici"));
        report.setOnClickListener(new StopDialogListener(this, dialog, stop, 2));
        box.addView(report);
        // The other stops of the same village follow as links; the stop itself is skipped by
        // identity.
        for (Object other : stop.village.stops) {
            if (other == stop) continue;
            TextView row = makeTextView("🚏  " + ((Stop) other).name, 14, 0xFF175CD3, false);
            row.setPadding(0, dp(8), 0, dp(4));
            row.setOnClickListener(new StopDialogListener(this, dialog, (Stop) other, 0));
            box.addView(row);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(box);
        dialog[0] = listDialog(stop.getFullLabel(), scroll);
    }

    /** The app, its links and the promo; welcome leads a rider without a city to the city picker. */
    public void showInfoDialog(boolean welcome) {
        LinearLayout box = LayoutFactory.newLinearLayout(this, LinearLayout.VERTICAL);
        box.setPadding(dp(20), dp(8), dp(20), 0);
        box.addView(makeTextView(ControlUtils.translate("Les voyageurs signalent les contrôles, retards, bus pas passés et déviations. "
                + "Tout le monde les voit sur la liste et la carte, et ceux de la ville reçoivent une alerte."), 15, DARK, false));
        String[] labels = {ControlUtils.translate("Partager l'application"), ControlUtils.translate("Site du TEC"), ControlUtils.translate("Écrire au support")};
        for (int i = 0; i < 3; i++) {
            Button button = new Button(this);
            button.setText(labels[i]);
            button.setAllCaps(false);
            button.setOnClickListener(new ActionClickListener4(this, i + 1));
            box.addView(button);
        }
        // A promo is picked every time the dialog opens, and its URL is kept for action 15.
        promo = Settings.pickProduct();
        promoUrl = promo.url;
        TextView offer = makeTextView(ControlUtils.translate("Bon plan : ") + promo.title + " ›", 14, 0xFF175CD3, true);
        offer.setPadding(0, dp(12), 0, 0);
        offer.setOnClickListener(new ActionClickListener4(this, 15));
        box.addView(offer);
        // OK asks for a city only in welcome mode and while no favourite city exists.
        new AlertDialog.Builder(this).setTitle("Contrôle Wallonie 1.7").setView(box)
                .setPositiveButton("OK", new CityPromptClickListener(this, welcome && favorites.getList("favCities").isEmpty())).show();
    }

    // ---- reporting ----

    /** Without a stop: the stops near the rider, or "Où es-tu ?"; then the kind of report. */
    public void startReport(Stop stop) {
        if (stop == null) {
            // Stops within 1000 m, at most 8; with none nearby, or no fix, the city, village and
            // stop pickers ask instead.
            ArrayList<Stop> near = nearbyStops(8, 1000);
            if (near.isEmpty()) showLocationPicker(ControlUtils.translate("Où es-tu ?"), new MapCallbacks(this, 3));
            else stopListDialog(near, ControlUtils.translate("Quel arrêt ?"), new MapCallbacks(this, 3), true);
            return;
        }
        // Three parallel lists with one entry per dialog row: the kind, a vehicle type (the char
        // '0' when none) and the label.
        ArrayList<String> kinds = new ArrayList<>();
        ArrayList<Character> types = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        kinds.add("stop");
        types.add('0');
        labels.add(ControlUtils.kindEmoji("stop") + " " + ControlUtils.kindLabel("stop"));
        HashSet<Character> served = new HashSet<>();
        for (int id : stop.lineIds) {
            TransitRoute route = data.findLine(id);
            // One "vehicle" row per distinct vehicle type among the stop's lines: a stop served by
            // two bus lines and a tram gets two rows.
            if (route != null && served.add(route.type)) {
                kinds.add("vehicle");
                types.add(route.type);
                labels.add(ControlUtils.kindEmoji("vehicle") + " " + ControlUtils.translate("Contrôle dans le ") + route.typeName().toLowerCase(Locale.FRANCE));
            }
        }
        // The remaining kinds follow in a fixed order.
        for (String kind : new String[]{"late", "skip", "block"}) {
            kinds.add(kind);
            types.add('0');
            labels.add(ControlUtils.kindEmoji(kind) + " " + ControlUtils.kindLabel(kind));
        }
        new AlertDialog.Builder(this).setTitle(stop.getFullLabel())
                .setItems(labels.toArray(new String[0]), new DialogChoiceListener2(this, kinds, stop, types, 0))
                .setNegativeButton("Annuler", null).show();
    }

    public void onStopPicked(Stop stop) {
        startReport(stop);
    }

    public void pickDirection(Stop stop, String kind, TransitRoute route) {
        // One row per direction, then a last row for not knowing, at index directions.length.
        String[] labels = new String[route.directions.length + 1];
        for (int i = 0; i < route.directions.length; i++) labels[i] = "→ " + route.directions[i].label;
        labels[route.directions.length] = ControlUtils.translate("Je ne sais pas");
        new AlertDialog.Builder(this).setTitle(ControlUtils.translate("Ligne ") + route.shortName + ControlUtils.translate(" : quelle direction ?"))
                .setItems(labels, new DialogChoiceListener2(this, stop, kind, route)).setNegativeButton("Annuler", null).show();
    }

    /** Builds the report and asks to confirm it; the confirm button sends it. */
    public void sendReport(Stop stop, String kind, TransitRoute route, String directionKey) {
        Report report = new Report();
        report.stopId = stop.key;
        // The city key is the city's name, as GeoLoader sets it.
        report.cityCode = stop.village.city.key;
        report.type = kind;
        // A missing line or direction is stored as an empty string, which matches what fromJson
        // gives for missing fields.
        report.line = route == null ? "" : route.shortName;
        report.direction = directionKey == null ? "" : directionKey;
        report.lat = stop.latitude;
        report.lon = stop.longitude;
        report.device = deviceId;
        // The time comes from this device's clock when the report is built, not when the confirm
        // button is tapped.
        report.time = System.currentTimeMillis();
        String message = ControlUtils.kindEmoji(kind) + " " + ControlUtils.kindLabel(kind) + "\n" + stop.getFullLabel()
                + (route == null ? "" : "\n" + ControlUtils.translate("Ligne ") + route.shortName);
        // Nothing is sent until the positive button is tapped; its listener receives the built
        // report and the stop.
        new AlertDialog.Builder(this).setTitle(ControlUtils.translate("Envoyer ce signalement ?")).setMessage(message)
                .setPositiveButton(ControlUtils.translate("Envoyer"), new DeleteConfirmListener(this, report, stop))
                .setNegativeButton("Annuler", null).show();
    }
}
