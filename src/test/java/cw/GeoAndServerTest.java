package cw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.ui.City;
import app.ui.ControlUtils;
import app.ui.GeoData;
import app.ui.GeoLoader;
import app.ui.Stop;
import app.ui.TransitRoute;
import app.ui.VillageEntry;

import com.sun.net.httpserver.HttpServer;

import cw.server.ServerStandIn;

import java.io.IOException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GeoAndServerTest {

    @Test
    public void geoLoaderReadsTheShippedNetwork() throws Exception {
        GeoData data = GeoLoader.load(RuntimeEnvironment.getApplication());
        City namur = data.citiesByName.get("Namur");
        assertEquals(2, namur.aliases.size());
        assertEquals(4, namur.rank);
        VillageEntry jambes = (VillageEntry) namur.aliases.get(1);
        assertEquals("JAMBES", jambes.searchName);
        Stop stop = data.stopsById.get("JAM-PONT");
        assertEquals("Jambes – Pont de Jambes (Namur)", stop.getFullLabel());
        TransitRoute line = data.findDeparture(stop.stopIds[0]);
        assertEquals("4", line.shortName);
        assertEquals("Jambes", line.segments[0].label);
        assertEquals(stop, data.trips.get(line.segments[0].stopIndices[2]));
        assertTrue(data.citiesByName.get("Bruxelles").outsideWallonia);
        assertFalse(namur.outsideWallonia);
    }

    @Test
    public void serverKeepsWriteOnceNodesAndStampsItsTime() throws Exception {
        HttpServer server = ServerStandIn.start(0);
        System.setProperty("cw.server", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            long before = System.currentTimeMillis();
            String url = "https://stats-db.example/stats/installs/abc.json";
            ControlUtils.request("PUT", url, "{\".sv\":\"timestamp\"}");
            long stamped = Long.parseLong(ControlUtils.httpGet(url).trim());
            assertTrue(stamped >= before && stamped <= System.currentTimeMillis());
            try {
                ControlUtils.request("PUT", url, "{\".sv\":\"timestamp\"}");
                fail("second write accepted");
            } catch (IOException e) {
                assertEquals("HTTP 401", e.getMessage());
            }
            ControlUtils.request("PUT", "https://stats-db.example/a/b.json", "{\"x\":1}");
            ControlUtils.request("PUT", "https://stats-db.example/a/b.json", "{\"x\":2}");
            assertEquals(2, new JSONObject(ControlUtils.httpGet("https://stats-db.example/a/b.json")).getInt("x"));
        } finally {
            server.stop(0);
            System.clearProperty("cw.server");
        }
    }
}
