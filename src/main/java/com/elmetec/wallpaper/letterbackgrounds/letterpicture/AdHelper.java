/*
 * Loads and shows interstitial ads from AdMob, Facebook or Unity Ads, picking the SDK by comparing
 * the lowercased name given to setNetwork with network names that init reads from the "shikha"
 * SharedPreferences. There are two flows. loadAndShow fetches into the pending objects and shows
 * once loaded, through recordAndShow for AdMob. load preloads into adMobInterstitial or
 * facebookAd, and a later isReady check and recordAndLaunch show it. Both record methods add to
 * daily "latter" counters and either show at once or start nimai for a result that comes back
 * through handleResult to showLoaded. Click and finish listeners add to daily "headaches"
 * counters. All state is static and shared, so init and setNetwork must run first, and each call
 * overwrites the activity, prefs and placement fields that earlier listeners read.
 */
package com.elmetec.wallpaper.letterbackgrounds.letterpicture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/*
Interstitial ad handling for AdMob, Facebook and Unity.
The active network is chosen with setNetwork() and compared against the
network names stored in the "shikha" preferences by init().
Daily show counts ("latter") and click counts ("headaches") are kept per placement.
*/

public class AdHelper {

    /**
     * Facebook ad created by loadAndShow; its own onAdLoaded shows it, and showLoaded shows it
     * when directShow is true.
     */
    private static InterstitialAd facebookAdPending;
    /**
     * Activity of the latest load or loadAndShow call. isReady and recordAndLaunch compare its
     * local class name with the caller's, and listeners reload prefs from it.
     */
    private static Activity currentActivity;
    /**
     * Application context, set only in recordAndLaunch; isReady and showLoaded toast with it, so
     * it stays null until recordAndLaunch has run.
     */
    private static Context appContext;
    public static String lastTag;
    public static String lastPlacement;
    private static Context toastContext;
    /**
     * Set to true by recordAndShow and false by recordAndLaunch; showLoaded uses it to choose
     * between the loadAndShow objects and the load objects.
     */
    private static boolean directShow;
    /**
     * Counts load and loadAndShow requests since class load; isReady reports false while it is
     * zero.
     */
    private static int adCounter;
    /**
     * Placement of the latest load call; the AdMob and Facebook click listeners created by load
     * count clicks against it.
     */
    public static String installTag;

    /**
     * Lowercased by setNetwork and compared with the three names below, so a stored name with
     * capitals never matches.
     */
    private static String network;
    private static String facebookNetwork;
    private static String adMobNetwork;
    private static String unityNetwork;

    /**
     * Fallback text for the "stoke" entry that init parses into activityRequestCode.
     */
    private static String stokeDefault;
    /**
     * Set by init; removed from the yyyy-mm-dd date text so daily keys carry only the digits of
     * the local day.
     */
    private static String dash;
    private static AdRequest adRequest;
    /**
     * Placement of the latest loadAndShow call; its listeners, and the Unity finish listener in
     * load, count against it.
     */
    public static String clickPlacement;

    /**
     * Preloaded AdMob ad from load; isReady polls it and showLoaded shows it when directShow is
     * false.
     */
    public static com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * AdMob ad created by loadAndShow; its onAdLoaded listener triggers recordAndShow, which shows
     * this object.
     */
    private static com.google.android.gms.ads.InterstitialAd adMobInterstitialPending;

    /**
     * Preloaded Facebook ad from load, checked by isReady and shown by showLoaded when directShow
     * is false.
     */
    private static InterstitialAd facebookAd;
    /**
     * Reassigned by almost every method; listeners read whichever value it holds when they fire.
     */
    private static SharedPreferences prefs;
    private static String empty;

    private static Activity lastActivity;
    /**
     * Text from the "bondage" entry, appended after error codes and messages in logs and toasts.
     */
    private static String errorPrefix;
    /**
     * Request code passed when starting nimai; handleResult ignores results carrying any other
     * code.
     */
    private static int activityRequestCode;

