/*
 * Builds a screen that fills eight caption pairs from the "shikha" preferences and wires eight
 * clickable views to openStorePage, each passing its own stored value. onCreate reads the string
 * fields once. openStorePage and the share menu item then use those captured values, not later
 * edits to the preferences. After the views are set up, it parses a stored JSON config, calls
 * AdHelper.init, and may pass a network, code and delay to AdHelper depending on stored counts and
 * flags. Activity results are forwarded to AdHelper.handleResult.
 */
package com.elmetec.wallpaper.letterbackgrounds.letterpicture;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

/**
 * Screen showing eight image links with captions from the "shikha" preferences. On open it may
 * also make AdHelper calls, depending on a stored config.
 */
public class neck extends Activity {

    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    /**
     * Read once in onCreate from "foolish". It is the id passed to every AdHelper count, gate and
     * show call below.
     */
    String placementId;
    String heapValue;
    /**
     * Prefix for the ACTION_VIEW link that openStorePage tries first. The stored per-image value
     * is appended to it.
     */
    String viewUriPrefix;
    /**
     * Prefix for openStorePage's fallback link and the start of the shared text.
     */
    String webUriPrefix;
    String almanacValue;
    String duncanValue;
    /**
     * Only a resolved activity whose package name equals this value is launched directly by
     * openStorePage.
     */
    String targetPackage;
    /**
     * MIME type of the share intent, taken as stored.
     */
    String shareType;
    String servingsValue;

    /**
     * Closes the screen. Its public void signature with a View parameter fits a layout onClick
     * attribute.
     */
    public void exits(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchasing);

