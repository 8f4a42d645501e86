/*
 * One Runnable type that stores a target and five arguments and picks its work by mode. Mode 0
 * rebuilds the rows of the favorites list inside a LinearLayout. Modes 1 to 4 pass the stored
 * objects to static methods in the AppLovin mediation SDK, and any other mode does the same with a
 * Vungle UI class. Each forwarding mode casts target and the five fields, in order, to that
 * method's parameter types. An instance built with the fields in the wrong order therefore fails
 * with a ClassCastException only when it runs.
 */
package app.ui;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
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

public final class DispatchRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    public DispatchRunnable(Object target, Object first, Object second, Object third, Object fourth, Object fifth, int mode) {
        this.mode = mode;
        this.target = target;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                final MainActivity activity = (MainActivity) this.target;
                LinearLayout rows = (LinearLayout) this.first;
                ArrayList list = (ArrayList) this.second;
                StringNormalizer labels = (StringNormalizer) this.third;
                MapCallbacks callback = (MapCallbacks) this.fourth;
                Runnable[] redraw = (Runnable[]) this.fifth;
                // Every run clears the container and rebuilds all rows from list. Each row's
                // listeners capture a fixed index, so this must run again after any change to
                // list, or the buttons would point at old positions.
                rows.removeAllViews();
                if (list.isEmpty()) {
                    // With an empty list the placeholder message is added and the loop does
                    // nothing, but the hint below is still appended.
                    rows.addView(activity.makeTextView(ControlUtils.translate("Aucun favori pour le moment."), 15.0f, MainActivity.GREY, false));
                }
                for (int i = 0; i < list.size(); i++) {
                    LinearLayout row = new LinearLayout(activity);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    row.setPadding(activity.dp(6.0f), activity.dp(6.0f), activity.dp(6.0f), activity.dp(6.0f));
                    StringBuilder sb = new StringBuilder();
                    // Rows are numbered from 1, so index 0 shows "1." in a fixed 30 dp column.
                    sb.append(i + 1);
                    sb.append(".");
                    row.addView(activity.makeTextView(sb.toString(), 15.0f, MainActivity.GREY, true), new LinearLayout.LayoutParams(activity.dp(30.0f), ViewGroup.LayoutParams.WRAP_CONTENT));
                    // The stored string is passed through labels.normalize for display only. The
                    // listeners receive the list itself, not this text.
                    TextView name = activity.makeTextView(labels.normalize((String) list.get(i)), 16.0f, MainActivity.DARK, true);
                    name.setSingleLine(true);
                    name.setEllipsize(TextUtils.TruncateAt.END);
                    // A width of 0 with weight 1 lets the name fill whatever space the number
                    // column and the three buttons leave, and the end ellipsis cuts long names.
                    row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                    // The up arrow is RED on every row but the first, and the down arrow is RED on
                    // every row but the last. Those end arrows get 0xFFD0D5DD instead. With three
                    // entries, row 1's up arrow and row 3's down arrow take that colour, and the
                    // other four arrows are RED. The click listeners are attached to all six
                    // arrows either way.
                    TextView upButton = activity.makeTextView("▲", 20.0f, i > 0 ? MainActivity.RED : 0xFFD0D5DD, false);
                    upButton.setPadding(activity.dp(10.0f), activity.dp(4.0f), activity.dp(10.0f), activity.dp(4.0f));
                    // Listener modes 0, 1 and 2 are the up, down and remove actions. Each captures
                    // this row's index i.
                    upButton.setOnClickListener(new ActionClickListener3(list, i, callback, redraw, 0));
                    TextView downButton = activity.makeTextView("▼", 20.0f, i < list.size() - 1 ? MainActivity.RED : 0xFFD0D5DD, false);
                    downButton.setPadding(activity.dp(10.0f), activity.dp(4.0f), activity.dp(10.0f), activity.dp(4.0f));
                    downButton.setOnClickListener(new ActionClickListener3(list, i, callback, redraw, 1));
                    TextView removeButton = activity.makeTextView("✕", 18.0f, MainActivity.RED, true);
                    removeButton.setPadding(activity.dp(10.0f), activity.dp(4.0f), activity.dp(6.0f), activity.dp(4.0f));
                    removeButton.setOnClickListener(new ActionClickListener3(list, i, callback, redraw, 2));
                    row.addView(upButton);
                    row.addView(downButton);
                    row.addView(removeButton);
                    rows.addView(row);
                }
                TextView hint = activity.makeTextView(ControlUtils.translate("La 1re s'affiche tout en haut. ▲ ▼ pour changer l'ordre."), 12.0f, MainActivity.GREY, false);
                hint.setPadding(activity.dp(6.0f), activity.dp(10.0f), activity.dp(6.0f), 0);
                rows.addView(hint);
                return;
            // Each forwarding mode makes one static call and returns. None of them use the views
            // built in mode 0.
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
