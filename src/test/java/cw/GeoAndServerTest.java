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
}
