/*
 * Draws the markers of a mapsforge map on each frame: stops at zoom 14 or more, favourite stops at
 * any zoom, the stops of the selected line in its colour, report groups, and the rider's position
 * with an accuracy circle. Other code changes groups, favoriteStops and line by assigning new
 * values, and draw copies each reference into a local once per pass, so a change made mid-draw
 * cannot mix two versions. A NaN user latitude means no position is drawn.
 */
package app.ui;

import com.norvodor.controlewal.MainActivity;

import org.mapsforge.core.graphics.Canvas;
import org.mapsforge.core.graphics.Paint;
import org.mapsforge.core.graphics.Style;
import org.mapsforge.core.model.BoundingBox;
import org.mapsforge.core.model.Point;
import org.mapsforge.core.model.Rotation;
import org.mapsforge.core.util.MercatorProjection;
import org.mapsforge.map.android.graphics.AndroidGraphicFactory;
import org.mapsforge.map.layer.Layer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The map layer: stops when zoomed in, favourite stops, report groups and the user's position. */
public final class MapOverlay extends Layer {
    public final GeoData data;
    public final float density;
    public final MainActivity activity;
    /**
     * Replaced rather than changed in place; volatile, so the drawing thread sees the newest list.
     */
    public volatile List<ReportGroup> groups = new ArrayList<>();
    public volatile Set<String> favoriteStops = new HashSet<>();
    /**
     * NaN until a position is set; draw checks only the latitude.
     */
    public double userLatitude = Double.NaN;
    public double userLongitude = Double.NaN;
    /**
     * Accuracy radius in metres, converted to pixels with the ground resolution when drawn.
     */
    public float userAccuracy;
    /** The selected line, whose stops are drawn in its colour. */
    public volatile TransitRoute line;

    public MapOverlay(GeoData data, float density, MainActivity activity) {
        this.data = data;
        this.density = density;
        this.activity = activity;
    }

    /**
     * A new paint on each call, with a 2-pixel stroke; dot asks for two of them every time.
     */
    private static Paint paint(int color, Style style) {
        Paint paint = AndroidGraphicFactory.INSTANCE.createPaint();
        paint.setColor(color);
        paint.setStyle(style);
        paint.setStrokeWidth(2);
        return paint;
    }

    private void dot(Canvas canvas, double lat, double lon, long mapSize, Point topLeft, float radiusDp, int color) {
        // Projects to world pixels at this zoom, then subtracts the top-left origin to get canvas
        // coordinates.
        int x = (int) (MercatorProjection.longitudeToPixelX(lon, mapSize) - topLeft.x);
        int y = (int) (MercatorProjection.latitudeToPixelY(lat, mapSize) - topLeft.y);
        // The radius in dp is scaled by density and is at least 1 pixel: 4 dp at density 2.5 gives
        // 10 px.
        int radius = Math.max(1, Math.round(radiusDp * density));
        canvas.drawCircle(x, y, radius, paint(color, Style.FILL));
        // A white outline is stroked over the fill.
        canvas.drawCircle(x, y, radius, paint(0xFFFFFFFF, Style.STROKE));
    }

    @Override
    public void draw(BoundingBox box, byte zoom, Canvas canvas, Point topLeft, Rotation rotation) {
        long mapSize = MercatorProjection.getMapSize(zoom, displayModel.getTileSize());
        Set<String> favorites = favoriteStops;
        for (Stop stop : data.stops) {
            boolean favorite = favorites.contains(stop.key);
            // Non-favourite stops appear only from zoom 14, and every stop must also fall inside
            // the visible box.
            if ((zoom >= 14 || favorite) && box.contains(stop.latitude, stop.longitude)) {
                dot(canvas, stop.latitude, stop.longitude, mapSize, topLeft, favorite ? 7 : 4, favorite ? 0xFFF5A300 : 0xFF1D2939);
            }
        }
        TransitRoute selected = line;
        if (selected != null) {
            // Line stops are drawn for every direction with no box test, so a stop shared by two
            // directions is drawn twice.
            for (dispatch.AdOption direction : selected.directions) {
                for (int index : direction.stopIndices) {
                    Stop stop = data.stops.get(index);
                    dot(canvas, stop.latitude, stop.longitude, mapSize, topLeft, 6, selected.color);
                }
            }
        }
        for (ReportGroup group : groups) {
            dot(canvas, group.lat, group.lon, mapSize, topLeft, 10, group.hasAlert ? MainActivity.RED : 0xFFF79009);
        }
        if (!Double.isNaN(userLatitude)) {
            // Metres per pixel at the rider's latitude; dividing the accuracy by it gives the
            // circle's radius in pixels, so 30 m at 3 m/px draws a 10 px circle.
            float metresPerPixel = (float) MercatorProjection.calculateGroundResolution(userLatitude, mapSize);
            int x = (int) (MercatorProjection.longitudeToPixelX(userLongitude, mapSize) - topLeft.x);
            int y = (int) (MercatorProjection.latitudeToPixelY(userLatitude, mapSize) - topLeft.y);
            canvas.drawCircle(x, y, Math.round(userAccuracy / metresPerPixel), paint(0x332E90FA, Style.FILL));
            dot(canvas, userLatitude, userLongitude, mapSize, topLeft, 6, 0xFF2E90FA);
        }
    }
}
