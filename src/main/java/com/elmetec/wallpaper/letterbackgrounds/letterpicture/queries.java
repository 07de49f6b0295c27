/*
 * An Activity that reads many string and long values from the "shikha" preferences in onCreate,
 * parses the "advise" JSON into AppConfig, and builds AdRule objects from its inspiron31 and
 * inspiron32 strings. The first rule may load and show an interstitial straight away, and the
 * second rule preloads one for later. When no show is recorded for divyangaValue and the punita
 * and navalan counts are low, the screen shows a rating bar with its own text. Three click
 * listeners close the activity, show the preloaded ad, or open a store page, a URI or the neck
 * activity. The "heap" preference is written in onCreate, onResume, onDestroy and before an
 * external launch. onResume compares it with stored values to decide whether to reload the second
 * ad or finish.
 */
package com.elmetec.wallpaper.letterbackgrounds.letterpicture;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public class queries extends Activity {
  /**
   * Parsed in onCreate from the "including" preference and added as flags to the souvenir intent
   * in ActionClickListener.
   */
  int intentFlags;
  /**
   * openStorePage queries activities for viewUriPrefix + package name. If no activity from
   * targetPackage matches, it opens fallbackUriPrefix + package name.
   */
  String viewUriPrefix;
  String fallbackUriPrefix;
  String souvenirUriPrefix;

  private InterstitialAd interstitialAd;
  String convertsValue, heapValue;
  Button ratingButton, labelingButton;
  String secsgValue;
  String queensValue;
  String correctiveValue, shoppersValue;
  String bondageValue;

  String ecologicalValue;

  String leagueValue;

  String divyangaValue;
  String duncanValue;
  String targetPackage;
  SharedPreferences prefs;
  SharedPreferences.Editor editor;
  /**
   * Read once from preferences in onCreate. punitaCount and navalanCount are also raised in memory
   * next to their preference increments, so later checks in this activity instance see the new
   * value.
   */
  long rotationCount;
  long anantaCount;
  long jagachandraCount;
  long burmaCount;
  long crucialCount;
  long punitaCount;
  long navalanCount;
  AppConfig settingsCache;
  String metersValue;
  /**
   * Counts onResume calls since onCreate. The first resume, right after creation, skips the "heap"
   * check.
   */
  long resumeCount;
  String bibtexValue;
  String individualValue;
  String enterValue;
  String correlatedValue;
  String charmedValue;
  String solidsValue;
  String marketsValue;
  String virabhadraValue;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    resumeCount = 0;
    settingsCache = new AppConfig();
    prefs = getSharedPreferences("shikha", MODE_PRIVATE);
    heapValue = prefs.getString("between", "");
    solidsValue = prefs.getString("solids", "");
    queensValue = prefs.getString("queens", "");
    metersValue = prefs.getString("meters", "");
    secsgValue = prefs.getString("secsg", "");
    convertsValue = prefs.getString("converts", "");
    divyangaValue = prefs.getString("divyanga", "");
    enterValue = prefs.getString("rafting", "");
    leagueValue = prefs.getString("trucks", "");
    targetPackage = prefs.getString("sinha", "");
    correctiveValue = "";
    bondageValue = prefs.getString("bondage", "");
    shoppersValue = prefs.getString("shoppers", "");
    charmedValue = prefs.getString("charmed", "");
    bibtexValue = prefs.getString("bibtex", "");
    marketsValue = prefs.getString("markets", "");
    virabhadraValue = prefs.getString("virabhadra", "");
    individualValue =prefs.getString("individual", "");
    viewUriPrefix = prefs.getString("formation", "");
    fallbackUriPrefix = prefs.getString("surajit", "");
    souvenirUriPrefix = prefs.getString("almanac", "");
    duncanValue = prefs.getString("duncan", "");
    ecologicalValue = prefs.getString("ecological", "");
    correlatedValue = prefs.getString("correlated", "");
    // When "including" is missing, ecologicalValue is parsed instead. A non-numeric value throws
    // NumberFormatException and onCreate fails.
    intentFlags = Integer.parseInt(prefs.getString("including", ecologicalValue));
    // Sets "heap" to heapValue, which is one of the values onResume compares "heap" against.
    getSharedPreferences("shikha", MODE_PRIVATE).edit().putString("heap", heapValue).apply();
    // "advise" must hold a JSON object. Gson returns null for an empty string, and the field
    // access below would then throw.
    AppConfig mSettings = new Gson().fromJson(prefs.getString("advise",""), AppConfig.class);
    rotationCount = prefs.getLong("rotation", 0);
    anantaCount = prefs.getLong("anantaanant", 0);
    jagachandraCount = prefs.getLong("jagachandra", 0);
    crucialCount = prefs.getLong("crucial",0);
    burmaCount = prefs.getLong("burma",0);
    punitaCount = prefs.getLong("punita", 0);
    navalanCount = prefs.getLong("navalan", 0);

    setContentView(R.layout.dahana);
    labelingButton = findViewById(R.id.labeling);
        labelingButton.setText(prefs.getString("apurvaapoorva",""));
    ratingButton = findViewById(R.id.bathrooms);
        ratingButton.setText(prefs.getString("rating",""));
    labelingButton.setOnClickListener(new ActionClickListener(this));
    ratingButton.setOnClickListener(new OfferClickListener(this));

    Button mRemindMeLaterButton = findViewById(R.id.samson);
    RatingBar mRatingBar = findViewById(R.id.vertically);
    // Hidden by default and made visible only in the rating branch below.
    mRatingBar.setVisibility(View.GONE);
    mRemindMeLaterButton.setOnClickListener(new FinishClickListener(this));

    if (mSettings.inspiron31 == null) {
      mSettings.inspiron31 = "";
    }
    AdHelper.init(this);
    AdRule firstRule = new AdRule(mSettings.inspiron31);
    // The first rule is used only when both counters for solidsValue are under its limits, no
    // "punita" click has been recorded, "outdoors" is true and AdHelper.shouldShowAd agrees.
    boolean displayOther = AdHelper.getShowCount(this, solidsValue) < firstRule.showLimit &&
            AdHelper.getClickCount(this, solidsValue) < firstRule.clickLimit &&
            prefs.getLong("punita",0) < 1 &&
            prefs.getBoolean("outdoors", false) &&
            (AdHelper.shouldShowAd(this, solidsValue, firstRule.offset, firstRule.step, firstRule.capLimit));
    // Rating branch. For example, navalanCount 4 enters it and 5 does not, provided the placement
    // count is 0, no punita click is recorded and the first rule is not displaying.
    if (AdHelper.getShowCount(this, divyangaValue) == 0 && !displayOther && punitaCount < 1 && navalanCount < 5) {
        ((TextView)findViewById(R.id.newsweek)).setText(prefs.getString("remember",""));
        mRatingBar.setVisibility(View.VISIBLE);
        // Replaces mSettings with a fresh parse, so the null guard after this branch is needed
        // again.
        mSettings = new Gson().fromJson(prefs.getString("advise",""), AppConfig.class);
        if (mSettings.inspiron32 == null) {
            mSettings.inspiron32 = "";
        }
        AdRule mRule = new AdRule(mSettings.inspiron32);
        boolean firstRun = (!prefs.getBoolean("outdoors", false)
                || AdHelper.getShowCount(this, divyangaValue) == 0);
        // Example of the second alternative: rotation 1 and ananta 1 give 2 > 1, and jagachandra
        // 10 plus crucial 6 give 16 > 15, so the rating button is hidden. mSettings.automation is
        // dereferenced only when firstRun is true.
        if ((firstRun && (rotationCount + anantaCount > mSettings.bitch 
                && mSettings.automation.equals(correlatedValue))) 
                || (jagachandraCount + crucialCount > 15 && rotationCount + anantaCount > 1)) {
            // Hides the rating button and moves the labeling button from the right edge to the
            // centre. addRule with 0 clears ALIGN_PARENT_RIGHT.
            findViewById(R.id.bathrooms).setVisibility(View.GONE);
            Button moreButton = findViewById(R.id.labeling);
            RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams)moreButton.getLayoutParams();
            layoutparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            layoutparams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            moreButton.setLayoutParams(layoutparams);
            editor = prefs.edit();
            // Each time the button is hidden, navalan rises in preferences and in memory. After
            // five times the rating branch and the store branch in ActionClickListener are no
            // longer taken.
            editor.putLong("navalan", prefs.getLong("navalan",0) + 1);
            editor.apply();
            prefs =
                    getSharedPreferences("shikha", MODE_PRIVATE);
            navalanCount += 1;
        }
    } else {
      ((TextView)findViewById(R.id.newsweek)).setText(prefs.getString("fucks",""));
    }
    ((TextView)findViewById(R.id.regret)).setText(prefs.getString("affairs",""));
    ((TextView)findViewById(R.id.mostly)).setText(prefs.getString("damaging",""));

    // The first rule's interstitial is loaded and shown after the rule's delay under placement
    // solidsValue.
    if (displayOther) {
      AdHelper.setNetwork(firstRule.network);
      AdHelper.loadAndShow(firstRule.code, this, firstRule.delay, solidsValue);
    }
    // mSettings may have been re-parsed inside the rating branch. The null guard is needed again
    // before building the second rule.
    if (mSettings.inspiron32 == null) {
      mSettings.inspiron32 = "";
    }
    AdRule secondRule = new AdRule(mSettings.inspiron32);
    // Unlike the first rule, no shouldShowAd test is applied here because this only preloads.
    // OfferClickListener applies that test before showing.
    boolean display = AdHelper.getShowCount(this, queensValue) < secondRule.showLimit &&
            AdHelper.getClickCount(this, queensValue) < secondRule.clickLimit &&
            prefs.getLong("punita",0) < 1 && prefs.getBoolean("outdoors", false);
    if(display) {
      AdHelper.setNetwork(secondRule.network);
      AdHelper.load(secondRule.code, this, queensValue);
    }
  }

  @Override protected void onDestroy()  {
    // Sets "heap" back to heapValue when the activity is destroyed.
    getSharedPreferences("shikha", MODE_PRIVATE).edit().putString("heap", heapValue).apply();
    super.onDestroy();
  }

  @Override protected void onResume() {
    super.onResume();
    resumeCount+=1;
    boolean refreshAd = false;
    // The inner test repeats the outer one. Only resumes after the first reach the "heap"
    // comparison.
    if (resumeCount > 1) {
      if (resumeCount > 1) {
        // Checked in order: a match with metersValue refreshes. A match with secsgValue refreshes
        // only when the last placement was solidsValue. A match with heapValue refreshes. Any
        // other value leaves refreshAd false and the activity finishes below.
        if (getSharedPreferences("shikha", MODE_PRIVATE).getString("heap","").equals(metersValue)) {
          refreshAd = true;
        } else {
          if (getSharedPreferences("shikha", MODE_PRIVATE).getString("heap","").equals(secsgValue)) {
            if (AdHelper.lastPlacement.equals(solidsValue)) {
              refreshAd = true;
            }
          }
          else if (getSharedPreferences("shikha", MODE_PRIVATE).getString("heap","").equals(heapValue)) {
            refreshAd = true;
          }
        }
      }
      if (refreshAd) {
      AppConfig mSettings = new Gson().fromJson(prefs.getString("advise",""), AppConfig.class);
      if (mSettings.inspiron32 == null) {
        mSettings.inspiron32 = "";
      }
      AdRule secondRule = new AdRule(mSettings.inspiron32);
      boolean display = AdHelper.getShowCount(this, queensValue) < secondRule.showLimit &&
              AdHelper.getClickCount(this, queensValue) < secondRule.clickLimit &&
              prefs.getLong("punita", 0) < 1 && prefs.getBoolean("outdoors", false);
      if (display) {
        // A ready ad is kept if it was installed for queensValue. If it was installed for another
        // placement, it is destroyed and reloaded for queensValue. When no ad is ready, one is
        // loaded.
        if (AdHelper.isReady(this)) {
          if (!AdHelper.installTag.equals(queensValue)) {
            AdHelper.destroy(this);
            AdHelper.setNetwork(secondRule.network);
            AdHelper.load(secondRule.code, this, queensValue);
          }
        } else {
          AdHelper.setNetwork(secondRule.network);
          AdHelper.load(secondRule.code, this, queensValue);
        }
      }
    }
      // "heap" is reset to heapValue on both paths. Only the non-refresh path finishes.
      if (!refreshAd) {
        getSharedPreferences("shikha", MODE_PRIVATE).edit().putString("heap", heapValue).apply();
        finish();
      } else {
        getSharedPreferences("shikha", MODE_PRIVATE).edit().putString("heap", heapValue).apply();
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
    // Results are passed straight to AdHelper.handleResult and nothing else handles them here.
    AdHelper.handleResult(requestCode, resultCode, data);
  }

  /**
   * Launches the first matching activity whose package equals targetPackage explicitly, then stops
   * searching. If none matches, the fallback URI is started implicitly. An
   * ActivityNotFoundException from startActivity reaches the caller.
   */
  public void openStorePage(Context context, String pkg_name) {
    Intent intent = new Intent(Intent.ACTION_VIEW,
            Uri.parse(viewUriPrefix + pkg_name));
    PackageManager pm = context.getPackageManager();
    List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, 0);
    boolean is_cornell_installed = false;
    for (ResolveInfo info : resInfo) {
      if (info.activityInfo.applicationInfo.packageName.equals(targetPackage)) {
         ActivityInfo activity_info = info.activityInfo;
         ComponentName name = new ComponentName(activity_info.applicationInfo.packageName, activity_info.name);

         // The explicit launch opens in a new task, resetting an existing task if needed and
         // clearing activities above the target.
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
         intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         intent.setComponent(name);
         context.startActivity(intent);
         is_cornell_installed = true;
         break;
       }
     }
    if (!is_cornell_installed) {
       intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(fallbackUriPrefix + pkg_name));
       context.startActivity(intent);
     }

  }

  /**
   * Attached to the samson button; closes the activity.
   */
  class FinishClickListener implements View.OnClickListener {
    final queries activity;

    FinishClickListener(queries activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View view) {
      activity.finish();
    }
  }
  /**
   * Re-reads "advise" on each click so the current settings apply. It shows the preloaded ad only
   * when it is ready and all caps pass, and otherwise it closes the activity.
   */
  class OfferClickListener implements View.OnClickListener {
    final queries activity;

    OfferClickListener(queries activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View view) {
      AppConfig mSettings = new Gson().fromJson(prefs.getString("advise",""), AppConfig.class);
      if (mSettings.inspiron32 == null) {
        mSettings.inspiron32 = "";
      }
      AdRule secondRule = new AdRule(mSettings.inspiron32);
      boolean display = AdHelper.getShowCount(activity, queensValue) < secondRule.showLimit &&
              AdHelper.getClickCount(activity, queensValue) < secondRule.clickLimit &&
              prefs.getLong("punita", 0) < 1 && prefs.getBoolean("outdoors", false) &&
              AdHelper.shouldShowAd(activity, queensValue, secondRule.offset, secondRule.step, secondRule.capLimit);
      if (display) {
        if (AdHelper.isReady(activity)) {
          AdHelper.recordAndLaunch(activity, secondRule.delay, queensValue);
        } else {
          activity.finish();
        }
      } else {
        activity.finish();
      }
    }
  }

  class ActionClickListener implements View.OnClickListener {
    /**
     * Parsed once, when the listener is built in onCreate after prefs is set, so later changes to
     * "advise" are not seen by this listener.
     */
    AppConfig settings = new Gson().fromJson(prefs.getString("advise",""), AppConfig.class);
    final queries activity;

    ActionClickListener(queries activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View view) {
      // Same counter limits as the rating branch in onCreate, minus the displayOther test.
      if (AdHelper.getShowCount(activity, divyangaValue) == 0
              && activity.punitaCount < 1 && activity.navalanCount < 5) {
              try {
                openStorePage(activity, activity.getPackageName());
                activity.editor = activity.prefs.edit();
                // Incremented only after openStorePage returns without throwing. A failed launch
                // leaves the count unchanged and closes the activity.
                activity.editor.putLong("punita", 1 + activity.prefs.getLong("punita", 0));
                activity.editor.apply();
                prefs =
                        getSharedPreferences("shikha", MODE_PRIVATE);
                activity.punitaCount = activity.punitaCount + 1;
              } catch (ActivityNotFoundException e) {
                  activity.finish();
              }
      } else if ((activity.rotationCount + activity.anantaCount) % 2 == 0
              && settings.cinnamon.toLowerCase().equals(enterValue)
          || settings.cinnamon.toLowerCase().equals(leagueValue)) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(souvenirUriPrefix + activity.prefs.getString("souvenirs","")));
        intent.addFlags(intentFlags);
          try {
            // Sets "heap" to convertsValue before leaving, so the next onResume compares against
            // that value.
            getSharedPreferences("shikha", MODE_PRIVATE).edit().putString("heap", convertsValue).apply();
            activity.startActivity(intent);
          }catch(ActivityNotFoundException e) {
            activity.finish();
          }
      } else {
          // Fallback when neither the store branch nor the souvenir link applies.
          activity.startActivity(new Intent(activity, neck.class));
      }
    }
  }
}
