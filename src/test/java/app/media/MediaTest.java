/*
 * Unit tests for media helpers: the threshold check accepts only 0 and 1, each bridge type prints
 * its value field, a timeline built around one entry shows a single placeholder window and period,
 * and a decoder init exception builds its message either from a numeric code or from a codec. Each
 * test builds its object directly and asserts on public fields and methods. No state is shared
 * between the tests beyond what AppTest sets up.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.alratia.bakerylocator.AppTest;

import org.junit.Test;

public class MediaTest extends AppTest {

    @Test
    public void thresholdAcceptsOnlyZeroAndOne() {
        assertTrue(ThresholdChecker.INSTANCE.isValid(0));
        assertTrue(ThresholdChecker.INSTANCE.isValid(1));
        assertFalse(ThresholdChecker.INSTANCE.isValid(2));
        assertFalse(ThresholdChecker.INSTANCE.isValid(-1));
    }

    @Test
    public void bridgeTypesPrintTheirWireName() {
        // The loop covers every constant, so a new BridgeType whose toString differs from its
        // value field fails here.
        for (BridgeType type : BridgeType.values())
            assertEquals(type.value, type.toString());
    }

    @Test
    public void singleItemTimelineIsOnePlaceholderPeriod() {
        SingleItemTimeline timeline = new SingleItemTimeline(new MediaEntry());
        assertEquals(1, timeline.getWindowCount());
        assertTrue(timeline.getWindow(0, new TimelineWindow(), 0).isPlaceholder);
        TimelinePeriod period = timeline.getPeriod(0, new TimelinePeriod(), true);
        assertEquals(0, period.id);
        assertSame(MaskedTimeline.PERIOD_UID, period.uid);
        // With false the period is expected to leave uid null. With true the uid is the shared
        // PERIOD_UID object, which is checked by identity above.
        assertNull(timeline.getPeriod(0, new TimelinePeriod(), false).uid);
        assertEquals(0, timeline.getIndexOfPeriod(MaskedTimeline.PERIOD_UID));
        assertEquals(-1, timeline.getIndexOfPeriod(new Object()));
    }

    @Test
    public void decoderErrorsNameCodeFormatAndCodec() {
        DecoderInitException byCode = new DecoderInitException(new TrackFormat("video/avc"), null, -49999);
        assertEquals("Decoder init failed: [-49999], Format(video/avc)", byCode.getMessage());
        assertEquals("video/avc", byCode.decoderName);
        // The negative code -49999 is expected to show up at the end of the diagnostic text with
        // its sign written as neg.
        assertTrue(byCode.diagnosticInfo.endsWith("_neg_49999"));
        DecoderInitException byCodec = new DecoderInitException(new TrackFormat("audio/mp4a"), new IllegalStateException(), new CodecInfo("c2.aac"));
        assertEquals("Decoder init failed: c2.aac, Format(audio/mp4a)", byCodec.getMessage());
        // When a codec is given instead of a code, no diagnostic text is expected.
        assertNull(byCodec.diagnosticInfo);
    }
}
