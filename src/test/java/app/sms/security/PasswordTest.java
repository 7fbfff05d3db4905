/*
 * Checks the password flows end to end under Robolectric: registration checks, login, the
 * forgot-password mail, change password and the lock dialog. It also follows the lock chain from
 * the toggle through the alarm, AppLockerService, the lock dialog, the stop broadcast and
 * re-scheduling on boot. Each test starts with a fresh Preferance and cleared static match flags,
 * because those values live for the whole process. Tests that cross threads poll with short sleeps
 * while idling the main looper.
 */
package app.sms.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;

import app.sms.reciever.BroadcastManager;
import app.sms.reciever.ReceiverBoot;
import app.sms.security.Util.AppConstants;
import app.sms.security.Util.Preferance;

/** Registration, login, forgot password, change password, the lock dialog and the lock chain. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    Application app;
    Preferance pref;

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(Preferance.class, "pref", null);
        // A correct lock-dialog entry sets both static flags to true, so they are reset here.
        AppLockerService.isPasswordSame = false;
        BroadcastManager.isPasswordMatched = false;
        app = RuntimeEnvironment.getApplication();
        pref = Preferance.getInstance(app);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The lock toggle exists only in the main menu layout, so its presence shows which screen is
     * up.
     */
    static boolean showsMainMenu(Activity activity) {
        return activity.findViewById(R.id.button_lock) != null;
    }

    /**
     * Stores a registered user with password 1234 directly, without the form.
     */
    void register() {
        pref.setAppEmailAddress("user@example.com");
        pref.setApplicationPassword("1234");
        pref.setUserRegistered(true);
    }

    /**
     * The "checkpermission" extra with a registered user brings up the login screen, whose
     * editText1, button1 and button2 the login tests use.
     */
    MainActivity loginScreen() {
        register();
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("checkpermission", true)).setup().get();
    }

    @Test
    public void registrationChecksEachFieldThenStores() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each row fills email, confirm email, phone, password and confirm password, then gives
        // the expected prompt. Each row breaks one rule, in the order the form checks them.
        String[][] cases = {
                {"user@", "user@", "555", "1234", "1234", "Please enter valid email address"},
                {"user@example.com", "other@example.com", "555", "1234", "1234", "Email and confirm email are not same."},
                {"user@example.com", "user@example.com", " ", "1234", "1234", "Please enter phone number"},
                {"user@example.com", "user@example.com", "555", "123", "123", "Password must be at least 4 character long"},
                {"user@example.com", "user@example.com", "555", "1234", "1235", "Password and confirm password are not same."},
        };
        for (String[] c : cases) {
            type(main, R.id.EditText04, c[0]);
            type(main, R.id.EditText03, c[1]);
            type(main, R.id.EditText02, c[2]);
            type(main, R.id.EditText01, c[3]);
            type(main, R.id.editText1, c[4]);
            main.findViewById(R.id.button_positive).performClick();
            // Registration must stay false after every failing row.
            assertEquals(c[5], ShadowToast.getTextOfLatestToast());
            assertFalse(pref.getIsUserRegistered());
        }

        // The form still holds the last row's values, so changing only confirm password to 1234
        // lets every check pass.
        type(main, R.id.editText1, "1234");
        main.findViewById(R.id.button_positive).performClick();
        assertTrue(pref.getIsUserRegistered());
        assertEquals("user@example.com", pref.getEmail());
        assertEquals("555", pref.getPhoneNumber());
        assertEquals("1234", pref.getApplicationPassword());
        assertTrue(showsMainMenu(main));
    }

    @Test
    public void loginNeedsTheStoredPassword() {
        MainActivity main = loginScreen();
        main.findViewById(R.id.button1).performClick();
        assertEquals("Please enter password", ShadowToast.getTextOfLatestToast());
        type(main, R.id.editText1, "9999");
        main.findViewById(R.id.button1).performClick();
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertFalse(showsMainMenu(main));
        type(main, R.id.editText1, "1234");
        main.findViewById(R.id.button1).performClick();
        assertTrue(showsMainMenu(main));
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 seconds), idling the main looper each round so
     * the worker's runOnUiThread post can run and show its toast.
     */
    static String awaitToast() throws InterruptedException {
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void forgotPasswordMailsIt() throws Exception {
        MainActivity main = loginScreen();
        // The server listens on the mail URL's own port, so the app's request reaches it without
        // changing the constant.
        TestHttpServer mail = new TestHttpServer(new URL(AppConstants.MAIL_URL).getPort(), "sent".getBytes());
        try {
            main.findViewById(R.id.button2).performClick();
            assertEquals("Password has been sent to your registered email address", awaitToast());
            assertEquals("POST", mail.method);
            assertTrue(mail.body.contains("email=user%40example.com"));
            // Both fields are form-encoded, so the password 1234 appears as password=1234.
            assertTrue(mail.body.contains("password=1234"));
        } finally {
            mail.stop();
        }

        // Clearing the toast history makes awaitToast wait for the new result instead of returning
        // the earlier toast.
        ShadowToast.reset();
        main.findViewById(R.id.button2).performClick();
        // With the server stopped the post gets no answer, so the failure prompt shows.
        assertEquals("Password could not be sent, please try again", awaitToast());
    }

    @Test
    public void changePasswordNeedsTheOldOne() {
        register();
        ChangePassword change = Robolectric.buildActivity(ChangePassword.class).setup().get();
        type(change, R.id.EditText_change_pswd_old_pswd, "9999");
        type(change, R.id.EditText_change_pswd_new_pswd, "5678");
        type(change, R.id.EditText_change_pswd_confirm_new_pswd, "5678");
        change.findViewById(R.id.button_positive).performClick();
        // A wrong old password leaves the stored password unchanged.
        assertEquals("Old password is wrong.", ShadowToast.getTextOfLatestToast());
        assertEquals("1234", pref.getApplicationPassword());

        type(change, R.id.EditText_change_pswd_old_pswd, "1234");
        change.findViewById(R.id.button_positive).performClick();
        assertEquals("5678", pref.getApplicationPassword());
        // On success ChangePassword starts MainActivity with the "back" extra.
        assertTrue(shadowOf(app).getNextStartedActivity().hasExtra("back"));
    }

    @Test
    public void lockDialogChecksThePassword() {
        register();
        // The help screen is started first, so the wrong-password broadcast has a registered
        // receiver to finish it.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        PasswordDialogActivity lock = Robolectric.buildActivity(PasswordDialogActivity.class).setup().get();
        type(lock, R.id.dialog_pwd, "9999");
        lock.findViewById(R.id.btn_pos).performClick();
        // Idling delivers the broadcast to the help screen before its state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) lock.findViewById(R.id.dialog_pwd)).getText().toString());
        assertTrue(help.isFinishing());
        // A wrong entry must not set the match flag.
        assertFalse(AppLockerService.isPasswordSame);

        type(lock, R.id.dialog_pwd, "1234");
        lock.findViewById(R.id.btn_pos).performClick();
        assertTrue(AppLockerService.isPasswordSame);
        assertTrue(BroadcastManager.isPasswordMatched);
        assertTrue(lock.isFinishing());

        PasswordDialogActivity cancelled = Robolectric.buildActivity(PasswordDialogActivity.class).setup().get();
        // Cancel goes through onBackPressed, which starts the home screen and finishes the dialog.
        cancelled.findViewById(R.id.btn_neg).performClick();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void lockChainRunsFromTheToggle() throws Exception {
        register();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        MainActivity main = AppScreensTest.mainMenu();
        // Turning the lock on first shows a dialog. Its positive button activates locking and
        // schedules an alarm.
        main.findViewById(R.id.button_lock).performClick();
        Dialog required = ShadowDialog.getLatestDialog();
        required.findViewById(R.id.btn_pos).performClick();
        assertTrue(pref.isAppActivated());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);

        // Firing the alarm and then idling runs its receiver, which starts AppLockerService.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AppLockerService.class.getName(), service.getComponent().getClassName());

        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // A recent usage entry for the com.android.mms package makes it look like the app in use,
        // which the service is expected to lock.
        shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("com.android.mms").setFirstTimeStamp(now - 5000).setLastTimeStamp(now).setLastTimeUsed(now).build());
        ServiceController<AppLockerService> locker = Robolectric.buildService(AppLockerService.class).create();
        Intent opened = null;
        // The service checks on another thread, so this polls up to 60 times, 50 ms apart, for the
        // lock dialog to start.
        for (int i = 0; i < 60 && opened == null; i++) {
            Thread.sleep(50);
            opened = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(PasswordDialogActivity.class.getName(), opened.getComponent().getClassName());

        // A second press of the toggle turns locking off.
        main.findViewById(R.id.button_lock).performClick();
        assertFalse(pref.isAppActivated());
        // With locking off, an empty intent to BroadcastManager stops AppLockerService.
        new BroadcastManager().onReceive(app, new Intent());
        assertEquals(AppLockerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        locker.destroy();

        // Discards the alarm left from activation, so the next read can only be one set by the
        // boot receiver.
        alarms.getNextScheduledAlarm();
        // Boot completion schedules the alarm again.
        new ReceiverBoot().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNotNull(alarms.getNextScheduledAlarm());
    }
}
