/*
 * Drives every ad surface of the main activity. init starts the SDK once and loads the banner, the
 * app-open ad and the interstitial, then lets the startup flow resume either from the app-open
 * load or from a 4-second timer, both given one shared flag. Loads of full-screen ads are gated on
 * UMP consent and skip duplicates through loading flags. showInterstitial spaces full-screen ads
 * five minutes apart and falls back to a full-screen house offer when no interstitial is ready.
 * showAppOpen and showOfferDialog set the same interstitialShowing guard, and callback classes
 * such as AdCallback read and write these public fields directly.
 */
package app.ui;

import android.app.Dialog;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.ump.ConsentInformation;
import com.norvodor.controlewal.MainActivity;

import app.tasks.ActionRunnable;

import dispatch.DispatchTask;
import loading.AdLoadCallback;
import app.layout.LayoutFactory;

import java.util.concurrent.atomic.AtomicBoolean;

/** Publicité : bannière adaptative, offre maison (bloc et plein écran),
 *  interstitiel et pub d'ouverture, soumis au consentement UMP. */
public final class ConsentManager {
    private static final String BANNER = "ca-app-pub-0000000000000000/BANNER_AD_UNIT_ID";
    private static final String INTER  = "ca-app-pub-0000000000000000/INTERSTITIAL_AD_UNIT_ID";
    private static final String OPEN   = "ca-app-pub-0000000000000000/APP_OPEN_AD_UNIT_ID";
    /**
     * Four hours in milliseconds (4 × 3,600,000 = 14,400,000); a cached app-open ad at least this
     * old is neither shown nor kept in place of a new load.
     */
    private static final long OPEN_TTL = 4 * 3_600_000L;

    public final MainActivity activity;
    /**
     * The handler is bound to the main looper, so the startup timeout and the countdown ticks run
     * on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final AtomicBoolean initStarted = new AtomicBoolean(false); // SDK lancé (idempotent)
    public ConsentInformation consentInfo; // UMP : le consentement détermine si on peut demander des pubs
    public AdView bannerView;
    public boolean interstitialFailed;   // le dernier interstitiel n'a pas pu se charger
    public FrameLayout bannerContainer;
    public boolean initialized;
    /** Set when the activity goes away; tasks posted before then are dropped. */
    public boolean cancelled;

    /**
     * A ready ad that has not been shown yet; while it is non-null, loadInterstitial requests
     * nothing.
     */
    public InterstitialAd interstitialAd;
    /**
     * Set while an interstitial request is in flight, and loadInterstitial returns early while it
     * holds.
     */
    public boolean interstitialLoading;
    /**
     * showOfferDialog also sets this, so a house offer counts toward the five-minute spacing; its
     * starting value of 0 lets the first check in showInterstitial pass.
     */
    public long interstitialShownAt;          // borne la fréquence (System.currentTimeMillis)
    public boolean interstitialShowing;       // une pub est à l'écran : ne rien ouvrir dessus
    public boolean adClicked;

    public AppOpenAd appOpenAd;               // pub d'ouverture
    public boolean appOpenLoading;
    /**
     * Compared with OPEN_TTL in loadAppOpen and showAppOpen to decide whether the cached ad is
     * still valid.
     */
    public long appOpenLoadedAt;
    public boolean appOpenShowing;

    public final LifecycleOwnerAdapter lifecycleObserver = new LifecycleOwnerAdapter(this);
    /**
     * Fixed at construction. showInterstitial offers the house dialog only once more than two
     * minutes have passed since this time.
     */
    public final long startTime = System.currentTimeMillis(); // diffère l'offre de fermeture au démarrage

    public ConsentManager(MainActivity activity) { this.activity = activity; }

    /**
     * Converts dp to pixels with rounding: at density 2.75, 10 dp gives 27.5 + 0.5 = 28.0, so 28
     * px.
     */
    public int dp(int value) {
        float density = activity.getResources().getDisplayMetrics().density;
        return (int) (value * density + 0.5f);
    }

