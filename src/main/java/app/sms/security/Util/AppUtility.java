/*
 * Shows the given message as a short toast on the given context.
 */
package app.sms.security.Util;

import android.content.Context;
import android.widget.Toast;

public class AppUtility
{
	public static void showPrompt(Context context, String message)
	{
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
