package app.ui;

import java.util.ArrayList;

/** The reports shown at one place of the map. */
public final class ReportGroup {
    public double lat;
    public double lon;
    public final ArrayList<Report> reports = new ArrayList<>();
    public long latestTime;
    public boolean hasAlert;
}
