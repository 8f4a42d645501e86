package app.ui;

import com.applovin.impl.o7;
import com.applovin.impl.p7;
import com.norvodor.controlewal.MainActivity;

import java.util.Comparator;

import org.mapsforge.core.model.LatLong;

/**
 * The mode selects which element type is compared.
 */
public final class SortComparator implements Comparator {
    public final int mode;

    public SortComparator(int i2) {
        this.mode = i2;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        int iCompareTo;
        int i2 = this.mode;
        switch (i2) {
            case 0:
                Report report = (Report) obj;
                Report report2 = (Report) obj2;
                LatLong latLong = MainActivity.DEFAULT_CENTER;
                // The arguments are reversed, so newer reports come first.
                return Long.compare(report2.timestampMillis(), report.timestampMillis());
            case 1:
                Stop trip = (Stop) obj;
                Stop trip2 = (Stop) obj2;
                LatLong latLong2 = MainActivity.DEFAULT_CENTER;
                // A plain String comparison, so "10" sorts before "9". Ties are broken by the
                // normalised origin name.
                iCompareTo = trip.village.name.compareTo(trip2.village.name);
                if (iCompareTo == 0) {
                    return SearchUtils.normalize(trip.sortName).compareTo(SearchUtils.normalize(trip2.sortName));
                }
                return iCompareTo;
            case 2:
                StopEntry stopEntry = (StopEntry) obj;
                StopEntry stopEntry2 = (StopEntry) obj2;
                // Numeric comparison of the stop codes.
                return Integer.compare(stopEntry.code, stopEntry2.code);
            default:
                return o7.b((p7) obj, (p7) obj2);
        }
    }
}