    /** Initialise AdMob une seule fois et charge bannière, pub d'ouverture et interstitiel. */
    public void init(final DispatchTask proceed) {
        // compareAndSet lets only the first call do any work; later calls return at once and do
        // not run proceed.
        if (!initStarted.compareAndSet(false, true)) return; // déjà lancé
        MobileAds.initialize(activity, new AdsInitListener());
        loadBanner(bannerContainer);
        // Filet de sécurité : si la pub d'ouverture ne répond pas, on reprend la main après 4 s.
        final AtomicBoolean resumed = new AtomicBoolean(false);
        // The timeout task and the app-open load callback are built with the same resumed flag and
        // the same proceed task.
        final Runnable resume = new DispatchTask(this, resumed, proceed, 1);
        // The timer is posted before the app-open request starts, so the 4,000 ms delay covers the
        // whole load.
        handler.postDelayed(resume, 4000);
        loadAppOpen(new AdLoadCallback(this, resumed, proceed, 3));
        loadInterstitial();
    }

    /** Without consent for ads: no SDK, the flow goes on at once. */
    public void continueWithoutAds(DispatchTask proceed) {
        // Posting defers the ActionRunnable (code 1, with proceed) to a later main-loop turn
        // instead of running it inside the caller.
        handler.post(new ActionRunnable(1, this, proceed));
    }

    /**
     * Shared text factory: at most two lines, ellipsized at the end; the one-argument setTextSize
     * takes sp units.
     */
    public TextView createText(int sizeSp, int color, String text, boolean bold) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextSize(sizeSp);
        textView.setTextColor(color);
        if (bold) textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setMaxLines(2);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    public void loadAppOpen(AdLoadCallback proceed) {
        // Garde consentement : jamais de requête sans consentement accordé.
        if (consentInfo == null || !consentInfo.canRequestAds() || appOpenLoading) {
            if (proceed != null) proceed.run(); // pas de pub possible : on reprend de suite
            return;
        }
        // Example: an ad loaded three hours ago passes (10,800,000 < 14,400,000), so proceed runs
        // without a new request; at four hours or more the code falls through and reloads.
        if (appOpenAd != null && System.currentTimeMillis() - appOpenLoadedAt < OPEN_TTL) {
            if (proceed != null) proceed.run(); // déjà en cache → on reprend de suite
            return;
        }
        // The stale ad is dropped before the new request, so showAppOpen cannot display it while
        // the load runs.
        appOpenAd = null;
        appOpenLoading = true;
        AdRequest adRequest = new AdRequest.Builder().build();
        // On this path proceed goes to AppOpenLoadCallback instead of running here.
        AppOpenAd.load(activity, OPEN, adRequest, new AppOpenLoadCallback(this, proceed));
    }

