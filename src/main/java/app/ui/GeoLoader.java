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
            city.kind = c.getString("name");
            city.stationCode = city.kind;
            city.label = c.getString("region");
            city.selected = c.optBoolean("tram");
            city.visible = c.optBoolean("metro");
            city.outsideWallonia = c.optBoolean("outside");
            city.searchName = SearchUtils.normalize(city.kind);
            JSONArray villages = c.getJSONArray("villages");
            for (int j = 0; j < villages.length(); j++) {
                JSONObject v = villages.getJSONObject(j);
                VillageEntry village = new VillageEntry();
                village.code = v.getString("name");
                village.line = city;
                village.searchName = SearchUtils.normalize(village.code);
                JSONArray stops = v.getJSONArray("stops");
                for (int k = 0; k < stops.length(); k++) {
                    JSONObject s = stops.getJSONObject(k);
                    Stop stop = new Stop();
                    stop.leg = village;
                    stop.destinationName = s.getString("id");
                    stop.terminusName = s.getString("name");
                    stop.originName = SearchUtils.normalize(stop.terminusName);
                    stop.searchName = SearchUtils.normalize(village.code + " " + stop.terminusName);
                    stop.latitude = s.getDouble("lat");
                    stop.longitude = s.getDouble("lon");
                    JSONArray lines = s.getJSONArray("lines");
                    stop.stopIds = new int[lines.length()];
                    for (int m = 0; m < lines.length(); m++) stop.stopIds[m] = lines.getInt(m);
                    village.trips.add(stop);
                    data.trips.add(stop);
                    data.stopsById.put(stop.destinationName, stop);
                }
                city.rank += village.trips.size();
                city.aliases.add(village);
                data.villages.add(village);
            }
            data.cities.add(city);
            data.citiesByName.put(city.stationCode, city);
        }
        JSONArray lines = root.getJSONArray("lines");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject l = lines.getJSONObject(i);
            TransitRoute route = new TransitRoute();
            route.shortName = l.getString("number");
            route.code = l.getString("desc");
            route.type = l.getString("type").charAt(0);
            route.number = Color.parseColor(l.getString("color"));
            route.regionCode = l.getString("region");
            JSONArray directions = l.getJSONArray("directions");
            route.segments = new AdOption[directions.length()];
            for (int j = 0; j < directions.length(); j++) {
                JSONObject d = directions.getJSONObject(j);
                AdOption direction = new AdOption();
                direction.label = d.getString("label");
                direction.value = d.getString("key");
                JSONArray stops = d.getJSONArray("stops");
                direction.stopIndices = new int[stops.length()];
                for (int k = 0; k < stops.length(); k++) direction.stopIndices[k] = stops.getInt(k);
                route.segments[j] = direction;
            }
            data.lines.add(route);
        }
        return data;
    }
}
