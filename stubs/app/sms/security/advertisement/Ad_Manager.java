package app.sms.security.advertisement;

import android.content.Context;

/**
 * Stand-in for the ad service, which is not rebuilt here: it takes the calls that the screens
 * make and shows no ad.
 */
public class Ad_Manager {

    private static Ad_Manager instance = null;

    public static Ad_Manager getAdInstance(Context context) {
        if (instance == null) {
            instance = new Ad_Manager();
        }
        return instance;
    }

    public void start_Ads() {
    }

    public void stop_Ads() {
    }

    public void showAdsNow() {
    }

    public void stopAdsNow() {
    }

    public void showAds(boolean show) {
    }

    public void isBackground(boolean background) {
    }
}
