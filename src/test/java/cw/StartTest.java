package cw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvodor.controlewal.App;
import com.norvodor.controlewal.MainActivity;
import com.sun.net.httpserver.HttpServer;

import cw.server.ServerStandIn;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** J1: the app starts from the manifest; this also is the README's start command (texts printed, target/screen.png). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {
    protected HttpServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startServer() throws Exception {
        server = ServerStandIn.start(0);
        System.setProperty("cw.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stop() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop(0);
        System.clearProperty("cw.server");
    }

    /** Runs the main looper and the app's threads for the given time. */
    protected void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    protected MainActivity start() throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        for (int i = 0; i < 100 && !activity.uiReady; i++) run(100);
        return activity;
    }

    protected static void texts(View view, ArrayList<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void startsWithTabsMapAndSampleNetwork() throws Exception {
        start();
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        run(3000);
        assertTrue(activity.uiReady && activity.mapReady);
        assertEquals("Carte", activity.tabButtons[2].getText().toString());
        assertNotNull(activity.mapView.getParent());
        assertTrue(activity.mapView.getLayerManager().getLayers().contains(activity.overlay));
        assertEquals(2, activity.mapView.getLayerManager().getLayers().size());
        assertTrue(activity.data.citiesByName.containsKey("Namur"));
        View root = activity.getWindow().getDecorView();
        ArrayList<String> shown = new ArrayList<>();
        texts(root, shown);
        System.out.println("Texts on screen: " + shown);
        assertTrue(shown.contains("Signalements"));
        activity.selectTab(2);
        activity.moveMap(50.4640, 4.8672, 15);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 8; i++) {
            run(500);
            root.draw(new Canvas(bitmap));
        }
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
