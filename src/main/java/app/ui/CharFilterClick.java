package app.ui;

import android.view.View;

import com.norvodor.controlewal.MainActivity;

/** Clic sur une icône-filtre de type : bascule le filtre et rafraîchit filtres et signalements. */
public final class CharFilterClick implements View.OnClickListener {
    public final MainActivity activity;
    public final char filterChar;

    public CharFilterClick(MainActivity activity, char filterChar) { this.activity = activity; this.filterChar = filterChar; }

    @Override public void onClick(View view) {
        // Tapping the active type again clears the filter back to 0, meaning no type filter.
        activity.filterType = (activity.filterType == filterChar) ? 0 : filterChar;   // bascule
        activity.refreshFilters();
        activity.refreshReports();
    }
}
