package app.ui;

/** Un arrêt précis d'un village. */
public final class Stop {
    public VillageEntry village;
    public double latitude, longitude;
    public String name;
    public String departureTime;
    public String key;
    public String sortName;
    public int durationMinutes;
    public boolean selected, expanded;
    public String searchName;
    public int[] lineIds;          // identifiants des lignes desservant cet arrêt

    /** « village – arrêt ». */
    public String getShortLabel() { return village.name + " – " + name; }

    /** Libellé complet : abrégé, suivi de la ville entre parenthèses si elle diffère du village. */
    public String getFullLabel() {
        // Both labels need village and village.city set. The comparison ignores case, so village
        // "bus" in city "Bus" gives only the short label.
        return village.name.equalsIgnoreCase(village.city.name)
                ? getShortLabel()
                : getShortLabel() + " (" + village.city.name + ")";
    }

}
