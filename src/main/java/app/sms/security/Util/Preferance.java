/*
 * Reads and writes the app's email, phone number, password, registration flag and activation flag
 * in one private SharedPreferences file. Each setter opens the file, changes one key and commits
 * it. Each getter reads one key, returning null for a missing string and false for a missing flag.
 * getInstance hands out one shared object built from the first context it receives.
 */
package app.sms.security.Util;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferance
{
	
	Context ctx;
	public Preferance(Context context)
	{
		ctx = context;
	}
	
	/**
	 * Created once by getInstance and never replaced, so it keeps the Context from the first call.
	 */
	private static Preferance pref = null;
	
	/**
	 * Every accessor opens this file name, so renaming it would make values stored earlier
	 * unreachable.
	 */
	private String mPrefName = "AppSharedPreference";
	
	private String KEY_EMAIL = "EMAIL";
	
	private String KEY_PHONE = "PHONE";
	
	private String KEY_PASSWORD = "PASSWORD";
	
    private String KEY_REG_STATUS = "isRegistered";
	
    private String KEY_APP_STATUS = "isAppActivated";
	
	/**
	 * Checks for null both outside and inside the class lock, so only the first caller creates the
	 * instance; the contexts of later callers are ignored.
	 */
	public static Preferance getInstance(Context context)
	{
		if(pref == null)
		{
			synchronized (Preferance.class)
			{
				if(pref == null)
				{
					pref = new Preferance(context);
				}
			}
			
		}
		
		return pref;
	}
	
	
	public void setAppEmailAddress(String email)
	{
		SharedPreferences pref = ctx.getSharedPreferences(mPrefName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor _editor = pref.edit();
		_editor.putString(KEY_EMAIL, email);
		// commit writes synchronously before returning, so a getter called right afterwards sees
		// the new value.
		_editor.commit();
	}

	public String getEmail()
	{
		SharedPreferences mMyGidimoPreferences = ctx.getSharedPreferences(
				mPrefName, Context.MODE_PRIVATE);
		return mMyGidimoPreferences.getString(KEY_EMAIL, null);
	}
	
	public void setAppPhoneNum(String phone) 
	{
		SharedPreferences sp = ctx.getSharedPreferences(mPrefName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(KEY_PHONE, phone);
		editor.commit();
	}

	public String getPhoneNumber() 
	{
		SharedPreferences sp = ctx.getSharedPreferences(mPrefName,
				Context.MODE_PRIVATE);
		return sp.getString(KEY_PHONE, null);
	}
	
	
	public void setApplicationPassword(String password)
	{
		SharedPreferences sp = ctx.getSharedPreferences(mPrefName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(KEY_PASSWORD, password);
		edit.commit();
	}

	public String getApplicationPassword() 
	{
		SharedPreferences sp = ctx.getSharedPreferences(mPrefName,Context.MODE_PRIVATE);
		return sp.getString(KEY_PASSWORD, null);
	}
	
	
	public void setUserRegistered(boolean status) 
	{
		SharedPreferences _info = ctx.getSharedPreferences(mPrefName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor _edit = _info.edit();
		_edit.putBoolean(KEY_REG_STATUS, status);
		_edit.commit();
	}

	public boolean getIsUserRegistered() 
	{
		SharedPreferences info = ctx.getSharedPreferences(mPrefName,
				Context.MODE_PRIVATE);
		// Defaults to false, so storage where the flag was never written reads as not registered.
		return info.getBoolean(KEY_REG_STATUS, false);
	}
	
	
	public void setAppIsActivated(boolean status) 
	{
		SharedPreferences sp = ctx.getSharedPreferences(mPrefName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(KEY_APP_STATUS, status);
		editor.commit();
	}

	public boolean isAppActivated() 
	{
		SharedPreferences sp = ctx.getSharedPreferences(mPrefName,
				Context.MODE_PRIVATE);
		return sp.getBoolean(KEY_APP_STATUS, false);
	}
}
