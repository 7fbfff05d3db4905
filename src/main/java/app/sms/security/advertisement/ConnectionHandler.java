/*
 * Static HTTP helpers for ads: fetch an image as a Bitmap, fetch a response body as a String, fire
 * a GET without reading the reply, and post form fields. Every request sends the user agent from
 * Splash_Call_Activity.AD_USERAGENT. Each method catches any exception, prints its stack trace and
 * returns null instead of throwing, so callers must check for null. The Apache-client methods
 * create a fresh DefaultHttpClient per call and shut its connection manager down in finally.
 */
package app.sms.security.advertisement;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.sms.security.Splash_Call_Activity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class ConnectionHandler 
{   

	/**
	 * Returns null when the URL is malformed, the connection fails, or BitmapFactory cannot decode
	 * the stream as an image.
	 */
	public static Bitmap get_AdsImagesFromUrl( String imageURL)
	{
		Bitmap bitmap = null;
		
		try 
		{   
			URL my_imageURL = new URL( imageURL );    
			HttpURLConnection con = ( HttpURLConnection ) my_imageURL.openConnection();     
			con.setRequestProperty("User-Agent", Splash_Call_Activity.AD_USERAGENT);  
			con.setDoInput(true);    
			con.connect();     
			InputStream inputStream = con.getInputStream();   
			bitmap = BitmapFactory.decodeStream( inputStream );   
			inputStream.close();
			con.disconnect();

		} catch ( Exception e ) 
		{
			e.printStackTrace();   
		}   
		
		return bitmap;  
	}

	/*
	 * Function for get data from url resource.
	 */
	public static String getAppDataFrmUrl(String url) 
	{
		
		// A new client is made for each call, and the finally block shuts it down even after the
		// early return inside try.
		HttpClient client = new DefaultHttpClient();

          HttpGet http_get = new HttpGet(url);

          http_get.setHeader("User-Agent", Splash_Call_Activity.AD_USERAGENT);
         
          try 
          {

               HttpResponse http_res = client.execute(http_get);
              
               InputStream is = http_res.getEntity().getContent();

               // Decodes with the platform default charset, whatever charset the response
               // declares.
               InputStreamReader inputStrReader = new InputStreamReader(is);

               BufferedReader buffered_Reader = new BufferedReader(inputStrReader);

               StringBuilder string_Builder = new StringBuilder();

               String bufferedStrChunk = null;

               // readLine strips line terminators, so a body of "a\nb" comes back as "ab".
               while((bufferedStrChunk = buffered_Reader.readLine()) != null) 
               {
                    string_Builder.append(bufferedStrChunk);

               }

               return string_Builder.toString();

          } 
          catch (Exception e) 
          {

                e.printStackTrace();

          }
          finally
          {
               client.getConnectionManager().shutdown();
          }

          // Reached only after an exception, by which point finally has already shut the client
          // down.
          return null;

     }

	/*
	 * Sends the request without reading the response; always returns null.
	 */
	public static String get_DataFrmUrl2(String url)
	{
		
		 HttpClient http_Client = new DefaultHttpClient();

		 HttpGet http_Get = new HttpGet(url);

		 http_Get.setHeader("User-Agent", Splash_Call_Activity.AD_USERAGENT);
		 
		 try
		 {

		   // Runs the GET for its effect on the server; the entity stream is fetched but never
		   // read.
		   HttpResponse http_Response = http_Client.execute(http_Get); 
		   
		   http_Response.getEntity().getContent();

		 } 
		 catch (Exception e) 
		 {

		  e.printStackTrace();

		 }
		 finally
		 {
		  http_Client.getConnectionManager().shutdown();
		 }

		 return null;
	}

	/*
	 * Posts the given key/value pairs as a form and returns the response body.
	 */
	public static String sendAppPostData(String _url, HashMap<String, String> _param)
	 {
	
		 HttpClient http_Client = new DefaultHttpClient();
		 
		 HttpPost http_Post = new HttpPost(_url);
		 
		 http_Post.setHeader("User-Agent", Splash_Call_Activity.AD_USERAGENT);

		 HttpResponse http_Response= null;

		  try
		  {

			  // The capacity of 2 is only a hint; the list grows to hold every map entry.
			  List<NameValuePair> nameValues = new ArrayList<NameValuePair>(2);
		   
			  // Keys come in HashMap order, so field order in the body is not insertion order; a
			  // null map throws NullPointerException here, which the catch turns into a null
			  // result.
			  Set<String> _keys = _param.keySet();
			  
			  Iterator<String> _iterator = _keys.iterator();

			  while (_iterator.hasNext()) 
			   {

				   String _key = _iterator.next();
				   nameValues.add(new BasicNameValuePair(_key, _param.get(_key)));

			   }

			   // Encodes the pairs as application/x-www-form-urlencoded, so a value "1 2" for key
			   // a is sent as a=1+2.
			   http_Post.setEntity(new UrlEncodedFormEntity(nameValues));

			   http_Response = http_Client.execute(http_Post);

			   InputStream input_Stream = http_Response.getEntity().getContent();

			   InputStreamReader inputStrReader = new InputStreamReader(input_Stream);

			   BufferedReader reader = new BufferedReader(inputStrReader);

			   StringBuilder string_Builder = new StringBuilder();

			   String _line = null;  

			   // As in getAppDataFrmUrl, lines are joined with no separators.
			   while((_line = reader.readLine()) != null) 
			   {

				   string_Builder.append(_line);

			   }
			   
			   return string_Builder.toString();

		   } 
		  catch (Exception e) 
		  {

			   e.printStackTrace();
		  }
		  finally
		  {
			   http_Client.getConnectionManager().shutdown();
		  }

		return null;

	 }
}
