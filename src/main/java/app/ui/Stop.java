package app.ui;

/** Un arrêt précis d'un village. */
public final class Stop {
    public VillageEntry leg;
    public double latitude, longitude;
    public String terminusName;
    public String departureTime;
    public String destinationName;
    public String originName;
    public int durationMinutes;
    public boolean selected, expanded;
    public String searchName;
    public int[] stopIds;          // identifiants des départs desservant cet arrêt

    /** « code – terminus ». */
    public String getShortLabel() { return leg.code + " – " + terminusName; }

    /** Libellé complet : abrégé, suivi du type entre parenthèses s'il diffère du code. */
    public String getFullLabel() {
        // Both labels need leg and leg.line set. The comparison ignores case, so code "bus" with
        // kind "Bus" gives only the short label.
        return leg.code.equalsIgnoreCase(leg.line.kind)
                ? getShortLabel()
                : getShortLabel() + " (" + leg.line.kind + ")";
    }

}
