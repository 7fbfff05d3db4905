/*
 * Drives the message-app lock from an alarm loop. Each alarm broadcast reaches onReceive, which on
 * newer releases re-arms a one-shot exact alarm and starts or stops AppLockerService to match the
 * activation preference. On older releases a repeating alarm is used instead, and onReceive checks
 * the foreground app itself under a partial wake lock. SetLockAlarm starts the loop and
 * CancelAlarm ends it; all three build an identical PendingIntent so cancel matches what was set.
 * State shared between instances lives in static fields, including the password flag that
 * CheckRunningApp clears.
 */
package app.sms.reciever;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import app.sms.security.AppLockerService;
import app.sms.security.PasswordDialogActivity;
import app.sms.security.Util.Preferance;

import java.util.List;

// Re-arms a system alarm on every receive; above API 19 it keeps AppLockerService running,
// on older versions it checks the foreground app directly.

public class BroadcastManager extends BroadcastReceiver {

    /**
     * Set by onReceive and SetLockAlarm; CheckRunningApp reads it, so Ready must only run after
     * one of them has stored a context.
     */
    static Context mContext;
    static boolean isPhoneRestarted = false;
    public static boolean appRunning = false;
    /**
     * While true, a messaging app in front does not raise the password dialog; CheckRunningApp
     * resets it once another app, other than this one, comes to the front.
     */
    public static boolean isPasswordMatched = false;

    /**
     * Matched by exact, case-sensitive equality in isMessagePkg.
     */
    String[] messagePkgs = new String[]{"com.android.mms", "com.sonyericsson.conversations", "com.android.sms", "com.google.android.apps.messaging"};

    public void onReceive(Context context, Intent intent) {
        mContext = context;
        // API 20 and above, where the service does the polling and this receiver only keeps the
        // alarm chain and the service alive.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent in = new Intent(context, BroadcastManager.class);
            // Request code 0, no flags and the same target class, so this matches the
            // PendingIntent in SetLockAlarm and CancelAlarm.
            PendingIntent sender = PendingIntent.getBroadcast(context, 0, in, 0);
            // The trigger time 500 is an absolute RTC time in ms since the epoch, so it is already
            // past and the alarm is delivered as soon as the system allows; each delivery
            // re-enters onReceive and sets the next one.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, 500, sender);

            if (Preferance.getInstance(context).isAppActivated()) {
                // isRunningApp is set in the service's onCreate and cleared in onDestroy, so start
                // and stop are only requested when the state actually has to change.
                if (!AppLockerService.isRunningApp)
                    context.startService(new Intent(context, AppLockerService.class));
            } else {
                if (AppLockerService.isRunningApp)
                    context.stopService(new Intent(context, AppLockerService.class));
            }

        } else {
            // Older releases have no service; the check runs here each time the repeating alarm
            // fires.
            if (Preferance.getInstance(mContext).isAppActivated()) {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                // The partial wake lock keeps the CPU on only while Ready runs and is released
                // right after.
                PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "YOUR TAG");

                wl.acquire();
                Ready();
                wl.release();
            }
        }
    }


    /**
     * Starts the loop, as ReceiverBoot does. On API 20+ it sets the one-shot alarm that onReceive
     * keeps re-arming; otherwise a repeating alarm starting now with a 1000 ms interval.
     */
    public void SetLockAlarm(Context context) {
        mContext = context;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, BroadcastManager.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, 500, sender);
        } else
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 1000, sender);
    }

    /**
     * Stops the service first on newer releases, then cancels the alarm through an equal
     * PendingIntent so no further onReceive re-arms it.
     */
    public void CancelAlarm(Context context) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT && AppLockerService.isRunningApp) {
            context.stopService(new Intent(context, AppLockerService.class));
        }
        Intent intent = new Intent(context, BroadcastManager.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(pendingIntent);
    }

    /**
     * Marks the checker as running and prints any exception from the foreground check instead of
     * letting it escape the receiver.
     */
    public void Ready() {
        appRunning = true;
        try {
            CheckRunningApp();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns false for any name not in the list; pkg must be non-null because equals is called on
     * it.
     */
    private boolean isMessagePkg(String pkg) {
        for (int i = 0; i < messagePkgs.length; i++) {
            if (pkg.equals(messagePkgs[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds the foreground package: on Lollipop and later, the first package of the first running
     * process; earlier, the top activity of the most recent task. It then decides whether to show
     * the dialog.
     */
    private void CheckRunningApp() {

        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        String pkgName = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            ActivityManager.RunningAppProcessInfo processInfo = processInfos.get(0);
            pkgName = processInfo.pkgList[0];
        } else {
            List<ActivityManager.RunningTaskInfo> Info = am.getRunningTasks(1);
            if (Info != null && Info.size() > 0) {

                ActivityManager.RunningTaskInfo runningTaskInfo = Info.get(0);
                ComponentName componentName = runningTaskInfo.topActivity;
                pkgName = componentName.getPackageName();
            }
        }

        // FLAG_ACTIVITY_NEW_TASK is needed because mContext is a receiver context, not an
        // activity.
        if ((isMessagePkg(pkgName) && !isPasswordMatched)) {
            Intent intent = new Intent(mContext, PasswordDialogActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else if (!isMessagePkg(pkgName) && !pkgName.equalsIgnoreCase(mContext.getPackageName())) {
            // Moving into this app's own screens, such as the dialog, keeps the flag. Example:
            // messaging app to the dialog keeps it true; messaging app to the launcher clears it.
            isPasswordMatched = false;
        }
    }
}
