/*
 * Shows a gallery of bundled images and lets the user set one as wallpaper, save it to the public
 * Downloads folder, or share it through a chooser. On creation it decodes a bundled raw resource
 * into the "shikha" preferences, then reads many strings from there that serve as preference keys,
 * path pieces, resource types and ad tags. A local config version ("painting") is compared with a
 * version read once from Firebase, and the full VersionedConfig is downloaded when they differ.
 * handleConfig then parses the stored JSON AppConfig ("advise") to set flags and drive AdHelper.
 * Gallery scrolling and repeated resumes trigger further offer checks. The prefs and editor fields
 * are shared by all methods and re-fetched after each apply.
 */
package com.elmetec.wallpaper.letterbackgrounds.letterpicture;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

/**
 * Serves as its own gallery selection listener and as the click listener for the three action
 * buttons.
 */
public class baahir extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    String electrodesValue;
    String vidurValue;
    long freshValue;
    long tejeshwarValue;
    AppConfig newConfig;
    DatabaseReference databaseRef;
    /**
     * Random value in 1..tejeshwarInt drawn once per creation; handleConfig compares it with the
     * config's lokesh field.
     */
    long randomRoll;
    String sellerValue;
    String servingsValue;
    int tejeshwarInt;
    /**
     * Wraps the stored JSON config together with its stored version when one exists.
     */
    VersionedConfig localHolder;
    /**
     * Local config version; stays 0 until a stored config or the default version is read.
     */
    Long storedCount;
    VersionedConfig msdnHolder;
    private ArrayList<Integer> rawIds;
    private ArrayList<Integer> imageIds;
    FirebaseDatabase firebaseDb;
    String bibtexValue;
    /**
     * Set to true in both Firebase callbacks once the remote version lookup has answered.
     */
    boolean dataLoaded;
    /**
     * Remote config version read from the "inside" child; null until the lookup answers.
     */
    Long remoteCount;
    private Bitmap previousBitmap;
    private PreviewTask imageTask;
    private ImageView previewView;
    String shoppersValue;
    String volleyballValue;
    /**
     * When true, a change of gallery selection does not start a PreviewTask.
     */
    boolean skipPreview;
    String bucksValue;
    /**
     * Counts getView calls since the last offer check fired; reset by those checks and by
     * setupViews.
     */
    int tempCounter = 0;
    /**
     * Remembers which action (1 download, 2 share) to run once the storage permission is granted.
     */
    int pendingAction;
    String virabhadraValue;
    String acchindraValue;
    String columbiaValue;
    /**
     * File extension read from the "individual" key and appended to downloaded file names.
     */
    String downloadExtension;
    String correlatedValue;
    String vbulletinValue;
    String girlfriendValue;
    String ecologicalValue;
    String queenValue;
    private Gallery gallery;
    /**
     * Name of the last downloaded image, set by downloadWallpaper and read by
     * afterWallpaperDownload.
     */
    String currentResourceName;
    String columbusValue;
    String secsgValue;
    String immigrants;
    String neatValue;
    /**
     * Re-parsed from the "advise" JSON in handleConfig, getView and showOffer, so it follows the
     * latest stored config.
     */
    AppConfig currentConfig;
    String installerValue;
    String basedValue;
    SharedPreferences.Editor editor;
    /**
     * Number of onResume calls in this instance; the call that follows onCreate makes it 1.
     */
    long resumeCount;
    String bondageValue;
    String charmedValue;
    String queensValue;
    /**
     * Offers triggered from getView; while 0 the first-offer threshold (trillion) applies,
     * afterwards the repeat threshold (believes).
     */
    long adCount;
    String toplessValue;
    /**
     * Chooser title read from the "eliot" key.
     */
    String chooserTitle;
    String emptyValue;
    /**
     * Separator placed between a directory path and a file name, read from the "markets" key.
     */
    String pathSeparator;
    String slimValue;
    String foolishValue;
    String betweenValue;
    String solidsValue;
    String metersValue;
    /**
     * Re-fetched after each apply so later reads go through a current handle.
     */
    SharedPreferences prefs;
    VersionedConfig remoteHolder;
    AppConfig localConfig;
    String yuanValue;
    boolean foster;

    /**
     * Decodes the bundled config, seeds per-launch counters and random values, builds the gallery,
     * then decides between the stored config and a Firebase download before calling handleConfig.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both counters start at 0 for each new instance; onResume and getView rely on these
        // starting values.
        resumeCount = 0;
        adCount = 0;
        prefs = getSharedPreferences("shikha", MODE_PRIVATE);
        editor = prefs.edit();

        // Must run before the reads below: apply updates the in-memory preferences at once, so
        // these getString calls already see the decoded pairs.
        readRawConfig();

        emptyValue = "";
        columbiaValue = prefs.getString("columbia", emptyValue );
        ecologicalValue = prefs.getString("ecological", emptyValue );
        acchindraValue = prefs.getString("acchindra", emptyValue );
        sellerValue = prefs.getString("seller", emptyValue );
        columbusValue = prefs.getString("columbus", emptyValue );
        yuanValue = prefs.getString("yuan", emptyValue );
        slimValue = prefs.getString("slim", emptyValue );
        basedValue = prefs.getString("based", emptyValue );
        betweenValue = prefs.getString("between", emptyValue );
        solidsValue = prefs.getString("solids", emptyValue );
        queensValue = prefs.getString("queens", emptyValue );
        neatValue = prefs.getString("neat", emptyValue );
        foolishValue = prefs.getString("foolish", emptyValue );
        electrodesValue = prefs.getString("electrodes", emptyValue );
        vidurValue = prefs.getString("vidur", emptyValue );
        secsgValue = prefs.getString("secsg", emptyValue );
        metersValue = prefs.getString("meters", emptyValue );
        vbulletinValue = prefs.getString("vbulletin", emptyValue );
        queenValue = prefs.getString("queen", emptyValue );
        bondageValue = prefs.getString("bondage", emptyValue );
        shoppersValue = prefs.getString("shoppers", emptyValue );
        installerValue = prefs.getString("installer", emptyValue );
        charmedValue = prefs.getString("charmed", emptyValue );
        servingsValue = prefs.getString("servings", emptyValue );
        bibtexValue = prefs.getString("bibtex", emptyValue );
        pathSeparator = prefs.getString("markets", emptyValue );
        virabhadraValue = prefs.getString("virabhadra", emptyValue );
        downloadExtension = prefs.getString("individual", emptyValue );
        volleyballValue = prefs.getString("volleyball", emptyValue );
        bucksValue = prefs.getString("bucks", emptyValue );
        girlfriendValue = prefs.getString("girlfriend", emptyValue );
        correlatedValue = prefs.getString("correlated", emptyValue );
        toplessValue = prefs.getString("topless", emptyValue );
        chooserTitle = prefs.getString("eliot", emptyValue );
        // Falls back to the "columbia" string; if neither key holds a number, for example both are
        // missing and "" is parsed, parseLong throws and onCreate stops here.
        tejeshwarValue = Long.parseLong(prefs.getString("tejeshwar", columbiaValue));
        freshValue = Long.parseLong(prefs.getString("fresh", columbiaValue));
        // Same number as an int, used as the bound for Random.nextInt, which throws unless it is
        // positive.
        tejeshwarInt = Integer.parseInt(prefs.getString("tejeshwar", columbiaValue));

        int versionCodex=0;
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCodex = pinfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }



        tempCounter=0;
        // AdHelper is set up before handleConfig issues any load or show call.
        AdHelper.init ( this );
        // nextInt(n) + 1 gives 1..n; with tejeshwarInt 100 the roll falls in 1..100.
        randomRoll = new Random().nextInt(tejeshwarInt) + 1;
        editor=prefs.edit();
        editor.putString("heap", yuanValue);
        // Launch counter, incremented once per onCreate.
        editor.putLong("burma", 1 + prefs.getLong("burma",0));

        // Per-launch counters reset here; afterWallpaperSet increments "rotation" and
        // afterWallpaperDownload increments "anantaanant".
        editor.putLong("rotation",0);
        editor.putLong("anantaanant",0);
        editor.putLong("navalan",0);

        // Each ad tag gets its own "patches"+tag key holding a fresh value in 1..tejeshwarInt; if
        // two tag strings are equal, the later put wins.
        int randomX = new Random().nextInt(tejeshwarInt) + 1;
        editor.putLong("patches"+sellerValue,randomX );


        int randomY = new Random().nextInt(tejeshwarInt) + 1;
        editor.putLong("patches"+columbusValue,randomY );

        int randomZ = new Random().nextInt(tejeshwarInt) + 1;
        editor.putLong("patches"+slimValue,randomZ );

        int randomA = new Random().nextInt(tejeshwarInt) + 1;
        editor.putLong("patches"+basedValue,randomA );

        int randomB = new Random().nextInt(tejeshwarInt) + 1;
        editor.putLong("patches"+solidsValue,randomB );

        int randomC = new Random().nextInt(tejeshwarInt) + 1;
        editor.putLong("patches"+queensValue,randomC );

        int randomD = new Random().nextInt(tejeshwarInt) + 1;
        editor.putLong("patches"+foolishValue,randomD );

        int randomE = new Random().nextInt(tejeshwarInt) + 1;
        editor.putLong("patches"+electrodesValue,randomE );


        // Ads start enabled for this launch; handleConfig may turn "outdoors" off and "chinatown"
        // on.
        editor.putBoolean("outdoors",true);
        editor.putBoolean("chinatown", false);
        editor.putString("classify",prefs.getString("helps",emptyValue));
        editor.apply();
        // Re-fetched so later reads go through a current handle after the batch above.
        prefs = getSharedPreferences("shikha", MODE_PRIVATE);

        // The gallery is built before any config decision, so it appears even when no config is
        // loaded.
        setupViews();

        Gson gson = new Gson();
        String x = prefs.getString("advise",emptyValue);

        localHolder = new VersionedConfig();

        storedCount=0L;
        // Only an existing stored config is parsed, and only then is its version taken from
        // "painting".
        if(!x.equals(emptyValue)) {
            localHolder.blending=gson.fromJson(x, AppConfig.class);
            storedCount=prefs.getLong("painting",0);
            localHolder.inside=storedCount;
        }

        // With no stored version, the default config is written locally under version
        // tejeshwarValue, and that value becomes the local version.
        if(storedCount==0L) {
            saveLocalConfig();
            storedCount = tejeshwarValue;
        }




        // Offline, or when Firebase cannot be reached, the stored config is used only if its
        // version is at least tejeshwarValue; otherwise handleConfig is not called and no ads are
        // set up.
        if (isNetworkAvailable()) {

            try {

                if( isPlayServicesAvailable(this)) {

                    remoteCount=null;
                    firebaseDb = FirebaseDatabase.getInstance();
                    databaseRef =
                            firebaseDb.getReference(vidurValue + prefs.getString("averaged", emptyValue)).child("inside");




                    dataLoaded = false;
                    // The remote record lives at vidurValue plus the "averaged" value, and its
                    // "inside" child holds the version; a single-value listener fires once and is
                    // then removed.
                    firebaseDb.getReference(vidurValue + prefs.getString("averaged", emptyValue)).child("inside").addListenerForSingleValueEvent(new ValueEventListener() {

                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            dataLoaded = true;
                            // getValue returns null when the "inside" node does not exist.
                            remoteCount = dataSnapshot.getValue(Long.class);

                            if (remoteCount==null) {
                                // No remote record yet: the default config is uploaded under
                                // version tejeshwarValue, and that becomes the remote version.
                                uploadDefaultConfig();
                                remoteCount=tejeshwarValue;

                            }

                            //if I have the latest, skip downloading and continue
                            if(remoteCount.equals(storedCount)) {
                                handleConfig();
                            }

                            else
                            if(remoteCount==999&& storedCount>=tejeshwarValue) {
                                handleConfig();
                            }
                            else {
                                loadRemoteConfig();
                            }

                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            // Error toasts appear only when "chinatown" was set by an earlier
                            // handleConfig.
                            dataLoaded = true;
                            SharedPreferences prefs = getSharedPreferences("shikha", MODE_PRIVATE);
                            if (prefs.getBoolean("chinatown", false)) {
                                Toast.makeText(baahir.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();

                            }
                            if(storedCount>=tejeshwarValue) {
                                handleConfig();
                            }
                        }
                    });


                } else {


                    // Play services missing: fall back to the stored config under the same version
                    // rule.
                    SharedPreferences prefs = getSharedPreferences("shikha", MODE_PRIVATE);
                    if (prefs.getBoolean("chinatown", false)) {
                        Toast.makeText(this, "monty", Toast.LENGTH_LONG).show();                    }





                    if(storedCount>=tejeshwarValue) {
                        handleConfig();
                    }

                }





            }
            catch(Exception e){
                // Any exception from the Firebase setup takes the same fallback as a cancelled
                // lookup.
                SharedPreferences prefs = getSharedPreferences("shikha", MODE_PRIVATE);
                if (prefs.getBoolean("chinatown", false)) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();                    }

                if(storedCount>=tejeshwarValue) {
                    handleConfig();
                }

            }

        }

        else {

            if(storedCount>=tejeshwarValue) {
                handleConfig();
            }

        }


    }

    /**
     * Request external storage permission for >=Android M.
     * The results are handled in onRequestPermissionsResult
     */
    int permissionRequest ;
    /**
     * Uses request code permissionRequest (0 by default); onRequestPermissionsResult ignores the
     * code and acts on pendingAction.
     */
    private void requestStoragePermissions() {
        ActivityCompat.requestPermissions(this, new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, permissionRequest );
    }

    /**
     * Builds the default AppConfig from decoded preference values, with every inspiron field
     * empty, and writes it with version tejeshwarValue at the parent of the "inside" node.
     * setValue replaces the whole record there, and "inside" then holds tejeshwarValue. parseLong
     * throws if "clerk", "anadi", "coalition" or "rutva" is not numeric.
     */
    private void uploadDefaultConfig() {

        newConfig = new AppConfig();
        newConfig.lokesh = Long.parseLong(prefs.getString("clerk",emptyValue));
        newConfig.expenses = 0L;
        newConfig.trillion = Long.parseLong(prefs.getString("anadi",emptyValue));
        newConfig.believes = Long.parseLong(prefs.getString("coalition",emptyValue));
        newConfig.bitch = Long.parseLong(prefs.getString("rutva",emptyValue));
        newConfig.automation = prefs.getString("dynamite",emptyValue);
        newConfig.cinnamon = prefs.getString("ymca",emptyValue);
        newConfig.talib = prefs.getString("souvenirs",emptyValue);
        newConfig.ribbon = queenValue;
        newConfig.inspiron11 = emptyValue;
        newConfig.inspiron12 = emptyValue;
        newConfig.inspiron21 = emptyValue;
        newConfig.inspiron22 = emptyValue;
        newConfig.inspiron31 = emptyValue;
        newConfig.inspiron32 = emptyValue;
        newConfig.inspiron41 = emptyValue;
        newConfig.inspiron42 = emptyValue;

        VersionedConfig holder = new VersionedConfig();
        holder.inside=tejeshwarValue;
        holder.blending=newConfig;
        firebaseDb.getReference(vidurValue+prefs.getString("averaged",emptyValue)).setValue(holder);

    }

    /**
     * Builds the same default AppConfig as uploadDefaultConfig and stores it as JSON under
     * "advise" with version tejeshwarValue under "painting"; the two builders must stay in step so
     * local and remote defaults match.
     */
    private void saveLocalConfig() {

        newConfig = new AppConfig();
        newConfig.lokesh = Long.parseLong(prefs.getString("clerk",emptyValue));
        newConfig.expenses = 0L;
        newConfig.trillion = Long.parseLong(prefs.getString("anadi",emptyValue));
        newConfig.believes = Long.parseLong(prefs.getString("coalition",emptyValue));
        newConfig.bitch = Long.parseLong(prefs.getString("rutva",emptyValue));
        newConfig.automation = prefs.getString("dynamite",emptyValue);
        newConfig.cinnamon = prefs.getString("ymca",emptyValue);
        newConfig.talib = prefs.getString("souvenirs",emptyValue);
        newConfig.ribbon = queenValue;
        newConfig.inspiron11 = emptyValue;
        newConfig.inspiron12 = emptyValue;
        newConfig.inspiron21 = emptyValue;
        newConfig.inspiron22 = emptyValue;
        newConfig.inspiron31 = emptyValue;
        newConfig.inspiron32 = emptyValue;
        newConfig.inspiron41 = emptyValue;
        newConfig.inspiron42 = emptyValue;


        Gson gson = new Gson();
        String json = gson.toJson(newConfig);

        editor.putLong("painting",tejeshwarValue);
        editor.putString("advise", json);
        editor.apply();
        prefs = getSharedPreferences("shikha", MODE_PRIVATE);


    }

    /**
     * Reads the whole remote record, saves its config JSON and version locally, then runs
     * handleConfig. A missing record leaves the stored config as it is and handleConfig is not
     * called.
     */
    private void loadRemoteConfig()
    {

        firebaseDb.getReference(vidurValue+prefs.getString("averaged",emptyValue)).addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                remoteHolder=null;


                remoteHolder=dataSnapshot.getValue(VersionedConfig.class);

                //save locally
                if(remoteHolder!=null) {
                    // A fresh editor is taken here because this callback runs after onCreate's
                    // edits have been applied.
                    editor = prefs.edit();
                    Gson gson = new Gson();
                    String json = gson.toJson(remoteHolder.blending);

                    editor.putString("advise", json);
                    editor.putLong("painting", remoteHolder.inside);
                    editor.apply();
                    prefs = getSharedPreferences("shikha", MODE_PRIVATE);
                    handleConfig();
                }


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Shown whether or not "chinatown" is set, unlike the other error toasts.
                Toast.makeText(baahir.this, "pravin", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Applies the stored config: it may switch ads off for this launch or set "chinatown";
     * otherwise it checks the launch ad rule and preloads the offer ad. Requires "advise" to hold
     * a config JSON, which every caller ensures first.
     */
    private void handleConfig()
    {
        Gson gsonX = new Gson();
        currentConfig= gsonX.fromJson(prefs.getString("advise",emptyValue), AppConfig.class);
        // Keeps ads on with odds of lokesh out of tejeshwarInt: with tejeshwarInt 100 and lokesh
        // 30, rolls 1..30 keep "outdoors" true and rolls 31..100 clear it for this launch.
        if(randomRoll>currentConfig.lokesh){
            editor.putBoolean("outdoors",false);
            editor.apply();
            prefs = getSharedPreferences("shikha", MODE_PRIVATE);
        }

        // A matching ribbon sets "chinatown", which enables error toasts, and skips both ad rules.
        if(currentConfig.ribbon.equals(vbulletinValue))
        {
            editor.putBoolean("chinatown",true);
            editor.apply();
            prefs = getSharedPreferences("shikha", MODE_PRIVATE);
        }

        else {

            // AdRule receives a non-null string here and in the other offer checks, because a
            // missing field in the JSON deserializes to null.
            if(currentConfig.inspiron21==null) {
                currentConfig.inspiron21="";
            }

            // The launch ad rule is parsed from inspiron21, and its limits are checked against the
            // counts kept for the slimValue tag.
            AdRule launchRule = new AdRule(currentConfig.inspiron21);
            // All four must hold: show count and click count below the rule's limits, "punita"
            // below 1, and "outdoors" still true.
            if(AdHelper.getShowCount(this, slimValue) < launchRule.showLimit && AdHelper.getClickCount(this, slimValue)< launchRule.clickLimit  && prefs.getLong("punita", 0)<1 && prefs.getBoolean("outdoors",false)) {

                // shouldShowAd applies the rule's offset, step and cap before the ad is loaded and
                // shown after the rule's delay.
                if(AdHelper.shouldShowAd(this, slimValue, launchRule.offset, launchRule.step, launchRule.capLimit)) {
                    AdHelper.setNetwork(launchRule.network);
                    AdHelper.loadAndShow(launchRule.code, this, launchRule.delay, slimValue);
                }
            }


            if(currentConfig.inspiron22==null)
            {
                currentConfig.inspiron22="";
            }

            // The offer ad for basedValue is only loaded here; showOffer or onResume shows it or
            // reloads it later.
            AdRule offerRule = new AdRule(currentConfig.inspiron22);
            if(AdHelper.getShowCount(this, basedValue) < offerRule.showLimit && AdHelper.getClickCount(this, basedValue)< offerRule.clickLimit  && prefs.getLong("punita", 0)<1 && prefs.getBoolean("outdoors",false)) {
               AdHelper.setNetwork(offerRule.network);
               AdHelper.load(offerRule.code, this, basedValue);

            }

        }


    }


    /**
     * Only the write permission is checked; the download and share paths use it as their gate.
     */
    public boolean hasStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Supplies gallery thumbnails from imageIds and uses getView calls as a scroll counter for
     * triggering offers.
     */
    private class ImageAdapter extends BaseAdapter {
        baahir activity;
        private LayoutInflater inflater;

        ImageAdapter(baahir activity) {
            this.activity = activity;
            inflater = activity.getLayoutInflater();


        }

        @Override
        public int getCount() {
            return imageIds.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Counts every view request, including repeats for recycled positions, so faster
            // scrolling reaches the threshold sooner.
            tempCounter++;

            Gson gson = new Gson();
            currentConfig= gson.fromJson(prefs.getString("advise",emptyValue), AppConfig.class);

            if(currentConfig!=null) {

                // Example: with trillion 10 the first offer fires on the 16th call (16 - 5 > 10);
                // with believes 8 each later one fires on the 9th call after a reset. The counter
                // resets even if showOffer shows nothing.
                if (adCount == 0) {
                    if (tempCounter - 5 > currentConfig.trillion) {

                        activity.showOffer();
                        tempCounter = 0;
                        adCount++;

                    }
                }
                else
                if(tempCounter>currentConfig.believes)

                {
                    activity.showOffer();
                    tempCounter = 0;
                    adCount++;
                }
            }



            ImageView imageView;
            // Reuses the recycled view when the gallery supplies one, and inflates a new one
            // otherwise.
            if (convertView == null) {
                imageView = (ImageView) inflater.inflate(R.layout.phillip, parent, false);

            } else {

                imageView = (ImageView) convertView;
            }

            int id = imageIds.get(position);
            imageView.setImageResource(id);

            Drawable d = imageView.getDrawable();


            if (d != null) {
                // Dithering is turned on for every thumbnail shown.
                d.setDither(true);

            }
            else {
                Log.e("watertown", String.format("sustaining", id, position));
            }

            return imageView;
        }


    }


    /**
     * Static helpers through which PreviewTask updates the activity's preview state.
     */
    static void setPreviousBitmap (baahir activity, Bitmap bmp) { activity.previousBitmap = bmp; }

    static void setImageTask (baahir activity, PreviewTask task) { activity.imageTask = task; }

    /**
     * Sets the selected wallpaper image.
     */
    private void applyWallpaper(int position) {
        // rawIds and imageIds are indexed by the same gallery position, so both resource arrays
        // must resolve every entry in the same order. try-with-resources closes the stream.
        try (InputStream is = getResources().openRawResource(rawIds.get(position))) {
            setWallpaper(is);
            setResult(RESULT_OK);

            // Runs only if setWallpaper did not throw.
            afterWallpaperSet();


        } catch (IOException e) {
            Log.e("insights", e.getMessage());
        }
    }


    /**
     * Shows the preloaded offer ad if the offer rule's limits, "punita", "outdoors" and the
     * shouldShowAd schedule all allow it. Nothing happens unless AdHelper reports an ad ready.
     */
    private void showOffer()
    {

        Gson gson = new Gson();
        currentConfig= gson.fromJson(prefs.getString("advise",emptyValue), AppConfig.class);

        if(currentConfig.inspiron22==null)
        {
            currentConfig.inspiron22="";
        }

        AdRule offerRule = new AdRule(currentConfig.inspiron22);
        if(AdHelper.getShowCount(this, basedValue) < offerRule.showLimit && AdHelper.getClickCount(this, basedValue)< offerRule.clickLimit && prefs.getLong("punita", 0)<1 && prefs.getBoolean("outdoors",false)) {

            if(AdHelper.shouldShowAd(this, basedValue, offerRule.offset, offerRule.step, offerRule.capLimit)){
                if(AdHelper.isReady(this)) {

                    AdHelper.recordAndLaunch(this, offerRule.delay,basedValue);

                }
            }


        }

    }

    /**
     * Resolves resource names from two string arrays into ids, using the resource type string held
     * in toplessValue; the first array fills rawIds (full images), the second fills imageIds
     * (thumbnails).
     */
    private void loadResourceIds(Resources resources, String packageName, int rawArrayId, int imageArrayId) {
        // /res/raw resource IDs
        String[] rawStrings = resources.getStringArray(rawArrayId);
        for (String rawString : rawStrings) {
            int imageResId =
                    resources.getIdentifier(rawString, toplessValue, packageName);
            // getIdentifier returns 0 for a name it cannot find, so unresolved names are dropped
            // and later positions shift.
            if (imageResId != 0) { // 0 is a invalid resource ID
                rawIds.add(imageResId);
            }
        }

        // /res/drawable resource IDs, used to display preview
        String[] imageStrings = resources.getStringArray(imageArrayId);
        for (String imageString : imageStrings) {
            int imageResId =
                    resources.getIdentifier(imageString, toplessValue, packageName);
            if (imageResId != 0) {
                imageIds.add(imageResId);
            }
        }
    }

    private void initResourceLists() {
            // 24 is only the initial capacity; the lists grow as ids are added.
            imageIds = new ArrayList<Integer>(24);
            rawIds = new ArrayList<Integer>(24);
        loadResourceIds(getResources(), getApplication().getPackageName(),
                R.array.canary, R.array.monks);
    }

    /**
     * Records a wallpaper set: copies "siberian" into "damaging", increments two counters and
     * opens queries.
     */
    public void afterWallpaperSet()
    {

        editor=prefs.edit();
        editor.putString("damaging", prefs.getString("siberian", emptyValue));
        editor.putLong("rotation",1+prefs.getLong("rotation",0));
        editor.putLong("jagachandra", 1+prefs.getLong("jagachandra",0));
        editor.apply();
        prefs = getSharedPreferences("shikha", MODE_PRIVATE);
        startActivity(new Intent(this, queries.class));

    }


    /**
     * Records a download: "damaging" gets a path built from the same parts as downloadWallpaper's
     * file name, so it must run after downloadWallpaper has set currentResourceName.
     */
    public void afterWallpaperDownload()
    {

        editor=prefs.edit();
        editor.putString("damaging", prefs.getString("rehmat", emptyValue) + prefs.getString("assessment",emptyValue) + servingsValue + currentResourceName+ charmedValue + downloadExtension);
        editor.putLong("anantaanant",1+prefs.getLong("anantaanant",0));
        editor.putLong("crucial",1+prefs.getLong("crucial",0));
        editor.apply();
        prefs = getSharedPreferences("shikha", MODE_PRIVATE);
        startActivity(new Intent(this, queries.class));

    }

    @Override
    public void onClick(View v) {
        // The three ids are distinct, so at most one branch runs per click.
        int viewId = v.getId();

        if (viewId == R.id.creme) {
            applyWallpaper(gallery.getSelectedItemPosition());
        }

        if(viewId==R.id.employs)
        {




            // From Android M on, storage access needs a runtime grant; without it, pendingAction
            // records the action to resume after the permission dialog. Earlier versions grant it
            // at install.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (hasStoragePermission()) {

                    downloadWallpaper(gallery.getSelectedItemPosition());

                    afterWallpaperDownload();

                }
                else {
                    pendingAction=1;
                    requestStoragePermissions();
                }
            }
else
            {
                downloadWallpaper(gallery.getSelectedItemPosition());

                afterWallpaperDownload();


            }






        }

        else

        if(viewId==R.id.mint)
        {




            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (hasStoragePermission()) {

                    shareWallpaper(gallery.getSelectedItemPosition());


                }
                else {
                    pendingAction=2;
                    requestStoragePermissions();
                }
            }
            else
            {
                shareWallpaper(gallery.getSelectedItemPosition());
            }






        }


    }

    /**
     * Decodes the selected full image, re-encodes it as PNG in a cache subdirectory named by
     * installerValue, and shares it through a FileProvider URI with a read grant.
     */
    private void shareWallpaper(int position) {
        InputStream is = getResources().openRawResource(rawIds.get(position));
        Bitmap bmp = BitmapFactory.decodeStream(is);

        FileOutputStream fos = null;
        try {
            is.close();
            File file = new File(getCacheDir(), installerValue);
            // Creates the cache subdirectory that the FileProvider URI below points into.
            file.mkdirs();
            // The path is joined with pathSeparator here but with File's separator below, so the
            // two must agree for the shared URI to reach this file. PNG compression ignores the
            // quality argument.
            fos = new FileOutputStream(file + pathSeparator+ shoppersValue + charmedValue + virabhadraValue);
            bmp.compress(Bitmap.CompressFormat.PNG, tejeshwarInt, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        File imagePath = new File(getCacheDir(), installerValue);
        // The authority must match the FileProvider declared for this package, or getUriForFile
        // throws.
        Uri x = FileProvider.getUriForFile(this, "com.elmetec.wallpaper.letterbackgrounds.letterpicture", new File(imagePath, shoppersValue+ charmedValue+ virabhadraValue));

        if (x != null) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The provider reports the MIME type from the file extension.
            sendIntent.setDataAndType(x, getContentResolver().getType(x));
            sendIntent.putExtra(Intent.EXTRA_STREAM, x);
            startActivity(Intent.createChooser(sendIntent, chooserTitle));


        }
    }


    @Override
    protected void onDestroy() {

        // This runs before super.onDestroy so that AdHelper can release what it holds while the
        // activity is still intact.
        AdHelper.destroy(this);

        super.onDestroy();
        // Cancels a preview decode still running so it does not post into a destroyed activity.
        if (imageTask != null && imageTask.getStatus() != PreviewTask.Status.FINISHED) {
            imageTask.cancel(true);
            imageTask = null;
        }
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // interrupt current task to allow smooth wallpaper preview swiping
        if (imageTask != null && imageTask.getStatus() != PreviewTask.Status.FINISHED) {
            imageTask.cancelDecode();
        }
        if (!skipPreview) {
            // Decodes the full raw image for the new position in the background; onPostExecute
            // puts it in previewView.
            imageTask = (PreviewTask) new PreviewTask(this).execute(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
        //NOOP
    }

    /**
     * From the second resume on, the offer ad for basedValue is prepared again, so one is ready
     * when showOffer runs.
     */
    @Override
    protected void onResume() {
        super.onResume();

        prefs = getSharedPreferences("shikha", MODE_PRIVATE);

        resumeCount++;

        if (prefs.getString("heap", emptyValue).equals(acchindraValue)) {

        }

        if(resumeCount>1)
        {

            boolean negative = false;

            if (resumeCount == 2) {


                if (prefs.getString("heap", emptyValue).equals(metersValue)) {




                } else {
                    prefs.getString("heap", emptyValue).equals(metersValue);
                }

                negative=true;
            }

            if(resumeCount>2)
            {
                negative=true;
            }

            if(negative) {


                if (currentConfig.inspiron22 == null) {
                    currentConfig.inspiron22 = "";
                }

                // A ready ad loaded under another tag is destroyed and reloaded for basedValue; a
                // ready basedValue ad is kept; if none is ready, one is loaded.
                AdRule offerRule = new AdRule(currentConfig.inspiron22);
                if (AdHelper.getShowCount(this, basedValue) < offerRule.showLimit && AdHelper.getClickCount(this, basedValue) < offerRule.clickLimit && prefs.getLong("punita", 0) < 1 && prefs.getBoolean("outdoors", false)) {

                    if (AdHelper.isReady(this)) {
                        if (!AdHelper.installTag.equals(basedValue)) {
                            AdHelper.destroy(this);
                            AdHelper.setNetwork(offerRule.network);
                            AdHelper.load(offerRule.code, this, basedValue);
                        }
                    } else {
                        AdHelper.setNetwork(offerRule.network);
                        AdHelper.load(offerRule.code, this, basedValue);


                    }

                }
            }

            if(!negative)
            finish();

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first requested permission (write) is checked; pendingAction picks which action
        // to resume.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pendingAction == 1) {
                downloadWallpaper(gallery.getSelectedItemPosition());
                afterWallpaperDownload();

            }
            if (pendingAction == 2) {
                shareWallpaper(gallery.getSelectedItemPosition());
            }

        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are passed on to AdHelper.
        AdHelper.handleResult(requestCode, resultCode, data);
    }


    /**
     * Copies the selected raw resource byte for byte into the public Downloads folder, under a
     * name built from decoded preference parts and the image's resource name.
     */
    private void downloadWallpaper(int position) {
        InputStream is = getResources().openRawResource(rawIds.get(position));
        Bitmap bmp = BitmapFactory.decodeStream(is);

        // The name comes from the canary array at the gallery position, which matches rawIds only
        // when every name resolved.
        currentResourceName = getResources().getStringArray(R.array.canary)[position];

        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + pathSeparator+ prefs.getString("assessment", emptyValue) +servingsValue+currentResourceName+ charmedValue+ downloadExtension;


        File file = new File(path);



        // Looks the name up again as a resource id, so the saved file holds the original resource
        // bytes rather than a re-encoded bitmap.
        int x= getResources().getIdentifier(currentResourceName, toplessValue, getPackageName());

        InputStream inputStream = getResources().openRawResource(x);


        try {
                is.close();
                copyToFile(inputStream, file);
        }

            catch (IOException e) {
                e.printStackTrace();
            }
        }


    /**
     * Streams inputStream into outputFile with a 1 KB buffer, creating parent directories. The
     * input stream is closed here, so the caller must not reuse it.
     */
    public void copyToFile(InputStream inputStream, File outputFile) throws IOException {
        boolean added;
        FileOutputStream out = null;
        try {
            outputFile.getParentFile().mkdirs();
            added = outputFile.createNewFile();

            // An existing file at this path is replaced, and only a new file gets a media entry.
            out = new FileOutputStream(outputFile);

            int read=0;
            byte[] bytes = new byte[1024];
            // read returns -1 at end of stream, which ends the loop.
            while ((read = inputStream.read(bytes)) > 0) {
                out.write(bytes, 0, read);
            }
        } finally {
            inputStream.close();
            if (out != null) out.close();
        }

        // MediaStore gets an entry only for a file this call created.
        if (added) insertMediaEntry(outputFile);


    }

    /**
     * Registers the file with MediaStore using column names taken from decoded preference values,
     * with a wildcard MIME subtype and the current time.
     */
    private void insertMediaEntry(File file) {
        ContentValues values = new ContentValues();
        values.put(servingsValue+ volleyballValue, file.getAbsolutePath());
        values.put(girlfriendValue, shoppersValue+ "/*");
        values.put(bucksValue, System.currentTimeMillis());

        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Returns true when the path already exists or mkdirs creates it, and false only when creation
     * fails; an existing plain file at the path also counts as success.
     */
    static public boolean ensureDirectory(String s)
    {
        File f = new File(s);
        if(!f.exists())
        {
            if(f.mkdirs())
            {

            }
            else
            {
                Log.e("madthumbs :: ","bless");
                return false;
            }
        }


        return true;
    }

    public boolean isPlayServicesAvailable(Context context) {

        // Any result other than SUCCESS, such as an update being required, counts as unavailable.
        int googlePlayServicesAvailability =  GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (googlePlayServicesAvailability != ConnectionResult.SUCCESS)
        {
            return false;
        }
        else
        {
            return true;
        }

    }

    // reads the bundled raw config, decodes it and stores each quoted key/value pair in the preferences
    private String readRawConfig() {
        String result=emptyValue;
        BufferedReader r =null;
        try {
            InputStream stream = getResources().openRawResource(R.raw.silence);
            r = new BufferedReader(new InputStreamReader(stream));
            // The buffer is sized from available() and filled by a single read.
            char[] buffer = new char[stream.available()];
            r.read(buffer);
            r.close();
            result = new String(buffer);
            // The key passed to unscramble is itself produced by scramble from two literals, so it
            // is a hex string repeated over the data.
            result = unscramble(result, scramble("com.elmetec.wallpaper.letterbackgrounds.letterpicturegoogle",
                    "erutciprettel.sdnuorgkcabrettel.repapllaw.rettel.moc"));

            editor=prefs.edit();
            String[] lines  = result.split("\n");
            for(int i=0; i< lines.length; i++)
            {
                String line = lines[i];
                // A line such as "k" : "v" splits on double quotes into ["", "k", " : ", "v"], so
                // index 1 is the key and index 3 the value; lines with fewer than four parts are
                // skipped.
                String [] subStr = line.split("\"");

                if(subStr.length>3) {
                    String key = subStr[1];
                    String value = subStr[3];

                    editor.putString(key, value);
                }
            }

            editor.apply();
            prefs = getSharedPreferences("shikha", MODE_PRIVATE);


        }
        catch (IOException e) {
            Log.e("ContentValues", e.getMessage());
        }

        finally {
            if(r != null)
            {
                try {
                    r.close();
                } catch (IOException e) {
                    Log.e("ContentValues", e.getMessage());
                }
            }
        }


        // Always returns an empty string; the decoded pairs reach callers only through the
        // preferences.
        return "";

    }

    /**
     * Inflates the layout, loads both resource id lists, and connects the gallery and the three
     * buttons to this activity.
     */
    private void setupViews ()
    {
        tempCounter=0;
        setContentView(R.layout.packing);
        initResourceLists();
        setContentView(R.layout.packing);
        gallery = findViewById(R.id.parvesh);
        gallery.setAdapter( new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // The gallery reports a selection only after a fling settles, so each swipe starts one
        // preview decode.
        gallery.setCallbackDuringFling(false);
        findViewById(R.id.creme).setOnClickListener(this);
        findViewById(R.id.employs).setOnClickListener(this);
        findViewById(R.id.mint).setOnClickListener(this);
        // Must be set before any PreviewTask finishes, since onPostExecute writes into this view.
        previewView = findViewById(R.id.aloke);
    }

    /**
     * Decodes one full raw image in ARGB_8888 for the preview, with cancellation support so fast
     * swiping can abandon a decode.
     */
    class PreviewTask extends AsyncTask<Integer, Void, Bitmap> {

        baahir activity;
        BitmapFactory.Options options;

        PreviewTask(baahir activity) {
            this.activity = activity;
            options = new BitmapFactory.Options();
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * requestCancelDecode asks BitmapFactory to abort a decode in progress, and cancel(true)
         * marks the task so its result is discarded.
         */
        void cancelDecode() {
            options.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            if (isCancelled()) return null; // we were cancelled before we even started

            try {
                return BitmapFactory.decodeResource(
                        activity.getResources(), activity.rawIds.get(params[0]), options);

            } catch (OutOfMemoryError e) {
                return null; // fall through, return null (no image for you!)
            }
        }

        @Override
        protected void onPostExecute(Bitmap bmp) {
            if (bmp == null) { // nothing to do here
                return;
            }
            // mCancel is set by requestCancelDecode, so a bitmap decoded after cancelDecode is
            // also freed.
            if (isCancelled() || options.mCancel) {
                // now we are cancelled, but the task has already decoded the bitmap
                // so need to recycle it here before we bail (or it'll leak!)
                bmp.recycle();
                return;
            }

            // The old preview bitmap is recycled before the swap, so the activity holds one
            // decoded full image at a time.
            if (activity.previousBitmap != null) {
                    activity.previousBitmap.recycle();
            }

            final ImageView previewTarget = activity.previewView;

            previewTarget.setImageBitmap(bmp);

            activity.setPreviousBitmap(activity, bmp);
            Drawable drawable = previewTarget.getDrawable();
            drawable.setFilterBitmap(true);
            drawable.setDither(true);
            previewTarget.postInvalidate();

            // Clearing the task lets onItemSelected and onDestroy see that no decode is pending.
            activity.setImageTask(activity, null);
        }

    }

    // hex-decodes v1 and XORs each byte with the repeated key v2
    private static String unscramble(String v1, String v2)
    {
        StringBuilder returnValue = new StringBuilder();
        int xpos, lpos;
        while(v2.length()<v1.length()/2)
        {
            v2+=v2;
        }

        for(int i = 0; i<v1.length(); i=i+2)
        {
            xpos = Integer.parseInt(v1.substring(i,i+2),16);
            lpos = (int)v2.charAt(i/2);
            returnValue.append(Character.toString((char)(lpos^xpos)));
        }
        return returnValue.toString();
    }

    // XORs v1 with the repeated key v2 and returns the result as hex
    private static String scramble(String v1, String v2)
    {
        String path="";
        int keyChar, strChar, xorValue;
        while(v2.length()<v1.length())
        {
            v2+=v2;
        }
        for(int i=0; i<v1.length();i++)
        {
            keyChar=Integer.valueOf(v2.charAt(i));
            strChar=Integer.valueOf(v1.charAt(i));
            xorValue=strChar^keyChar;
            String encode = Integer.toHexString(xorValue);
            if(encode.length()<2)
            {
                encode="0"+encode;
            }
            if(i==0)
            {
                path=encode;
            }
            else
                path+=encode;

        }
        return path;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Counts only a network reported as connected; no active network means offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
