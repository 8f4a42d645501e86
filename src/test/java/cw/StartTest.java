/*
 * Starts the app from its manifest on a 360×640 dp xhdpi screen and checks the app class, the
 * hidden splash, the map tab label, the map with exactly two layers including the overlay, and the
 * sample network's cities; it then prints the on-screen texts, moves the map and saves a rendering
 * to target/screen.png.
 */
package cw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.norvodor.controlewal.App;

import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app starts from the manifest; this also is the README's start command (texts printed, target/screen.png). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+w360dp-h640dp-xhdpi")
public class StartTest extends AppHarness {

    @Test
    public void startsWithTabsMapAndSampleNetwork() throws Exception {
        start();
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertEquals(View.GONE, activity.splashLayout.getVisibility());
        assertEquals("Carte", activity.tabButtons[2].getText().toString());
        assertNotNull(activity.mapView.getParent());
        assertTrue(activity.mapView.getLayerManager().getLayers().contains(activity.overlay));
        // Exactly two layers: the overlay and one other.
        assertEquals(2, activity.mapView.getLayerManager().getLayers().size());
        assertTrue(activity.data.citiesByName.containsKey("Namur"));
        View root = activity.getWindow().getDecorView();
        ArrayList<String> shown = texts(root);
        System.out.println("Texts on screen: " + shown);
        assertTrue(shown.contains("Signalements"));
        activity.selectTab(2);
        activity.moveMap(50.4640, 4.8672, 15);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Eight rounds of run(500), each followed by a redraw into the same bitmap, so content
        // loaded in between is drawn; the last draw is the one saved.
        for (int i = 0; i < 8; i++) {
            run(500);
            root.draw(new Canvas(bitmap));
        }
        // FileOutputStream throws FileNotFoundException if the target directory does not exist;
        // try-with-resources closes the stream after compressing.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
