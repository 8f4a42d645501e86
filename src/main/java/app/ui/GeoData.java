package app.ui;

import java.util.ArrayList;
import java.util.HashMap;

/** The loaded network: cities, their villages and stops, and the lines. */
public final class GeoData {
    public final ArrayList<City> cities = new ArrayList<>();
    public final HashMap<String, City> citiesByName = new HashMap<>();
    public final ArrayList<VillageEntry> villages = new ArrayList<>();
    /** Every stop, in the order that the directions' stopIndices index. */
    public final ArrayList<Stop> stops = new ArrayList<>();
    public final ArrayList<TransitRoute> lines = new ArrayList<>();
    public final HashMap<String, Stop> stopsById = new HashMap<>();

    /** The line of that id (its index in lines), or null. */
    public TransitRoute findLine(int id) {
        return id >= 0 && id < lines.size() ? lines.get(id) : null;
    }
}
