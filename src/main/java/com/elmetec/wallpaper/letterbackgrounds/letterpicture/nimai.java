/*
 * Shows a full-screen, title-less layout with one centred line of white 20sp text taken from the
 * "classify" extra. When a positive "listening" extra is given, it closes itself after that many
 * milliseconds with RESULT_OK and an empty-string extra under the key stored as "mckinney". With
 * no extras or a timeout of 0, it stays open until the user leaves. Each open also copies "meters"
 * into "heap".
 */
package com.elmetec.wallpaper.letterbackgrounds.letterpicture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class nimai extends Activity {
    long timeout;
    String message,resultkey;
    Bundle extras;
    SharedPreferences prefs;
    CountDownTimer timer;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extras = getIntent().getExtras();
        if (extras == null) {
            timeout=0;
            message="";
        } else {
            // getLong gives 0 when the key is missing, so no timer starts. A missing "classify"
            // gives null, and TextView shows that as empty text.
            timeout= extras.getLong("listening");
            message=extras.getString("classify");
        }

        prefs = getSharedPreferences("shikha", Context.MODE_PRIVATE);
        resultkey=prefs.getString("mckinney","");
        getSharedPreferences("shikha", Context.MODE_PRIVATE).edit().putString("heap", prefs.getString("meters","")).apply();

        // These window features must be set before setContentView below, or requestWindowFeature
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        RelativeLayout layout=new RelativeLayout(this);
        TextView tv=new TextView(this);

        RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(parms);

        tv.setText(message);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setTextColor(Color.WHITE);


        RelativeLayout.LayoutParams parms1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        parms1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layout.addView(tv, parms1);

        setContentView(layout);

        if(timeout>0) {
            // The interval equals the total, so onTick does nothing and onFinish runs once. For
            // example, 3000 closes the screen once after about 3 s.
            timer = new CountDownTimer(timeout, timeout) {
                public void onTick(long millisUntilFinished) {


                }

                public void onFinish() {
                    Intent data2 = new Intent();
                    // The caller reads this extra under the key loaded from "mckinney" in
                    // onCreate.
                    data2.putExtra(resultkey, "");
                    setResult(RESULT_OK, data2);
                    finish();
                }
            }.start();
        }
    }


    @Override
    protected void onDestroy() {
        // timer is null when no positive timeout was given. Cancelling stops onFinish from calling
        // setResult and finish after the activity is destroyed early.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


}
