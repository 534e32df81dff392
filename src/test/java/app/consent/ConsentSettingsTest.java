/*
 * Checks ConsentSettings' round trip through its "G"-prefixed string, and the way it combines
 * settings. In mergeRestrictive a denial on either side wins, withDefaults with EMPTY changes
 * nothing, and deniesAny compares two settings for one consent type.
 */
package app.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ConsentSettingsTest {

    @Test
    public void consentStringsRoundTripAndDenialWinsAMerge() {
        ConsentSettings parsed = ConsentSettings.fromString("G10-");
        assertFalse(parsed.isGranted(ConsentType.AD_STORAGE));
        assertTrue(parsed.isGranted(ConsentType.ANALYTICS_STORAGE));
        assertEquals("G10-", parsed.toConsentString());
        // G111 merged with G10- gives G101: at the second position the 0 wins, and at the third
        // the - takes the other side's 1.
        ConsentSettings merged = ConsentSettings.fromString("G111").mergeRestrictive(parsed);
        assertEquals("G101", merged.toConsentString());
        assertEquals("G10-", parsed.withDefaults(ConsentSettings.EMPTY).toConsentString());
        // G11 grants at the position where parsed has a 0, so parsed denies something against it.
        // Compared with itself, parsed denies nothing.
        assertTrue(parsed.deniesAny(ConsentSettings.fromString("G11"), ConsentType.AD_STORAGE));
        assertFalse(parsed.deniesAny(parsed, ConsentType.AD_STORAGE));
    }
}