    /**
     * Game id and placement split from the "game#placement" code of loadAndShow; showLoaded uses
     * unityPlacement when directShow is true.
     */
    public static String unityGameId = "";
    public static String unityPlacement = "";

    /**
     * Game id and placement split from the code of load; isReady and showLoaded (directShow false)
     * use unityPlacementAlt.
     */
    public static String unityGame = "";
    public static String unityPlacementAlt = "";

    // Selects the active ad network by name
    public static void setNetwork(String net) {
        // A null name throws NullPointerException here. Any later call that compares network needs
        // this call to have run first.
        network = net.toLowerCase();
    }

    // Reads network names and settings once
    public static void init(Activity app) {
        // After the first run facebookNetwork holds a string (empty when the entry is absent), so
        // later calls skip the whole block.
        if (facebookNetwork == null) {

            prefs = app.getSharedPreferences("shikha", Context.MODE_PRIVATE);
            adCounter=0;
            empty = "";
            errorPrefix = prefs.getString("bondage", empty);
            stokeDefault = prefs.getString("columbia", empty);
            facebookNetwork = prefs.getString("delicate", empty);
            adMobNetwork = prefs.getString("ayyapan", empty);
            unityNetwork = prefs.getString("migraine", empty);

            // Parses the "stoke" entry, or the "columbia" text when it is absent; if neither holds
            // an integer, NumberFormatException escapes init uncaught.
            activityRequestCode = Integer.parseInt(prefs.getString("stoke", stokeDefault));
            dash = "-";
        }
    }

    // Today's show count for a placement
    public static long getShowCount(Activity app, String placement) {
        // The key is "latter" plus the digit-only local date plus the placement, so each day
        // starts at 0. It needs init to have set dash and empty.
        String counterName = "latter" + new Date(System.currentTimeMillis()).toString().replace(dash, empty) + placement;
        prefs = app.getSharedPreferences("shikha", Context.MODE_PRIVATE);
        return prefs.getLong(counterName, 0L);
    }

    // Today's click count for a placement ("headaches" counts ad clicks)
    public static long getClickCount(Activity app, String placement) {
        // This uses the same daily key scheme as getShowCount, with the "headaches" prefix.
        // These counters are only written by the click and finish callbacks below.
        String counterName = "headaches" + new Date(System.currentTimeMillis()).toString().replace(dash, empty) + placement;
        prefs = app.getSharedPreferences("shikha", Context.MODE_PRIVATE);
        return prefs.getLong(counterName, 0L);
    }

