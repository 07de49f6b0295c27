/*
 * Checks AdRule parsing with plain JUnit and no Android runner: field order, space stripping, the
 * all-zero defaults and the step clamp.
 */
package com.elmetec.wallpaper.letterbackgrounds.letterpicture;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AdRuleTest {
    @Test
    public void aGoodLineIsReadInItsFieldOrderWithSpacesStripped() {
        AdRule line = new AdRule(" 3, 60 ,5,9,2,21, AdMob ,unit 7");

        assertEquals(3, line.showLimit);
        assertEquals(60, line.delay);
        assertEquals(5, line.clickLimit);
        assertEquals(9, line.offset);
        assertEquals(2, line.step);
        assertEquals(21, line.capLimit);
        assertEquals("admob", line.network);
        assertEquals("unit7", line.code);
    }

    @Test
    public void shortNonNumericOrBlankLinesGiveTheAllZeroDefaults() {
        // Each line fails in one way. Either a trailing empty field is dropped by split, leaving 7
        // parts, or a letter or blank sits among the first six fields. A lone space strips to an
        // empty string, which fails parsing.
        for (String bad : new String[] {"1,2,3,4,5,6,a,", "1,x,3,4,5,6,a,b", "1,2,3, ,5,6,a,b",
                "1,2,3,x,5,6,a,b", "1,2,3,4,x,6,a,b", "1,2,3,4,5,x,a,b", "1,2,3,4,5, ,a,b"}) {
            AdRule line = new AdRule(bad);
            assertEquals(bad, 0, line.showLimit + line.delay + line.clickLimit + line.offset + line.step + line.capLimit);
            assertEquals(bad, "", line.network + line.code);
        }
    }

    @Test
    public void aRepeatCountBelowOneBecomesOne() {
        // Both 0 and -3 clamp to 1.
        assertEquals(1, new AdRule("1,2,3,4,0,6,a,b").step);
        assertEquals(1, new AdRule("1,2,3,4,-3,6,a,b").step);
    }
}