        // The "successive" view closes the screen the same way exits does.
        findViewById(R.id.successive).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View arg0) {
                finish();

            }
        });

        // Each getString defaults to "", so a missing key gives an empty string rather than null,
        // and the concatenations below never see null.
        prefs = getSharedPreferences("shikha", Context.MODE_PRIVATE);
        placementId=prefs.getString("foolish","");
        heapValue=prefs.getString("neat","");
        viewUriPrefix=prefs.getString("formation","");
        webUriPrefix=prefs.getString("surajit","");
        almanacValue=prefs.getString("almanac","");
        duncanValue=prefs.getString("duncan","");
        targetPackage=prefs.getString("sinha","");
        shareType=prefs.getString("condo","");
        servingsValue=prefs.getString("servings","");
        // Copies the "neat" value into "heap" on every open. apply updates this preferences object
        // at once and writes to disk later.
        getSharedPreferences("shikha", Context.MODE_PRIVATE).edit().putString("heap", heapValue).apply();

        ((TextView)findViewById(R.id.normalized)).setText(prefs.getString("speaker",""));
        ((TextView)findViewById(R.id.microbial)).setText(prefs.getString("inserting",""));
        ((TextView)findViewById(R.id.subjected)).setText(prefs.getString("assistants",""));
        findViewById(R.id.renal).setOnClickListener(new View.OnClickListener()
        {
            // Each image passes its own preference key to openStorePage. The caption next to it
            // uses the shared "assistants" text.
            public void onClick(View arg0) {
                openStorePage(neck.this,prefs.getString("biol",""));

            }
        });
        ((TextView)findViewById(R.id.pierce)).setText(prefs.getString("prabhat",""));
        ((TextView)findViewById(R.id.roadside)).setText(prefs.getString("assistants",""));
        findViewById(R.id.books).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View arg0) {
                openStorePage(neck.this,prefs.getString("haashim",""));

            }
        });
        ((TextView)findViewById(R.id.apostle)).setText(prefs.getString("pranjal",""));
        ((TextView)findViewById(R.id.braves)).setText(prefs.getString("assistants",""));
        findViewById(R.id.christi).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View arg0) {
                openStorePage(neck.this,prefs.getString("reinforced",""));

            }
        });
        ((TextView)findViewById(R.id.periodic)).setText(prefs.getString("opening",""));
        ((TextView)findViewById(R.id.impressum)).setText(prefs.getString("assistants",""));
        findViewById(R.id.ilamporai).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View arg0) {
                openStorePage(neck.this,prefs.getString("acne",""));

            }
        });

        ((TextView)findViewById(R.id.devaj)).setText(prefs.getString("michele",""));
        ((TextView)findViewById(R.id.zine)).setText(prefs.getString("assistants",""));
        findViewById(R.id.prepares).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View arg0) {
                openStorePage(neck.this,prefs.getString("milestone",""));

            }
        });
        ((TextView)findViewById(R.id.starr)).setText(prefs.getString("rustic",""));
        ((TextView)findViewById(R.id.motors)).setText(prefs.getString("assistants",""));
        findViewById(R.id.unmaivilambi).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View arg0) {
                openStorePage(neck.this,prefs.getString("sqrt",""));

            }
        });
        ((TextView)findViewById(R.id.intent)).setText(prefs.getString("inherent",""));
        ((TextView)findViewById(R.id.taksa)).setText(prefs.getString("assistants",""));
        findViewById(R.id.turquoise).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View arg0) {
                openStorePage(neck.this,prefs.getString("brenda",""));

            }
        });
        ((TextView)findViewById(R.id.analyzes)).setText(prefs.getString("grading",""));
        ((TextView)findViewById(R.id.jacqueline)).setText(prefs.getString("assistants",""));
        findViewById(R.id.coloured).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View arg0) {
                openStorePage(neck.this,prefs.getString("herring",""));

            }
        });

        // Runs after all captions and click handlers are set, just before the config and ad logic.
        findViewById(R.id.mainLL).setBackgroundColor(Color.BLACK);
        // The JSON under "advise" is read into AppConfig, or an empty one when none is stored. Only
        // its inspiron41 field is used here.
        AppConfig configdata = new Gson().fromJson(prefs.getString("advise","{}"), AppConfig.class);
        // AdRule splits this string, so a null field is replaced by "", which then gives the
        // all-zero defaults.
        if(configdata.inspiron41==null)configdata.inspiron41="";

        // Called on every open, whether or not the gate below passes.
        AdHelper.init(this);

        // The offset, step, capLimit, limits, network, code and delay used below all come from
        // this one parsed string.
        AdRule adConfig = new AdRule(configdata.inspiron41);

        // All five tests must pass, checked left to right. The stored "punita" value must be below
        // 1 and "outdoors" must be true. shouldShowAd is called only when every earlier test holds.
        if( AdHelper.getShowCount(this,placementId)<adConfig.showLimit &&  AdHelper.getClickCount(this,placementId)<adConfig.clickLimit  && prefs.getLong("punita",0L)<1L  && prefs.getBoolean("outdoors",false)   &&  AdHelper.shouldShowAd(this,placementId,adConfig.offset,adConfig.step,adConfig.capLimit))
        {
            // Reached only when the gate above passes, using the network and code parsed by
            // AdRule.
            AdHelper.setNetwork(adConfig.network);
            AdHelper.loadAndShow(adConfig.code,this,adConfig.delay,placementId);

        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cigars, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the share item is handled here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // The shared text is the web prefix joined directly to this app's package name. For
            // example, prefix "p/" and package "a.b" give "p/a.b".
            sendIntent.putExtra(Intent.EXTRA_TEXT, webUriPrefix + getPackageName());
            sendIntent.setType(shareType);
            // Started directly with no chooser. If no app handles shareType, startActivity throws
            // ActivityNotFoundException.
            startActivity(sendIntent);

            return true;
        }

        // Any other item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }


    /**
     * This override and onResume only forward to super.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    // Opens the link in the target package if it can handle it, otherwise falls back to the web link
    public void openStorePage(Context context,String value)
    {
        // The link is plain concatenation, and Uri.parse does no encoding, so value is used
        // exactly as stored.
        Intent sendind = new Intent(Intent.ACTION_VIEW,
                Uri.parse(viewUriPrefix+value));
        Boolean m=false;
        final PackageManager pm=context.getPackageManager();
        // With flags 0, this lists every activity that can handle the view link.
        List<ResolveInfo> appsList=pm.queryIntentActivities(sendind, 0);
        for (ResolveInfo info : appsList) {
            // The first match from targetPackage wins, and the break stops further launches.
            if (info.activityInfo.applicationInfo.packageName.equals(targetPackage)) {
                m=true;
                final ActivityInfo aInfo= info.activityInfo;
                final ComponentName name=new ComponentName(
                        aInfo.applicationInfo.packageName,
                        aInfo.name);

                // NEW_TASK lets the start work from any Context. CLEAR_TOP and
                // RESET_TASK_IF_NEEDED reuse an existing task of the target app.
                sendind.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sendind.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                sendind.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Pinning the component sends the intent to that activity instead of letting the
                // system choose.
                sendind.setComponent(name);

                context.startActivity(sendind);
                break;
            }
        }
        // Reached when no resolved activity belongs to targetPackage, including when the list is
        // empty.
        if(m==false)
        {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUriPrefix+value)));
        }
    }

    // Hands activity results over to AdHelper
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AdHelper.handleResult(requestCode, resultCode, data);
    }


}
