package app.ui;

import android.content.SharedPreferences;

import com.norvodor.controlewal.MainActivity;

import org.mapsforge.core.model.LatLong;

import app.tasks.ActionRunnable;
import app.layout.LayoutFactory;

/** Boutons de l'écran principal ; action choisit le comportement. */
public final class ActionClickListener4 implements android.view.View.OnClickListener
{
    public final MainActivity activity;

    public final int action;

    /**
     * action picks the switch branch; any value outside 0 to 17 falls to the default case, which
     * opens the stop location picker.
     */
    public ActionClickListener4(MainActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View v) {
        int action = this.action;
        final MainActivity act = this.activity;
        switch (action) {
        case 0:
        {
LatLong center = MainActivity.DEFAULT_CENTER;
            act.selectLine(null);
        }


    break;
        case 1:
        {
LatLong center = MainActivity.DEFAULT_CENTER;
            android.content.Intent intent = new android.content.Intent(
                    android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            // Only the first sentence goes through translate; the rest and the package name are
            // appended unchanged.
            intent.putExtra(android.content.Intent.EXTRA_TEXT,
                    ControlUtils.translate("J'utilise « Contrôle Wallonie »"
                    + " pour voir les contrôles, retards et bus pas passés ")
                    + "dans les bus et trams en Wallonie : "
                    + "https://play.google.com/store/apps/details?id="
                    +
                            act.getPackageName());
            act.startActivity(android.content.Intent.createChooser(intent,
                    ControlUtils.translate("Partager l'application")));


        }


    break;
        case 2:
        {
LatLong center = MainActivity.DEFAULT_CENTER;
            try
            {
                // startActivity throws when no app handles the intent; the catch shows a toast
                // instead of letting the click crash the activity.
                act.startActivity(new android.content.Intent(
                        android.content.Intent.ACTION_VIEW, android.net.Uri
                        .parse("https://www.letec.be")));
            }
            catch(Exception e)
            {
                act.toast(ControlUtils.translate("Impossible d'ouvrir le lien"));
            }


        }


    break;
        case 3:
        {
LatLong center = MainActivity.DEFAULT_CENTER;
            try
            {
                // The subject is Uri-encoded because it holds spaces and an accented letter;
                // without an e-mail app the catch shows a toast.
                act.startActivity(new android.content.Intent(
                        android.content.Intent.ACTION_SENDTO,
                        android.net.Uri.parse("mailto:support@app.example?subject=" + android.net.Uri.encode("Contrôle Wallonie 1.7"))));
            }
            catch(Exception e)
            {
                act.toast(ControlUtils.translate("Aucune appli e-mail"));
            }


        }


    break;
        case 4:
        {
LatLong center = MainActivity.DEFAULT_CENTER;
            // Cases 4 and 11 do the same thing: start a report with no argument.
            act.startReport(null);


        }


    break;
        case 5:
        {
LatLong center = MainActivity.DEFAULT_CENTER;
            final android.widget.LinearLayout lay = LayoutFactory.newLinearLayout(act, 1);
            lay.setPadding(act.dp(22), act.dp(8), act.dp(22), act.dp(4));
            lay.addView(act.makeTextView(ControlUtils.translate(
                                    "🔔 Alertes"), 16, 0xFF101828, true));
            final android.widget.RadioGroup rg = new android.widget.RadioGroup(act);
            // Order must match the button ids 100 + i that AlertChoiceListener turns back into an
            // index.
            final String[] vals = { "fav", "all", "off" };
            final String[] lbls = {
                    ControlUtils.translate(
                            "Mes villes seulement"),
                            ControlUtils.translate(
                                    "Toute la Wallonie"),
                                    ControlUtils.translate(
                                            "Aucune alerte") };
            for(int i = 0; i < 3; i++)
            {
                android.widget.RadioButton rb = new android.widget.RadioButton(act);
                // Only the first option shows the favourite city count, e.g. "(3)" for three
                // cities.
                rb.setText(lbls[i] + (i == 0 ? " (" +
                        act.favorites.getList("favCities").size() +
                        ")" : ""));
                rb.setId(100 + i);
                // Only the button whose value equals the stored "alerts" setting is checked; an
                // unset setting counts as "fav". This runs before the listener is attached, so it
                // saves nothing.
                rb.setChecked(vals[i].equals(((SharedPreferences) act.favorites.prefs).getString("alerts", "fav")));
                rg.addView(rb);
            }
            rg.setOnCheckedChangeListener(new AlertChoiceListener(act, vals));
            lay.addView(rg);
            final android.widget.CheckBox kinds = new android.widget.CheckBox(act);
            kinds.setText(ControlUtils.translate(
                            "Aussi les retards, bus pas passés, déviations (pas seulement les contrôles)"));
            // Set before the listener is attached, so filling the dialog writes nothing back.
            kinds.setChecked(((SharedPreferences) act.favorites.prefs).getBoolean("alertKinds", false));
            kinds.setOnCheckedChangeListener(new AlertKindToggleListener(act));
            lay.addView(kinds);
            android.widget.TextView ct = act
            .makeTextView(ControlUtils.translate("⭐ Mes villes : ") + (act.favorites.getList("favCities").isEmpty() ? "aucune" :
                            android.text.TextUtils.join(", ", act.favorites.getList("favCities"))), 15, 0xFF101828, true);
            ct.setPadding(0, act.dp(16), 0, act.dp(4));
            lay.addView(ct);
            // One-slot holder so the button listeners, built before the dialog exists, can reach
            // it once show() fills it.
            final android.app.AlertDialog[] dlg = new android.app.AlertDialog[1];
            android.widget.Button adc = new android.widget.Button(act);
            adc.setText(ControlUtils.translate("Ajouter / classer mes villes"));
            adc.setAllCaps(false);
            adc.setOnClickListener(new DialogButtonListener(act, dlg, 0));
            lay.addView(adc);
            android.widget.Button ob = new android.widget.Button(act);
            ob.setText(ControlUtils.translate("Classer mes arrêts (") + act.favorites.getList("favStops").size() + ")");
            ob.setAllCaps(false);
            ob.setOnClickListener(new DialogButtonListener(act, dlg, 1));
            lay.addView(ob);
            android.widget.ScrollView sc = new android.widget.ScrollView(act);
            sc.addView(lay);
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(act)
            .setTitle(ControlUtils.translate("Réglages"))
            .setView(sc)
            .setPositiveButton("OK", null);
            /* Le bouton de confidentialité n'apparaît que si UMP l'exige. */
            if(act.adManager != null && act.adManager.consentInfo != null
                    && act.adManager.consentInfo
            .getPrivacyOptionsRequirementStatus() == com.google.android.ump.ConsentInformation
            .PrivacyOptionsRequirementStatus.REQUIRED) builder.setNeutralButton(ControlUtils.translate("Confidentialité"),
                        new DialogClickListener2(act, 2));
dlg[0] = builder.show();


        }


    break;
        case 6:
        {
LatLong center = MainActivity.DEFAULT_CENTER;
            act.showInfoDialog(false);


        }


    break;
        case 7:
        {
LatLong center = MainActivity.DEFAULT_CENTER;
            final MainActivity host = act;
            android.widget.LinearLayout box = LayoutFactory.newLinearLayout(host, 1);
            box.setPadding(host.dp(16), host.dp(8), host.dp(16), 0);
            final android.widget.EditText query = new android.widget.EditText(host);
            query.setHint(ControlUtils.translate("Ex. : Charleroi, "
                            + "Jambes, Gare, 6, M2…"));
            query.setInputType(android.text.InputType.TYPE_CLASS_TEXT
                    | android.text.InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            query.setSingleLine(true);
            box.addView(query);
            android.widget.ListView listView = new android.widget.ListView(host);
            // The results list has a fixed height of 430 dp.
            box.addView(listView, new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, host.dp(
                        430)));
            final java.util.ArrayList<StopEntry> results =
            new java.util.ArrayList<StopEntry>();
            // Same holder trick: the click listener gets the slot now, and the slot is filled when
            // the dialog is shown.
            final android.app.AlertDialog[] searchDialog = new android.app.AlertDialog[1];
            final StopListAdapter adapter = new StopListAdapter(host, results, 1);
            listView.setAdapter(adapter);
            final Action search = new Action(host, results, query, adapter, 2);
            query.addTextChangedListener(new TextChangeListener(search, 1));
            listView.setOnItemClickListener(new SearchResultClickListener(host, results, query, searchDialog));
            // Runs the search once up front instead of waiting for the first text change.
            search.run();
searchDialog[0] = new android.app.AlertDialog.Builder(host).setTitle("Rechercher").setView(box).setNegativeButton("Fermer", null).show();
            query.requestFocus();
            // Posted 200 ms later so it runs after the dialog has been shown and focus requested.
            host.handler.postDelayed(new ActionRunnable(5, host, query), 200);


        }


    break;
        case 8:
        {
LatLong center = MainActivity.DEFAULT_CENTER;
            act.locateMe(true);


        }


    break;
        case 9:
            // Cases 9 and 10 zoom by one step without changing the map center.
            act.mapView.getModel().mapViewPosition.zoomIn();
            break;

        case 10:
            act.mapView.getModel().mapViewPosition.zoomOut();
            break;


        case 11:
        {
LatLong center = MainActivity.DEFAULT_CENTER;
            act.startReport(null);


        }


    break;
        case 12:
            /* Sans ville favorite, on propose d'en ajouter une. */
            if (act.favorites.getList("favCities").isEmpty())
            {
                act.showCityPicker(ControlUtils.translate("Ajoute ta ville"), true, null);
            }

            else
            {
                // Cases 12 and 13 differ only in the "onlyMine" value; both clear the selected
                // city, save the setting, then refresh.
                act.selectedCity = null;
                ((SharedPreferences) act.favorites.prefs).edit().putBoolean("onlyMine", true).apply();
                act.refreshCities();
                act.refreshFilters();
                act.refreshReports();
            }

            break;
        case 13:
            act.selectedCity = null;
            ((SharedPreferences) act.favorites.prefs).edit().putBoolean("onlyMine", false).apply();
            act.refreshCities();
            act.refreshFilters();
            act.refreshReports();
            break;


        case 14:
        {
            // Same empty check as case 12: with no favourite city, the picker opens instead of the
            // list.
            if (act.favorites.getList("favCities").isEmpty())
            {
                act.showCityPicker(ControlUtils.translate("Ajoute ta ville"), true, null);
            }


            else act.showFavoriteCities();


        }


    break;
        case 15:
            // Without a promo URL the click does nothing.
            if (act.promoUrl != null)
            {
                // The click is recorded before opening, so it counts even when no app can open the
                // URL.
                Settings.recordClick(act.promo);
                try
                {
                    act.startActivity(new android.content.Intent(
                            android.content.Intent.ACTION_VIEW, android.net.Uri.parse(act.promoUrl)));
                }
                catch(Exception e2)
                {
                    act.toast(ControlUtils.translate("Impossible d'ouvrir le lien"));
                }


            }


    break;
        case 16:
        {
LatLong center
 = MainActivity.DEFAULT_CENTER;
            act.showCityPicker(ControlUtils.translate("Ajoute ta ville"),
                    true, null);
        }

        break;
        case 17:
        {
LatLong center = MainActivity.DEFAULT_CENTER;
            // Edits the favourite stops list in its display order.
            act.showEditList(ControlUtils.translate(
                            "Mes arrêts (dans l'ordre d'affichage)"),
                            act.favorites.getList("favStops"),
                            new MapCallbacks(act, 0),
                            new MapCallbacks(act, 1),
                            null);


        }


    break;
        default:
        {
LatLong center = MainActivity.DEFAULT_CENTER;
            act.showLocationPicker(ControlUtils.translate(
                            "Ajouter un arrêt"), new MapCallbacks(act, 2));
        }
      }
    }
}
