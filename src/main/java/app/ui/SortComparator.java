/*
 * Comparator whose meaning is chosen by mode, for several list types. Mode 0 orders Report items
 * newest first, mode 1 orders Stop items by village and then name, and mode 2 orders StopEntry
 * items by code. Any other mode delegates to o7.b.
 */
package app.ui;

import com.applovin.impl.o7;
import com.applovin.impl.p7;

import java.util.Comparator;

public final class SortComparator implements Comparator {
    public final int mode;

    public SortComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(Object first, Object second) {
        int villageOrder;
        switch (mode) {
            case 0:
                Report firstReport = (Report) first;
                Report secondReport = (Report) second;
                // The arguments are swapped to sort in descending order. Example: timestamps 1000
                // and 2000 give Long.compare(2000, 1000) = 1, so the 2000 report comes first.
                return Long.compare(secondReport.timestampMillis(), firstReport.timestampMillis());
            case 1:
                Stop firstStop = (Stop) first;
                Stop secondStop = (Stop) second;
                villageOrder = firstStop.village.name.compareTo(secondStop.village.name);
                if (villageOrder == 0) {
                    // sortName is normalized on both sides at every comparison, so stops in the
                    // same village sort by their normalized names.
                    return SearchUtils.normalize(firstStop.sortName).compareTo(SearchUtils.normalize(secondStop.sortName));
                }
                return villageOrder;
            case 2:
                StopEntry firstEntry = (StopEntry) first;
                StopEntry secondEntry = (StopEntry) second;
                return Integer.compare(firstEntry.code, secondEntry.code);
            default:
                return o7.b((p7) first, (p7) second);
        }
    }
}
