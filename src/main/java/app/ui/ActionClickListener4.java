/*
 * Handles clicks from the main screen's buttons. Each listener instance carries an action code
 * fixed when it is constructed, and onClick switches on that code. Depending on the code it shares
 * the app, opens a link or mail app, builds the settings or search dialog, zooms the map, switches
 * the city filter, or opens favorites editors. Most branches hand off to MainActivity methods. The
 * settings and search branches build their dialogs inline, and their helper listeners reach the
 * dialog through one-element arrays that are filled once show() returns.
 */
package app.ui;

import com.norvodor.controlewal.MainActivity;

import app.tasks.ActionRunnable;
import app.layout.LayoutFactory;

/** Boutons de l'écran principal ; action choisit le comportement. */
public final class ActionClickListener4 implements android.view.View.OnClickListener
{
    /**
     * The activity whose preferences, helpers and views every branch reads or updates.
     */
    public final MainActivity activity;

    /**
     * Codes 0 to 17 have their own cases; any other value falls to the default, which opens the
     * add-stop location picker.
     */
    public final int action;

    public ActionClickListener4(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View v) {
        switch (action) {
        case 0:
        {
            activity.selectLine(null);
        }
            break;
        case 1:
        {
            // Builds a plain-text share message ending in a store link made from the package name,
            // then wraps it in a chooser so the user picks the target app.
            android.content.Intent intent = new android.content.Intent(
                    android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(android.content.Intent.EXTRA_TEXT,
                    ControlUtils.translate("J'utilise « Contrôle Wallonie »"
                    + " pour voir les contrôles, retards et bus pas passés ")
                    + "dans les bus et trams en Wallonie : "
                    + "https://play.google.com/store/apps/details?id="
                    +
                    activity.getPackageName());
            activity.startActivity(android.content.Intent.createChooser(intent,
                    ControlUtils.translate("Partager l'application")));
        }
            break;
        case 2:
        {
            // startActivity throws when no app handles the view intent for this URI; catching it
            // shows a toast instead of crashing.
            try
            {
                activity.startActivity(new android.content.Intent(
                        android.content.Intent.ACTION_VIEW, android.net.Uri
                        .parse("https://www.letec.be")));
            }
            catch(Exception e)
            {
                activity.toast(ControlUtils.translate("Impossible d'ouvrir le lien"));
            }
        }
            break;
        case 3:
        {
            try
            {
                // ACTION_SENDTO with a mailto URI limits the candidates to mail apps, and the
                // subject is URI-encoded because it contains spaces and accented characters. With
                // no mail app installed the call throws and the toast is shown.
                activity.startActivity(new android.content.Intent(
                        android.content.Intent.ACTION_SENDTO,
                        android.net.Uri.parse("mailto:support@app.example?subject=" + android.net.Uri.encode("Contrôle Wallonie 1.7"))));
            }
            catch(Exception e)
            {
                activity.toast(ControlUtils.translate("Aucune appli e-mail"));
            }
        }
            break;
        case 4:
        {
            // Cases 4 and 11 do the same thing: start a report with a null argument.
            activity.startReport(null);
        }
            break;
        case 5:
        {
            // Builds the settings dialog inside a scroll view: an alert-scope radio group, an
            // alert-kinds checkbox, a favorite cities summary, and two buttons for managing cities
            // and stops.
            final android.widget.LinearLayout layout = LayoutFactory.newLinearLayout(activity, android.widget.LinearLayout.VERTICAL);
            layout.setPadding(activity.dp(22), activity.dp(8), activity.dp(22), activity.dp(4));
            layout.addView(activity.makeTextView(ControlUtils.translate(
                    "🔔 Alertes"), 16, MainActivity.DARK, true));
            final android.widget.RadioGroup group = new android.widget.RadioGroup(activity);
            // values and labels are parallel arrays indexed by the loop; values[i] is the string
            // stored under "alerts" when button i is chosen.
            final String[] values = { "fav", "all", "off" };
            final String[] labels = {
                    ControlUtils.translate(
                    "Mes villes seulement"),
                    ControlUtils.translate(
                    "Toute la Wallonie"),
                    ControlUtils.translate(
                    "Aucune alerte") };
            for(int i = 0; i < 3; i++)
            {
                android.widget.RadioButton button = new android.widget.RadioButton(activity);
                button.setText(labels[i] + (i == 0 ? " (" +
                        activity.favorites.getList("favCities").size() +
                        ")" : ""));
                // Ids are 100 plus the index, so AlertChoiceListener can recover the value by
                // subtracting 100; for example the second button gets id 101 and maps to
                // values[1], "all".
                button.setId(100 + i);
                // Pre-checks the button matching the stored preference, with "fav" as the default,
                // so a fresh install shows the first option selected.
                button.setChecked(values[i].equals(activity.favorites.prefs.getString("alerts", "fav")));
                group.addView(button);
            }
            // The listener is attached only after the initial setChecked calls, so building the
            // group neither writes the preference nor updates subscriptions.
            group.setOnCheckedChangeListener(new AlertChoiceListener(activity, values));
            layout.addView(group);
            final android.widget.CheckBox kinds = new android.widget.CheckBox(activity);
            kinds.setText(ControlUtils.translate(
                    "Aussi les retards, bus pas passés, déviations (pas seulement les contrôles)"));
            kinds.setChecked(activity.favorites.prefs.getBoolean("alertKinds", false));
            // Also attached after setChecked, so showing the dialog does not write "alertKinds".
            kinds.setOnCheckedChangeListener(new AlertKindToggleListener(activity));
            layout.addView(kinds);
            android.widget.TextView citiesText = activity
                    .makeTextView(ControlUtils.translate("⭐ Mes villes : ") + (activity.favorites.getList("favCities").isEmpty() ? "aucune" :
                    android.text.TextUtils.join(", ", activity.favorites.getList("favCities"))), 15, MainActivity.DARK, true);
            citiesText.setPadding(0, activity.dp(16), 0, activity.dp(4));
            layout.addView(citiesText);
            // The dialog only exists once builder.show() returns at the end of this case; this
            // one-slot array lets the two button listeners created below reach it later.
            final android.app.AlertDialog[] dialog = new android.app.AlertDialog[1];
            android.widget.Button citiesButton = new android.widget.Button(activity);
            citiesButton.setText(ControlUtils.translate("Ajouter / classer mes villes"));
            citiesButton.setAllCaps(false);
            citiesButton.setOnClickListener(new DialogButtonListener(activity, dialog, 0));
            layout.addView(citiesButton);
            android.widget.Button stopsButton = new android.widget.Button(activity);
            stopsButton.setText(ControlUtils.translate("Classer mes arrêts (") + activity.favorites.getList("favStops").size() + ")");
            stopsButton.setAllCaps(false);
            stopsButton.setOnClickListener(new DialogButtonListener(activity, dialog, 1));
            layout.addView(stopsButton);
            android.widget.ScrollView scroll = new android.widget.ScrollView(activity);
            scroll.addView(layout);
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity)
                    .setTitle(ControlUtils.translate("Réglages"))
                    .setView(scroll)
                    .setPositiveButton("OK", null);
            /* Le bouton de confidentialité n'apparaît que si UMP l'exige. */
            if(activity.adManager != null && activity.adManager.consentInfo != null
                    && activity.adManager.consentInfo
                    .getPrivacyOptionsRequirementStatus() == com.google.android.ump.ConsentInformation
                    .PrivacyOptionsRequirementStatus.REQUIRED) builder.setNeutralButton(ControlUtils.translate("Confidentialité"),
                    new DialogClickListener2(activity, 2));
            // Fills the shared slot that the city and stop buttons read when clicked.
            dialog[0] = builder.show();
        }
            break;
        case 6:
        {
            activity.showInfoDialog(false);
        }
            break;
        case 7:
        {
            // Builds the search dialog: a single-line query field above a fixed-height result
            // list.
            android.widget.LinearLayout box = LayoutFactory.newLinearLayout(activity, android.widget.LinearLayout.VERTICAL);
            box.setPadding(activity.dp(16), activity.dp(8), activity.dp(16), 0);
            final android.widget.EditText query = new android.widget.EditText(activity);
            query.setHint(ControlUtils.translate("Ex. : Charleroi, "
                    + "Jambes, Gare, 6, M2…"));
            query.setInputType(android.text.InputType.TYPE_CLASS_TEXT
                    | android.text.InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            query.setSingleLine(true);
            box.addView(query);
            android.widget.ListView listView = new android.widget.ListView(activity);
            box.addView(listView, new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, activity.dp(
                    430)));
            // The results list is shared by the adapter that displays it, the search Action that
            // fills it, and the click listener that reads the picked entry.
            final java.util.ArrayList<StopEntry> results =
                    new java.util.ArrayList<StopEntry>();
            final android.app.AlertDialog[] searchDialog = new android.app.AlertDialog[1];
            final StopListAdapter adapter = new StopListAdapter(activity, results, 1);
            listView.setAdapter(adapter);
            final Action search = new Action(activity, results, query, adapter, 2);
            // Each text change reruns the same search, and the explicit run() below fills the list
            // before the dialog appears.
            query.addTextChangedListener(new TextChangeListener(search, 1));
            listView.setOnItemClickListener(new SearchResultClickListener(activity, results, query, searchDialog));
            search.run();
            // Stored in the array so the result click listener can act on the dialog after it is
            // shown.
            searchDialog[0] = new android.app.AlertDialog.Builder(activity).setTitle("Rechercher").setView(box).setNegativeButton("Fermer", null).show();
            query.requestFocus();
            // Posted on the activity's handler to run 200 ms after the dialog has been shown and
            // the query field has been given focus.
            activity.handler.postDelayed(new ActionRunnable(5, activity, query), 200);
        }
            break;
        case 8:
        {
            activity.locateMe(true);
        }
            break;
        case 9:
            // Zooming goes through the map model's viewport position, in one-step increments for
            // cases 9 and 10.
            activity.mapView.getModel().mapViewPosition.zoomIn();
            break;

        case 10:
            activity.mapView.getModel().mapViewPosition.zoomOut();
            break;

        case 11:
        {
            activity.startReport(null);
        }
            break;
        case 12:
            /* Sans ville favorite, on propose d'en ajouter une. */
            if (activity.favorites.getList("favCities").isEmpty())
            {
                activity.showCityPicker(ControlUtils.translate("Ajoute ta ville"), true, null);
            }

            else
            {
                // Clears any selected city and saves onlyMine as true before the refreshes, which
                // then run in order: cities, filters, reports.
                activity.selectedCity = null;
                activity.favorites.prefs.edit().putBoolean("onlyMine", true).apply();
                activity.refreshCities();
                activity.refreshFilters();
                activity.refreshReports();
            }

            break;
        case 13:
            // Same sequence as case 12, but with onlyMine false and no favorites check, so it
            // always succeeds.
            activity.selectedCity = null;
            activity.favorites.prefs.edit().putBoolean("onlyMine", false).apply();
            activity.refreshCities();
            activity.refreshFilters();
            activity.refreshReports();
            break;

        case 14:
        {
            // An empty favorites list opens the city picker instead of showing an empty favorites
            // view.
            if (activity.favorites.getList("favCities").isEmpty())
            {
                activity.showCityPicker(ControlUtils.translate("Ajoute ta ville"), true, null);
            }

            else activity.showFavoriteCities();
        }
            break;
        case 15:
            // Does nothing without a promo URL. Otherwise the click is recorded before the link is
            // opened, so it counts even when no app can open it.
            if (activity.promoUrl != null)
            {
                Settings.recordClick(activity.promo);
                try
                {
                    activity.startActivity(new android.content.Intent(
                            android.content.Intent.ACTION_VIEW, android.net.Uri.parse(activity.promoUrl)));
                }
                catch(Exception e)
                {
                    activity.toast(ControlUtils.translate("Impossible d'ouvrir le lien"));
                }
            }
            break;
        case 16:
        {
            // Case 16 always opens the city picker, whether or not favorite cities exist.
            activity.showCityPicker(ControlUtils.translate("Ajoute ta ville"),
                    true, null);
        }

            break;
        case 17:
        {
            // Opens the editor on the favorite stops list in display order, with MapCallbacks
            // codes 0 and 1 as the second and third handlers and no fifth argument.
            activity.showEditList(ControlUtils.translate(
                    "Mes arrêts (dans l'ordre d'affichage)"),
                    activity.favorites.getList("favStops"),
                    new MapCallbacks(activity, 0),
                    new MapCallbacks(activity, 1),
                    null);
        }
            break;
        default:
        {
            activity.showLocationPicker(ControlUtils.translate(
                    "Ajouter un arrêt"), new MapCallbacks(activity, 2));
        }
        }
    }
}
