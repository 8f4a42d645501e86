/*
 * Each task id selects one step, and several steps chain by posting new StartupTask instances to
 * activity.handler. Id 6 loads the geodata and, on success, posts id 1. Id 1 loads the data into
 * the activity, builds the map view and the full tab layout, puts it under the splash and wires
 * the ad banner. It then posts id 3 to add the tile layer and id 4, 1.2 s later, to set up
 * notifications. Id 2 fetches reports and posts either an ActionRunnable carrying them or id 5,
 * which shows the offline status. The remaining ids are short UI reactions: toasts, a city picker
 * and marking ads as ready.
 */
package app.ui;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norvodor.controlewal.MainActivity;

import app.tasks.ActionRunnable;
import app.layout.LayoutFactory;
import storage.PreferenceStore;

import java.util.ArrayList;
import java.util.HashSet;

import org.mapsforge.core.model.BoundingBox;
import org.mapsforge.core.model.LatLong;
import org.mapsforge.core.model.MapPosition;
import org.mapsforge.map.android.graphics.AndroidGraphicFactory;
import org.mapsforge.map.android.util.AndroidUtil;
import org.mapsforge.map.android.view.MapView;
import org.mapsforge.map.layer.cache.TileCache;
import org.mapsforge.map.layer.download.TileDownloadLayer;
import org.mapsforge.map.layer.download.tilesource.AbstractTileSource;

/** Runs one of several startup, UI and network steps of MainActivity, chosen by taskId. */
public final class StartupTask implements Runnable {
    /**
     * Selects the branch in run(). Every value outside 0–8 falls to the default toast.
     */
    public final int taskId;
    public final MainActivity activity;

