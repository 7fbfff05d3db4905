/*
 * Drives MainActivity's menu, exit dialog, privacy-policy dialog and usage-access check under
 * Robolectric, following each started intent into the next activity. The cached Preferance
 * singleton is reset before each test, so stored registration from earlier tests does not leak in.
 * Started activities are taken one at a time from the application shadow's queue. Each assertion
 * therefore reads the intent its preceding click produced, and an extra start would shift every
 * later check.
 */
package app.sms.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.sms.security.Util.Preferance;

/** The main menu, the exit dialog, the privacy dialog and the usage-access check. */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

    /**
     * The store address that the share text and the rate button must contain; it includes this
     * app's package name.
     */
    static final String STORE_LINK = "https://play.google.com/store/apps/details?id=app.sms.security";

    Application app;

    @Before
    public void setUp() {
        // Clears the cached Preferance singleton, so getInstance builds a fresh one for this test.
        ReflectionHelpers.setStaticField(Preferance.class, "pref", null);
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The "back" extra opens the main menu directly, with or without a registered user, so the
     * menu buttons can be found.
     */
    static MainActivity mainMenu() {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("back", "yes")).setup().get();
    }

    @Test
    public void mainMenuButtonsOpenTheirScreens() {
        MainActivity main = mainMenu();

        main.findViewById(R.id.btn_help).performClick();
        Intent help = shadowOf(app).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        // Running the help screen through destroy and then finding its receiver gone shows that it
        // unregisters on destroy.
        HelpActivity helpScreen = Robolectric.buildActivity(HelpActivity.class, help).setup().destroy().get();
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .noneMatch(registered -> registered.broadcastReceiver == helpScreen.finishAllActivity));

        main.findViewById(R.id.btn_change_pass).performClick();
        Intent change = shadowOf(app).getNextStartedActivity();
        assertEquals(ChangePassword.class.getName(), change.getComponent().getClassName());
        // Only checks that the change-password screen starts without error.
        Robolectric.buildActivity(ChangePassword.class, change).setup();

        main.findViewById(R.id.privacy).performClick();
        Intent privacy = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        PrivacyActivity policy = Robolectric.buildActivity(PrivacyActivity.class, privacy).setup().get();
        // The policy is a bundled asset loaded by file URL.
        assertEquals("file:///android_asset/privacypolicy.html", ((WebView) policy.findViewById(R.id.privacyweb)).getUrl());
        policy.onBackPressed();
        // Back from the policy starts MainActivity with the "back" extra.
        assertTrue(shadowOf(app).getNextStartedActivity().hasExtra("back"));

        main.findViewById(R.id.btn_share).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        // Share does not open the chooser itself. It restarts MainActivity with a "share" flag,
        // and that new instance starts the chooser.
        assertTrue(share.getBooleanExtra("share", false));
        Robolectric.buildActivity(MainActivity.class, share).setup();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and its text must hold the store
        // link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(STORE_LINK));
    }

    @Test
    public void backOpensTheExitDialog() {
        MainActivity main = mainMenu();

        // Back is sent through onKeyDown directly, which opens the exit dialog instead of
        // finishing.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rateus).performClick();
        assertEquals(STORE_LINK, shadowOf(app).getNextStartedActivity().getDataString());
        // The button with id exit only dismisses the dialog and keeps the activity. The one with
        // id exit_cancel finishes it, as the second press below shows.
        dialog.findViewById(R.id.exit).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_cancel).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void privacyDialogShowsUntilAccepted() {
        // A launch with no extras and no stored acceptance shows the privacy dialog.
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.privacyaccept).performClick();
        assertFalse(dialog.isShowing());
        // Acceptance is kept in a separate "privacypolicy" preferences file under the key
        // "accepted".
        assertTrue(app.getSharedPreferences("privacypolicy", Context.MODE_PRIVATE).getBoolean("accepted", false));

        // Comparing the count of shown dialogs before and after a second launch shows that no new
        // dialog appears once the policy is accepted.
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void usagePermissionCheckAsksForUsageAccess() {
        Preferance.getInstance(app).setUserRegistered(true);
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        int uid = app.getApplicationInfo().uid;
        // Denies the get_usage_stats app-op for this app's uid and package.
        shadowOf(appOps).setMode("android:get_usage_stats", uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);

        // With a registered user and usage access denied, launching MainActivity first starts
        // UsagePermissionCheck.
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent check = shadowOf(app).getNextStartedActivity();
        assertEquals(UsagePermissionCheck.class.getName(), check.getComponent().getClassName());
        Robolectric.buildActivity(UsagePermissionCheck.class, check).setup();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals("Warning", ((android.widget.TextView) warning.findViewById(R.id.dialog_title)).getText().toString());
        // The warning's positive button restarts UsagePermissionCheck with a new intent, and that
        // instance opens the system usage-access settings.
        warning.findViewById(R.id.btn_pos).performClick();
        Intent setting = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(UsagePermissionCheck.class, setting).setup();
        assertEquals("android.settings.USAGE_ACCESS_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());

        // Once access is allowed, the same check intent sends the user on to MainActivity with
        // "checkpermission" set.
        shadowOf(appOps).setMode("android:get_usage_stats", uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        Robolectric.buildActivity(UsagePermissionCheck.class, check).setup();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("checkpermission", false));
    }
}
