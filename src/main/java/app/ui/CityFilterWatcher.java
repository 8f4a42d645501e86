package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;

/**
 * Rebuilds the filtered list from the full source list after every edit of the search text.
 */
public final class CityFilterWatcher implements TextWatcher {
    public final ArrayList filtered;
    public final ArrayList source;
    public final StopAdapter adapter;

    public CityFilterWatcher(ArrayList arrayList, ArrayList arrayList2, StopAdapter stopAdapter) {
        this.filtered = arrayList;
        this.source = arrayList2;
        this.adapter = stopAdapter;
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        // The query is normalised before matching. The contains test is exact on the normalised
        // text, so searchText must hold the same normalised form to match.
        String strNormalize = SearchUtils.normalize(editable.toString());
        this.filtered.clear();
        for (Object obj : this.source) {
            Stop trip = (Stop) obj;
            // An empty query keeps every trip. Source order is preserved.
            if (strNormalize.isEmpty() || trip.searchName.contains(strNormalize)) {
                this.filtered.add(trip);
            }
        }
        // Called only after the list is fully rebuilt.
        this.adapter.notifyDataSetChanged();
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int i2, int i3, int i4) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int i2, int i3, int i4) {
    }
}
