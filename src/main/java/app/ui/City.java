package app.ui;

import java.util.ArrayList;

/**
 * A plain mutable record. villages starts empty and is never null.
 */
public final class City {
    public int order;
    public String key;
    public String region;
    public String zone;
    public String name;
    public int stopCount;
    public boolean favorite;
    public boolean hasTram;
    public boolean hasMetro;
    public String searchName;
    public boolean outsideWallonia;
    public final ArrayList villages = new ArrayList();
}
