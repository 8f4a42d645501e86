package app.ui;

import java.util.ArrayList;

/** Un village / terminus : un nom affiché, desservi par un ou plusieurs arrêts. */
public final class VillageEntry {
    public String id;
    public String label;
    public String name;               // code affiché
    public City city;
    public String searchName;
    /**
     * Raw list of Stop objects; callers cast each element back to Stop.
     */
    public final ArrayList stops = new ArrayList<>(); // les Stop de ce village
}
