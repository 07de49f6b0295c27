/*
 * Follows an ad that waits for a result. With interval 3000 on the delicate network, the based
 * show starts nimai for a result, and the ad appears only when that result comes back to baahir.
 */
package com.elmetec.wallpaper.letterbackgrounds.letterpicture;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Gallery;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class nimaiTest extends AppTest {
    @Test
    public void anOfferWithAnIntervalWaitsHereAndIsShownOnItsResult() {
        baahir home = launchWith(config -> config.inspiron22 = line(pref("delicate"), 3000)).get();
        Gallery gallery = home.findViewById(R.id.parvesh);
        // The show is counted when nimai is started, so the loop stops at that bind, while the ad
        // itself is still waiting.
        while (shows(home, "based") == 0) {
            gallery.getAdapter().getView(0, null, gallery);
        }
        ShadowActivity.IntentForResult delay = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(nimai.class.getName(), delay.intent.getComponent().getClassName());
        // nimai is started with the stoke request code, the code handleResult waits for.
        assertEquals(number("stoke"), delay.requestCode);

        nimai screen = Robolectric.buildActivity(nimai.class, delay.intent).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(pref("helps"), ((TextView) layout.getChildAt(0)).getText().toString());
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(pref("meters"), pref("heap"));
        // At 2000 ms nimai is still open and the ad is still ready. At 3000 ms in total, the
        // line's interval value, it finishes with RESULT_OK and an empty mckinney extra.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(screen.isFinishing());
        assertTrue(AdHelper.isReady(home));

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("", shadowOf(screen).getResultIntent().getStringExtra(pref("mckinney")));

        // Passing that result back to baahir shows the waiting ad, sets heap to secsg and clears
        // readiness.
        shadowOf(home).receiveResult(delay.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertEquals(pref("secsg"), pref("heap"));
        assertFalse(AdHelper.isReady(home));
    }
}