    // Counts a call for the placement and tells whether an ad is due
    public static Boolean shouldShowAd(Activity app, String placement, Long offset, Long step, Long limit) {
        // The "protests" counter is not daily and grows on every call, including calls that return
        // false.
        prefs = app.getSharedPreferences("shikha", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String key = "protests" + placement;
        Long count = prefs.getLong(key, 0L) + 1;
        editor.putLong(key, count);
        editor.apply();

        prefs = app.getSharedPreferences("shikha", Context.MODE_PRIVATE);
        // With no stored "patches" value the cap is 0, so any positive limit passes this test.
        Long cap = prefs.getLong("patches" + placement, 0L);

        // Example with offset 2 and step 3: counts 1 and 2 give false, count 3 gives delta 0 and
        // true, counts 4 and 5 give false, and count 6 gives true again. A step of 0 throws
        // ArithmeticException from the long remainder. Any null argument throws
        // NullPointerException on unboxing. The cap read from "patches" + placement must be
        // strictly below limit.
        Long delta = count - offset - 1;
        if (count > offset && delta % step == 0 && cap < limit) {
            return true;
        }
        return false;
    }

    // Loads an ad and shows it as soon as it is loaded
    public static void loadAndShow(String code, Activity app, Long slot, String placement) {
        // Prefs are read before the try so the catch block can check the "chinatown" flag.
        prefs = app.getSharedPreferences("shikha", Context.MODE_PRIVATE);

        try {
            // These shared fields are overwritten on each call, so listeners from an earlier
            // request act on the newest activity and placement.
            currentActivity = app;
            toastContext = app;
            clickPlacement = placement;
            lastTag = placement;
            adCounter++;
            // If network matches none of the three names, nothing is loaded and no message is
            // shown, but adCounter has already grown.
            if (network.equals(adMobNetwork)) {
                // A new instance replaces any earlier pending ad; showLoaded shows whichever
                // pending instance is current.
                adMobInterstitialPending = new com.google.android.gms.ads.InterstitialAd(app);
                adMobInterstitialPending.setAdUnitId(code);
                adRequest = new AdRequest.Builder().build();
                adMobInterstitialPending.setAdListener(new AdListener() {

                    @Override
                    public void onAdFailedToLoad(int error) {
                        // Each toast in this class is gated on the "chinatown" flag; the print
                        // happens either way.
                        System.out.println(error + errorPrefix);
                        if (prefs.getBoolean("chinatown", false)) {
                            Toast.makeText(toastContext, error + errorPrefix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Each click adds one to two daily keys: one for clickPlacement and one
                        // for the placement named by "divyanga", which collects clicks from every
                        // placement.
                        SharedPreferences.Editor editor = prefs.edit();
                        String now = new Date(System.currentTimeMillis()).toString();
                        String counterName1 = "headaches" + now.replace(dash, empty) + clickPlacement;
                        editor.putLong(counterName1, 1 + prefs.getLong(counterName1, 0L));
                        String counterName2 = "headaches" + now.replace(dash, empty) + prefs.getString("divyanga", empty);
                        editor.putLong(counterName2, 1 + prefs.getLong(counterName2, 0L));
                        editor.apply();
                        // Reloads prefs from the stored activity so later reads go through that
                        // activity's preferences.
                        prefs = currentActivity.getSharedPreferences("shikha", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdClosed() {

                    }

                    @Override
                    public void onAdLoaded() {
                        if (adMobInterstitialPending != null) {
                            // The slot becomes recordAndShow's delay. A slot of 0 shows at once
                            // through showLoaded; any other value starts nimai first.
                            recordAndShow(currentActivity, slot, placement);
                        }

                    }
                });
                adMobInterstitialPending.loadAd(adRequest);
            } else if (network.equals(facebookNetwork)) {
                // For Facebook, slot is unused: the ad shows straight from onAdLoaded, with no
                // "latter" count and no delay screen.
                facebookAdPending = new InterstitialAd(app, code);
                facebookAdPending.setAdListener(new InterstitialAdListener() {

                    @Override
                    public void onError(Ad ad, AdError error) {
                        System.out.println(error.getErrorMessage());
                        if (prefs.getBoolean("chinatown", false)) {
                            Toast.makeText(toastContext, error.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if (facebookAdPending != null) {
                            facebookAdPending.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                        SharedPreferences.Editor editor = prefs.edit();
                        String now = new Date(System.currentTimeMillis()).toString();
                        String counterName1 = "headaches" + now.replace(dash, empty) + clickPlacement;
                        editor.putLong(counterName1, 1 + prefs.getLong(counterName1, 0L));
                        String counterName2 = "headaches" + now.replace(dash, empty) + prefs.getString("divyanga", empty);
                        editor.putLong(counterName2, 1 + prefs.getLong(counterName2, 0L));
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("shikha", Context.MODE_PRIVATE);

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }
                });
                facebookAdPending.loadAd();
            } else if (network.equals(unityNetwork)) {
                // The code is expected as "gameId#placementId"; for example "123#video" gives two
                // parts, and any code that does not split into exactly two parts takes the else
                // branch.
                String[] terms = code.split("#");
                unityGameId = "";
                unityPlacement = "";
                if (terms.length == 2) {
                    unityGameId = terms[0];
                    unityPlacement = terms[1];

                    // initialize is called only when the placement is not ready yet. If it is
                    // already ready, it is shown at once.
                    if (!UnityAds.isReady(unityPlacement)) {
                        // The debug flag passed to initialize is the same "chinatown" flag that
                        // gates toasts. onUnityAdsReady shows only when the ready id equals
                        // unityPlacement as read at callback time.
                        UnityAds.initialize(currentActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {
                                if (placementId.equals(unityPlacement)) {
                                    UnityAds.show(currentActivity, unityPlacement);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {

                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                // A COMPLETED or ERROR finish adds one to the "headaches"
                                // counters, exactly like a click on the other networks.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String now = new Date(System.currentTimeMillis()).toString();
                                    String counterName1 = "headaches" + now.replace(dash, empty) + clickPlacement;
                                    editor.putLong(counterName1, 1 + prefs.getLong(counterName1, 0L));
                                    String counterName2 = "headaches" + now.replace(dash, empty) + prefs.getString("divyanga", empty);
                                    editor.putLong(counterName2, 1 + prefs.getLong(counterName2, 0L));
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("shikha", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                    // Skipped ads are not counted
                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String now = new Date(System.currentTimeMillis()).toString();
                                    String counterName1 = "headaches" + now.replace(dash, empty) + clickPlacement;
                                    editor.putLong(counterName1, 1 + prefs.getLong(counterName1, 0L));
                                    String counterName2 = "headaches" + now.replace(dash, empty) + prefs.getString("divyanga", empty);
                                    editor.putLong(counterName2, 1 + prefs.getLong(counterName2, 0L));
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("shikha", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                System.out.println(message);
                                if (prefs.getBoolean("chinatown", false)) {
                                    Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("chinatown", false));
                    } else {
                        // The placement is already ready, so it shows right away with no "latter"
                        // count.
                        UnityAds.show(currentActivity, unityPlacement);
                    }
                } else {
// Proper string not supplied
                    if (prefs.getBoolean("chinatown", false)) {
                        // When the code is malformed, the text stored under "crime" is toasted if
                        // the flag is set.
                        Toast.makeText(toastContext, prefs.getString("crime", empty), Toast.LENGTH_LONG).show();
                    }
                }
            }

        } catch (Exception e) {
            // Failures, including a null network, are printed and optionally toasted but never
            // rethrown to the caller.
            System.out.println(e.getMessage());
            if (prefs.getBoolean("chinatown", false)) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }


    // Preloads an ad to be shown later
    public static void load(String code, Activity app, String placement) {
        prefs = app.getSharedPreferences("shikha", Context.MODE_PRIVATE);

        try {
            currentActivity = app;
            toastContext = app;
            // installTag feeds the AdMob and Facebook click listeners below; the Unity finish
            // listener counts against clickPlacement instead.
            installTag = placement;
            lastTag = placement;
            adCounter++;
            if (network.equals(adMobNetwork)) {
                // Replaces any earlier preloaded AdMob ad, so isReady and showLoaded see only the
                // latest one.
                adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(app);
                adMobInterstitial.setAdUnitId(code);
                adRequest = new AdRequest.Builder().build();
                adMobInterstitial.setAdListener(new AdListener() {

                    @Override
                    public void onAdFailedToLoad(int error) {
                        Log.e("humphrey", error + errorPrefix);
                        if (prefs.getBoolean("chinatown", false)) {
                            Toast.makeText(toastContext, error + errorPrefix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        String now = new Date(System.currentTimeMillis()).toString();
                        String counterName1 = "headaches" + now.replace(dash, empty) + installTag;
                        editor.putLong(counterName1, 1 + prefs.getLong(counterName1, 0L));
                        String counterName2 = "headaches" + now.replace(dash, empty) + prefs.getString("divyanga", empty);
                        editor.putLong(counterName2, 1 + prefs.getLong(counterName2, 0L));
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("shikha", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdClosed() {

                    }

                    // The empty onAdLoaded lets the ad wait until recordAndLaunch shows it.
                    @Override
                    public void onAdLoaded() {

                    }
                });
                adMobInterstitial.loadAd(adRequest);
            } else if (network.equals(facebookNetwork)) {
                facebookAd = new InterstitialAd(app, code);
                facebookAd.setAdListener(new InterstitialAdListener() {

                    @Override
                    public void onError(Ad ad, AdError error) {
                        Log.e("humphrey", error.getErrorMessage() + errorPrefix);
                        if (prefs.getBoolean("chinatown", false)) {
                            Toast.makeText(toastContext, error.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    // The empty onAdLoaded lets the Facebook ad wait to be shown from
                    // recordAndLaunch.
                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                        SharedPreferences.Editor editor = prefs.edit();
                        String now = new Date(System.currentTimeMillis()).toString();
                        String counterName1 = "headaches" + now.replace(dash, empty) + installTag;
                        editor.putLong(counterName1, 1 + prefs.getLong(counterName1, 0L));
                        String counterName2 = "headaches" + now.replace(dash, empty) + prefs.getString("divyanga", empty);
                        editor.putLong(counterName2, 1 + prefs.getLong(counterName2, 0L));
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("shikha", Context.MODE_PRIVATE);

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }
                });
                facebookAd.loadAd();
            } else if (network.equals(unityNetwork)) {
                // The same "gameId#placementId" split as in loadAndShow, stored in the separate
                // unityGame and unityPlacementAlt fields.
                String[] terms = code.split("#");
                unityGame = "";
                unityPlacementAlt = "";
                if (terms.length == 2) {
                    unityGame = terms[0];
                    unityPlacementAlt = terms[1];

                    // Unlike loadAndShow, readiness does not trigger a show, and an already ready
                    // placement needs no work; isReady reports it and recordAndLaunch shows it.
                    if (!UnityAds.isReady(unityPlacementAlt)) {
                        UnityAds.initialize(currentActivity, unityGame, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {

                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {

                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String now = new Date(System.currentTimeMillis()).toString();
                                    String counterName1 = "headaches" + now.replace(dash, empty) + clickPlacement;
                                    editor.putLong(counterName1, 1 + prefs.getLong(counterName1, 0L));
                                    String counterName2 = "headaches" + now.replace(dash, empty) + prefs.getString("divyanga", empty);
                                    editor.putLong(counterName2, 1 + prefs.getLong(counterName2, 0L));
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("shikha", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {
// Skipped ads are not counted
                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String now = new Date(System.currentTimeMillis()).toString();
                                    String counterName1 = "headaches" + now.replace(dash, empty) + clickPlacement;
                                    editor.putLong(counterName1, 1 + prefs.getLong(counterName1, 0L));
                                    String counterName2 = "headaches" + now.replace(dash, empty) + prefs.getString("divyanga", empty);
                                    editor.putLong(counterName2, 1 + prefs.getLong(counterName2, 0L));
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("shikha", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                System.out.println(message);
                                if (prefs.getBoolean("chinatown", false)) {
                                    Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("chinatown", false));
                    }
                }
            } else {

                // Unlike loadAndShow, an unmatched network toasts the "crime" text here; a
                // malformed Unity code does not.
                if (prefs.getBoolean("chinatown", false)) {
                    Toast.makeText(toastContext, toastContext.getSharedPreferences("shikha", Context.MODE_PRIVATE).getString("crime", empty), Toast.LENGTH_LONG).show();
                }
            }

        } catch (Exception e) {
            System.out.println(e.getMessage());
            // Exceptions are both printed and logged under "humphrey", then optionally toasted.
            Log.e("humphrey", e.getMessage() + errorPrefix);
            if (prefs.getBoolean("chinatown", false)) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }

    // Check if ad is ready
    public static boolean isReady(Activity app) {
        // Before any load or loadAndShow call there is no stored activity, so nothing can be
        // ready.
        if (currentActivity == null) {
            return false;
        }
        if (app == null) {
            return false;
        }
        prefs = app.getSharedPreferences("shikha", Context.MODE_PRIVATE);
        // Only the local class names are compared, so another instance of the same activity class
        // still counts as a match.
        if (!currentActivity.getLocalClassName().equals(app.getLocalClassName())) {
// Ad is for a different activity
            return false;
        }
        try {
            if (adCounter == 0) {
// No ad has been requested yet..
                return false;
            }
            if (network.equals(adMobNetwork)) {
                if (adMobInterstitial == null) {
                    return false;
                } else {
                    return adMobInterstitial.isLoaded();
                }
            } else if (network.equals(facebookNetwork)) {
                if (facebookAd == null) {
                    return false;
                } else {
                    return facebookAd.isAdLoaded();
                }
            } else if (network.equals(unityNetwork)) {
                // Unity readiness is checked only for the placement from load, not the one from
                // loadAndShow.
                return UnityAds.isReady(unityPlacementAlt);
            } else {
                if (prefs.getBoolean("chinatown", false)) {
                    // This toast uses appContext, which only recordAndLaunch sets.
                    Toast.makeText(appContext, prefs.getString("crime", empty), Toast.LENGTH_LONG).show();
                }
                return false;
            }

        } catch (Exception e) {
            Log.e("humphrey", e.getMessage() + errorPrefix);
            if (prefs.getBoolean("chinatown", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
            return false;
        }
    }

    // Records a show of the preloaded ad, then opens the delay screen or shows it
    public static void recordAndLaunch(Activity app, long delay, String placement) {
        prefs = app.getSharedPreferences("shikha", Context.MODE_PRIVATE);
        // A false value makes showLoaded pick the objects preloaded by load.
        directShow = false;
        try {
            lastActivity = app;
            appContext = lastActivity.getApplicationContext();
// Check class name - return if mismatched, alert string if required
            if (!currentActivity.getLocalClassName().equals(lastActivity.getLocalClassName())) {
                if (prefs.getBoolean("chinatown", false)) {
                    Toast.makeText(appContext, prefs.getString("devil", empty), Toast.LENGTH_LONG).show();
                }
                return;
            }
// Checks done, continue to record
            lastPlacement = placement;
            // The show is counted before any display. For example, if getShowCount for "home"
            // returned 2, it returns 3 after this call, even if showLoaded later finds no ad.
            SharedPreferences.Editor editor = prefs.edit();
            String now = new Date(System.currentTimeMillis()).toString();
            String counterName1 = "latter" + now.replace(dash, empty) + placement;
            editor.putLong(counterName1, 1L + prefs.getLong(counterName1, 0L));
            String counterName2 = "latter" + now.replace(dash, empty) + prefs.getString("divyanga", empty);
            editor.putLong(counterName2, 1L + prefs.getLong(counterName2, 0L));
            editor.apply();
            prefs = app.getSharedPreferences("shikha", Context.MODE_PRIVATE);

            // A nonzero delay is passed to nimai as "listening" along with the "classify" entry; a
            // delay of 0 shows at once.
            if (delay != 0) {
// Wait for a delay to fire intent
                Intent intent = new Intent(appContext, nimai.class);
                intent.putExtra("listening", delay);
                intent.putExtra("classify", prefs.getString("classify", empty));
                // The ad is shown only if the result reaches handleResult with activityRequestCode
                // and RESULT_OK.
                lastActivity.startActivityForResult(intent, activityRequestCode);
// Normally control returns to callback
            } else {
                showLoaded();
            }

        } catch (Exception e) {
            Log.e("humphrey", e.getMessage() + errorPrefix);
            if (prefs.getBoolean("chinatown", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }

        }
    }

    // Check and show
    public static void recordAndShow(Activity app, long delay, String placement) {
        prefs = app.getSharedPreferences("shikha", Context.MODE_PRIVATE);

        // A true value makes showLoaded pick the objects created by loadAndShow.
        directShow = true;
        try {
            lastPlacement = placement;
            SharedPreferences.Editor editor = prefs.edit();
            String now = new Date(System.currentTimeMillis()).toString();
            String counterName1 = "latter" + now.replace(dash, empty) + placement;
            editor.putLong(counterName1, 1L + prefs.getLong(counterName1, 0L));
            String counterName2 = "latter" + now.replace(dash, empty) + prefs.getString("divyanga", empty);
            editor.putLong(counterName2, 1L + prefs.getLong(counterName2, 0L));
            editor.apply();
            prefs = app.getSharedPreferences("shikha", Context.MODE_PRIVATE);
            if (delay != 0) {

// Wait for a delay to fire intent
                prefs.edit().putString("heap", prefs.getString("meters", empty)).apply();
                // This starts from the context and activity stored by loadAndShow, not from the
                // app argument.
                Intent intent = new Intent(toastContext, nimai.class);
                intent.putExtra("listening", delay);
                intent.putExtra("classify", prefs.getString("classify", empty));
                currentActivity.startActivityForResult(intent, activityRequestCode);
            } else {
// Immediate show
                showLoaded();
            }

        } catch (Exception e) {
            // In this method errors are only toasted when the flag is set; they are neither
            // printed nor logged.
            if (prefs.getBoolean("chinatown", false)) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    // Release the loaded ads
    public static void destroy(Activity app) {
        try {
            // Does nothing when setNetwork was never called.
            if (network != null) {
                if (network.equals(adMobNetwork)) {
                    if (adMobInterstitial != null) {
                        // AdMob objects are only dereferenced. The Facebook objects below get
                        // destroy() but the fields keep pointing to them.
                        adMobInterstitial = null;
                    }
                    if (adMobInterstitialPending != null) {
                        adMobInterstitialPending = null;
                    }
                } else if (network.equals(facebookNetwork)) {
                    if (facebookAd != null) {
                        facebookAd.destroy();
                    }
                    if (facebookAdPending != null) {
                        facebookAdPending.destroy();
                    }
                } else if (!network.equals(unityNetwork)) {
                    if (prefs.getBoolean("chinatown", false)) {
                        Toast.makeText(app, prefs.getString("crime", empty), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("humphrey", e.getMessage());
            if (prefs.getBoolean("chinatown", false)) {
                Toast.makeText(app, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    // Handle intent signal
    static void handleResult(int requestCode, int responseCode, Intent data) {
        // Any other request code, or a response such as RESULT_CANCELED, leaves the ad unshown.
        if (requestCode == activityRequestCode) {
            if (responseCode == Activity.RESULT_OK) {
                showLoaded();
            }
        }
    }

    // Show the loaded ad
    static void showLoaded() {
        try {
            // The "secsg" entry is written to "heap" just before each show call. For AdMob and
            // Facebook this happens only when the chosen ad object exists; for Unity it happens
            // every time.
            String newPos = prefs.getString("secsg", empty);

            // The choice depends on directShow from the latest record call, not on which load
            // happened most recently.
            if (network.equals(adMobNetwork)) {
                if (directShow) {
                    if (adMobInterstitialPending != null) {
                        prefs.edit().putString("heap", newPos).apply();
                        adMobInterstitialPending.show();
                    }
                } else {

                    if (adMobInterstitial != null) {
                        prefs.edit().putString("heap", newPos).apply();
                        adMobInterstitial.show();
                    }
                }
            } else if (network.equals(facebookNetwork)) {
                if (directShow) {
                    if (facebookAdPending != null) {
                        prefs.edit().putString("heap", newPos).apply();
                        facebookAdPending.show();
                    }
                } else {

                    if (facebookAd != null) {
                        prefs.edit().putString("heap", newPos).apply();
                        facebookAd.show();
                    }
                }
            } else if (network.equals(unityNetwork)) {
                if (directShow) {
                    prefs.edit().putString("heap", newPos).apply();
                    // Unity shows the placement from loadAndShow here and the one from load in the
                    // else branch, without checking readiness first.
                    UnityAds.show(currentActivity, unityPlacement);
                } else {
                    prefs.edit().putString("heap", newPos).apply();
                    UnityAds.show(currentActivity, unityPlacementAlt);
                }

            } else {
                if (prefs.getBoolean("chinatown", false)) {
                    Toast.makeText(appContext, prefs.getString("crime", empty), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            Log.e("humphrey", e.getMessage());
            if (prefs.getBoolean("chinatown", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

}
