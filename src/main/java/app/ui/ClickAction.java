package app.ui;

import android.view.View;

import com.norvodor.controlewal.MainActivity;

/** Clic sur un élément : sélection d'onglet (action 0) ou choix du mode de filtre. */
public final class ClickAction implements View.OnClickListener {
	public final int action;
	public final MainActivity activity;
	public final int index;

	public ClickAction(MainActivity activity, int index, int action) { this.action = action; this.activity = activity; this.index = index; }

	@Override
	public void onClick(View view) {
		// Action 0 selects tab index; any other action value makes index the filter mode and
		// refreshes both lists.
		switch (action) {
			case 0:
				activity.selectTab(index); break;
			default:
				activity.filterMode = index;
				activity.refreshFilters();
				activity.refreshReports();
		}
	}
}
