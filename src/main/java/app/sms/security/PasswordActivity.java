/*
 * Wires the registration and login forms in a host activity to validation and the stored
 * preferences, and mails the stored password on request. A single shared instance, created lazily,
 * holds the intent filter that other screens register so they can finish themselves. Each show
 * method only attaches listeners to views already in the activity's layout, so the caller must set
 * that layout first. Both success paths cast the activity to MainActivity and call showMainMenu.
 * The forgot-password request runs on a new thread and reports its outcome back on the UI thread.
 */
package app.sms.security;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.sms.security.Util.AppConstants;
import app.sms.security.Util.AppUtility;
import app.sms.security.Util.Preferance;
import app.sms.security.advertisement.ConnectionHandler;

import java.util.HashMap;

/**
 * Runs the registration and login screens on MainActivity and mails a forgotten password. The
 * app's screens finish on the wrongPswdFilter action, which PasswordDialogActivity broadcasts.
 */
public class PasswordActivity {

    /**
     * The lock dialog's broadcast and wrongPswdFilter both use this action; if the two values
     * differ, the receivers never fire.
     */
    public static final String ACTION_WRONG_PASSWORD = "app.sms.security.WRONG_PASSWORD";

    /**
     * Stays null until the first getInstance call creates it.
     */
    private static PasswordActivity instance = null;

    /**
     * An instance field, so callers reach it through getInstance; PrivacyActivity passes it to
     * registerReceiver.
     */
    public IntentFilter wrongPswdFilter = new IntentFilter(ACTION_WRONG_PASSWORD);

    /**
     * Double-checked creation: the outer check skips locking once the instance exists, and the
     * inner check under the class lock stops two threads from each creating one. The context
     * argument is not used.
     */
    public static PasswordActivity getInstance(Context context) {
        if (instance == null) {
            synchronized (PasswordActivity.class) {
                if (instance == null) {
                    instance = new PasswordActivity();
                }
            }
        }
        return instance;
    }

    /**
     * findViewById returns null for ids missing from the current layout, so the registration
     * layout must already be set. Nothing is stored until every check passes.
     */
    public void showRegistrationScreen(final Activity activity) {
        final EditText email = (EditText) activity.findViewById(R.id.EditText04);
        final EditText cnfEmail = (EditText) activity.findViewById(R.id.EditText03);
        final EditText phone = (EditText) activity.findViewById(R.id.EditText02);
        final EditText pswd = (EditText) activity.findViewById(R.id.EditText01);
        final EditText cnfPswd = (EditText) activity.findViewById(R.id.editText1);

        Button done = (Button) activity.findViewById(R.id.button_positive);
        done.setText(AppConstants.register);
        done.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                String mail = email.getText().toString().trim();
                String phoneNum = phone.getText().toString().trim();
                String password = pswd.getText().toString().trim();
                // Checks run in order and only the first failure is shown.
                if (!Patterns.EMAIL_ADDRESS.matcher(mail).matches()) {
                    AppUtility.showPrompt(activity, "Please enter valid email address");
                } else if (!mail.equals(cnfEmail.getText().toString().trim())) {
                    AppUtility.showPrompt(activity, "Email and confirm email are not same.");
                } else if (phoneNum.length() <= 0) {
                    AppUtility.showPrompt(activity, "Please enter phone number");
                } else if (password.length() < AppConstants.sMinPswdLength) {
                    AppUtility.showPrompt(activity, "Password must be at least " + AppConstants.sMinPswdLength + " character long");
                } else if (!password.equals(cnfPswd.getText().toString().trim())) {
                    AppUtility.showPrompt(activity, "Password and confirm password are not same.");
                } else {
                    // Reached only when all five checks pass; the registered flag is written last,
                    // after the email, phone and password.
                    Preferance pref = Preferance.getInstance(activity);
                    pref.setAppEmailAddress(mail);
                    pref.setAppPhoneNum(phoneNum);
                    pref.setApplicationPassword(password);
                    pref.setUserRegistered(true);
                    ((MainActivity) activity).showMainMenu();
                }
            }
        });

        Button cancel = (Button) activity.findViewById(R.id.button_negative);
        cancel.setText(AppConstants.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Cancel closes the host activity instead of going back to an earlier screen.
                activity.finish();
            }
        });
    }

    /**
     * The password field uses the id editText1, which the registration form uses for confirm
     * password, so the login layout must already be set.
     */
    public void showLoginScreen(final Activity activity) {
        final EditText pswd = (EditText) activity.findViewById(R.id.editText1);

        Button login = (Button) activity.findViewById(R.id.button1);
        login.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                String password = pswd.getText().toString().trim();
                // A blank or all-space entry gets its own prompt and is never compared.
                if (password.length() <= 0) {
                    AppUtility.showPrompt(activity, "Please enter password");
                } else if (!password.equals(Preferance.getInstance(activity).getApplicationPassword())) {
                    AppUtility.showPrompt(activity, "Wrong password");
                } else {
                    ((MainActivity) activity).showMainMenu();
                }
            }
        });

        Button forgot = (Button) activity.findViewById(R.id.button2);
        forgot.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The click only starts the request; the result toast comes later from the worker
                // thread.
                sendPassword(activity);
            }
        });
    }

    /**
     * Posts the registered email and the password to the mail endpoint off the main thread, then
     * tells the user on the main thread whether an answer came.
     */
    private void sendPassword(final Activity activity) {
        // Both values are read on the calling thread, so the worker only touches the prepared map.
        Preferance pref = Preferance.getInstance(activity);
        final HashMap<String, String> param = new HashMap<String, String>();
        param.put("email", pref.getEmail());
        param.put("password", pref.getApplicationPassword());
        // Android throws NetworkOnMainThreadException for network calls on the main thread, so the
        // post runs on a new thread.
        new Thread(new Runnable() {

            public void run() {
                // A null answer means failure; any non-null answer counts as sent.
                final String answer = ConnectionHandler.sendAppPostData(AppConstants.MAIL_URL, param);
                // Toasts must be shown on the UI thread, so the result is posted back through
                // runOnUiThread.
                activity.runOnUiThread(new Runnable() {

                    public void run() {
                        AppUtility.showPrompt(activity, answer != null
                                ? "Password has been sent to your registered email address"
                                : "Password could not be sent, please try again");
                    }
                });
            }
        }).start();
    }

    /** Sets the activity window's soft-input state, e.g. SOFT_INPUT_STATE_ALWAYS_HIDDEN. */
    public void onResume(Activity activity, int softInputState) {
        activity.getWindow().setSoftInputMode(softInputState);
    }
}
