package storage;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The favourites and settings kept in the "cw" preferences; each list is one String joined with "\n". */
public final class PreferenceStore {
    public final SharedPreferences prefs;

    public PreferenceStore(SharedPreferences prefs, int unused) {
        this.prefs = prefs;
    }

    /** The raw stored text, "" when unset. */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public ArrayList<String> getList(String key) {
        String text = getString(key);
        return text.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(text.split("\n")));
    }

    public void putStringList(String key, List list) {
        prefs.edit().putString(key, String.join("\n", list)).apply();
    }

    public boolean isFavorite(String cityKey) {
        return getList("favCities").contains(cityKey);
    }

    public void addFavorite(String cityKey) {
        if (!isFavorite(cityKey)) {
            ArrayList<String> cities = getList("favCities");
            cities.add(cityKey);
            putStringList("favCities", cities);
        }
    }

    public void toggleFavorite(String cityKey) {
        ArrayList<String> cities = getList("favCities");
        if (!cities.remove(cityKey)) {
            cities.add(cityKey);
        }
        putStringList("favCities", cities);
    }

    /** Moves the entry at index one place up (-1) or down (+1); nothing happens at either end. */
    public static void move(List list, int index, int step) {
        int other = index + step;
        if (index >= 0 && index < list.size() && other >= 0 && other < list.size()) {
            Collections.swap(list, index, other);
        }
    }
}
