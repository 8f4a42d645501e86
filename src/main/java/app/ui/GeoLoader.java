/*
 * Parses the bundled network.json asset into a GeoData in one pass: cities, each with its
 * villages, each with its stops, and then the lines with their directions. Stops are appended to
 * data.stops in file order, and each direction's "stops" array indexes that order, so the line
 * section must match the city section's ordering. A missing required key or a malformed value
 * throws and no GeoData is returned; optional flags default to false.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;

import dispatch.AdOption;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** Reads the network that ships as the asset network.json. */
public final class GeoLoader {
    private GeoLoader() {
    }

    /**
     * The whole asset is read into memory before any object is built.
     */
    public static GeoData load(Context context) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = context.getAssets().open("network.json")) {
            byte[] buffer = new byte[8192];
            // Copies until the end of the stream; the bytes are decoded as UTF-8 only once all
            // have been read.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        JSONObject root = new JSONObject(out.toString("UTF-8"));
        GeoData data = new GeoData();
        JSONArray cities = root.getJSONArray("cities");
        for (int i = 0; i < cities.length(); i++) {
            JSONObject cityJson = cities.getJSONObject(i);
            City city = new City();
            city.name = cityJson.getString("name");
            // The key is the display name, so citiesByName and the favourite lists match on the
            // exact name; of two cities with the same name, only the later one stays in the map.
            city.key = city.name;
            city.region = cityJson.getString("region");
            // optBoolean gives false for flags that are absent.
            city.hasTram = cityJson.optBoolean("tram");
            city.hasMetro = cityJson.optBoolean("metro");
            city.outsideWallonia = cityJson.optBoolean("outside");
            // Normalised forms feed the search, so "Saint-Ghislain" is stored as SAINT GHISLAIN.
            city.searchName = SearchUtils.normalize(city.name);
            JSONArray villages = cityJson.getJSONArray("villages");
            for (int j = 0; j < villages.length(); j++) {
                JSONObject villageJson = villages.getJSONObject(j);
                VillageEntry village = new VillageEntry();
                village.name = villageJson.getString("name");
                village.city = city;
                village.searchName = SearchUtils.normalize(village.name);
                JSONArray stops = villageJson.getJSONArray("stops");
                for (int k = 0; k < stops.length(); k++) {
                    JSONObject stopJson = stops.getJSONObject(k);
                    Stop stop = new Stop();
                    stop.village = village;
                    stop.key = stopJson.getString("id");
                    stop.name = stopJson.getString("name");
                    stop.sortName = SearchUtils.normalize(stop.name);
                    // The search text joins the village and the stop, so a query on either one
                    // finds the stop.
                    stop.searchName = SearchUtils.normalize(village.name + " " + stop.name);
                    stop.latitude = stopJson.getDouble("lat");
                    stop.longitude = stopJson.getDouble("lon");
                    JSONArray lines = stopJson.getJSONArray("lines");
                    stop.lineIds = new int[lines.length()];
                    // Line ids are positions in data.lines; findLine resolves them later and gives
                    // null for an id outside the list.
                    for (int m = 0; m < lines.length(); m++) stop.lineIds[m] = lines.getInt(m);
                    village.stops.add(stop);
                    data.stops.add(stop);
                    // A repeated stop id keeps both stops in the list but only the later one in
                    // stopsById.
                    data.stopsById.put(stop.key, stop);
                }
                // stopCount adds up the stops of every village in the city.
                city.stopCount += village.stops.size();
                city.villages.add(village);
                data.villages.add(village);
            }
            data.cities.add(city);
            data.citiesByName.put(city.key, city);
        }
        JSONArray lines = root.getJSONArray("lines");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject lineJson = lines.getJSONObject(i);
            TransitRoute route = new TransitRoute();
            route.shortName = lineJson.getString("number");
            route.description = lineJson.getString("desc");
            // Only the first character of type is kept, the 'B', 'T' or 'M' that the vehicle
            // filters compare; an empty type string throws.
            route.type = lineJson.getString("type").charAt(0);
            // Color.parseColor throws IllegalArgumentException on text it cannot parse, which
            // stops the whole load.
            route.color = Color.parseColor(lineJson.getString("color"));
            route.regionCode = lineJson.getString("region");
            JSONArray directions = lineJson.getJSONArray("directions");
            route.directions = new AdOption[directions.length()];
            for (int j = 0; j < directions.length(); j++) {
                JSONObject directionJson = directions.getJSONObject(j);
                AdOption direction = new AdOption();
                direction.label = directionJson.getString("label");
                direction.key = directionJson.getString("key");
                JSONArray stops = directionJson.getJSONArray("stops");
                direction.stopIndices = new int[stops.length()];
                // These must be valid positions in data.stops, because the map and selectLine read
                // them with stops.get.
                for (int k = 0; k < stops.length(); k++) direction.stopIndices[k] = stops.getInt(k);
                route.directions[j] = direction;
            }
            data.lines.add(route);
        }
        return data;
    }
}