    public StartupTask(MainActivity activity, int taskId) {
        this.taskId = taskId;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Branches 2 and 6 pass their outcome on by posting to activity.handler instead of
        // touching views themselves. The other branches change views or activity fields directly.
        switch (this.taskId) {
            case 0:
                // Shown when a send fails. The text says sending was impossible and points to the
                // connection.
                activity.toast(ControlUtils.translate("Envoi impossible (connexion ?)"));
                return;
            case 1:
                // The handler is captured first, so the follow-up tasks at the end of this branch
                // are posted to it.
                Handler mainHandler = activity.handler;
                // If the activity is finishing or destroyed, nothing is built and the branch just
                // returns.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    try {
                        // A load failure is rethrown unchecked. It escapes run() before dataLoaded
                        // is set, so dataLoaded stays false.
                        activity.data = GeoLoader.load(activity);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    activity.dataLoaded = true;
                    // The mapsforge graphic factory has to exist before a MapView is created,
                    // which is why this call comes first.
                    AndroidGraphicFactory.createInstance(activity.getApplication());
                    activity.mapView = new MapView(activity);
                    activity.mapView.setClickable(true);
                    // The scale bar and built-in zoom controls are turned off. The layout adds its
                    // own zoom buttons further down (ids 9 and 10).
                    activity.mapView.getMapScaleBar().setVisible(false);
                    activity.mapView.setBuiltInZoomControls(false);
                    // The overlay gets a HashSet copy of the favorite stop list, so duplicate
                    // entries collapse. requestRedraw makes it paint with that set.
                    MapOverlay overlay = new MapOverlay(activity.data, activity.density, activity);
                    activity.overlay = overlay;
                    overlay.favoriteStops = new HashSet<>(activity.favorites.getList("favStops"));
                    overlay.requestRedraw();
                    activity.mapView.getLayerManager().getLayers().add(activity.overlay);
                    // Panning is clamped to latitudes 49.3–51.0 and longitudes 2.7–6.6, since
                    // BoundingBox takes min lat, min lon, max lat, max lon. Zoom is limited to
                    // levels 8–18.
                    activity.mapView.getModel().mapViewPosition.setMapLimit(new BoundingBox(49.3d, 2.7d, 51.0d, 6.6d));
                    activity.mapView.setZoomLevelMin((byte) 8);
                    activity.mapView.setZoomLevelMax((byte) 18);
                    // Start position: if the first favorite city name is found in citiesByName,
                    // the view centres on that city's centroid at zoom 13. With no favorites it
                    // uses DEFAULT_CENTER at zoom 9. A first favorite missing from the data keeps
                    // DEFAULT_CENTER but still gets zoom 13, because the zoom only checks whether
                    // the list is empty.
                    LatLong center = MainActivity.DEFAULT_CENTER;
                    ArrayList<String> favCities = activity.favorites.getList("favCities");
                    if (!favCities.isEmpty() && activity.data.citiesByName.get(favCities.get(0)) != null) {
                        center = MainActivity.centroid(activity.data.citiesByName.get(favCities.get(0)));
                    }
                    activity.mapView.getModel().mapViewPosition.setMapPosition(new MapPosition(center, (byte) (favCities.isEmpty() ? 9 : 13)));
                    // The root frame holds the main content with the splash above it. content
                    // stacks the top bar, the tab panels and the bottom bar vertically.
                    FrameLayout root = new FrameLayout(activity);
                    View[] tabPanels = activity.tabPanels;
                    LinearLayout content = new LinearLayout(activity);
                    content.setOrientation(LinearLayout.VERTICAL);
                    content.setBackgroundColor(0xFFF7F7F5);
                    LinearLayout bar = new LinearLayout(activity);
                    bar.setOrientation(LinearLayout.VERTICAL);
                    bar.setBackgroundColor(0xFFFFD200);
                    bar.setPadding(activity.dp(10), activity.dp(8), activity.dp(10), 0);
                    // Stored on the activity so code outside this task can reach the bar, as with
                    // the other views assigned to activity fields below.
                    activity.topBar = bar;
                    LinearLayout titleRow = new LinearLayout(activity);
                    titleRow.setGravity(Gravity.CENTER_VERTICAL);
                    TextView circleLabel = activity.makeCircleLabel("+", MainActivity.RED, 0xFFFFFFFF);
                    circleLabel.setTextSize(26);
                    // The +, gear and info circles each go through ActionClickListener4, with ids
                    // 4, 5 and 6. The ids only mean something inside that listener.
                    circleLabel.setOnClickListener(new ActionClickListener4(activity, 4));
                    titleRow.addView(circleLabel, new LinearLayout.LayoutParams(activity.dp(44), activity.dp(44)));
                    LinearLayout titleCol = new LinearLayout(activity);
                    titleCol.setOrientation(LinearLayout.VERTICAL);
                    titleCol.setGravity(Gravity.CENTER);
                    TextView title = activity.makeTextView("Contrôle Wallonie", 19, 0xFF1D1D1B, true);
                    title.setGravity(Gravity.CENTER);
                    titleCol.addView(title);
                    TextView subtitle;
                    subtitle = activity.makeTextView(ControlUtils.translate("Bus · Tram · Métro").concat(" · v1.7"), 12, MainActivity.RED, true);
                    subtitle.setGravity(Gravity.CENTER);
                    titleCol.addView(subtitle);
                    // Width 0 with weight 1 gives the title column the row space left after the
                    // fixed 44 and 40 dp buttons.
                    titleRow.addView(titleCol, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                    View settingsButton = activity.makeCircleLabel("⚙", 0x22000000, 0xFF1D1D1B);
                    settingsButton.setOnClickListener(new ActionClickListener4(activity, 5));
                    titleRow.addView(settingsButton, new LinearLayout.LayoutParams(activity.dp(40), activity.dp(40)));
                    View infoButton = activity.makeCircleLabel("ⓘ", 0x22000000, 0xFF1D1D1B);
                    infoButton.setOnClickListener(new ActionClickListener4(activity, 6));
                    LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(activity.dp(40), activity.dp(40));
                    infoParams.leftMargin = activity.dp(8);
                    titleRow.addView(infoButton, infoParams);
                    bar.addView(titleRow);
                    LinearLayout tabRow = new LinearLayout(activity);
                    tabRow.setPadding(0, activity.dp(6), 0, 0);
                    // Index i is shared by tabLabels, tabButtons and tabPanels: 0 is reports, 1 is
                    // favorite stops, 2 is the map. ClickAction receives i, and width 0 with
                    // weight 1 splits the row into three equal segments.
                    String[] tabLabels = {"Signalements", ControlUtils.translate("Mes arrêts"), "Carte"};
                    for (int i = 0; i < 3; i++) {
                        TextView seg = new TextView(activity);
                        seg.setText(tabLabels[i]);
                        seg.setTextSize(15);
                        seg.setTypeface(Typeface.DEFAULT_BOLD);
                        seg.setGravity(Gravity.CENTER);
                        seg.setSingleLine(true);
                        seg.setOnClickListener(new ClickAction(activity, i, 0));
                        activity.tabButtons[i] = seg;
                        tabRow.addView(seg, new LinearLayout.LayoutParams(0, activity.dp(44), 1.0f));
                    }
                    bar.addView(tabRow);
                    content.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    FrameLayout panels = new FrameLayout(activity);
                    // Height 0 with weight 1 lets the panels fill the space between the top bar
                    // and the bottom bar.
                    content.addView(panels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
                    // Reports panel: city chips and filter chips in two sideways-scrolling rows,
                    // then a status line, then the report list, which takes the remaining height
                    // through weight 1.
                    ViewGroup panelReports = LayoutFactory.newLinearLayout(activity, LinearLayout.VERTICAL);
                    HorizontalScrollView hsvCities = new HorizontalScrollView(activity);
                    hsvCities.setHorizontalScrollBarEnabled(false);
                    activity.cityChips = new LinearLayout(activity);
                    activity.cityChips.setPadding(activity.dp(10), activity.dp(10), activity.dp(10), activity.dp(2));
                    hsvCities.addView(activity.cityChips);
                    panelReports.addView(hsvCities);
                    HorizontalScrollView hscroll = new HorizontalScrollView(activity);
                    hscroll.setHorizontalScrollBarEnabled(false);
                    activity.filterBar = new LinearLayout(activity);
                    activity.filterBar.setPadding(activity.dp(10), activity.dp(6), activity.dp(10), activity.dp(2));
                    hscroll.addView(activity.filterBar);
                    panelReports.addView(hscroll);
                    // statusText starts with a loading message. Branch 5 later overwrites it with
                    // the offline notice.
                    activity.statusText = activity.makeTextView(ControlUtils.translate("Chargement…"), 13, MainActivity.GREY, false);
                    activity.statusText.setPadding(activity.dp(14), activity.dp(6), activity.dp(14), activity.dp(4));
                    panelReports.addView(activity.statusText);
                    ScrollView scroll = new ScrollView(activity);
                    activity.reportsView = new LinearLayout(activity);
                    activity.reportsView.setOrientation(LinearLayout.VERTICAL);
                    activity.reportsView.setPadding(activity.dp(10), 0, activity.dp(10), activity.dp(10));
                    scroll.addView(activity.reportsView);
                    panelReports.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
                    tabPanels[0] = panelReports;
                    // All three panels are added full-size to the same frame, so they cover the
                    // same area.
                    panels.addView(panelReports, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    ScrollView panelStops = new ScrollView(activity);
                    activity.stopsView = new LinearLayout(activity);
                    activity.stopsView.setOrientation(LinearLayout.VERTICAL);
                    activity.stopsView.setPadding(activity.dp(10), activity.dp(10), activity.dp(10), activity.dp(10));
                    panelStops.addView(activity.stopsView);
                    tabPanels[1] = panelStops;
                    panels.addView(panelStops, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    // Map panel: the MapView fills it, the search field and line bar sit at the
                    // top, the location and zoom buttons are centred on the right edge, and the
                    // zoom hint is at the bottom. Later children draw over earlier ones.
                    FrameLayout panelMap = new FrameLayout(activity);
                    panelMap.addView(activity.mapView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    LinearLayout searchBar = new LinearLayout(activity);
                    searchBar.setOrientation(LinearLayout.VERTICAL);
                    searchBar.setPadding(activity.dp(10), activity.dp(8), activity.dp(10), activity.dp(4));
                    // The search field is a clickable TextView, not an input. Tapping it goes to
                    // ActionClickListener4 id 7.
                    TextView searchField = new TextView(activity);
                    searchField.setText(ControlUtils.translate("🔍  Ville, village, arrêt ou ligne…"));
                    searchField.setTextSize(16);
                    searchField.setTextColor(MainActivity.GREY);
                    searchField.setPadding(activity.dp(16), activity.dp(12), activity.dp(16), activity.dp(12));
                    searchField.setBackground(activity.roundedBackground(0xFFFFFFFF, 24));
                    searchField.setElevation((float) activity.dp(4));
                    searchField.setOnClickListener(new ActionClickListener4(activity, 7));
                    searchBar.addView(searchField);
                    HorizontalScrollView lineScroll = new HorizontalScrollView(activity);
                    lineScroll.setHorizontalScrollBarEnabled(false);
                    activity.lineBar = new LinearLayout(activity);
                    activity.lineBar.setPadding(0, activity.dp(8), 0, activity.dp(4));
                    lineScroll.addView(activity.lineBar);
                    searchBar.addView(lineScroll);
                    panelMap.addView(searchBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
                    ViewGroup mapControls = LayoutFactory.newLinearLayout(activity, LinearLayout.VERTICAL);
                    View myLocationButton = activity.makeCircleLabel("◎", 0xFFFFFFFF, MainActivity.RED);
                    myLocationButton.setOnClickListener(new ActionClickListener4(activity, 8));
                    View zoomInButton = activity.makeCircleLabel("+", 0xFFFFFFFF, MainActivity.DARK);
                    zoomInButton.setOnClickListener(new ActionClickListener4(activity, 9));
                    View zoomOutButton = activity.makeCircleLabel("−", 0xFFFFFFFF, MainActivity.DARK);
                    zoomOutButton.setOnClickListener(new ActionClickListener4(activity, 10));
                    // The location, zoom-in and zoom-out buttons get the same 50 dp size and 10 dp
                    // bottom gap, stacked in that order from the top.
                    for (int i = 0; i < 3; i++) {
                        View button = new View[]{myLocationButton, zoomInButton, zoomOutButton}[i];
                        LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(activity.dp(50), activity.dp(50));
                        btnLp.bottomMargin = activity.dp(10);
                        mapControls.addView(button, btnLp);
                    }
                    FrameLayout.LayoutParams mapControlsLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
                    mapControlsLp.rightMargin = activity.dp(12);
                    panelMap.addView(mapControls, mapControlsLp);
                    TextView zoomHint = activity.makeTextView(ControlUtils.translate("Zoome pour voir les arrêts"), 12, 0xFFFFFFFF, true);
                    zoomHint.setPadding(activity.dp(12), activity.dp(6), activity.dp(12), activity.dp(6));
                    zoomHint.setBackground(activity.roundedBackground(0xCC101828, 14));
                    FrameLayout.LayoutParams hintLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                    hintLp.bottomMargin = activity.dp(12);
                    panelMap.addView(zoomHint, hintLp);
                    tabPanels[2] = panelMap;
                    panels.addView(panelMap, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    // Bottom bar: the full-width report button (id 11) above the ad container. The
                    // container keeps at least 50 dp of height and holds a placeholder label.
                    LinearLayout bottomBar = new LinearLayout(activity);
                    bottomBar.setOrientation(LinearLayout.VERTICAL);
                    bottomBar.setBackgroundColor(0xFFF7F7F5);
                    bottomBar.setPadding(activity.dp(12), activity.dp(8), activity.dp(12), activity.dp(12));
                    activity.bottomBar = bottomBar;
                    Button reportBtn = activity.makeButton(ControlUtils.translate("🚨  Signaler"));
                    reportBtn.setTextSize(18);
                    reportBtn.setOnClickListener(new ActionClickListener4(activity, 11));
                    bottomBar.addView(reportBtn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.dp(56)));
                    activity.adContainer = new FrameLayout(activity);
                    activity.adContainer.setMinimumHeight(activity.dp(50));
                    TextView adPlaceholder = activity.makeTextView(ControlUtils.translate("Publicité"), 11, 0xFF98A2B3, false);
                    adPlaceholder.setGravity(Gravity.CENTER);
                    activity.adContainer.addView(adPlaceholder, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.dp(50)));
                    LinearLayout.LayoutParams bannerLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    bannerLp.topMargin = activity.dp(8);
                    bottomBar.addView(activity.adContainer, bannerLp);
                    content.addView(bottomBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // Window insets for the main content are handled by InsetsListener.
                    content.setOnApplyWindowInsetsListener(new InsetsListener(activity));
                    // These refresh calls and selectTab run only after cityChips, filterBar,
                    // lineBar, tabButtons and tabPanels are all assigned above. The saved tab
                    // comes from the "tab" preference and defaults to 0, the reports tab.
                    activity.refreshCities();
                    activity.refreshFilters();
                    activity.refreshLineBar();
                    activity.selectTab(activity.prefs.getInt("tab", 0));
                    root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    ((ViewGroup) activity.splashLayout.getParent()).removeView(activity.splashLayout);
                    root.addView(activity.splashLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    activity.setContentView(root);
                    activity.locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                    ConsentManager consentManager = activity.adManager;
                    // The banner container is handed over before any ad call. showNativeAd runs
                    // whenever the container is set. The banner is only requested when consent
                    // setup has started, consentInfo exists and it allows ad requests.
                    consentManager.bannerContainer = activity.adContainer;
                    if (consentManager.bannerContainer != null) {
                        consentManager.showNativeAd();
                        if (consentManager.initStarted.get() && consentManager.consentInfo != null && consentManager.consentInfo.canRequestAds()) {
                            consentManager.loadBanner(consentManager.bannerContainer);
                        }
                    }
                    // uiReady is set before checkWelcome. Case 7 sets adsReady and calls it too,
                    // so it runs from either path.
                    activity.uiReady = true;
                    activity.checkWelcome();
                    // Tile layer setup (id 3) runs after this branch finishes. Notification setup
                    // (id 4) follows 1200 ms after posting.
                    mainHandler.post(new StartupTask(activity, 3));
                    mainHandler.postDelayed(new StartupTask(activity, 4), 1200);
                    return;
                }
                return;
            case 2:
                Handler handler = activity.handler;
                try {
                    // Reports are fetched for this device id. On success, ActionRunnable action 3
                    // is posted with the list; any exception posts branch 5 instead.
                    ArrayList reports = ControlUtils.fetchReports(activity.deviceId);
                    handler.post(new ActionRunnable(3, activity, reports));
                } catch (Exception e) {
                    handler.post(new StartupTask(activity, 5));
                }
                return;
            case 3:
                if (!activity.isFinishing() && !activity.isDestroyed() && activity.mapView != null) {
                    // The tile cache is named "osm" and sized from the map's tile size and
                    // overdraw factor, with a screen ratio of 1.
                    TileCache tileCache = AndroidUtil.createTileCache(activity, "osm", activity.mapView.getModel().displayModel.getTileSize(), 1f, activity.mapView.getModel().frameBufferModel.getOverdrawFactor());
                    AbstractTileSource tileSource = ControlUtils.tileSource();
                    tileSource.setUserAgent("ControleWallonie/1.7 (be.controlewallonie.app)");
                    activity.tileLayer = new TileDownloadLayer(tileCache, activity.mapView.getModel().mapViewPosition, tileSource, AndroidGraphicFactory.INSTANCE);
                    // Inserting at index 0 puts the tiles below the overlay added in branch 1, so
                    // the overlay draws over the map.
                    activity.mapView.getLayerManager().getLayers().add(0, activity.tileLayer);
                    // The layer is only resumed here if the activity is already resumed. Otherwise
                    // this branch leaves it unresumed.
                    if (activity.resumed) {
                        activity.tileLayer.onResume();
                        return;
                    }
                    return;
                }
                return;
            case 4:
                try {
                    PreferenceStore favorites = activity.favorites;
                    // The alert notification channel is created before the permission request and
                    // the topic subscriptions.
                    ControlUtils.createAlertChannel(activity);
                    SharedPreferences sharedPreferences = activity.getSharedPreferences("cw", Context.MODE_PRIVATE);
                    // The notification permission is requested at most once. It is only asked on
                    // API 33 or later, only when it is not yet granted, and only while the
                    // "notifAsked" flag in prefs "cw" is unset. The flag is written before the
                    // request, so a denial is not asked again.
                    if (Build.VERSION.SDK_INT >= 33 && activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED && !sharedPreferences.getBoolean("notifAsked", false)) {
                        sharedPreferences.edit().putBoolean("notifAsked", true).apply();
                        // 77 is the request code that comes back with the permission result.
                        activity.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 77);
                    }
                    // Topic subscriptions are updated from the favorites store whether or not the
                    // permission was requested.
                    ControlUtils.updateTopicSubscriptions(activity, favorites);
                    return;
                } catch (Throwable ignored) {
                    return;
                }
            case 5:
                // Clears loading and shows the offline notice. The text announces a retry in 30 s,
                // but this branch does not schedule one.
                activity.loading = false;
                activity.statusText.setText(ControlUtils.translate("⚠ Pas de connexion – nouvel essai dans 30 s"));
                return;
            case 6:
                try {
                    // The loaded value is discarded. On success branch 1 is posted, which loads
                    // again using the activity itself. On failure the exception is posted wrapped
                    // in androidx.lifecycle.z with 3.
                    GeoLoader.load(activity.getApplicationContext());
                    activity.handler.post(new StartupTask(activity, 1));
                    return;
                } catch (Exception e) {
                    activity.handler.post(new androidx.lifecycle.z(e, 3));
                    return;
                }
            case 7:
                // Marks ads as ready and calls checkWelcome from this side.
                activity.adsReady = true;
                activity.checkWelcome();
                return;
            case 8:
                // Opens the city picker titled "Ajoute une ville", passing true and MapCallbacks
                // 6.
                activity.showCityPicker(ControlUtils.translate("Ajoute une ville"), true, new MapCallbacks(activity, 6));
                return;
            default:
                // Covers every id above 8. The toast says the user has already voted or there is
                // no connection.
                activity.toast(ControlUtils.translate("Déjà voté, ou pas de connexion"));
                return;
        }
    }
}
