/*
 * Shows the last saved crash report. It reads the "trace" string from the private "crash"
 * preferences and falls back to a translated placeholder. It then builds a vertical layout in
 * code: a message, a button labeled to copy the report, a button labeled to relaunch the app, and
 * the report in a scrollable text view.
 */
package com.norvodor.controlewal;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ui.ActionClick;
import app.ui.ActionClickListener;
import app.ui.ControlUtils;

public class CrashActivity extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences("crash", Context.MODE_PRIVATE);
        final String report = prefs.getString("trace", ControlUtils.translate(
                "(aucun d\u00e9tail)"));

        // Converts 16 dp to pixels. At density 2.0, pad is 32 px, so the top padding (pad * 2) is
        // 64 px.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad * 2, pad, pad);
        // Opaque white, since the alpha byte is FF.
        root.setBackgroundColor(0xFFFFFFFF);

        TextView accueil = new TextView(this);
        accueil.setText(ControlUtils.translate(
                "Oups, l'appli s'est ferm\u00e9e.\nCopie le rapport et envoie-le pour qu'on corrige."));
        accueil.setTextSize(17);
        accueil.setTextColor(MainActivity.DARK);
        root.addView(accueil);

        Button copier = new Button(this);
        copier.setText(ControlUtils.translate("Copier le rapport"));
        // The listener receives the same report string that is shown below.
        copier.setOnClickListener(new ActionClickListener(1, this, report));
        root.addView(copier);

        Button relancer = new Button(this);
        relancer.setText(ControlUtils.translate("Relancer l'appli"));
        relancer.setOnClickListener(new ActionClick(this, 0));
        root.addView(relancer);

        ScrollView scroll = new ScrollView(this);
        TextView detail = new TextView(this);
        detail.setText(report);
        detail.setTextSize(11);
        // The text is selectable so the user can also copy part of it by hand.
        detail.setTextIsSelectable(true);
        scroll.addView(detail);
        root.addView(scroll);

        setContentView(root);
    }
}