    /** Bannière adaptative ancrée. */
    public void loadBanner(FrameLayout container) {
        // init passes bannerContainer, which may still be null; in that case no banner view is
        // created.
        if (container == null) return;
        bannerView = new AdView(activity);
        bannerView.setAdUnitId(BANNER);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Converts the screen width to dp for adaptive sizing: 1080 px at density 2.625 gives
        // 411.43, truncated to 411 dp.
        int widthDp = (int) (metrics.widthPixels / metrics.density);
        AdSize bannerSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, widthDp);
        bannerView.setAdSize(bannerSize);
        // The listener receives the container; the banner view is not added to it here.
        bannerView.setAdListener(new NativeAdListener(this, container));
        bannerView.loadAd(new AdRequest.Builder().build());
    }


    public void loadInterstitial() {
        // Garde consentement : jamais de requête sans consentement accordé.
        if (interstitialLoading || interstitialAd != null) return;
        if (consentInfo == null || !consentInfo.canRequestAds()) return;
        interstitialLoading = true;
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity, INTER, adRequest, new InterstitialLoadCallback(this));
    }

    /** Pub de fermeture : l'interstitiel s'il est prêt, sinon l'offre maison plein écran.
     *  Au plus une fois toutes les 5 min, jamais par-dessus une autre. */
    public void showInterstitial() {
        // All three full-screen paths set this guard and AdCallback clears it, so a call made
        // while one of them is on screen does nothing.
        if (interstitialShowing) return;
        long now = System.currentTimeMillis();
        long sinceLast = now - interstitialShownAt;
        // Example: last shown at t and called at t + 240,000 ms gives 240,000 < 300,000, so
        // nothing is shown; from t + 300,000 the code goes on.
        if (sinceLast < 5L * 60_000L) return;
        InterstitialAd adToShow = interstitialAd;
        // The house offer needs either an SDK that never started or a failed interstitial, and
        // more than 120,000 ms since this object was built.
        if (adToShow == null) {
            // Pas d'interstitiel prêt : offre maison, au plus tôt 2 min après le démarrage.
            if ((!initStarted.get() || interstitialFailed)
                    && now - startTime > 2 * 60_000L)
                showOfferDialog(null);
            // This runs whether or not the offer was shown, and does nothing when consent is
            // missing or a load is already running.
            loadInterstitial(); // charger pour la prochaine sortie
            return;
        }
        // The field is cleared before showing, so each loaded ad is shown at most once.
        interstitialAd = null;
        // A fresh AdCallback on each show resets the guard and starts the next load when this ad
        // closes or fails.
        adToShow.setFullScreenContentCallback(new AdCallback(this));
        interstitialShowing = true;
        adToShow.show(activity);
    }

    /** Affiche la pub d'ouverture si elle est en cache et encore valide.
     *  @return true si une pub a été affichée. */
    public boolean showAppOpen(DispatchTask onDismiss) {
        AppOpenAd adToShow = appOpenAd;
        // A finishing or destroyed activity cannot host the ad, so it returns false and keeps the
        // cached ad.
        if (adToShow == null || activity.isFinishing() || activity.isDestroyed()) return false;
        // An expired ad is discarded, and false tells the caller to continue without it.
        if (System.currentTimeMillis() - appOpenLoadedAt >= OPEN_TTL) { // expirée
            appOpenAd = null;
            return false;
        }
        appOpenAd = null;
        adToShow.setFullScreenContentCallback(new FullScreenAdCallback(this, onDismiss));
        // This is the same guard the interstitial uses, so showInterstitial will not stack another
        // ad on top of the app-open ad.
        interstitialShowing = true; // garde : ne rien ouvrir pendant la pub
        adToShow.show(activity);
        return true;
    }

    /** Bloc d'offre maison dans le conteneur de la bannière ; cliquable. */
    public void showNativeAd() {
        if (bannerContainer == null) return;
        // Settings.pickProduct supplies the offer, for this block and for the full-screen dialog
        // alike.
        final Offer offer = Settings.pickProduct();
        final int discountPct = offer.discountPercent;
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dp(10), dp(4), dp(10), dp(4));
        GradientDrawable rowBg = new GradientDrawable();
        rowBg.setColor(0xFFFFFFFF);
        rowBg.setCornerRadius(dp(10));
        rowBg.setStroke(dp(1), 0xFFE0EFF8);
        row.setBackground(rowBg);
        if (offer.hasImage()) {             // image de l'offre
            ImageView img = new ImageView(activity);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(img, new LinearLayout.LayoutParams(dp(40), dp(40)));
            ImageLoader.loadImage(offer.imageUrl, img, null);
        } else {                              // sinon le nom en grand
            // Without an image, the offer's icon text at 24 sp takes the image's place.
            row.addView(createText(24, MainActivity.DARK, offer.icon, false));
        }
        LinearLayout textColumn = LayoutFactory.newLinearLayout(activity, LinearLayout.VERTICAL);
        textColumn.setPadding(dp(10), 0, dp(6), 0);
        // Only the "Annonce · " prefix passes through ControlUtils.translate; the offer title is
        // appended as it is.
        textColumn.addView(createText(13, MainActivity.DARK, ControlUtils.translate("Annonce · ").concat(offer.title), true));
        // With a positive price the subtitle reads "store · price", plus " (-20 %)" for a discount
        // of 20; a discount of 0 or less adds nothing, and with no price it reads "store ·
        // description".
        textColumn.addView(createText(11, 0xFF6D7380, offer.store
                + (offer.price > 0 ? " · " + offer.formatPrice()
                   + (discountPct > 0 ? " (-" + discountPct + " %)" : "")
                   : " · ".concat(offer.description)), false));
        // Zero width with weight 1 gives the text column the space left between the image and the
        // "Voir ›" label.
        row.addView(textColumn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        row.addView(createText(13, MainActivity.RED, ControlUtils.translate("Voir ›"), true));
        // A click anywhere on the row reaches ActionClickListener with code 0 and this offer.
        row.setOnClickListener(new ActionClickListener(0, this, offer));
        // Whatever the container holds, such as the banner, is replaced by this 50 dp row.
        bannerContainer.removeAllViews();
        bannerContainer.addView(row, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
    }

    /** Offre maison plein écran, avec un compte à rebours de 10 s avant de pouvoir
     *  revenir à l'appli ; onDismiss est lancé à la fermeture. */
    public void showOfferDialog(final Runnable onDismiss) {
        // When the activity cannot host a dialog, onDismiss still runs, so the caller's flow is
        // not left waiting.
        if (activity.isFinishing() || activity.isDestroyed()) {
            if (onDismiss != null) onDismiss.run(); return;
        }
        final Offer offer = Settings.pickProduct();
        final float rating = offer.rating;              // note en étoiles
        final String store = offer.store;
        // Full-screen theme with no title bar; the window is also stretched to match its parent
        // further down.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        GradientDrawable frontBg = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0xFFFFF4EE, 0xFFFFFFFF, 0xFFFFE9E3});
        root.setBackground(frontBg);
        LinearLayout topBar = new LinearLayout(activity);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setPadding(dp(18), dp(34), dp(14), 0);
        TextView sponsored = createText(13, 0xFF6D7380, ControlUtils.translate("Annonce · Bon plan ") + store, true);
        topBar.addView(sponsored, new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // The label starts at 10, the same count the shared remaining array starts from.
        TextView skipBtn = createText(17, 0xFF6D7380, String.valueOf(10), true);
        skipBtn.setGravity(Gravity.CENTER);
        skipBtn.setContentDescription(ControlUtils.translate("Fermeture possible dans quelques secondes"));
        GradientDrawable skipBg = new GradientDrawable();
        skipBg.setShape(GradientDrawable.OVAL);
        skipBg.setColor(0xFFFFFFFF);
        skipBg.setStroke(dp(2), 0xFFD0D5DD);
        skipBtn.setBackground(skipBg);
        topBar.addView(skipBtn, new LinearLayout.LayoutParams(dp(46), dp(46)));
        root.addView(topBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        LinearLayout frontColumn = new LinearLayout(activity);
        frontColumn.setOrientation(LinearLayout.VERTICAL);
        frontColumn.setGravity(Gravity.CENTER_HORIZONTAL);
        frontColumn.setPadding(dp(28), 0, dp(28), 0);
        if (offer.hasImage()) {          // image de l'offre
            ImageView offerImage = new ImageView(activity);
            offerImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            GradientDrawable offerImageBackground = new GradientDrawable();
            offerImageBackground.setColor(0xFFFFFFFF);
            offerImageBackground.setCornerRadius(dp(18));
            offerImage.setBackground(offerImageBackground);
            offerImage.setClipToOutline(true);
            offerImage.setPadding(dp(6), dp(6), dp(6), dp(6));
            frontColumn.addView(offerImage, new LinearLayout.LayoutParams(dp(260), dp(260)));
            ImageLoader.loadImage(offer.imageUrl, offerImage,
                    new androidx.lifecycle.z(offerImage, 2));
        } else {
            TextView mark = createText(120, MainActivity.DARK, offer.icon, false);
            mark.setGravity(Gravity.CENTER);
            frontColumn.addView(mark);
        }
        TextView brandName = createText(26, MainActivity.DARK, offer.title, true);
        brandName.setGravity(Gravity.CENTER);
        brandName.setPadding(0, dp(18), 0, dp(8));
        frontColumn.addView(brandName);
        TextView desc = createText(18, 0xFF475467, offer.description, false);
        desc.setGravity(Gravity.CENTER);
        frontColumn.addView(desc);
        // The price row and the rating under it appear only for a positive price, so a rating on
        // an offer without a price is never shown.
        if (offer.price > 0) {   // prix connu
            LinearLayout priceRow = new LinearLayout(activity);
            priceRow.setGravity(Gravity.CENTER);
            priceRow.setPadding(0, dp(12), 0, 0);
            TextView regularPrice = createText(26, 0xFFD44339, offer.formatPrice(), true);
            priceRow.addView(regularPrice);
            // The struck-out old price and the percent badge appear only when formatDiscountPrice
            // returns a non-empty string.
            if (!offer.formatDiscountPrice().isEmpty()) {   // ancien prix barré et pourcentage de remise
                TextView wasPrice = createText(16, 0xFF98A2B3,
                        "  " + offer.formatDiscountPrice(), false);
                wasPrice.setPaintFlags(wasPrice.getPaintFlags()
                        | Paint.STRIKE_THRU_TEXT_FLAG);
                priceRow.addView(wasPrice);
                TextView pct = createText(15, 0xFFFFFFFF,
                        " -" + offer.discountPercent + " % ", true);
                GradientDrawable pctBg = new GradientDrawable();
                pctBg.setColor(0xFFD44339);
                pctBg.setCornerRadius(dp(6));
                pct.setBackground(pctBg);
                LinearLayout.LayoutParams pctLp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                pctLp.leftMargin = dp(8);
                priceRow.addView(pct, pctLp);
            }
            frontColumn.addView(priceRow, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (rating > 0) {
                TextView ratingText = createText(13, 0xFFB54708,
                        "★ " + String.valueOf(rating).replace('.', ',') + ControlUtils.translate(" · prix indicatif"), false);
                ratingText.setGravity(Gravity.CENTER);
                frontColumn.addView(ratingText);
            }
        }
        // Exact, case-sensitive match on the store.
        if ("Amazon".equals(store)) {     // mention du partenariat Amazon
            TextView amazonDisclosure = createText(11, 0xFF98A2B3,
                    ControlUtils.translate("En tant que Partenaire Amazon, Norvodor Apps réalise un bénéfice sur"
                    + " les achats remplissant les conditions requises."), false);
            amazonDisclosure.setGravity(Gravity.CENTER);
            amazonDisclosure.setPadding(0, dp(10), 0, 0);
            frontColumn.addView(amazonDisclosure);
        }
        TextView cta = createText(19, 0xFFFFFFFF, ControlUtils.translate("Voir l'offre  ›"), true);
        cta.setGravity(Gravity.CENTER);
        GradientDrawable ctaBg = new GradientDrawable();
        ctaBg.setColor(0xFFD44339);
        ctaBg.setCornerRadius(dp(30));
        cta.setBackground(ctaBg);
        // The call-to-action listener receives the offer and the dialog, with code 0.
        cta.setOnClickListener(new ActionClickListener2(this, offer, dialog, 0));
        LinearLayout.LayoutParams ctaLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(60));
        ctaLp.topMargin = dp(36);
        frontColumn.addView(cta, ctaLp);
        root.addView(frontColumn, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        LinearLayout bottomBar = LayoutFactory.newLinearLayout(activity, LinearLayout.VERTICAL);
        TextView backBtn = createText(16, MainActivity.RED, ControlUtils.translate("Revenir à l'appli"), true);
        backBtn.setGravity(Gravity.CENTER);
        backBtn.setPadding(0, dp(12), 0, dp(14));
        backBtn.setOnClickListener(new DialogDismissClickListener(dialog, 0));
        backBtn.setVisibility(View.INVISIBLE);  // rendu visible par le compte à rebours
        bottomBar.addView(backBtn, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View progress = new View(activity);
        progress.setBackgroundColor(0xFFD44339);
        // With the pivot on the left edge, scaling X to 0 shrinks the bar toward the left over
        // 10,000 ms, keeping pace with the ten one-second countdown steps.
        progress.setPivotX(0f);
        bottomBar.addView(progress, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(5)));
        root.addView(bottomBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        progress.animate().scaleX(0f).setDuration(10_000)
                .setInterpolator(new LinearInterpolator()).start();
        dialog.setContentView(root);
        dialog.setCancelable(false);            // retour = attendre la fin
        // Array so CountdownTicker can decrement the shared count between ticks.
        final int[] remaining = {10};
        // The ticker receives the shared count array and the views it updates; its first tick is
        // posted one second after the dialog is built.
        CountdownTicker countdown = new CountdownTicker(this, dialog, remaining, skipBtn, backBtn, progress);
        handler.postDelayed(countdown, 1000);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setStatusBarColor(0xFFFFF4EE);
        }
        // DismissCallbackListener receives onDismiss; showInterstitial passes null, so on that
        // path nothing is queued for after the close.
        dialog.setOnDismissListener(new DismissCallbackListener(this, onDismiss));
        // Counting the dialog as a shown ad restarts the five-minute spacing, and the guard is set
        // before show so that no other full-screen ad opens over it.
        interstitialShownAt = System.currentTimeMillis();   // compte comme une pub affichée
        interstitialShowing = true;
        dialog.show();
    }

}
