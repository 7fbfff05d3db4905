/*
 * Policy screen that loads a bundled HTML asset and finishes when the wrong-password broadcast
 * arrives. The receiver is registered in onCreate and unregistered in onDestroy, and the two calls
 * must stay paired.
 */
package app.sms.security;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the privacy policy and closes itself when a wrongPswdFilter broadcast arrives.
 */
public class PrivacyActivity extends Activity {

    /**
     * Finishes only this activity, on any broadcast that matches wrongPswdFilter.
     */
    BroadcastReceiver finishAllActivity = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacypolicy);
        new Splash_Call_Activity().showSlider(this);
        registerReceiver(finishAllActivity, PasswordActivity.getInstance(this).wrongPswdFilter);

        WebView privacyWeb = (WebView) findViewById(R.id.privacyweb);
        privacyWeb.loadUrl("file:///android_asset/privacypolicy.html");
    }

    @Override
    protected void onDestroy() {
        // Must match the registration in onCreate; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(finishAllActivity);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        // NO_HISTORY keeps this MainActivity out of the back stack; the "back" extra marks a
        // return from this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("back", "yes");
        startActivity(intent);
        super.onBackPressed();
    }
}
