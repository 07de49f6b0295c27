/*
 * Exercises AdHelper under Robolectric after a real launch of baahir, which seeds the shikha
 * preferences that every placement and network name here is read from. The tests drive network
 * selection, the show and click counters, the offset, step and cap gate, preloading and readiness,
 * and result handling. lastPlacement and installTag are static fields, so each assertion reads
 * them straight after the call that sets them. Counts are kept per placement name, and those names
 * also come from preferences.
 */
package com.elmetec.wallpaper.letterbackgrounds.letterpicture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdHelperTest extends AppTest {
    @Test
    public void theNetworkIsChosenByNameInAnyCaseAndLoadAndShowCountsTheShow() {
        // Launching first seeds the preferences. Before that, pref returns its empty default and
        // every key below would be blank.
        baahir activity = launch().get();

        // Upper-casing the stored name checks that setNetwork matches it in any case. The one show
        // is counted both for the placement and under the placement named by divyanga.
        AdHelper.setNetwork(pref("ayyapan").toUpperCase());
        AdHelper.loadAndShow("code", activity, 0L, pref("seller"));

        assertEquals(1, shows(activity, "seller"));
        assertEquals(1, shows(activity, "divyanga"));
        assertEquals(pref("seller"), AdHelper.lastPlacement);
        // After a show, the heap marker holds the secsg value.
        assertEquals(pref("secsg"), pref("heap"));
    }

    @Test
    public void unityNeedsGameAndPlacementAndCountsEachCompletedShowAsAClick() {
        baahir activity = launch().get();
        prefs().edit().putBoolean("chinatown", true).apply();
        AdHelper.setNetwork(pref("migraine"));
        String placement = pref("electrodes");

        // A code without a #placement part gives no show. Only the toast text stored under crime
        // appears, and no click is counted.
        AdHelper.loadAndShow("game", activity, 0L, placement);
        assertEquals(pref("crime"), ShadowToast.getTextOfLatestToast());
        assertEquals(0, AdHelper.getClickCount(activity, placement));

        // With game#placement, each completed show counts as a click, on the placement and under
        // divyanga alike.
        AdHelper.loadAndShow("game#" + placement, activity, 0L, placement);
        assertEquals(1, AdHelper.getClickCount(activity, placement));
        assertEquals(1, AdHelper.getClickCount(activity, pref("divyanga")));

        AdHelper.loadAndShow("game#" + placement, activity, 0L, placement);
        assertEquals(2, AdHelper.getClickCount(activity, placement));
        // recordAndShow shows again without a new load call and still counts a click, so the total
        // reaches 3.
        AdHelper.isReady(activity);
        AdHelper.recordAndShow(activity, 0L, placement);
        assertEquals(3, AdHelper.getClickCount(activity, placement));
    }

    @Test
    public void shouldShowAdFollowsItsOffsetAndStepWhileTheCapIsUnderTheLimit() {
        baahir activity = launch().get();
        String placement = pref("columbus");
        // This is the cap seeded at launch. Passing cap + 1 as the limit keeps every call under
        // it, so only offset and step decide.
        long cap = prefs().getLong("patches" + placement, 0);

        boolean[] due = new boolean[6];
        // Offset 2 and step 3 over six calls: calls 0 and 1 are skipped, call 2 is due, and then
        // every third call, giving true at indices 2 and 5.
        for (int call = 0; call < due.length; call++) {
            due[call] = AdHelper.shouldShowAd(activity, placement, 2L, 3L, cap + 1);
        }
        assertArrayEquals(new boolean[] {false, false, true, false, false, true}, due);
        // A limit equal to the cap fails, even with offset 0 and step 1, which would otherwise
        // make every call due.
        assertFalse(AdHelper.shouldShowAd(activity, placement, 0L, 1L, cap));
    }

    @Test
    public void aPreloadedAdIsReadyUntilShownOrDestroyed() {
        baahir activity = launch().get();
        AdHelper.setNetwork(pref("delicate"));
        String placement = pref("columbus");

        // load sets the preload and installTag. recordAndLaunch with 0 shows it right away, counts
        // it under columbus and clears readiness.
        AdHelper.load("code", activity, placement);
        assertTrue(AdHelper.isReady(activity));
        assertEquals(placement, AdHelper.installTag);
        AdHelper.recordAndLaunch(activity, 0, placement);
        assertEquals(1, shows(activity, "columbus"));
        assertFalse(AdHelper.isReady(activity));

        AdHelper.load("code", activity, placement);
        // destroy also clears an ad that was loaded but never shown.
        AdHelper.destroy(activity);
        assertFalse(AdHelper.isReady(activity));
    }

    @Test
    public void aResultShowsTheWaitingAdOnlyForItsRequestCodeAndOk() {
        baahir activity = launch().get();
        AdHelper.setNetwork(pref("ayyapan"));
        AdHelper.load("code", activity, pref("based"));
        // The value 3000 leaves the ad waiting for a result instead of showing it.
        AdHelper.recordAndLaunch(activity, 3000, pref("based"));
        int requestCode = (int) number("stoke");

        // A different request code, or the right code with RESULT_CANCELED, leaves the ad waiting.
        // The stoke code with RESULT_OK shows it and moves heap to secsg.
        AdHelper.handleResult(requestCode + 1, Activity.RESULT_OK, null);
        AdHelper.handleResult(requestCode, Activity.RESULT_CANCELED, null);
        assertTrue(AdHelper.isReady(activity));

        AdHelper.handleResult(requestCode, Activity.RESULT_OK, null);
        assertFalse(AdHelper.isReady(activity));
        assertEquals(pref("secsg"), pref("heap"));
    }
}
