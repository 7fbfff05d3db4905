/*
 * Tests ConnectionHandler's GET, POST, second GET and image calls against a local TestHttpServer
 * that records the last request's method, User-Agent and body. It also drives the ad page activity
 * under Robolectric by tapping its views and reading the next started activity.
 */
package app.sms.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

import app.sms.security.advertisement.ConnectionHandler;
import app.sms.security.advertisement.PotraitWebViewActivity;

/** ConnectionHandler's calls against a server on this machine, and the ad page. */
@RunWith(RobolectricTestRunner.class)
public class AdvertisementTest {

    @Test
    public void connectionHandlerGetsAndPosts() throws Exception {
        TestHttpServer server = new TestHttpServer(0, "line one\nline two".getBytes());
        try {
            // The server sends two lines and the handler returns them joined with no separator, so
            // line breaks are dropped when reading.
            assertEquals("line oneline two", ConnectionHandler.getAppDataFrmUrl(server.url("/data")));
            assertEquals("GET", server.method);
            // Each request must carry the splash screen's ad User-Agent.
            assertEquals(Splash_Call_Activity.AD_USERAGENT, server.userAgent);

            HashMap<String, String> form = new HashMap<String, String>();
            form.put("email", "user@example.com");
            assertEquals("line oneline two", ConnectionHandler.sendAppPostData(server.url("/post"), form));
            assertEquals("POST", server.method);
            // The form body is URL-encoded, so @ becomes %40.
            assertEquals("email=user%40example.com", server.body);

            // Clearing method first proves that the next call reached the server, rather than
            // leaving the POST's value in place.
            server.method = null;
            // get_DataFrmUrl2 returns null even though the server answers.
            assertNull(ConnectionHandler.get_DataFrmUrl2(server.url("/ping")));
            assertEquals("GET", server.method);
        } finally {
            server.stop();
        }
        // Once the server is stopped, the failed connection gives null instead of throwing.
        assertNull(ConnectionHandler.getAppDataFrmUrl(server.url("/data")));
    }

    @Test
    public void connectionHandlerDecodesAnImage() throws Exception {
        // Serves a real drawable's bytes, so the decoding can be checked against its known 96 by
        // 48 size.
        TestHttpServer server = new TestHttpServer(0, Files.readAllBytes(Paths.get("src/main/res/drawable/close.png")));
        try {
            Bitmap image = ConnectionHandler.get_AdsImagesFromUrl(server.url("/close.png"));
            assertEquals(96, image.getWidth());
            assertEquals(48, image.getHeight());
            assertEquals(Splash_Call_Activity.AD_USERAGENT, server.userAgent);
        } finally {
            server.stop();
        }
    }

    /**
     * Runs the ad activity through its full start-up with the given extras; setClass targets it
     * directly.
     */
    static PotraitWebViewActivity adPage(Intent intent) {
        return Robolectric.buildActivity(PotraitWebViewActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), PotraitWebViewActivity.class)).setup().get();
    }

    /**
     * Sends only an ACTION_DOWN at (1, 1), with no ACTION_UP, and the tests expect the views to
     * react to that down event alone.
     */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    @Test
    public void adPageShowsTheAdAndOpensItsAddress() {
        Application app = RuntimeEnvironment.getApplication();
        PotraitWebViewActivity page = adPage(new Intent().putExtra("data", "<p>ad</p>").putExtra("url", "http://ad.example/go"));
        View web = page.findViewById(R.id.webView_intertital);
        assertEquals("<p>ad</p>", shadowOf((android.webkit.WebView) web).getLastLoadDataWithBaseURL().data);
        tap(web);
        // Tapping the ad opens the "url" extra as intent data and finishes the page.
        assertEquals("http://ad.example/go", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(page.isFinishing());

        PotraitWebViewActivity noUrl = adPage(new Intent().putExtra("data", "<p>ad</p>"));
        tap(noUrl.findViewById(R.id.webView_intertital));
        // With no "url" extra, the tap falls back to the page's defaultAd_ClickUrl.
        assertEquals(noUrl.defaultAd_ClickUrl, shadowOf(app).getNextStartedActivity().getDataString());

        PotraitWebViewActivity closed = adPage(new Intent().putExtra("data", "<p>ad</p>"));
        tap(closed.findViewById(R.id.closebutton));
        // The close button finishes the page without starting anything.
        assertTrue(closed.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
