/*
 * Shows fixed help text in custom fonts and closes itself on a broadcast matching
 * PasswordActivity's wrongPswdFilter. It switches ads on while resumed and off while paused, and
 * routes back to MainActivity like ChangePassword.
 */
package app.sms.security;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import app.sms.security.advertisement.Ad_Manager;

public class HelpActivity extends Activity {

    /**
     * Set into helpcontent in onCreate; the \n\n and \t escapes give the paragraph breaks and
     * indent.
     */
    String help_text = "Welcome to Message lock\n\n\tMessage lock is a simply designed " +
            "app so that anyone can use it with an ease. There are option to activate or " +
            "deactivate your Message lock if you activate your Message security then no " +
            "one else than you will be able to access your Message with password. \n\n " +
            "Forgot Password: If you forgot your password you need not to worry just click " +
            "forgot password and you will get your password on your registered email address.";

    /**
     * Finishes this screen on any broadcast matching the filter it is registered with.
     */
    BroadcastReceiver finishAllActivity = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
        new Splash_Call_Activity().showSlider(this);
        // Registered right after the layout; onDestroy unregisters it without a guard, so it
        // relies on this call having run.
        registerReceiver(finishAllActivity, PasswordActivity.getInstance(this).wrongPswdFilter);

        TextView content = (TextView) findViewById(R.id.helpcontent);
        TextView title = (TextView) findViewById(R.id.helptitle);
        Typeface tfb = Typeface.createFromAsset(getAssets(), "proxima_novabold.ttf");
        Typeface tf = Typeface.createFromAsset(getAssets(), "helvetica.ttf");
        content.setText(help_text);
        content.setTypeface(tf);
        title.setTypeface(tfb);
    }

    @Override
    protected void onDestroy() {
        // Unlike ChangePassword, this is not wrapped, so it throws if the receiver was never
        // registered.
        unregisterReceiver(finishAllActivity);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Ad_Manager.getAdInstance(this).isBackground(true);
        Ad_Manager.getAdInstance(this).showAds(false);
        super.onPause();
    }

    @Override
    protected void onResume() {
        Ad_Manager.getAdInstance(this).isBackground(false);
        Ad_Manager.getAdInstance(this).showAds(true);
        // Called after the flags are set, so ads load in the foreground state.
        Ad_Manager.getAdInstance(this).showAdsNow();
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Starts MainActivity with NO_HISTORY and back set to "yes", then super.onBackPressed
        // finishes this screen.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("back", "yes");
        startActivity(intent);
        super.onBackPressed();
    }
}
