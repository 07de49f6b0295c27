/*
 * Checks the queries screen opened after Set or Download: its texts and button layout, and the
 * three destinations of labeling, chosen by store presence and the config's cinnamon. Also checks
 * the ads and the heap marker that decides whether resuming keeps the screen open.
 */
package com.elmetec.wallpaper.letterbackgrounds.letterpicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class queriesTest extends AppTest {
    String text(queries screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theScreenShowsTheConfigTextsAndCentresOneButtonOnceItsCountsAreReached() {
        baahir home = launch().get();
        queries screen = afterSet(home).get();

        // After Set, each text comes straight from a preference, and both vertically and bathrooms
        // are visible. bathrooms finishes the screen.
        assertEquals(pref("apurvaapoorva"), text(screen, R.id.labeling));
        assertEquals(pref("rating"), text(screen, R.id.bathrooms));
        assertEquals(pref("siberian"), text(screen, R.id.mostly));
        assertEquals(pref("affairs"), text(screen, R.id.regret));
        assertEquals(pref("remember"), text(screen, R.id.newsweek));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.vertically).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bathrooms).getVisibility());
        screen.findViewById(R.id.bathrooms).performClick();
        assertTrue(screen.isFinishing());

        // Granting storage in advance lets Download run at once and open queries directly, without
        // the permission round trip.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.findViewById(R.id.employs).performClick();
        screen = Robolectric.buildActivity(queries.class, shadowOf(home).getNextStartedActivity()).setup().get();

        // Coming from Download with navalan at 1, bathrooms is gone and labeling loses its right
        // alignment and is centred in its parent. samson finishes the screen.
        assertEquals(View.GONE, screen.findViewById(R.id.bathrooms).getVisibility());
        int[] rules = ((RelativeLayout.LayoutParams) screen.findViewById(R.id.labeling).getLayoutParams()).getRules();
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT]);
        assertEquals(1, prefs().getLong("navalan", 0));
        screen.findViewById(R.id.samson).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void labelingOpensTheStorePageThenTheSouvenirLinkOrTheMoreAppsScreen() {
        baahir home = launch().get();
        String storePage = pref("formation") + app.getPackageName();
        queries screen = afterSet(home).get();
        // With no store handler, labeling opens the surajit link for this package and counts
        // punita.
        screen.findViewById(R.id.labeling).performClick();
        assertEquals(Uri.parse(pref("surajit") + app.getPackageName()), shadowOf(screen).getNextStartedActivity().getData());
        assertEquals(1, prefs().getLong("punita", 0));

        // punita goes back to 0 so the second click starts from the same count, now with a store
        // app installed for the page.
        prefs().edit().putLong("punita", 0).apply();
        installStore(storePage);
        screen = afterSet(home).get();
        screen.findViewById(R.id.labeling).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(pref("sinha"), store.getComponent().getPackageName());
        assertEquals(Uri.parse(storePage), store.getData());

        AppConfig config = storedConfig();
        // An upper-cased trucks cinnamon still selects the souvenir branch. newsweek reads fucks,
        // and labeling opens almanac plus souvenirs with the including flag bits set and heap at
        // converts.
        config.cinnamon = pref("trucks").toUpperCase();
        store(config);
        screen = afterSet(home).get();
        assertEquals(pref("fucks"), text(screen, R.id.newsweek));
        screen.findViewById(R.id.labeling).performClick();
        Intent souvenir = shadowOf(screen).getNextStartedActivity();
        assertEquals(Uri.parse(pref("almanac") + pref("souvenirs")), souvenir.getData());
        assertEquals(number("including"), souvenir.getFlags() & number("including"));
        assertEquals(pref("converts"), pref("heap"));

        // A ymca cinnamon sends labeling to neck instead.
        config.cinnamon = pref("ymca");
        store(config);
        screen = afterSet(home).get();
        screen.findViewById(R.id.labeling).performClick();
        assertEquals(neck.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adsFollowTheConfigAndComingBackKeepsTheScreenByItsHeapMarker() {
        // With lines on inspiron31 and inspiron32, opening queries shows once on solids and
        // preloads under the queens tag.
        baahir home = launchWith(config -> {
            config.inspiron31 = line(pref("ayyapan"), 0);
            config.inspiron32 = line(pref("ayyapan"), 0);
        }).get();
        ActivityController<queries> controller = afterSet(home);
        queries screen = controller.get();
        assertEquals(1, shows(screen, "solids"));
        assertEquals(pref("queens"), AdHelper.installTag);
        assertEquals(pref("fucks"), text(screen, R.id.newsweek));

        // Resuming right after sets heap to between and keeps the screen. bathrooms then shows the
        // queens preload without finishing.
        controller.pause().resume();
        assertFalse(screen.isFinishing());
        assertEquals(pref("between"), pref("heap"));
        screen.findViewById(R.id.bathrooms).performClick();
        assertEquals(1, shows(screen, "queens"));
        assertFalse(screen.isFinishing());

        // Resuming with heap at meters or between keeps the screen open, while secsg makes the
        // resume finish it.
        for (String marker : new String[] {"meters", "between"}) {
            prefs().edit().putString("heap", pref(marker)).apply();
            controller.pause().resume();
            assertFalse(marker, screen.isFinishing());
        }
        prefs().edit().putString("heap", pref("secsg")).apply();
        controller.pause().resume();
        assertTrue(screen.isFinishing());
    }
}
