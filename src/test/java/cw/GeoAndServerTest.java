package cw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.ui.City;
import app.ui.GeoData;
import app.ui.GeoLoader;
import app.ui.Stop;
import app.ui.TransitRoute;
import app.ui.VillageEntry;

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
        assertEquals(2, namur.villages.size());
        assertEquals(4, namur.stopCount);
        VillageEntry jambes = (VillageEntry) namur.villages.get(1);
        assertEquals("JAMBES", jambes.searchName);
        Stop stop = data.stopsById.get("JAM-PONT");
        assertEquals("Jambes – Pont de Jambes (Namur)", stop.getFullLabel());
        TransitRoute line = data.findLine(stop.lineIds[0]);
        assertEquals("4", line.shortName);
        assertEquals("Jambes", line.directions[0].label);
        // stopIndices point into data.stops, the shared stop list, so the looked-up entry must be
        // the same Stop object.
        assertEquals(stop, data.stops.get(line.directions[0].stopIndices[2]));
        assertTrue(data.citiesByName.get("Bruxelles").outsideWallonia);
        assertFalse(namur.outsideWallonia);
    }
}
