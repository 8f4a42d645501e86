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
    public final int taskId;
    public final MainActivity activity;

    public StartupTask(MainActivity mainActivity, int i) {
        this.taskId = i;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        // Ids 0 to 8 select a step; any other id falls through to the default toast.
        switch (this.taskId) {
            case 0:
                MainActivity activity = this.activity;
                LatLong latLong = MainActivity.DEFAULT_CENTER;
                activity.toast(ControlUtils.translate("Envoi impossible (connexion ?)"));
                return;
            case 1:
                MainActivity mainActivity = this.activity;
                Handler mainHandler = mainActivity.handler;
                // Nothing is built once the activity is finishing or destroyed, since handler
                // messages can still arrive then.
                if (!mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                    try {
                        // Any load failure is rethrown unchecked and leaves run(), so nothing
                        // below is built and uiReady stays unset.
                        mainActivity.data = GeoLoader.load(mainActivity);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    mainActivity.dataLoaded = true;
                    // Mapsforge needs the graphic factory created before the first MapView is
                    // constructed.
                    AndroidGraphicFactory.createInstance(mainActivity.getApplication());
                    mainActivity.mapView = new MapView(mainActivity);
                    mainActivity.mapView.setClickable(true);
                    mainActivity.mapView.getMapScaleBar().setVisible(false);
                    mainActivity.mapView.setBuiltInZoomControls(false);
                    MapOverlay overlay = new MapOverlay(mainActivity.data, mainActivity.density, mainActivity);
                    mainActivity.overlay = overlay;
                    // Copied into a set, so duplicate favorite stops collapse into one entry.
                    overlay.favoriteStops = new HashSet<>(mainActivity.favorites.getList("favStops"));
                    overlay.requestRedraw();
                    mainActivity.mapView.getLayerManager().getLayers().add(mainActivity.overlay);
                    // Arguments are min latitude, min longitude, max latitude, max longitude, so
                    // panning stays within 49.3 to 51.0 N and 2.7 to 6.6 E.
                    mainActivity.mapView.getModel().mapViewPosition.setMapLimit(new BoundingBox(49.3d, 2.7d, 51.0d, 6.6d));
                    // The initial zoom of 9 or 13 set below lies within this 8 to 18 range.
                    mainActivity.mapView.setZoomLevelMin((byte) 8);
                    mainActivity.mapView.setZoomLevelMax((byte) 18);
                    LatLong center = MainActivity.DEFAULT_CENTER;
                    ArrayList<String> favCities = mainActivity.favorites.getList("favCities");
                    // The first favorite city is used only if geo knows it; otherwise the default
                    // centre stays.
                    if (!favCities.isEmpty() && mainActivity.data.citiesByName.get(favCities.get(0)) != null) {
                        center = MainActivity.centroid(mainActivity.data.citiesByName.get(favCities.get(0)));
                    }
                    // Zoom depends only on whether the list is empty: 9 with no favorite city, 13
                    // otherwise, even when the centre stayed the default.
                    mainActivity.mapView.getModel().mapViewPosition.setMapPosition(new MapPosition(center, (byte) (favCities.isEmpty() ? 9 : 13)));
                    FrameLayout root = new FrameLayout(mainActivity);
                    View[] tabPanels = mainActivity.tabPanels;
                    LinearLayout content = new LinearLayout(mainActivity);
                    content.setOrientation(LinearLayout.VERTICAL);
                    // Colour ints are ARGB; a negative value has the top alpha bit set, so -526347
                    // (0xFFF7F7F5) is opaque.
                    content.setBackgroundColor(-526347);
                    LinearLayout bar = new LinearLayout(mainActivity);
                    bar.setOrientation(LinearLayout.VERTICAL);
                    bar.setBackgroundColor(-11776);
                    bar.setPadding(mainActivity.dp(10), mainActivity.dp(8), mainActivity.dp(10), 0);
                    mainActivity.topBar = bar;
                    LinearLayout titleRow = new LinearLayout(mainActivity);
                    titleRow.setGravity(Gravity.CENTER_VERTICAL);
                    TextView circleLabel = mainActivity.makeCircleLabel("+", -2681830, -1);
                    circleLabel.setTextSize(26);
                    circleLabel.setOnClickListener(new ActionClickListener4(mainActivity, 4));
                    titleRow.addView(circleLabel, new LinearLayout.LayoutParams(mainActivity.dp(44), mainActivity.dp(44)));
                    LinearLayout titleCol = new LinearLayout(mainActivity);
                    titleCol.setOrientation(LinearLayout.VERTICAL);
                    titleCol.setGravity(Gravity.CENTER);
                    TextView title = mainActivity.makeTextView("Contrôle Wallonie", 19, -14869221, true);
                    title.setGravity(Gravity.CENTER);
                    titleCol.addView(title);
                    TextView subtitle;
                    subtitle = mainActivity.makeTextView(ControlUtils.translate("Bus · Tram · Métro").concat(" · v1.7"), 12, -2681830, true);
                    subtitle.setGravity(Gravity.CENTER);
                    titleCol.addView(subtitle);
                    // Width 0 with weight 1 gives the title column the row space left after the
                    // fixed 44 and 40 dp buttons; -2 is WRAP_CONTENT and -1 MATCH_PARENT.
                    titleRow.addView(titleCol, new LinearLayout.LayoutParams(0, -2, 1.0f));
                    // 570425344 is 0x22000000: black at alpha 0x22 out of 0xFF, a faint
                    // translucent fill.
                    View settingsButton = mainActivity.makeCircleLabel("⚙", 570425344, -14869221);
                    settingsButton.setOnClickListener(new ActionClickListener4(mainActivity, 5));
                    titleRow.addView(settingsButton, new LinearLayout.LayoutParams(mainActivity.dp(40), mainActivity.dp(40)));
                    View infoButton = mainActivity.makeCircleLabel("ⓘ", 570425344, -14869221);
                    infoButton.setOnClickListener(new ActionClickListener4(mainActivity, 6));
                    LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(mainActivity.dp(40), mainActivity.dp(40));
                    infoParams.leftMargin = mainActivity.dp(8);
                    titleRow.addView(infoButton, infoParams);
                    bar.addView(titleRow);
                    LinearLayout tabRow = new LinearLayout(mainActivity);
                    tabRow.setPadding(0, mainActivity.dp(6), 0, 0);
                    // Index order (0 reports, 1 stops, 2 map) must match tabPanels and the
                    // selectTab index; tabButtons and tabPanels need at least three slots.
                    String[] tabLabels = {"Signalements", ControlUtils.translate("Mes arrêts"), "Carte"};
                    for (int i2 = 0; i2 < 3; i2++) {
                        TextView seg = new TextView(mainActivity);
                        seg.setText(tabLabels[i2]);
                        seg.setTextSize(15);
                        seg.setTypeface(Typeface.DEFAULT_BOLD);
                        seg.setGravity(Gravity.CENTER);
                        seg.setSingleLine(true);
                        seg.setOnClickListener(new ClickAction(mainActivity, i2, 0));
                        mainActivity.tabButtons[i2] = seg;
                        tabRow.addView(seg, new LinearLayout.LayoutParams(0, mainActivity.dp(44), 1.0f));
                    }
                    bar.addView(tabRow);
                    content.addView(bar, new LinearLayout.LayoutParams(-1, -2));
                    FrameLayout panels = new FrameLayout(mainActivity);
                    // Height 0 with weight 1 lets the panels fill the space between the top bar
                    // and the bottom bar.
                    content.addView(panels, new LinearLayout.LayoutParams(-1, 0, 1.0f));
                    ViewGroup panelReports = LayoutFactory.newLinearLayout(mainActivity, LinearLayout.VERTICAL);
                    HorizontalScrollView hsvCities = new HorizontalScrollView(mainActivity);
                    hsvCities.setHorizontalScrollBarEnabled(false);
                    mainActivity.cityChips = new LinearLayout(mainActivity);
                    mainActivity.cityChips.setPadding(mainActivity.dp(10), mainActivity.dp(10), mainActivity.dp(10), mainActivity.dp(2));
                    hsvCities.addView(mainActivity.cityChips);
                    panelReports.addView(hsvCities);
                    HorizontalScrollView hscroll = new HorizontalScrollView(mainActivity);
                    hscroll.setHorizontalScrollBarEnabled(false);
                    mainActivity.filterBar = new LinearLayout(mainActivity);
                    mainActivity.filterBar.setPadding(mainActivity.dp(10), mainActivity.dp(6), mainActivity.dp(10), mainActivity.dp(2));
                    hscroll.addView(mainActivity.filterBar);
                    panelReports.addView(hscroll);
                    mainActivity.statusText = mainActivity.makeTextView(ControlUtils.translate("Chargement…"), 13, -10063739, false);
                    mainActivity.statusText.setPadding(mainActivity.dp(14), mainActivity.dp(6), mainActivity.dp(14), mainActivity.dp(4));
                    panelReports.addView(mainActivity.statusText);
                    ScrollView scroll = new ScrollView(mainActivity);
                    mainActivity.reportsView = new LinearLayout(mainActivity);
                    mainActivity.reportsView.setOrientation(LinearLayout.VERTICAL);
                    mainActivity.reportsView.setPadding(mainActivity.dp(10), 0, mainActivity.dp(10), mainActivity.dp(10));
                    scroll.addView(mainActivity.reportsView);
                    panelReports.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1.0f));
                    tabPanels[0] = panelReports;
                    // All three panels are stacked full size in one FrameLayout, and later ones
                    // draw over earlier ones.
                    panels.addView(panelReports, new FrameLayout.LayoutParams(-1, -1));
                    ScrollView panelStops = new ScrollView(mainActivity);
                    mainActivity.stopsView = new LinearLayout(mainActivity);
                    mainActivity.stopsView.setOrientation(LinearLayout.VERTICAL);
                    mainActivity.stopsView.setPadding(mainActivity.dp(10), mainActivity.dp(10), mainActivity.dp(10), mainActivity.dp(10));
                    panelStops.addView(mainActivity.stopsView);
                    tabPanels[1] = panelStops;
                    panels.addView(panelStops, new FrameLayout.LayoutParams(-1, -1));
                    FrameLayout panelMap = new FrameLayout(mainActivity);
                    panelMap.addView(mainActivity.mapView, new FrameLayout.LayoutParams(-1, -1));
                    LinearLayout searchBar = new LinearLayout(mainActivity);
                    searchBar.setOrientation(LinearLayout.VERTICAL);
                    searchBar.setPadding(mainActivity.dp(10), mainActivity.dp(8), mainActivity.dp(10), mainActivity.dp(4));
                    TextView searchField = new TextView(mainActivity);
                    searchField.setText(ControlUtils.translate("🔍  Ville, village, arrêt ou ligne…"));
                    searchField.setTextSize(16);
                    searchField.setTextColor(-10063739);
                    searchField.setPadding(mainActivity.dp(16), mainActivity.dp(12), mainActivity.dp(16), mainActivity.dp(12));
                    searchField.setBackground(mainActivity.roundedBackground(-1, 24));
                    searchField.setElevation((float) mainActivity.dp(4));
                    searchField.setOnClickListener(new ActionClickListener4(mainActivity, 7));
                    searchBar.addView(searchField);
                    HorizontalScrollView lineScroll = new HorizontalScrollView(mainActivity);
                    lineScroll.setHorizontalScrollBarEnabled(false);
                    mainActivity.lineBar = new LinearLayout(mainActivity);
                    mainActivity.lineBar.setPadding(0, mainActivity.dp(8), 0, mainActivity.dp(4));
                    lineScroll.addView(mainActivity.lineBar);
                    searchBar.addView(lineScroll);
                    // 48 is Gravity.TOP, pinning the search bar to the top of the map.
                    panelMap.addView(searchBar, new FrameLayout.LayoutParams(-1, -2, 48));
                    ViewGroup mapControls = LayoutFactory.newLinearLayout(mainActivity, LinearLayout.VERTICAL);
                    View myLocationButton = mainActivity.makeCircleLabel("◎", -1, -2681830);
                    myLocationButton.setOnClickListener(new ActionClickListener4(mainActivity, 8));
                    View zoomInButton = mainActivity.makeCircleLabel("+", -1, -15722456);
                    zoomInButton.setOnClickListener(new ActionClickListener4(mainActivity, 9));
                    View zoomOutButton = mainActivity.makeCircleLabel("−", -1, -15722456);
                    zoomOutButton.setOnClickListener(new ActionClickListener4(mainActivity, 10));
                    for (int i = 0; i < 3; i++) {
                        // Array order fixes the stacking from the top: location, zoom in, zoom
                        // out.
                        View button = new View[]{myLocationButton, zoomInButton, zoomOutButton}[i];
                        LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(mainActivity.dp(50), mainActivity.dp(50));
                        btnLp.bottomMargin = mainActivity.dp(10);
                        mapControls.addView(button, btnLp);
                    }
                    FrameLayout.LayoutParams mapControlsLp2 = new FrameLayout.LayoutParams(-2, -2, Gravity.END | Gravity.CENTER_VERTICAL);
                    mapControlsLp2.rightMargin = mainActivity.dp(12);
                    panelMap.addView(mapControls, mapControlsLp2);
                    TextView zoomHint = mainActivity.makeTextView(ControlUtils.translate("Zoome pour voir les arrêts"), 12, -1, true);
                    zoomHint.setPadding(mainActivity.dp(12), mainActivity.dp(6), mainActivity.dp(12), mainActivity.dp(6));
                    zoomHint.setBackground(mainActivity.roundedBackground(-871360472, 14));
                    FrameLayout.LayoutParams hintLp = new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                    hintLp.bottomMargin = mainActivity.dp(12);
                    panelMap.addView(zoomHint, hintLp);
                    tabPanels[2] = panelMap;
                    panels.addView(panelMap, new FrameLayout.LayoutParams(-1, -1));
                    LinearLayout infoBar = new LinearLayout(mainActivity);
                    infoBar.setOrientation(LinearLayout.VERTICAL);
                    infoBar.setBackgroundColor(-526347);
                    infoBar.setPadding(mainActivity.dp(12), mainActivity.dp(8), mainActivity.dp(12), mainActivity.dp(12));
                    mainActivity.bottomBar = infoBar;
                    Button reportBtn = mainActivity.makeButton(ControlUtils.translate("🚨  Signaler"));
                    reportBtn.setTextSize(18);
                    reportBtn.setOnClickListener(new ActionClickListener4(mainActivity, 11));
                    infoBar.addView(reportBtn, new LinearLayout.LayoutParams(-1, mainActivity.dp(56)));
                    mainActivity.adContainer = new FrameLayout(mainActivity);
                    mainActivity.adContainer.setMinimumHeight(mainActivity.dp(50));
                    TextView adPlaceholder = mainActivity.makeTextView(ControlUtils.translate("Publicité"), 11, -6774093, false);
                    adPlaceholder.setGravity(Gravity.CENTER);
                    mainActivity.adContainer.addView(adPlaceholder, new FrameLayout.LayoutParams(-1, mainActivity.dp(50)));
                    LinearLayout.LayoutParams bannerLp = new LinearLayout.LayoutParams(-1, -2);
                    bannerLp.topMargin = mainActivity.dp(8);
                    infoBar.addView(mainActivity.adContainer, bannerLp);
                    content.addView(infoBar, new LinearLayout.LayoutParams(-1, -2));
                    content.setOnApplyWindowInsetsListener(new InsetsListener(mainActivity));
                    // These refreshes run only after cityChips, filterBar and lineBar were
                    // assigned above.
                    mainActivity.refreshCities();
                    mainActivity.refreshFilters();
                    mainActivity.refreshLineBar();
                    // Restores the tab saved under "tab", or 0 when none was saved.
                    mainActivity.selectTab(mainActivity.prefs.getInt("tab", 0));
                    root.addView(content, new FrameLayout.LayoutParams(-1, -1));
                    ((ViewGroup) mainActivity.splashLayout.getParent()).removeView(mainActivity.splashLayout);
                    root.addView(mainActivity.splashLayout, new FrameLayout.LayoutParams(-1, -1));
                    mainActivity.setContentView(root);
                    mainActivity.locationManager = (LocationManager) mainActivity.getSystemService(Context.LOCATION_SERVICE);
                    ConsentManager consentManager = mainActivity.adManager;
                    consentManager.bannerContainer = mainActivity.adContainer;
                    // showNativeAd runs whenever a container exists. The banner loads only when
                    // consent setup has started and allows ad requests.
                    if (consentManager.bannerContainer != null) {
                        consentManager.showNativeAd();
                        if (consentManager.initStarted.get() && consentManager.consentInfo != null && consentManager.consentInfo.canRequestAds()) {
                            consentManager.loadBanner(consentManager.bannerContainer);
                        }
                    }
                    // uiReady is set before checkWelcome. Case 7 sets adsReady and calls it too,
                    // so it runs from either path.
                    mainActivity.uiReady = true;
                    mainActivity.checkWelcome();
                    // Tiles load in a later message so the UI appears first; notification setup
                    // waits a further 1200 ms.
                    mainHandler.post(new StartupTask(mainActivity, 3));
                    mainHandler.postDelayed(new StartupTask(mainActivity, 4), 1200);
                    return;
                }
                return;
            case 2:
                MainActivity activity2 = this.activity;
                Handler handler = activity2.handler;
                try {
                    ArrayList reports = ControlUtils.fetchReports(activity2.deviceId);
                    // Both outcomes are posted to the handler, so the UI is only touched on the
                    // handler's thread.
                    handler.post(new ActionRunnable(3, activity2, reports));
                } catch (Exception e2) {
                    // Failure shows the offline status through case 5.
                    handler.post(new StartupTask(activity2, 5));
                }
                return;
            case 3:
                MainActivity activity3 = this.activity;
                LatLong latLong2 = MainActivity.DEFAULT_CENTER;
                // mapView is null until case 1 has run, leaving nothing to add tiles to.
                if (!activity3.isFinishing() && !activity3.isDestroyed() && activity3.mapView != null) {
                    TileCache tileCache = AndroidUtil.createTileCache(activity3, "osm", activity3.mapView.getModel().displayModel.getTileSize(), 1f, activity3.mapView.getModel().frameBufferModel.getOverdrawFactor());
                    AbstractTileSource tileSource = ControlUtils.tileSource();
                    // OpenStreetMap tile servers expect an identifying User-Agent. INSTANCE is
                    // shared, so this applies to every use of this tile source.
                    tileSource.setUserAgent("ControleWallonie/1.7 (be.controlewallonie.app)");
                    activity3.tileLayer = new TileDownloadLayer(tileCache, activity3.mapView.getModel().mapViewPosition, tileSource, AndroidGraphicFactory.INSTANCE);
                    // Index 0 puts the tiles beneath the overlay added in case 1, so the overlay
                    // draws on top of the map.
                    activity3.mapView.getLayerManager().getLayers().add(0, activity3.tileLayer);
                    // A layer created while the activity is already resumed has missed that
                    // callback, so it is resumed here.
                    if (activity3.resumed) {
                        activity3.tileLayer.onResume();
                        return;
                    }
                    return;
                }
                return;
            case 4:
                MainActivity activity4 = this.activity;
                LatLong latLong3 = MainActivity.DEFAULT_CENTER;
                try {
                    PreferenceStore alerts = activity4.favorites;
                    ControlUtils.createAlertChannel(activity4);
                    SharedPreferences sharedPreferences = activity4.getSharedPreferences("cw", Context.MODE_PRIVATE);
                    // The runtime permission exists only from API 33. The flag is saved before the
                    // request, so the dialog is requested at most once from here, even after a
                    // denial.
                    if (Build.VERSION.SDK_INT >= 33 && activity4.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED && !sharedPreferences.getBoolean("notifAsked", false)) {
                        sharedPreferences.edit().putBoolean("notifAsked", true).apply();
                        activity4.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 77);
                    }
                    ControlUtils.updateTopicSubscriptions(activity4, alerts);
                    return;
                } catch (Throwable ignored) {
                    return;
                }
            case 5:
                MainActivity activity5 = this.activity;
                // Clears loading so a later fetch can start. statusText exists only after case 1
                // has built the UI.
                activity5.loading = false;
                activity5.statusText.setText(ControlUtils.translate("⚠ Pas de connexion – nouvel essai dans 30 s"));
                return;
            case 6:
                MainActivity activity6 = this.activity;
                Handler handler2 = activity6.handler;
                try {
                    // The loaded result is dropped; success only leads to case 1, which loads
                    // again with the activity.
                    GeoLoader.load(activity6.getApplicationContext());
                    handler2.post(new StartupTask(activity6, 1));
                    return;
                } catch (Exception e3) {
                    // On failure the exception goes to androidx.lifecycle.z with 3, and the UI is
                    // not built.
                    handler2.post(new androidx.lifecycle.z(e3, 3));
                    return;
                }
            case 7:
                MainActivity activity7 = this.activity;
                // Counterpart of uiReady in case 1; checkWelcome runs after either flag is set.
                activity7.adsReady = true;
                activity7.checkWelcome();
                return;
            case 8:
                MainActivity activity8 = this.activity;
                LatLong latLong4 = MainActivity.DEFAULT_CENTER;
                activity8.showCityPicker(ControlUtils.translate("Ajoute une ville"), true, new MapCallbacks(activity8, 6));
                return;
            default:
                MainActivity activity9 = this.activity;
                LatLong latLong5 = MainActivity.DEFAULT_CENTER;
                activity9.toast(ControlUtils.translate("Déjà voté, ou pas de connexion"));
                return;
        }
    }
}
