/*
 * Orders stops by their great-circle distance from the position fixed at construction, so a sort
 * puts the nearest stop first; equal distances compare as equal.
 */
package app.ui;

import java.util.Comparator;

/** Orders stops by their distance to a position, nearest first. */
public final class DistanceComparator implements Comparator<Stop> {
    public final double latitude;
    public final double longitude;
    public final int mode;

    public DistanceComparator(double latitude, double longitude, int mode) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.mode = mode;
    }

    @Override
    public int compare(Stop a, Stop b) {
        // Both distances are computed again on every comparison.
        return Double.compare(SearchUtils.distance(latitude, longitude, a.latitude, a.longitude),
                SearchUtils.distance(latitude, longitude, b.latitude, b.longitude));
    }
}
