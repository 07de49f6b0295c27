package com.elmetec.wallpaper.letterbackgrounds.letterpicture;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.Consumer;

/** What the tests share: the app's preferences, its launch, and the remote config tree. */
abstract class AppTest {
    final Application app = RuntimeEnvironment.getApplication();

    SharedPreferences prefs() {
        return app.getSharedPreferences("shikha", Context.MODE_PRIVATE);
    }

    String pref(String key) {
        return prefs().getString(key, "");
    }

    long number(String key) {
        return Long.parseLong(pref(key));
    }

    /** Starts the manifest's launcher activity as the home screen does. */
    ActivityController<baahir> launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(baahir.class, intent).setup();
    }

    /** Launches once to read the config, publishes it changed as the next remote version, and launches again. */
    ActivityController<baahir> launchWith(Consumer<AppConfig> change) {
        launch().pause().stop().destroy();
        AppConfig config = storedConfig();
        config.lokesh = number("tejeshwar");
        change.accept(config);
        publish(prefs().getLong("painting", 0) + 1, config);
        return launch();
    }

    /** Presses Set on the gallery and opens the queries screen that it starts. */
    ActivityController<queries> afterSet(baahir home) {
        home.findViewById(R.id.creme).performClick();
        return Robolectric.buildActivity(queries.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    AppConfig storedConfig() {
        return new Gson().fromJson(pref("advise"), AppConfig.class);
    }

    void store(AppConfig config) {
        prefs().edit().putString("advise", new Gson().toJson(config)).apply();
    }

    DatabaseReference remote() {
        return FirebaseDatabase.getInstance().getReference(pref("vidur") + pref("averaged"));
    }

    void publish(long version, AppConfig config) {
        VersionedConfig holder = new VersionedConfig();
        holder.inside = version;
        holder.blending = config;
        remote().setValue(holder);
    }

    VersionedConfig published() {
        VersionedConfig[] read = new VersionedConfig[1];
        remote().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot.getValue(VersionedConfig.class);
            }

            @Override public void onCancelled(DatabaseError error) {
            }
        });
        return read[0];
    }

    @After
    public void clearRemote() {
        if (!pref("vidur").isEmpty()) {
            remote().setValue(null);
        }
    }

    /** An AdRule line that passes every gate: limits 5, from the first call, every call, under any cap. */
    String line(String network, long interval) {
        return "5," + interval + ",5,0,1," + (number("tejeshwar") + 1) + "," + network + ",code";
    }

    long shows(Activity activity, String placementKey) {
        return AdHelper.getShowCount(activity, pref(placementKey));
    }

    /** Installs the store app (package "sinha") as a handler of the given link. */
    void installStore(String link) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.name = "Store";
        info.activityInfo.packageName = pref("sinha");
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pref("sinha");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), info);
    }
}
