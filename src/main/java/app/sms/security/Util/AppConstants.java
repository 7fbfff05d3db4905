/*
 * Holds shared constants: a minimum password length, short display strings, two key strings for a
 * path and an image, and the mail endpoint for a forgotten password.
 */
package app.sms.security.Util;

public interface AppConstants 
{
	public static final int sMinPswdLength = 4;
	
	public static final String hide = "Hide";
	
	public static final String unHide = "UnHide";
	
	public static final String cancel = "Cancel";
	
	/**
	 * The register constant holds the text Done, not Register.
	 */
	public static final String register = "Done";
	
	public static final String PATH = "path";
	
	public static final String IMAGE = "image";
	
	// Mail endpoint for a forgotten password; stubs/MailServer.java answers here.
	public static final String MAIL_URL = "http://localhost:8089/sendpassword";
}
