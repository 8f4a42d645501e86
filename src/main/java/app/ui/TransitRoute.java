/*
 * Mutable description of a transit route, with helpers that turn its region code and its type
 * letter into display names.
 */
package app.ui;

import dispatch.AdOption;

public final class TransitRoute {
    public String title;
    public String shortName;
    public String description;
    public String regionCode;
    public char type;
    public int color;
    public int sortOrder;
    public AdOption[] directions;

    public final String regionName() {
        // B, C, H and L each have their own name, and every other non-null code maps to
        // Namur-Luxembourg. A null regionCode throws from the string switch.
        switch (regionCode) {
            case "B":
                return ControlUtils.translate("Brabant wallon");
            case "C":
                return "Charleroi";
            case "H":
                return ControlUtils.translate("Hainaut");
            case "L":
                return ControlUtils.translate("Liège-Verviers");
            default:
                return ControlUtils.translate("Namur-Luxembourg");
        }
    }

    public final String typeName() {
        // 'M' gives Métro, 'T' gives Tram and any other letter gives Bus.
        if (type != 'M') {
            if (type != 'T') {
                return "Bus";
            }
            return ControlUtils.translate("Tram");
        }
        return ControlUtils.translate("Métro");
    }
}
