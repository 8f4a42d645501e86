package app.ui;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applovin.impl.g4_2;
import com.applovin.impl.mediation.MaxAdapterParametersImpl;
import com.applovin.impl.mediation.MediationServiceImpl;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.r4_2;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.MaxSignalProvider;
import com.applovin.mediation.adapter.parameters.MaxAdapterSignalCollectionParameters;
import com.norvodor.controlewal.MainActivity;

import java.util.ArrayList;

import org.mapsforge.core.model.LatLong;

/**
 * Runs one of several deferred calls chosen by mode. The meaning and type of target and first to
 * fifth depend on that mode, and a mismatch fails with a ClassCastException when run.
 */
public final class DispatchRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    public DispatchRunnable(Object target, Object first, Object second, Object third, Object fourth, Object fifth, int i2) {
        this.mode = i2;
        this.target = target;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public final void run() {
        // Every mode above 4 falls through to the default branch.
        switch (this.mode) {
            case 0:
                final MainActivity mainActivity = (MainActivity) this.target;
                LinearLayout linearLayout = (LinearLayout) this.first;
                ArrayList arrayList = (ArrayList) this.second;
                StringNormalizer stringNormalizer = (StringNormalizer) this.third;
                MapCallbacks callback = (MapCallbacks) this.fourth;
                Runnable[] runnableArr = (Runnable[]) this.fifth;
                LatLong latLong = MainActivity.DEFAULT_CENTER;
                // Clears the container first, so running this again redraws the favourites list
                // instead of appending to it.
                linearLayout.removeAllViews();
                // An empty list shows only a placeholder line. The loop then does nothing, but the
                // hint below is still appended.
                if (arrayList.isEmpty()) {
                    linearLayout.addView(mainActivity.makeTextView(ControlUtils.translate("Aucun favori pour le moment."), 15.0f, -10063739, false));
                }
                // Each favourite gets a row with its 1-based number, its name, then ▲, ▼ and ✕
                // buttons.
                for (int i2 = 0; i2 < arrayList.size(); i2++) {
                    LinearLayout linearLayout2 = new LinearLayout(mainActivity);
                    // 16 is Gravity.CENTER_VERTICAL.
                    linearLayout2.setGravity(16);
                    linearLayout2.setPadding(mainActivity.dp(6.0f), mainActivity.dp(6.0f), mainActivity.dp(6.0f), mainActivity.dp(6.0f));
                    StringBuilder sb = new StringBuilder();
                    // Numbering starts at 1, so the third entry is labelled "3.".
                    sb.append(i2 + 1);
                    sb.append(".");
                    linearLayout2.addView(mainActivity.makeTextView(sb.toString(), 15.0f, -10063739, true), new LinearLayout.LayoutParams(mainActivity.dp(30.0f), -2));
                    TextView makeTextView = mainActivity.makeTextView(stringNormalizer.normalize((String) arrayList.get(i2)), 16.0f, -15722456, true);
                    makeTextView.setSingleLine(true);
                    makeTextView.setEllipsize(TextUtils.TruncateAt.END);
                    // A width of 0 with weight 1 lets the name take all space left after the
                    // fixed-width number and the buttons. Long names are cut to one line with an
                    // ellipsis.
                    linearLayout2.addView(makeTextView, new LinearLayout.LayoutParams(0, -2, 1.0f));
                    // The colour only marks whether a move is possible: the first row's ▲ and the
                    // last row's ▼ get the second colour. The click listener is attached to every
                    // arrow regardless.
                    TextView makeTextView2 = mainActivity.makeTextView("▲", 20.0f, i2 > 0 ? -2681830 : -3090979, false);
                    makeTextView2.setPadding(mainActivity.dp(10.0f), mainActivity.dp(4.0f), mainActivity.dp(10.0f), mainActivity.dp(4.0f));
                    final ArrayList arrayList2 = arrayList;
                    final MapCallbacks callback2 = callback;
                    final Runnable[] runnableArr2 = runnableArr;
                    // Listener modes 0, 1 and 2 are the up, down and remove actions. Each captures
                    // this row's index i2.
                    makeTextView2.setOnClickListener(new ActionClickListener3(arrayList2, i2, callback2, runnableArr2, 0));
                    TextView makeTextView3 = mainActivity.makeTextView("▼", 20.0f, i2 < arrayList.size() - 1 ? -2681830 : -3090979, false);
                    makeTextView3.setPadding(mainActivity.dp(10.0f), mainActivity.dp(4.0f), mainActivity.dp(10.0f), mainActivity.dp(4.0f));
                    makeTextView3.setOnClickListener(new ActionClickListener3(arrayList2, i2, callback2, runnableArr2, 1));
                    TextView makeTextView4 = mainActivity.makeTextView("✕", 18.0f, -2681830, true);
                    makeTextView4.setPadding(mainActivity.dp(10.0f), mainActivity.dp(4.0f), mainActivity.dp(6.0f), mainActivity.dp(4.0f));
                    makeTextView4.setOnClickListener(new ActionClickListener3(arrayList2, i2, callback2, runnableArr2, 2));
                    linearLayout2.addView(makeTextView2);
                    linearLayout2.addView(makeTextView3);
                    linearLayout2.addView(makeTextView4);
                    linearLayout.addView(linearLayout2);
                }
                // The hint is always added last, under the rows, including when the list is empty.
                TextView makeTextView5 = mainActivity.makeTextView(ControlUtils.translate("La 1re s'affiche tout en haut. ▲ ▼ pour changer l'ordre."), 12.0f, -10063739, false);
                makeTextView5.setPadding(mainActivity.dp(6.0f), mainActivity.dp(10.0f), mainActivity.dp(6.0f), 0);
                linearLayout.addView(makeTextView5);
                return;
            case 1:
                MediationServiceImpl.e((MediationServiceImpl) this.target, (g4_2) this.first, (com.applovin.impl.mediation.h_2) this.second, (MaxAdapterParametersImpl) this.third, (r4_2) this.fourth, (Activity) this.fifth);
                return;
            case 2:
                MaxFullscreenAdImpl.e((MaxFullscreenAdImpl) this.target, (String) this.first, (String) this.second, (Activity) this.third, (ViewGroup) this.fourth, (androidx.lifecycle.l_2) this.fifth);
                return;
            case 3:
                com.applovin.impl.mediation.ads.a_2.b((String) this.target, (String) this.first, (MaxAdFormat) this.second, (String) this.third, (com.applovin.impl.sdk.k_2) this.fourth, (String) this.fifth);
                return;
            case 4:
                com.applovin.impl.mediation.h_2.p((com.applovin.impl.mediation.h_2) this.target, (MaxSignalProvider) this.first, (MaxAdapterSignalCollectionParameters) this.second, (Activity) this.third, (r4_2) this.fourth, (g4_2) this.fifth);
                return;
            default:
                com.vungle.ads.internal.ui.c_2.b((k5.g_2) this.target, (String) this.first, (s6.v_2) this.second, (Handler) this.third, (com.vungle.ads.internal.ui.c_2) this.fourth, (WebView) this.fifth);
                return;
        }
    }
}
