/*
 * Filters a list of Stop items as the user types. After each edit the text is normalized with
 * SearchUtils.normalize, and every source stop whose searchName contains it is copied into
 * filtered. The adapter is then told to redraw.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;

public final class CityFilterWatcher implements TextWatcher {
    public final ArrayList filtered;
    public final ArrayList source;
    public final StopAdapter adapter;

    public CityFilterWatcher(ArrayList filtered, ArrayList source, StopAdapter adapter) {
        this.filtered = filtered;
        this.source = source;
        this.adapter = adapter;
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        String query = SearchUtils.normalize(editable.toString());
        // filtered is cleared and refilled in place rather than replaced, so code holding a
        // reference to this same list object sees the new contents.
        this.filtered.clear();
        for (Object item : this.source) {
            Stop stop = (Stop) item;
            // An empty query keeps every stop. Source order is preserved.
            if (query.isEmpty() || stop.searchName.contains(query)) {
                this.filtered.add(stop);
            }
        }
        this.adapter.notifyDataSetChanged();
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
