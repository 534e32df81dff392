/*
 * Tests the OSM XML parser and the LocationFix comparison. fix wraps a Location with the given
 * coordinates, accuracy and time together with an empty Address. parse feeds a UTF-8 string to an
 * OsmParser whose reference fix sits at the default coordinates and whose callback does nothing.
 * The first test checks which nodes and ways become places, which tags they carry, and that bad
 * tag content gives null. The second test walks isBetterThan through fixes that are newer, more
 * accurate or moved.
 */
package app.poi.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import app.places.Address;
import app.places.LocationFix;
import app.places.Place;
import de.alratia.bakerylocator.AppTest;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class OsmParserTest extends AppTest {

    static LocationFix fix(double lat, double lon, float accuracy, long time) {
        Location location = new Location("test");
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(accuracy);
        location.setTime(time);
        return new LocationFix(location, new Address());
    }

    static ArrayList<Place> parse(String xml) throws Exception {
        // RuntimeEnvironment supplies the application context, which the parser uses for resource
        // strings such as the default place name.
        return new OsmParser(RuntimeEnvironment.getApplication(), fix(52.52, 13.405, 10, 0), () -> { })
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void onlyRelevantElementsBecomePlacesWithTheirTags() throws Exception {
        ArrayList<Place> places = parse("<osm>"
                + "<node id=\"1\" lat=\"52.521\" lon=\"13.405\"><tag k=\"shop\" v=\"bakery\"/><tag k=\"name\" v=\"A\"/>"
                + "<tag k=\"wheelchair\" v=\"limited\"/><tag k=\"addr:city\" v=\"Berlin\"/></node>"
                + "<node id=\"2\" lat=\"52.522\" lon=\"13.405\"><tag k=\"shop\" v=\"supermarket\"/><tag k=\"name\" v=\"B\"/></node>"
                + "<node id=\"3\" lat=\"52.523\" lon=\"13.405\"><tag k=\"shop\" v=\"bakery\"/></node>"
                + "<node id=\"5\" lat=\"52.524\" lon=\"13.405\"/>"
                + "<way id=\"4\"><center lat=\"52.53\" lon=\"13.41\"/><nd ref=\"5\"/><tag k=\"shop\" v=\"bakery\"/><tag k=\"name\" v=\"W\"/></way>"
                + "</osm>");
        // Of the five elements, the supermarket node and the tagless node 5 are dropped. That
        // leaves bakery A, the unnamed bakery 3 and way W, in document order.
        assertEquals(3, places.size());
        Place a = places.get(0);
        assertEquals("A", a.name);
        assertEquals(3, a.kind);
        assertEquals("Berlin", a.fix.address.city);
        // The source is expected to print the server name, the element id and the shop value,
        // joined by slashes.
        assertEquals("OverpassAPI / 1 / bakery", a.placeSource.toString());
        // an unnamed bakery keeps the flavour's default name
        assertEquals(RuntimeEnvironment.getApplication().getString(de.alratia.bakerylocator.R.string.poi_name_default), places.get(1).name);
        // The way takes its position from its center element at 52.53, not from its member node 5
        // at 52.524.
        assertEquals(52.53, places.get(2).fix.location.getLatitude(), 1e-9);
        // A tag that has text content and no v attribute makes the whole parse return null, not a
        // shorter list.
        assertNull(parse("<osm><node id=\"1\" lat=\"1\" lon=\"1\"><tag k=\"shop\">x</tag></node></osm>"));
    }

    @Test
    public void aFixWinsWhenNewerMoreAccurateOrMoved() {
        LocationFix old = fix(52.52, 13.405, 30, 1_000_000);
        // A fix 301 seconds newer wins even though its accuracy of 100 is worse than the old 30.
        assertTrue(fix(52.52, 13.405, 100, 1_000_000 + 301_000).isBetterThan(old));
        // At the same time, an accuracy of 19 against 30 wins.
        assertTrue(fix(52.52, 13.405, 19, 1_000_000).isBetterThan(old));
        // 0.0002 degrees of latitude is about 22 m. That move wins two seconds later at equal
        // accuracy.
        assertTrue(fix(52.5202, 13.405, 30, 1_002_000).isBetterThan(old));
        // Two seconds newer at the same place and accuracy is not enough to win.
        assertFalse(fix(52.52, 13.405, 30, 1_002_000).isBetterThan(old));
        // Moving does not win when the accuracy worsens from 30 to 50.
        assertFalse(fix(52.5202, 13.405, 50, 1_002_000).isBetterThan(old));
    }
}
