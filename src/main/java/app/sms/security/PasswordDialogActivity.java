/*
 * Lock dialog that checks the typed password against the stored one. A match is reported through
 * two static flags. A miss is reported through a broadcast that only this app's receivers get.
 * Cancel and back send the user to the home screen.
 */
package app.sms.security;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.sms.reciever.BroadcastManager;
import app.sms.security.Util.AppUtility;
import app.sms.security.Util.Preferance;

/**
 * The lock screen over a listed messaging app or Settings. The right password leaves the locked
 * app usable; a wrong one closes the app's own screens; cancel hides the locked app.
 */
public class PasswordDialogActivity extends Activity {

    private EditText et_password;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_dialog);
        et_password = (EditText) findViewById(R.id.dialog_pwd);

        Button ok = (Button) findViewById(R.id.btn_pos);
        ok.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                String pswd = et_password.getText().toString().trim();
                // The input is trimmed, so a blank entry prompts instead of being compared.
                if (pswd.length() <= 0) {
                    AppUtility.showPrompt(PasswordDialogActivity.this, "Please enter password");
                } else if (pswd.equals(Preferance.getInstance(PasswordDialogActivity.this).getApplicationPassword())) {
                    // Both flags are set before finish, so the locker service and the broadcast
                    // receiver can see the match. Nothing in this class sets them back to false.
                    AppLockerService.isPasswordSame = true;
                    BroadcastManager.isPasswordMatched = true;
                    finish();
                } else {
                    AppUtility.showPrompt(PasswordDialogActivity.this, "Wrong password");
                    // The field is cleared after a wrong entry, so the next try starts empty.
                    et_password.setText("");
                    Intent wrong = new Intent(PasswordActivity.ACTION_WRONG_PASSWORD);
                    // setPackage limits delivery to receivers in this app, such as
                    // PrivacyActivity's, which finish their screens.
                    wrong.setPackage(getPackageName());
                    sendBroadcast(wrong);
                }
            }
        });

        Button cancel = (Button) findViewById(R.id.btn_neg);
        cancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The home screen goes on top, so the locked app stays hidden.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(home);
        // Finishing after starting home also removes the dialog itself.
        finish();
    }
}
