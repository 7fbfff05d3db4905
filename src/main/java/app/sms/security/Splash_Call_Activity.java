package app.sms.security;

import android.app.Activity;

/**
 * The splash screen's class; the other screens use its ad User-Agent and its slide transition.
 */
public class Splash_Call_Activity extends Activity {

    public static String AD_USERAGENT = "Mozilla/5.0 (Linux; Android) AppleWebKit/537.36 Mobile";

    public void showSlider(Activity activity) {
        activity.overridePendingTransition(R.anim.inright, R.anim.outleft);
    }
}
