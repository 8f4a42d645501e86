package cw;

import static android.app.AlertDialog.BUTTON_NEUTRAL;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.*;
import android.view.*;
import android.widget.*;

import app.ui.*;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.norvodor.controlewal.App;
import dispatch.DispatchTask;
import loading.AdLoadCallback;

import java.io.IOException;
import java.net.*;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

/** Ads and consent, house offers and offer images. ConsentManager reads Robolectric's clock (set to now). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.ui.ConsentManager")
public class AdsOffersTest extends AppHarness {
    /**
     * The selector in place before offline() replaced it; online() puts it back so that later test
     * classes connect normally.
     */
    private static ProxySelector direct;
    /**
     * Set only by the image test before it overwrites Settings.products; it stays null in the
     * other tests, so reset() restores products only when they were replaced.
     */
    private Offer[] catalogue;
    /**
     * Settings.lastSent as it was before the test; the click test moves it back to force a reload,
     * so reset() writes the saved value back.
     */
    private long lastSent;

    /** Shop hosts (offer images, and the app's servers before cw.server is set) fail at a closed local port. */
    @BeforeClass
    public static void offline() {
        direct = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI uri) {
                return List.of("127.0.0.1".equals(uri.getHost()) ? Proxy.NO_PROXY : new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }
            // Left empty, so the selector keeps no record of failed hosts and returns the same
            // proxy for every later request.
            public void connectFailed(URI uri, SocketAddress address, IOException e) { }
        });
    }

    @AfterClass
    public static void online() { ProxySelector.setDefault(direct); }

    @Before
    public void clock() {
        // ConsentManager measures its waits on Robolectric's clock, so this anchors that clock to
        // the real time before each test.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        ShadowChoreographer.setPaused(true); // animations advance with the clock only
        lastSent = Settings.lastSent;
    }

    @After
    public void reset() {
        // Only the consent test sets this to true; clearing it means the next start() sees consent
        // as not required again.
        UserMessagingPlatform.consentRequired = false;
        // The saved entries are written back into the existing static array rather than assigning
        // a new array.
        if (catalogue != null) System.arraycopy(catalogue, 0, Settings.products, 0, catalogue.length);
        Settings.stats.clear();
        // Both maps are cleared while holding the lock on Settings.views, so code that
        // synchronizes on that object never sees one map emptied and the other not.
        synchronized (Settings.views) { Settings.views.clear(); Settings.clicks.clear(); }
        Settings.next = null;
        Settings.lastKey = "";
        Settings.lastSent = lastSent;
        // Undoes the fixed seed 7 of the choice test, so later draws are not repeated from test to
        // test.
        Settings.random.setSeed(System.nanoTime());
        // Without this, bitmaps cached by one test would satisfy the image lookups of the next
        // test.
        ImageLoader.bitmapCache.evictAll();
    }

    /**
     * Moves the main looper's clock forward by whole seconds and runs every task that falls due in
     * that span; used for the minute-long waits.
     */
    private void idle(long seconds) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds)); }

    /**
     * Throws if no dialog has been shown yet.
     */
    private static Dialog lastDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        return shown.get(shown.size() - 1);
    }

    /**
     * The ad container's first child, which is the block shown now; a refresh puts a new view in
     * its place.
     */
    private View block() { return activity.adContainer.getChildAt(0); }

    @Test
    public void noFillShowsHouseBlockThenOfferWithCountdownAfterThankYou() throws Exception {
        start();
        ConsentManager ads = activity.adManager;
        assertEquals(ConsentInformation.ConsentStatus.NOT_REQUIRED, ads.consentInfo.getConsentStatus());
        assertTrue(ads.initStarted.get() && ads.initialized && ads.interstitialFailed);
        View first = block();
        assertTrue(texts(first).contains("Voir ›") && find(first, "Annonce · ") != null);
        // After 9.5 s the block has been replaced by another house block, which still has the same
        // link label.
        run(9_500);
        assertNotSame(first, block());
        assertTrue(texts(block()).contains("Voir ›"));
        assertEquals("the 4-s safety net showed no offer", 0, ads.interstitialShownAt);

        // Passes the two-minute quiet period that must end before a house offer may appear.
        idle(120);
        // Fixes the next offer, so the dialog's texts can be checked against products[0].
        Settings.next = Settings.products[0];
        activity.sendReport(activity.data.stopsById.get("JAM-PONT"), "late", null, null);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(BUTTON_POSITIVE).performClick();
        // Polls for up to 100 steps of 100 ms, 10 s in all, until a new alert replaces the
        // confirmation; the thank-you dialog does not appear synchronously.
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == confirm; i++) run(100);
        AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(find(thanks.getWindow().getDecorView(), "Merci pour"));
        thanks.getButton(BUTTON_POSITIVE).performClick();
        run(300);
        Dialog offer = lastDialog();
        assertTrue(offer.isShowing() && !(offer instanceof AlertDialog) && ads.interstitialShowing);
        View root = offer.getWindow().getDecorView();
        List<String> shown = texts(root);
        assertTrue(shown.toString(), shown.containsAll(List.of("Batterie externe Baseus 20 000 mAh", "€ 64,99", "  € 82,27", " -21 % ", "★ 4,9 · prix indicatif", "Voir l'offre  ›")));
        // The countdown label is found by its first text, "10", and kept because its text changes
        // while the test runs.
        TextView skip = (TextView) find(root, "10");
        assertNull(find(root, "Revenir à l'appli"));
        run(9_500);
        // The count drops once a second: 10 at 0 s, 1 at 9 s, and still 1 at 9.5 s; at 10.5 s it
        // shows ✕, and only then does the return button exist.
        assertEquals("1", skip.getText().toString());
        assertNull(find(root, "Revenir à l'appli"));
        run(1_000);
        assertEquals("✕", skip.getText().toString());
        find(root, "Revenir à l'appli").performClick();
        run(300);
        assertFalse(offer.isShowing() || ads.interstitialShowing);
    }

    @Test
    public void offerClickIsCountedPostedAndLoadedBack() throws Exception {
        start();
        // The offer shown in the block is taken from the item held by the block's click listener.
        Offer offer = (Offer) ((ActionClickListener) shadowOf(block()).getOnClickListener()).item;
        block().performClick();
        assertEquals(offer.url, shadowOf(activity).getNextStartedActivity().getDataString());
        JSONArray sent = null;
        for (int i = 0; i < 100 && sent == null; i++) {
            run(100);
            // Reads back the posted statistics as a JSON object keyed by offer key; each value is
            // an array of views and clicks.
            sent = new JSONObject(ControlUtils.httpGet("https://stats-worker.example/adstats")).optJSONArray(offer.key);
        }
        assertEquals(1, sent.getInt(1));
        assertTrue(sent.getInt(0) >= 1);
        // Once the clicks are posted, the local click map is empty.
        assertTrue(Settings.clicks.isEmpty());

        App app = (App) RuntimeEnvironment.getApplication();
        // lastSent is set 60 000 ms before now, inside the 10-minute window, so onCreate must
        // leave it untouched.
        long loaded = Settings.lastSent = System.currentTimeMillis() - 60_000;
        app.onCreate();
        assertEquals("loaded at most every 10 minutes", loaded, Settings.lastSent);
        // Moves it to 660 000 ms, eleven minutes, before now, so the next onCreate loads the
        // statistics again.
        Settings.lastSent -= 600_000;
        app.onCreate();
        for (int i = 0; i < 100 && !Settings.stats.containsKey(offer.key); i++) run(100);
        assertArrayEquals(new int[]{sent.getInt(0), 1}, Settings.stats.get(offer.key));
    }

    @Test
    public void offerImagesFromTheStandInLandInTheBlockAndTheCache() throws Exception {
        catalogue = Settings.products.clone();
        for (int i = 0; i < catalogue.length; i++) {
            // Every product is replaced by an offer whose image is fetched from the harness's base
            // address, so the image loads can succeed.
            Settings.products[i] = new Offer("", "Offre " + i, "essai", "https://s.click.aliexpress.com/e/_t" + i, base + "/img/0/0/" + i + ".png", 2, 0, 0);
        }
        Settings.next = null;
        start();
        ImageView image = (ImageView) ((ViewGroup) block()).getChildAt(0);
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) run(100);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(256, bitmap.getWidth());
        assertSame(bitmap, ImageLoader.bitmapCache.get((String) image.getTag()));
        String next = Settings.next.imageUrl;
        for (int i = 0; i < 100 && ImageLoader.bitmapCache.get(next) == null; i++) run(100);
        // The cache is sized in bytes at 2 per pixel; for example, two cached 256×256 images give
        // 256·256·2·2 = 262 144.
        assertEquals(256 * 256 * 2 * ImageLoader.bitmapCache.snapshot().size(), ImageLoader.bitmapCache.size());
        activity.refreshPromo();
        image = (ImageView) ((ViewGroup) block()).getChildAt(0);
        // The next offer's image was fetched in advance, so the refreshed block takes it from the
        // cache as the same Bitmap instance.
        assertSame("prefetched, shown from the cache", ImageLoader.bitmapCache.get(next), ((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void imageLoaderKeepsTheNewestImageAndFallsBack() throws Exception {
        start();
        String cached = base + "/img/1/1/1.png", late = base + "/img/2/2/2.png", missing = base + "/img/missing.png";
        // Fetches the first image directly on the test thread, before either loadImage call
        // starts.
        new RemoteTask(cached, 0).run();
        ImageView view = new ImageView(activity);
        ImageLoader.loadImage(late, view, null);
        // The later request on the same view is for the cached image, so the late image that
        // finishes afterwards must not replace it.
        ImageLoader.loadImage(cached, view, null);
        for (int i = 0; i < 100 && ImageLoader.bitmapCache.get(late) == null; i++) run(100);
        run(300);
        assertSame(ImageLoader.bitmapCache.get(cached), ((BitmapDrawable) view.getDrawable()).getBitmap());
        // The failed load clears the view's drawable at once, before any result arrives.
        ImageLoader.loadImage(missing, view, new androidx.lifecycle.z(view, 2));
        assertNull(view.getDrawable());
        for (int i = 0; i < 100 && view.getVisibility() == View.VISIBLE; i++) run(100);
        assertEquals(View.GONE, view.getVisibility());
        assertNull(ImageLoader.bitmapCache.get(missing));
    }

    @Test
    public void chooseProductFollowsStoreAndClickWeightsAndNeverRepeats() {
        Offer favourite = Settings.products[49], dropped = Settings.products[57];
        Settings.stats.put(favourite.key, new int[]{0, 20});
        // Products 57 to 64 get 1000 views and 1 click each, a low click rate.
        for (int i = 57; i < 65; i++) Settings.stats.put(Settings.products[i].key, new int[]{1000, 1});
        // Overrides product 57's entry with 400 views and no click; the last assertion expects
        // this to almost remove it from the draw.
        Settings.stats.put(dropped.key, new int[]{400, 0});
        // A fixed seed makes the 4000 draws the same on every run, so the ratio checks cannot fail
        // by chance.
        Settings.random.setSeed(7);
        int n = 4000, ali = 0, bol = 0, amazon = 0, fav = 0, drop = 0;
        Offer last = null;
        for (int i = 0; i < n; i++) {
            Offer o = Settings.chooseProduct();
            // Two consecutive draws never return the same offer.
            assertNotSame(last, o);
            last = o;
            ali += o.store.equals("AliExpress") ? 1 : 0;
            bol += o.store.equals("bol") ? 1 : 0;
            amazon += o.store.equals("Amazon") ? 1 : 0;
            fav += o == favourite ? 1 : 0;
            drop += o == dropped ? 1 : 0;
        }
        // The three stores' shares are expected to be 1/2, 1/4 and 1/4, each within 0.05.
        assertEquals(0.5, ali / (double) n, 0.05);
        assertEquals(0.25, bol / (double) n, 0.05);
        assertEquals(0.25, amazon / (double) n, 0.05);
        assertTrue("click rate weighs: " + fav + "/" + bol, fav > 0.6 * bol);
        assertTrue("400 views without a click drop out: " + drop + "/" + amazon, drop < 0.06 * amazon);
    }

    @Test
    public void houseOfferWaitsTwoMinutesThenFiveAndAppOpenAdKeepsFourHours() throws Exception {
        start();
        ConsentManager ads = activity.adManager;
        ads.showInterstitial();
        assertEquals("no house offer in the first 2 minutes", 0, ads.interstitialShownAt);
        idle(121);
        ads.showInterstitial();
        Dialog first = lastDialog();
        assertTrue(first.isShowing() && ads.interstitialShownAt > 0);
        first.dismiss();
        // After 240 more seconds, less than five minutes after the first offer, no new dialog
        // appears.
        idle(240);
        ads.showInterstitial();
        assertSame("5 minutes between two", first, lastDialog());
        // After another 61 s, 301 s after the first offer, a new offer may show.
        idle(61);
        Settings.next = Settings.products[57];
        ads.showInterstitial();
        assertNotSame(first, lastDialog());
        assertNotNull(find(lastDialog().getWindow().getDecorView(), "Partenaire Amazon"));
        lastDialog().dismiss();
        run(300);

        // ttl is the lifetime of an app-open ad: 4 × 3 600 000 = 14 400 000 ms.
        long now = ShadowSystem.currentTimeMillis(), ttl = 4 * 3_600_000L;
        AtomicBoolean went = new AtomicBoolean();
        // went turns true once proceed has run; the assertions use it to tell whether the flow has
        // gone on.
        DispatchTask proceed = new DispatchTask(ads, went, new MapCallbacks(activity, 3), 2);
        ads.appOpenAd = new AppOpenAd();
        // Loaded one minute short of expiry, so the ad is still fresh.
        ads.appOpenLoadedAt = now - ttl + 60_000;
        ads.loadAppOpen(new AdLoadCallback(ads, new AtomicBoolean(), proceed, 3));
        assertFalse("a fresh ad is kept, not reloaded", ads.appOpenLoading);
        assertTrue("and shown", ads.appOpenAd == null && ads.interstitialShowing && !went.get());
        ads.interstitialShowing = false;
        ads.appOpenAd = new AppOpenAd();
        // An age of exactly ttl already counts as expired: showAppOpen refuses the ad and drops
        // it.
        ads.appOpenLoadedAt = now - ttl;
        assertFalse(ads.showAppOpen(proceed));
        assertNull(ads.appOpenAd);
        // appOpenLoadedAt is still now − ttl, so this ad is expired, and loadAppOpen starts a new
        // load instead of showing it.
        ads.appOpenAd = new AppOpenAd();
        ads.loadAppOpen(new AdLoadCallback(ads, new AtomicBoolean(), proceed, 3));
        assertTrue("an expired ad is reloaded", ads.appOpenLoading && ads.appOpenAd == null);
        run(300);
        assertTrue(went.get() && !ads.appOpenLoading);
    }

    @Test
    public void safetyNetAndAppOpenCallbackShowTheOfferAtMostOnce() throws Exception {
        start();
        ConsentManager ads = activity.adManager;
        AtomicBoolean resumed = new AtomicBoolean(), went = new AtomicBoolean();
        DispatchTask proceed = new DispatchTask(ads, went, new MapCallbacks(activity, 3), 2);
        // resumed is shared by the safety net and the load callback; AdLoadCallback returns at
        // once when the flag is already set.
        new DispatchTask(ads, resumed, proceed, 1).run();
        Dialog offer = lastDialog();
        assertTrue(offer.isShowing());
        new AdLoadCallback(ads, resumed, proceed, 3).run();
        new DispatchTask(ads, resumed, proceed, 1).run();
        // The callback and a second safety-net run add no second dialog, and proceed has not run
        // yet.
        assertSame(offer, lastDialog());
        assertFalse(went.get());
        offer.dismiss();
        run(300);
        assertTrue("the flow goes on when the offer closes", went.get());
    }

    @Test
    public void consentRequiredAddsPrivacyOptionsAndNoConsentGoesOnWithoutAds() throws Exception {
        start();
        find(activity.getWindow().getDecorView(), "⚙").performClick();
        assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_NEUTRAL).getVisibility());
        // The first activity is torn down so that start() builds a new one that reads the changed
        // consent flag.
        controller.pause().stop().destroy();
        UserMessagingPlatform.consentRequired = true;
        start();
        ConsentManager ads = activity.adManager;
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, ads.consentInfo.getConsentStatus());
        assertTrue(ads.initStarted.get() && ads.initialized);
        find(activity.getWindow().getDecorView(), "⚙").performClick();
        TextView privacy = ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_NEUTRAL);
        assertEquals("Confidentialité", privacy.getText().toString());
        privacy.performClick();
        run(300);

        for (boolean cancelled : new boolean[]{false, true}) {
            ConsentManager none = new ConsentManager(activity);
            none.consentInfo = new ConsentInformation();
            none.cancelled = cancelled;
            AtomicBoolean went = new AtomicBoolean();
            // A failed consent update with a fresh ConsentInformation: the flow goes on only when
            // cancelled is false, and in both cases ads are never initialized.
            new ConsentUpdateListener(none, new DispatchTask(none, went, new MapCallbacks(activity, 3), 2)).onConsentInfoUpdateFailure(null);
            run(300);
            assertEquals(!cancelled, went.get());
            assertFalse(none.initStarted.get());
        }
    }
}
