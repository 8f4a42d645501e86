package app.ui;

import java.util.ArrayList;

/**
 * A plain mutable record. aliases starts empty and is never null.
 */
public final class City {
    public int order;
    public String stationCode;
    public String label;
    public String zone;
    public String kind;
    public int rank;
    public boolean favorite;
    public boolean selected;
    public boolean visible;
    public String searchName;
    public boolean outsideWallonia;
    public final ArrayList aliases = new ArrayList();
}
