/*
 * Comparator whose meaning depends on mode and on what context holds. Mode 0 needs a MainActivity
 * and orders Report items by where their city code first appears in the favCities favorites
 * string, with the newest first on ties. Any other mode needs a City and orders VillageEntry
 * items.
 */
package app.ui;

import com.norvodor.controlewal.MainActivity;

import java.util.Comparator;

public final class CityOrderComparator implements Comparator {
    public final Object context;
    public final int mode;

    public CityOrderComparator(Object context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public int compare(Object first, Object second) {
        switch (this.mode) {
            case 0:
                MainActivity activity = (MainActivity) context;
                Report firstReport = (Report) first;
                Report secondReport = (Report) second;
                String cityCode = firstReport.cityCode;
                // This is a character position in that string. With "AB\nCD", "AB" gives 0 and "CD"
                // gives 3.
                int firstPosition = activity.favorites.getString("favCities").indexOf(cityCode);
                // Reports whose city code is absent get 999 and sort after favorites. Example: a
                // favorite CD at position 3 against an absent code gives compare(999, 3) > 0, so
                // the CD report comes first. Two absent codes tie at 999 and go on to the
                // timestamp check.
                int secondPosition = 999;
                if (firstPosition < 0) {
                    firstPosition = 999;
                }
                int secondIndex = activity.favorites.getString("favCities").indexOf(secondReport.cityCode);
                if (secondIndex >= 0) {
                    secondPosition = secondIndex;
                }
                if (firstPosition != secondPosition) {
                    return Integer.compare(firstPosition, secondPosition);
                }
                // The arguments are swapped so that the later timestampMillis sorts first.
                return Long.compare(secondReport.timestampMillis(), firstReport.timestampMillis());
            default:
                City city = (City) context;
                VillageEntry firstVillage = (VillageEntry) first;
                VillageEntry secondVillage = (VillageEntry) second;
                // VillageEntry entries whose name matches the city's name (case-insensitive) come
                // first. The rest are ordered by name.
                boolean firstMatches = firstVillage.name.equalsIgnoreCase(city.name);
                if (firstMatches != secondVillage.name.equalsIgnoreCase(city.name)) {
                    if (firstMatches) {
                        return -1;
                    }
                    return 1;
                }
                return firstVillage.name.compareTo(secondVillage.name);
        }
    }
}
