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

    public static GeoData load(Context context) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = context.getAssets().open("network.json")) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        JSONObject root = new JSONObject(out.toString("UTF-8"));
        GeoData data = new GeoData();
        JSONArray cities = root.getJSONArray("cities");
        for (int i = 0; i < cities.length(); i++) {
            JSONObject c = cities.getJSONObject(i);
            City city = new City();
            city.name = c.getString("name");
            city.key = city.name;
            city.region = c.getString("region");
            city.hasTram = c.optBoolean("tram");
            city.hasMetro = c.optBoolean("metro");
            city.outsideWallonia = c.optBoolean("outside");
            city.searchName = SearchUtils.normalize(city.name);
            JSONArray villages = c.getJSONArray("villages");
            for (int j = 0; j < villages.length(); j++) {
                JSONObject v = villages.getJSONObject(j);
                VillageEntry village = new VillageEntry();
                village.name = v.getString("name");
                village.city = city;
                village.searchName = SearchUtils.normalize(village.name);
                JSONArray stops = v.getJSONArray("stops");
                for (int k = 0; k < stops.length(); k++) {
                    JSONObject s = stops.getJSONObject(k);
                    Stop stop = new Stop();
                    stop.village = village;
                    stop.key = s.getString("id");
                    stop.name = s.getString("name");
                    stop.sortName = SearchUtils.normalize(stop.name);
                    stop.searchName = SearchUtils.normalize(village.name + " " + stop.name);
                    stop.latitude = s.getDouble("lat");
                    stop.longitude = s.getDouble("lon");
                    JSONArray lines = s.getJSONArray("lines");
                    stop.lineIds = new int[lines.length()];
                    for (int m = 0; m < lines.length(); m++) stop.lineIds[m] = lines.getInt(m);
                    village.stops.add(stop);
                    data.stops.add(stop);
                    data.stopsById.put(stop.key, stop);
                }
                city.stopCount += village.stops.size();
                city.villages.add(village);
                data.villages.add(village);
            }
            data.cities.add(city);
            data.citiesByName.put(city.key, city);
        }
        JSONArray lines = root.getJSONArray("lines");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject l = lines.getJSONObject(i);
            TransitRoute route = new TransitRoute();
            route.shortName = l.getString("number");
            route.description = l.getString("desc");
            route.type = l.getString("type").charAt(0);
            route.color = Color.parseColor(l.getString("color"));
            route.regionCode = l.getString("region");
            JSONArray directions = l.getJSONArray("directions");
            route.directions = new AdOption[directions.length()];
            for (int j = 0; j < directions.length(); j++) {
                JSONObject d = directions.getJSONObject(j);
                AdOption direction = new AdOption();
                direction.label = d.getString("label");
                direction.key = d.getString("key");
                JSONArray stops = d.getJSONArray("stops");
                direction.stopIndices = new int[stops.length()];
                for (int k = 0; k < stops.length(); k++) direction.stopIndices[k] = stops.getInt(k);
                route.directions[j] = direction;
            }
            data.lines.add(route);
        }
        return data;
    }
}
