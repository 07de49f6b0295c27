/*
 * Drives the baahir launch screen under Robolectric. It covers the preferences seeded at launch,
 * the gallery preview, the Set, Download and Share buttons, the versioned remote config, and the
 * ads that the config and gallery binding trigger. Images are compared by their centre pixel
 * against the raw resource that R.array.canary names for a gallery position, so the checks do not
 * depend on image size. Remote-config tests go through AppTest.launchWith, which publishes a
 * changed config as the next version and relaunches. AppTest.clearRemote empties the remote node
 * after each test.
 */
package com.elmetec.wallpaper.letterbackgrounds.letterpicture;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class baahirTest extends AppTest {
    /**
     * These are preference keys whose values are placement names. Launch must seed a patches cap
     * for each one.
     */
    static final String[] PLACEMENTS = {"seller", "columbus", "slim", "based", "solids", "queens", "foolish", "electrodes"};

    int pixel(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * Maps a gallery position to its resource name in canary and resolves it with the resource
     * type stored under topless. Returns the decoded image's centre pixel.
     */
    int wallpaperPixel(int position) {
        String name = app.getResources().getStringArray(R.array.canary)[position];
        int id = app.getResources().getIdentifier(name, pref("topless"), app.getPackageName());
        return pixel(BitmapFactory.decodeResource(app.getResources(), id));
    }

    @Test
    public void launchSeedsThePreferencesAndShowsTheGallery() {
        baahir activity = launch().get();

        long bound = number("tejeshwar");
        assertEquals(1, prefs().getLong("burma", 0));
        // Reading with -1 defaults means a key launch never wrote counts as -1. The expected sum
        // of 0 therefore comes from all three counters being written as zero.
        assertEquals(0, prefs().getLong("rotation", -1) + prefs().getLong("anantaanant", -1) + prefs().getLong("navalan", -1));
        for (String placement : PLACEMENTS) {
            long cap = prefs().getLong("patches" + pref(placement), 0);
            // Each cap lies between 1 and the tejeshwar bound, inclusive.
            assertTrue(cap >= 1 && cap <= bound);
        }
        assertFalse(prefs().getBoolean("chinatown", true));
        assertEquals(pref("helps"), pref("classify"));
        // The stored remote version starts at the bound, and the stored config's lokesh starts at
        // the clerk value.
        assertEquals(bound, prefs().getLong("painting", 0));
        assertEquals(number("clerk"), storedConfig().lokesh);

        Gallery gallery = activity.findViewById(R.id.parvesh);
        assertEquals(app.getResources().getStringArray(R.array.monks).length, gallery.getCount());
        // Builds a one-line description of the title, preview count and button labels for the test
        // log. The visibility asserts are the actual checks.
        StringBuilder screen = new StringBuilder(activity.getTitle() + ": gallery of " + gallery.getCount() + " previews, buttons");
        for (int id : new int[] {R.id.creme, R.id.employs, R.id.mint}) {
            Button button = activity.findViewById(id);
            assertTrue(button.isShown());
            screen.append(" [").append(button.getText()).append("]");
        }
        System.out.println(screen);
    }

    @Test
    public void selectingAnItemPreviewsItsWallpaperAndRecyclesThePreviousOne() {
        // Runs AsyncTasks inline so the preview decode finishes during the looper idle. Without
        // it, the drawable might not be set yet when read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        baahir activity = launch().get();
        shadowOf(getMainLooper()).idle();
        ImageView preview = activity.findViewById(R.id.aloke);
        Bitmap first = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        assertEquals(wallpaperPixel(0), pixel(first));

        ((Gallery) activity.findViewById(R.id.parvesh)).setSelection(1);
        shadowOf(getMainLooper()).idle();

        assertEquals(wallpaperPixel(1), pixel(((BitmapDrawable) preview.getDrawable()).getBitmap()));
        assertTrue(first.isRecycled());
    }

    @Test
    public void setMakesTheSelectedWallpaperTheWallpaperAndOpensQueries() {
        baahir activity = launch().get();

        // Set applies the selected wallpaper 0 as the system wallpaper, brings rotation and
        // jagachandra to 1, leaves damaging equal to siberian, and starts queries.
        activity.findViewById(R.id.creme).performClick();

        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(wallpaperPixel(0), pixel(wallpaper));
        assertEquals(1, prefs().getLong("rotation", 0));
        assertEquals(1, prefs().getLong("jagachandra", 0));
        assertEquals(pref("siberian"), pref("damaging"));
        assertEquals(queries.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void downloadAsksForStorageThenCopiesTheWallpaperAndAddsItToTheMediaStore() throws Exception {
        baahir activity = launch().get();
        String name = app.getResources().getStringArray(R.array.canary)[0];
        // The download name joins four preference strings around the resource name. The file goes
        // to the public Downloads directory.
        String fileName = pref("assessment") + pref("servings") + name + pref("charmed") + pref("individual");
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);

        // The first click only requests storage permission. Nothing is written yet, and
        // Robolectric records the request as a started activity.
        activity.findViewById(R.id.employs).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertFalse(file.exists());
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

        // Granting and replaying the result runs the deferred download. The file must match the
        // raw resource byte for byte, and one MediaStore insert follows.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        int id = app.getResources().getIdentifier(name, pref("topless"), app.getPackageName());
        try (InputStream wallpaper = app.getResources().openRawResource(id)) {
            assertArrayEquals(wallpaper.readAllBytes(), Files.readAllBytes(file.toPath()));
        }
        // The insert uses column names read from preferences. The path matches the file, one value
        // starts with shoppers plus a slash, and another is positive.
        ShadowContentResolver.InsertStatement insert = shadowOf(app.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        ContentValues values = insert.getContentValues();
        assertEquals(file.getAbsolutePath(), values.getAsString(pref("servings") + pref("volleyball")));
        assertTrue(values.getAsString(pref("girlfriend")).startsWith(pref("shoppers") + "/"));
        assertTrue(values.getAsLong(pref("bucks")) > 0);
        assertEquals(1, prefs().getLong("anantaanant", 0));
        // anantaanant and crucial count the download, and damaging gets the rehmat prefix plus the
        // file name.
        assertEquals(1, prefs().getLong("crucial", 0));
        assertEquals(pref("rehmat") + fileName, pref("damaging"));
        assertEquals(queries.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With permission already granted, a second click rewrites the same file at once but adds
        // no second insert, and anantaanant advances to 2.
        activity.findViewById(R.id.employs).performClick();
        try (InputStream wallpaper = app.getResources().openRawResource(id)) {
            assertArrayEquals(wallpaper.readAllBytes(), Files.readAllBytes(file.toPath()));
        }
        assertEquals(1, shadowOf(app.getContentResolver()).getInsertStatements().size());
        assertEquals(2, prefs().getLong("anantaanant", 0));
    }

    @Test
    public void shareAsksForStorageThenSendsThePngThroughTheFileProvider() throws Exception {
        baahir activity = launch().get();

        // Share goes through the same permission step, then starts a chooser titled with eliot
        // that wraps an image/png ACTION_SEND.
        activity.findViewById(R.id.mint).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(pref("eliot"), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The stream is a content URI under the package-name authority, handed over with the
        // read-URI grant flag. Decoding it gives wallpaper 0's centre pixel.
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(app.getPackageName(), uri.getAuthority());
        try (InputStream png = app.getContentResolver().openInputStream(uri)) {
            assertEquals(wallpaperPixel(0), pixel(BitmapFactory.decodeStream(png)));
        }
    }

    @Test
    public void remoteConfigIsUploadedWhenNothingIsStoredThere() {
        // With the remote node empty, launch uploads its own config as version tejeshwar, with
        // ribbon queen and trillion anadi.
        launch();

        VersionedConfig uploaded = published();
        assertEquals(number("tejeshwar"), uploaded.inside);
        assertEquals(pref("queen"), uploaded.blending.ribbon);
        assertEquals(number("anadi"), uploaded.blending.trillion);
    }

    @Test
    public void anotherRemoteVersionIsDownloadedAndTheSameOneUsesTheStoredConfig() {
        // Version bound+1 differs from the stored one, so launch downloads it: painting becomes
        // bound+1 and cinnamon becomes trucks.
        launchWith(config -> {
            config.cinnamon = pref("trucks");
            config.ribbon = pref("vbulletin");
        });
        assertEquals(number("tejeshwar") + 1, prefs().getLong("painting", 0));
        assertEquals(pref("trucks"), storedConfig().cinnamon);

        // A different config published under the same version is ignored. cinnamon stays trucks,
        // and chinatown stays true because the stored ribbon is still vbulletin, not the published
        // queen.
        AppConfig changed = storedConfig();
        changed.cinnamon = pref("rafting");
        changed.ribbon = pref("queen");
        publish(number("tejeshwar") + 1, changed);
        launch();
        assertEquals(pref("trucks"), storedConfig().cinnamon);
        assertTrue(prefs().getBoolean("chinatown", false));
    }

    @Test
    public void withoutNetworkTheStoredConfigIsUsedWhenItIsAtLeastTheBaseline() {
        launchWith(config -> config.ribbon = pref("vbulletin"));
        // With no active network and an empty remote node, launch falls back to the stored config,
        // whose vbulletin ribbon sets chinatown.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        remote().setValue(null);

        launch();
        assertTrue(prefs().getBoolean("chinatown", false));

        // Dropping painting one below the tejeshwar baseline makes launch skip the stored config,
        // so chinatown is false again.
        prefs().edit().putLong("painting", number("tejeshwar") - 1).apply();
        launch();
        assertFalse(prefs().getBoolean("chinatown", true));
    }

    @Test
    public void aRollAboveLokeshTurnsOffersOff() {
        // launchWith first sets lokesh to the tejeshwar bound. Overriding it with 0 turns outdoors
        // off, while the bound leaves it on.
        launchWith(config -> config.lokesh = 0);
        assertFalse(prefs().getBoolean("outdoors", true));

        launchWith(config -> { });
        assertTrue(prefs().getBoolean("outdoors", false));
    }

    @Test
    public void handleConfigShowsAnAdAtOnceAndPreloadsOneUnlessTheRibbonIsTheDebugOne() {
        // Each line from AppTest.line passes every gate with interval 0. Under the vbulletin
        // ribbon, chinatown is true and the inspiron21 line brings no show on slim.
        baahir activity = launchWith(config -> {
            config.ribbon = pref("vbulletin");
            config.inspiron21 = line(pref("ayyapan"), 0);
        }).get();
        assertTrue(prefs().getBoolean("chinatown", false));
        assertEquals(0, shows(activity, "slim"));

        // Under the queen ribbon, the inspiron22 line shows on slim at launch and preloads the
        // next ad under the based tag, ready to show.
        activity = launchWith(config -> {
            config.ribbon = pref("queen");
            config.inspiron22 = line(pref("ayyapan"), 0);
        }).get();
        assertFalse(prefs().getBoolean("chinatown", true));
        assertEquals(1, shows(activity, "slim"));
        assertEquals(pref("slim"), AdHelper.lastPlacement);
        assertEquals(pref("based"), AdHelper.installTag);
        assertTrue(AdHelper.isReady(activity));
    }

    @Test
    public void browsingShowsThePreloadedOfferOnCadenceAndComingBackReloadsIt() {
        ActivityController<baahir> controller = launchWith(config -> config.inspiron22 = line(pref("ayyapan"), 0));
        baahir activity = controller.get();
        Gallery gallery = activity.findViewById(R.id.parvesh);
        SpinnerAdapter adapter = gallery.getAdapter();
        AppConfig config = storedConfig();

        // Binds views until tempCounter - 5 is no longer below trillion. No show has happened by
        // then, and the very next bind shows the preload on based.
        while (activity.tempCounter - 5 < config.trillion) {
            adapter.getView(0, null, gallery);
        }
        assertEquals(0, shows(activity, "based"));
        adapter.getView(0, null, gallery);
        assertEquals(1, shows(activity, "based"));
        assertEquals(pref("secsg"), pref("heap"));
        // Showing consumes the preload. Pausing and resuming loads it again, and believes + 1
        // further binds bring the second show.
        assertFalse(AdHelper.isReady(activity));

        controller.pause().resume();
        assertTrue(AdHelper.isReady(activity));
        for (long bind = 0; bind <= config.believes; bind++) {
            adapter.getView(0, null, gallery);
        }
        assertEquals(2, shows(activity, "based"));
    }
}
