/*
 * Polls the foreground app every second on a Timer thread. It opens PasswordDialogActivity when a
 * listed messaging app or the system settings app comes to the front before the password was
 * entered. The static isRunningApp tells BroadcastManager whether to start or stop the service.
 * The static isPasswordSame holds the unlock state and is cleared once the user moves to an
 * unrelated app. The foreground package comes from usage stats on Lollipop and later, or from the
 * top running task before that.
 */
package app.sms.security;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import app.sms.security.Util.Preferance;

import java.util.List;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class AppLockerService extends Service {

    /**
     * True from onCreate until onDestroy; BroadcastManager reads it to avoid duplicate start or
     * stop requests.
     */
    public static boolean isRunningApp = false;
    /**
     * While true, neither messaging apps nor settings raise the dialog; lookUp resets it.
     */
    public static boolean isPasswordSame = false;
    private Timer timer;

    String[] messagePkgs = new String[]{"com.android.mms", "com.sonyericsson.conversations", "com.android.sms", "com.google.android.apps.messaging"};
    /**
     * Settings is locked like the messaging apps, and switching to it does not clear
     * isPasswordSame.
     */
    private String settingpackage = "com.android.settings";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Set before the timer starts, so BroadcastManager sees the service as running at once.
        isRunningApp = true;
        super.onCreate();
        ScheduleTimer();
    }

    private void ScheduleTimer() {
        timer = new Timer();
        TimerTask task = createTimerTask();
        // First check after 1 s, then every 1000 ms on the Timer's own background thread.
        timer.schedule(task, 1000, 1000);
    }

    private TimerTask createTimerTask() {
        return new TimerTask() {
            public void run() {
                // An uncaught exception would end the Timer thread and stop all later checks, so
                // failures are only printed.
                try {
                    lookUp();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        isRunningApp = false;
        // Cancelling stops future runs; the null check covers a destroy before the timer was
        // created.
        if (timer != null)
            timer.cancel();
        super.onDestroy();
    }

    private boolean isMessagePkg(String pkg) {
        for (int i = 0; i < messagePkgs.length; i++) {
            if (pkg.equals(messagePkgs[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Skips the decision when no package was found or the lock is not activated in Preferance.
     */
    private void lookUp() {

        ActivityManager activity_Manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        String pkgName = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            pkgName = getForegroundTask();
        } else {
            List<ActivityManager.RunningTaskInfo> Info = activity_Manager.getRunningTasks(1);
            if (Info != null && Info.size() > 0) {

                ActivityManager.RunningTaskInfo runningTaskInfo = Info.get(0);
                ComponentName componentName = runningTaskInfo.topActivity;
                pkgName = componentName.getPackageName();
            }
        }

        Log.i("AppLocker ", "" + isPasswordSame);

        if (pkgName != null && Preferance.getInstance(this).isAppActivated()) {
            // Launched as a new task because the service has no activity stack.
            if ((isMessagePkg(pkgName) && !isPasswordSame)) {
                Intent intent = new Intent(this, PasswordDialogActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if (!isMessagePkg(pkgName) && !pkgName.equalsIgnoreCase(getPackageName()) && !pkgName.equalsIgnoreCase(settingpackage)) {
                // Cleared only for apps that are neither messaging, this app nor settings, so the
                // password must be entered again after leaving.
                isPasswordSame = false;
            }
            // A separate if rather than else-if, but settings is not in messagePkgs, so at most
            // one dialog opens per tick. Example: settings in front with isPasswordSame false
            // skips both earlier branches and opens the dialog here.
            if (pkgName.equals(settingpackage) && !isPasswordSame) {
                Intent intent = new Intent(this, PasswordDialogActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }


    }

    public void prevent_Uninstalling(ComponentName topActivity) {
        String pckgName = topActivity.getPackageName();
        String launcherClass = topActivity.getClassName();
        if ("com.android.packageinstaller".equals(pckgName)) {
            "com.android.packageinstaller.UninstallerActivity".equals(launcherClass);
        }
    }

    /**
     * Queries daily usage buckets over the last 1000 * 1000 = 1,000,000 ms (about 16.7 minutes)
     * and returns the package with the largest lastTimeUsed via TreeMap.lastKey. Equal timestamps
     * overwrite each other, so the later list entry wins. With no stats it returns the string
     * "NULL", which is not null, so lookUp treats it as an unrelated app and clears
     * isPasswordSame.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private String getForegroundTask() {
        String currentApp = "NULL";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usm = (UsageStatsManager) this.getSystemService(Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 1000, time);
            if (appList != null && appList.size() > 0) {
                SortedMap<Long, UsageStats> mySortedMap = new TreeMap<>();
                for (UsageStats usageStats : appList) {
                    mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
                }
                if (mySortedMap != null && !mySortedMap.isEmpty()) {
                    currentApp = mySortedMap.get(mySortedMap.lastKey()).getPackageName();
                }
            }
        } else {
            ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
            currentApp = tasks.get(0).processName;
        }
        return currentApp;
    }
}
