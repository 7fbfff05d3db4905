/*
 * Launches MainActivity as the launcher would and prints the visible text of its window. It then
 * prints the latest dialog the same way if that dialog is still showing. Each view tree is walked
 * depth first.
 */
package app.sms.security;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start: launches MainActivity as the launcher would, with Robolectric as the host,
 * and prints what the screen shows. Run with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        System.out.println("== Screen ==");
        print(activity.getWindow().getDecorView());
        // getLatestDialog can return a dialog that was already dismissed, so isShowing is checked
        // before printing it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== Dialog ==");
            print(dialog.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        // Hidden text views are not printed, but hidden containers still have their children
        // walked below.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            TextView text = (TextView) view;
            // An empty field with a hint prints the hint in brackets, and one without a hint
            // prints nothing. Example: an empty EditText with hint Password prints "EditText:
            // [Password]".
            if (text.length() > 0 || text.getHint() != null) {
                String shown = text.length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
                System.out.println(view.getClass().getSimpleName() + ": " + shown);
            }
        } else if (view instanceof WebView) {
            System.out.println("WebView: " + ((WebView) view).getUrl());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
