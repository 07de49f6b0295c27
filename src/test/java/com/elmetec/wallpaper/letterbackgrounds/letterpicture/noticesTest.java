package com.elmetec.wallpaper.letterbackgrounds.letterpicture;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class noticesTest {
    @Test
    public void aGoodLineIsReadInItsFieldOrderWithSpacesStripped() {
        notices line = new notices(" 3, 60 ,5,9,2,21, AdMob ,unit 7");

        assertEquals(3, line.limitA);
        assertEquals(60, line.interval);
        assertEquals(5, line.limitB);
        assertEquals(9, line.startHour);
        assertEquals(2, line.repeatCount);
        assertEquals(21, line.endHour);
        assertEquals("admob", line.action);
        assertEquals("unit7", line.target);
    }

    @Test
    public void shortNonNumericOrBlankLinesGiveTheAllZeroDefaults() {
        for (String bad : new String[] {"1,2,3,4,5,6,a,", "1,x,3,4,5,6,a,b", "1,2,3, ,5,6,a,b",
                "1,2,3,x,5,6,a,b", "1,2,3,4,x,6,a,b", "1,2,3,4,5,x,a,b", "1,2,3,4,5, ,a,b"}) {
            notices line = new notices(bad);
            assertEquals(bad, 0, line.limitA + line.interval + line.limitB + line.startHour + line.repeatCount + line.endHour);
            assertEquals(bad, "", line.action + line.target);
        }
    }

    @Test
    public void aRepeatCountBelowOneBecomesOne() {
        assertEquals(1, new notices("1,2,3,4,0,6,a,b").repeatCount);
        assertEquals(1, new notices("1,2,3,4,-3,6,a,b").repeatCount);
    }
}
