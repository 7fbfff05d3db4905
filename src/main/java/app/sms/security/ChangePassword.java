/*
 * Replaces the stored app password. The update button trims the three fields and runs
 * ValidationCheck, which shows the first failing rule as a prompt; only when every rule passes is
 * the new password saved through Preferance. Update, cancel and back all return to MainActivity
 * with a "back" extra of "yes" and NO_HISTORY. The screen also closes when a broadcast matching
 * PasswordActivity's wrongPswdFilter arrives; the receiver is registered in onCreate and
 * unregistered in onDestroy. Resume and pause toggle Ad_Manager's background and ad flags.
 */
package app.sms.security;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.sms.security.Util.AppConstants;
import app.sms.security.Util.AppUtility;
import app.sms.security.Util.Preferance;
import app.sms.security.advertisement.Ad_Manager;

public class ChangePassword extends Activity implements View.OnTouchListener {

    private EditText et_old_passwrd;
    private EditText et_new_password;
    private EditText et_confirm_password;
    Button update, cancel;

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

        setContentView(R.layout.layout_change_password);

        new Splash_Call_Activity().showSlider(this);
        // Fonts are loaded from assets on every creation; createFromAsset throws if an asset is
        // missing.
        Typeface tfb = Typeface.createFromAsset(getAssets(), "proxima_novabold.ttf");
        Typeface tf = Typeface.createFromAsset(getAssets(), "helvetica.ttf");

        TextView title = (TextView) findViewById(R.id.change_pass_title);
        TextView oldpass = (TextView) findViewById(R.id.oldpass_text);
        TextView newpass = (TextView) findViewById(R.id.newpasstext);
        TextView cnf = (TextView) findViewById(R.id.cnf_pass);

        title.setTypeface(tfb);
        oldpass.setTypeface(tf);
        newpass.setTypeface(tf);
        cnf.setTypeface(tf);
        et_old_passwrd = (EditText) findViewById(R.id.EditText_change_pswd_old_pswd);
        et_new_password = (EditText) findViewById(R.id.EditText_change_pswd_new_pswd);
        et_confirm_password = (EditText) findViewById(R.id.EditText_change_pswd_confirm_new_pswd);

        setLayoutControl();

        // Paired with the guarded unregister in onDestroy.
        registerReceiver(finishAllActivity, PasswordActivity.getInstance(this).wrongPswdFilter);
    }

    @Override
    protected void onResume() {
        Ad_Manager.getAdInstance(this).isBackground(false);
        Ad_Manager.getAdInstance(this).showAds(true);
        PasswordActivity.getInstance(this).onResume(ChangePassword.this, WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Ad_Manager.getAdInstance(this).showAdsNow();
        super.onResume();
    }

    @Override
    protected void onPause() {
        Ad_Manager.getAdInstance(this).isBackground(true);
        Ad_Manager.getAdInstance(this).showAds(false);
        super.onPause();
    }

    private void setLayoutControl() {
        update = (Button) findViewById(R.id.button_positive);
        update.setBackgroundResource(R.drawable.done_button);
        // The touch listener swaps in the hover image and forwards the event, so the click
        // listener below still fires.
        update.setOnTouchListener(this);
        update.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Values are trimmed, so surrounding spaces are never compared or stored.
                String pswd = et_old_passwrd.getText().toString().trim();
                String newPswd = et_new_password.getText().toString().trim();
                String conf_pswd = et_confirm_password.getText().toString().trim();

                if (ValidationCheck(pswd, newPswd, conf_pswd)) {
                    Preferance.getInstance(ChangePassword.this).setApplicationPassword(newPswd);
                    Toast.makeText(ChangePassword.this, "Password changed successfully", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(ChangePassword.this, MainActivity.class);
                    // finish() removes this screen, so back from MainActivity does not return
                    // here.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.putExtra("back", "yes");
                    startActivity(intent);
                    finish();
                }
            }
        });
        cancel = (Button) findViewById(R.id.button_negative);
        cancel.setBackgroundResource(R.drawable.cancel_button);
        cancel.setOnTouchListener(this);
        cancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(ChangePassword.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.putExtra("back", "yes");
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure with one prompt. The old password must be
     * non-empty, at least sMinPswdLength long and equal to the stored one. The new one must be
     * non-empty, long enough and different from the old. The confirmation must be non-empty and
     * equal the new one. Example: correct old "1234" and new "12" stops at the new-length prompt
     * and returns false.
     */
    private boolean ValidationCheck(String pswd, String newPswd, String conf_pswd) {
        if (pswd == null || (pswd != null & pswd.trim().length() <= 0)) {
            AppUtility.showPrompt(this, "Please enter old password");
        } else if (pswd.length() < AppConstants.sMinPswdLength) {
            AppUtility.showPrompt(this, "Old password must be at least 4 character long");
        } else if (!pswd.equals(Preferance.getInstance(this).getApplicationPassword()))
            AppUtility.showPrompt(this, "Old password is wrong.");
        else if (newPswd == null || (newPswd != null & newPswd.trim().length() <= 0)) {
            AppUtility.showPrompt(this, "Please enter new password");
        } else if (newPswd.length() < AppConstants.sMinPswdLength) {
            AppUtility.showPrompt(this, "New password must be at least 4 character long");
        } else if (newPswd.equals(pswd)) {
            AppUtility.showPrompt(this, "New password and old password are same.");
        } else if (conf_pswd == null || (conf_pswd != null & conf_pswd.trim().length() <= 0)) {
            AppUtility.showPrompt(this, "Please enter confirm new password.");
        } else if (!newPswd.equals(conf_pswd)) {
            AppUtility.showPrompt(this, "New password and confirm new password are not same.");
        } else
            return true;
        // Every failing branch falls through to here.
        return false;
    }

    @Override
    protected void onDestroy() {
        // An exception from unregistering, such as when registration never happened, is ignored so
        // onDestroy still completes.
        try {
            unregisterReceiver(finishAllActivity);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN shows the hover image; every other action, including MOVE and CANCEL,
        // restores the normal one.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // PUSHED THE BUTTON DOWN (FINGER IS TOUCHING THE SCREEN)
            switch (v.getId()) {
                case R.id.button_positive:
                    update.setBackgroundResource(R.drawable.done_button_hover);
                    break;
                case R.id.button_negative:
                    cancel.setBackgroundResource(R.drawable.cancel_button_hover);
                    break;
            }
        } else {
            // FINGER IS NOT TOUCHING THE SCREEN
            switch (v.getId()) {
                case R.id.button_positive:
                    update.setBackgroundResource(R.drawable.done_button);
                    break;
                case R.id.button_negative:
                    cancel.setBackgroundResource(R.drawable.cancel_button);
                    break;
            }
        }
        // Returning the view's own result keeps its normal click handling working.
        return v.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Same route as cancel; super.onBackPressed then finishes this screen.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("back", "yes");
        startActivity(intent);
        super.onBackPressed();
    }
}
