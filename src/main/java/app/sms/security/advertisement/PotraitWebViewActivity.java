/*
 * Full-screen portrait activity that shows an HTML ad passed in the launching intent's "data"
 * extra. Touching the ad opens the "url" extra in an external viewer, or a default click URL when
 * that extra is absent, and then finishes. Touching the close button just finishes. When the
 * intent has no extras, the layout is shown but nothing is loaded and no listeners are attached.
 */
package app.sms.security.advertisement;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import app.sms.security.R;

public class PotraitWebViewActivity extends Activity 
{

	private WebView web_View;
	
	private String url = null;
	
	private String data = null;
	
    public String defaultAd_ClickUrl = "http://www.adclick.example";
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
		    // Window feature and flags come before setContentView, because requestWindowFeature
		    // must be called before content is added.
		    requestWindowFeature(Window.FEATURE_NO_TITLE);
		    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        super.onCreate(savedInstanceState);
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        setContentView(R.layout.vertical_layout);
	        
	        Bundle extras = getIntent().getExtras();
	        if (extras != null)
	        {
	        url = extras.getString("url");
	        data = extras.getString("data");
	        WebView webView = (WebView) findViewById(R.id.webView_intertital);
	        
		    // The HTML comes from the intent rather than a network page, and the base URL is null.
		    webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
		    configure_interstitalWebViews(webView);
		    webView.setOnTouchListener(touch_Listener);
		    
	        Button close = (Button) findViewById(R.id.closebutton);
        	close.setOnTouchListener(closeListener);
	        }
    }

	
	
	private void configure_interstitalWebViews(WebView wViews)
	{
		WebSettings web_Settings = wViews.getSettings();
		
		 web_Settings.setSupportZoom(false);
		 
		 web_Settings.setJavaScriptEnabled(true);
				
		 web_Settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
	    // The link-forwarding client is installed only on API levels above KitKat.
	    if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
	    {
	    	wViews.setWebViewClient(new WViewClient());
	    }
		wViews.setBackgroundColor(Color.TRANSPARENT);
		// Software layering is requested only from Honeycomb on, where setLayerType exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			wViews.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	
	}
	
	
	// Opens every link of the ad in an external viewer
	private class WViewClient extends WebViewClient
	{
        @Override
        public boolean shouldOverrideUrlLoading (WebView view, String url)
        {
	        // Hands the link to any app that handles ACTION_VIEW; returning true stops the WebView
	        // from loading it itself.
	        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	        startActivity(intent);
	        return true;
        }
	}
	
	public View.OnTouchListener touch_Listener = new View.OnTouchListener()
	{
		
		@Override
		public boolean onTouch(View view, MotionEvent event)
		{
			// Only ACTION_DOWN acts, so one tap opens the URL once; returning true for every event
			// keeps all touches from the WebView, so links inside the page never fire.
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				
				try
				{
					// Falls back to defaultAd_ClickUrl when the intent carried no url extra.
					String _url = (url == null) ? defaultAd_ClickUrl: url;
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(_url));
					startActivity(intent);
					// If startActivity throws, for example ActivityNotFoundException when no app
					// can view the URL, finish is skipped and the activity stays open.
					finish();

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				

			}
			
			return true;
		}
		
		
	};
	
public View.OnTouchListener closeListener = new View.OnTouchListener()
    {
          @Override
          public boolean onTouch(View v, MotionEvent event)
          {
                // Finishes on the first event of any action, then lets the button handle the event
                // and returns its result.
                finish();
                
                return v.onTouchEvent(event);
          }
	
    };

}
