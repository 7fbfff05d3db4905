/*
 * Makes the app's flow depend on the 'Apps with usage access' permission. On each resume, it
 * either opens the system usage-access settings, shows a warning dialog while the permission is
 * still missing, or forwards to MainActivity once the permission is granted. The isSetting flag
 * ties the steps together: onCreate reads it from the "setting" extra, the dialog's accept button
 * sets it, onPause finishes the activity only while it is false, and the result for request 333
 * clears it. Each resume and pause also tells Ad_Manager whether the app is in the foreground.
 */
package app.sms.security;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.sms.security.advertisement.Ad_Manager;

public class UsagePermissionCheck extends Activity {
    private Dialog alertDialog;
    /**
     * When true, the next resume opens the settings screen instead of checking again, and pausing
     * keeps this activity alive underneath it.
     */
    public boolean isSetting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usagepermission);
        // If the extras are missing or unreadable, the screen runs the normal permission check.
        try {
            if (getIntent().hasExtra("setting")) {
                this.isSetting = getIntent().getExtras().getBoolean("setting");
            }
        } catch (Exception e) {
            this.isSetting = false;
        }
    }

    // True unless the usage-stats app op is allowed for this package.
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean needPermissionForBlocking(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // Only MODE_ALLOWED counts as granted; a default, ignored or errored mode still asks
            // for permission.
            return appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName) != AppOpsManager.MODE_ALLOWED;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Ad_Manager.getAdInstance(this).isBackground(false);
        Ad_Manager.getAdInstance(this).showAds(false);
        // onActivityResult runs before onResume, so after the settings screen returns, isSetting
        // is already false and the check runs again.
        if (this.isSetting) {
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            startActivityForResult(intent, 333);
        } else if (needPermissionForBlocking(getApplicationContext())) {
            int width = getWindowManager().getDefaultDisplay().getWidth();
            this.alertDialog = new Dialog(this, R.style.customDialog);
            this.alertDialog.setContentView(R.layout.dialog_interface);
            // Neither back nor an outside tap closes the dialog, so the user has to pick one of
            // the two buttons.
            this.alertDialog.setCancelable(false);
            this.alertDialog.setCanceledOnTouchOutside(false);
            ((TextView) this.alertDialog.findViewById(R.id.dialog_title)).setText("Warning");
            ((TextView) this.alertDialog.findViewById(R.id.dialog_body_text)).setText("This application required 'Apps with usage access' permission. So please allow this application for 'Apps with usage access' permission.\n");
            Button accept = (Button) this.alertDialog.findViewById(R.id.btn_pos);
            accept.setText("I proceed");
            accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is set before anything pauses this instance, so onPause does not finish
                    // it while the relaunch starts.
                    UsagePermissionCheck.this.isSetting = true;
                    UsagePermissionCheck.this.alertDialog.dismiss();
                    Intent settingIn = new Intent(UsagePermissionCheck.this.getApplicationContext(), UsagePermissionCheck.class);
                    // This screen relaunches with the "setting" extra and stays out of recents.
                    settingIn.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    settingIn.putExtra("setting", true);
                    UsagePermissionCheck.this.startActivity(settingIn);
                }
            });
            Button cancel = (Button) this.alertDialog.findViewById(R.id.btn_neg);
            cancel.setText("No I can't");
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UsagePermissionCheck.this.alertDialog.dismiss();
                    // Refusing stops the ads and closes this screen without opening the main
                    // screen.
                    Ad_Manager.getAdInstance(UsagePermissionCheck.this).stop_Ads();
                    UsagePermissionCheck.this.finish();
                }
            });
            this.alertDialog.show();
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(this.alertDialog.getWindow().getAttributes());
            // The dialog width is set after show() so it is not overridden. It keeps about five
            // sixths of the screen width: with a width of 720 px, 720 - 120 = 600 px.
            lp.width = width - (width / 6);
            this.alertDialog.getWindow().setAttributes(lp);
        } else {
            // The permission is granted, so the app moves on to MainActivity. Leaving this screen
            // pauses it with isSetting false, which finishes it.
            Intent i = new Intent(this, MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            i.putExtra("checkpermission", true);
            startActivity(i);
        }
    }

    @Override
    protected void onPause() {
        Ad_Manager.getAdInstance(this).isBackground(true);
        Ad_Manager.getAdInstance(this).showAds(false);
        super.onPause();
        // Unless the settings screen is open on top, this screen does not stay behind other
        // activities.
        if (!this.isSetting) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity is destroyed so its window does not outlive
        // the activity.
        if (this.alertDialog != null) {
            this.alertDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 333 is the request code used when the usage-access settings screen is launched.
        if (requestCode == 333) {
            this.isSetting = false;
        }
    }
}
