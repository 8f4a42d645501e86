package app.ui;

import com.norvodor.controlewal.MainActivity;

import java.util.Comparator;

import org.mapsforge.core.model.LatLong;

public final class CityOrderComparator implements Comparator {
    public final Object context;
    public final int mode;

    public CityOrderComparator(Object obj, int i2) {
        this.mode = i2;
        this.context = obj;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        Object obj3 = this.context;
        switch (this.mode) {
            // Orders reports by where their city code appears in the favCities string, then newest
            // first.
            case 0:
                MainActivity mainActivity = (MainActivity) obj3;
                Report report = (Report) obj;
                Report report2 = (Report) obj2;
                LatLong latLong = MainActivity.DEFAULT_CENTER;
                String str2 = report.cityCode;
                // This is a character position in that string. With "AB\nCD", "AB" gives 0 and "CD"
                // gives 3.
                int iIndexOf = mainActivity.favorites.getString("favCities").indexOf(str2);
                int i2 = 999;
                if (iIndexOf < 0) {
                    // Codes not found get 999 and so sort after the favourites found.
                    iIndexOf = 999;
                }
                int iIndexOf2 = mainActivity.favorites.getString("favCities").indexOf(report2.cityCode);
                if (iIndexOf2 >= 0) {
                    i2 = iIndexOf2;
                }
                if (iIndexOf != i2) {
                    return Integer.compare(iIndexOf, i2);
                }
                // The arguments are reversed, so later timestamps come first.
                return Long.compare(report2.timestampMillis(), report.timestampMillis());
            default:
                City city = (City) obj3;
                VillageEntry villageEntry = (VillageEntry) obj;
                VillageEntry villageEntry2 = (VillageEntry) obj2;
                LatLong latLong2 = MainActivity.DEFAULT_CENTER;
                // VillageEntry entries whose code matches the city's kind (case-insensitive) come
                // first. The rest are ordered by name.
                boolean equalsIgnoreCase = villageEntry.name.equalsIgnoreCase(city.name);
                if (equalsIgnoreCase != villageEntry2.name.equalsIgnoreCase(city.name)) {
                    if (equalsIgnoreCase) {
                        return -1;
                    }
                    return 1;
                }
                return villageEntry.name.compareTo(villageEntry2.name);
        }
    }
}
