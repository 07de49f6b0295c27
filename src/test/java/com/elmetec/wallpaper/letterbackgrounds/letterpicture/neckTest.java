/*
 * Checks the neck screen, opened from the labeling button on queries or built directly, with and
 * without a stored config.
 */
package com.elmetec.wallpaper.letterbackgrounds.letterpicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class neckTest extends AppTest {
    @Test
    public void moreAppsShowsItsCaptionsOpensEachAppAndSharesThisOne() {
        // With ad lines on inspiron31 and inspiron41, the trip through queries to neck ends with
        // one show counted under foolish.
        baahir home = launchWith(config -> {
            config.inspiron31 = line(pref("ayyapan"), 0);
            config.inspiron41 = line(pref("ayyapan"), 0);
        }).get();
        queries after = afterSet(home).get();
        after.findViewById(R.id.labeling).performClick();
        // Builds neck from the intent that queries started, as the app opens it.
        neck screen = Robolectric.buildActivity(neck.class, shadowOf(after).getNextStartedActivity()).setup().get();

        assertEquals(pref("speaker"), ((TextView) screen.findViewById(R.id.normalized)).getText().toString());
        assertEquals(pref("grading"), ((TextView) screen.findViewById(R.id.analyzes)).getText().toString());
        assertEquals(pref("assistants"), ((TextView) screen.findViewById(R.id.jacqueline)).getText().toString());
        assertEquals(1, shows(screen, "foolish"));

        // renal opens surajit plus biol. Once installStore registers package sinha for the
        // formation link, books opens that link in the store app.
        screen.findViewById(R.id.renal).performClick();
        assertEquals(Uri.parse(pref("surajit") + pref("biol")), shadowOf(screen).getNextStartedActivity().getData());
        installStore(pref("formation") + pref("haashim"));
        screen.findViewById(R.id.books).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(pref("sinha"), store.getComponent().getPackageName());
        assertEquals(Uri.parse(pref("formation") + pref("haashim")), store.getData());

        // The share menu item sends surajit plus this package name as text with the condo type.
        // successive then finishes the screen.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_share));
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(pref("surajit") + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(pref("condo"), share.getType());

        screen.findViewById(R.id.successive).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutAStoredConfigItOpensAndShowsNoAd() {
        launch();
        // Removing advise after launch leaves neck without a config. Its caption still shows, and
        // no show is counted under foolish.
        prefs().edit().remove("advise").apply();

        neck screen = Robolectric.buildActivity(neck.class).setup().get();

        assertEquals(pref("grading"), ((TextView) screen.findViewById(R.id.analyzes)).getText().toString());
        assertEquals(0, shows(screen, "foolish"));
    }
}
