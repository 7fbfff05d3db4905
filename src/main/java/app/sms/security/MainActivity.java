/*
 * Acts as the app's entry screen. onCreate reads the intent extras and the stored registration
 * state, then shows one of four things: the main menu, a login screen, a registration screen, or a
 * hand-off to a usage-permission check on Lollipop and later. The main menu links four buttons to
 * other screens and has a toggle that stores an activated flag and schedules a lock alarm through
 * BroadcastManager. A privacy-acceptance flag, kept in its own SharedPreferences file, decides
 * whether ads start at once or only after the policy dialog is accepted. The lifecycle methods
 * tell Ad_Manager when the screen moves between foreground and background, and the activity
 * finishes itself on pause unless a share chooser is pending.
 */
package app.sms.security;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.sms.reciever.BroadcastManager;
import app.sms.security.Util.Preferance;
import app.sms.security.advertisement.Ad_Manager;

public class MainActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener {
	private Button btn_change, btn_help, btn_share, btn_privacy;
	private Dialog alertDialog;
	/**
	 * Static, so it is shared by every instance: set true at the end of onCreate and false in
	 * onDestroy.
	 */
	public static boolean isAppRunning = false;
	/**
	 * Comes from the "share" extra and keeps the activity alive through onPause while the chooser
	 * is open; onActivityResult clears it when request 333 returns.
	 */
	public boolean isShare = false;
	/**
	 * True when the intent carries a "share" or "back" extra, in which case onCreate skips login
	 * and registration and goes straight to the main menu.
	 */
	public boolean bypass = false;
	/**
	 * Decides whether onResume lets Ad_Manager show ads; onCreate sets it on every branch except
	 * the hand-off to UsagePermissionCheck.
	 */
	public boolean mainmenuShow = false;
	int count = 0;
	/**
	 * Closes this activity when a broadcast matching PasswordActivity's wrongPswdFilter arrives;
	 * registered in onCreate and unregistered in onDestroy.
	 */
	BroadcastReceiver finishActivities = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			MainActivity.this.finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		bypass = false;
		// Registered before any branching, so the unregister in onDestroy has a matching
		// registration on every path through onCreate.
		registerReceiver(finishActivities, PasswordActivity
				.getInstance(MainActivity.this).wrongPswdFilter);
		count = 0;
		// If reading the extras throws, isShare falls back to false, while bypass keeps any value
		// already set.
		try {
			if (getIntent().hasExtra("share")) {
				isShare = getIntent().getExtras().getBoolean("share");
				bypass = true;
			}

			// A "back" extra only bypasses the login and registration screens; it leaves isShare
			// unchanged.
			if (getIntent().hasExtra("back")) {
				bypass = true;
			}

		} catch (Exception e) {
			isShare = false;
		}
		if (!bypass) {
			if (Preferance.getInstance(MainActivity.this).getIsUserRegistered()) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					// On Lollipop and later, login is shown only when the intent carries
					// "checkpermission". Otherwise the activity forwards to UsagePermissionCheck
					// with no-history flags, keeps the activity_main layout with mainmenuShow
					// false, and is finished by onPause because isShare is false.
					if (getIntent().hasExtra("checkpermission")) {
						setContentView(R.layout.login);
						mainmenuShow = true;
						PasswordActivity.getInstance(MainActivity.this)
								.showLoginScreen(MainActivity.this);
						if (!isPrivacyChecked()) {
							showPrivacyDialog();
						} else {
							Ad_Manager.getAdInstance(MainActivity.this)
									.start_Ads();
						}
					} else {
						final Intent start = new Intent(MainActivity.this,
								UsagePermissionCheck.class);
						start.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
								| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						startActivity(start);

					}
				} else {
					mainmenuShow = true;
					setContentView(R.layout.login);
					PasswordActivity.getInstance(MainActivity.this)
							.showLoginScreen(MainActivity.this);
					if (!isPrivacyChecked()) {
						showPrivacyDialog();
					} else {
						Ad_Manager.getAdInstance(MainActivity.this).start_Ads();
					}

				}
			} else {
				mainmenuShow = true;
				// An unregistered user gets the registration layout, and the privacy check runs
				// before control passes to showRegistrationScreen.
				setContentView(R.layout.registration);
				if (!isPrivacyChecked()) {
					showPrivacyDialog();
				} else {
					Ad_Manager.getAdInstance(MainActivity.this).start_Ads();
				}
				PasswordActivity.getInstance(MainActivity.this)
						.showRegistrationScreen(MainActivity.this);
			}
		} else {
			mainmenuShow = true;
			showMainMenu();
		}

		isAppRunning = true;

	}

	/**
	 * Calls setContentView again, so any views found earlier are replaced. It then runs the
	 * privacy or ad start, the slider, button wiring, the toggle state and an optional share
	 * chooser, in that order.
	 */
	public void showMainMenu() {
		setContentView(R.layout.activity_main);

		if (!isPrivacyChecked()) {
			showPrivacyDialog();
		} else {
			Ad_Manager.getAdInstance(MainActivity.this).start_Ads();
		}
		new Splash_Call_Activity().showSlider(MainActivity.this);
		final ToggleButton tg_btn_lock = (ToggleButton) findViewById(R.id.button_lock);

		btn_help = (Button) findViewById(R.id.btn_help);
		btn_change = (Button) findViewById(R.id.btn_change_pass);
		btn_share = (Button) findViewById(R.id.btn_share);
		btn_privacy = (Button) findViewById(R.id.privacy);

		btn_share.setOnClickListener(this);
		btn_help.setOnClickListener(this);
		btn_change.setOnClickListener(this);
		btn_privacy.setOnClickListener(this);

		btn_help.setOnTouchListener(this);
		btn_change.setOnTouchListener(this);
		btn_share.setOnTouchListener(this);
		btn_privacy.setOnTouchListener(this);

		TextView title = (TextView) findViewById(R.id.home_title);

		Typeface tf = Typeface.createFromAsset(getAssets(),
				"proxima_novabold.ttf");
		title.setTypeface(tf);

		// The toggle starts in whatever state is stored as the activated flag.
		if (Preferance.getInstance(MainActivity.this).isAppActivated()) {
			tg_btn_lock.setChecked(true);
		} else {
			tg_btn_lock.setChecked(false);
		}

		tg_btn_lock.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// On Lollipop and later, switching the toggle on saves nothing until the user
				// agrees in ShowDialog, and Cancel unchecks it. On older versions the flag is
				// saved and the alarm scheduled at once. Switching it off only clears the flag.
				if (tg_btn_lock.isChecked()) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						ShowDialog(tg_btn_lock);
					} else {
						Preferance.getInstance(MainActivity.this)
								.setAppIsActivated(true);
						BroadcastManager alarm = new BroadcastManager();
						alarm.SetLockAlarm(MainActivity.this);
					}

				} else {
					Preferance.getInstance(MainActivity.this)
							.setAppIsActivated(false);
				}

			}
		});

		// This runs only when the activity was launched through the share path. The chooser uses
		// request code 333, which onActivityResult checks to end the share state.
		if (isShare) {
			String url = "https://play.google.com/store/apps/details?id=app.sms.security";
			Intent appShare = new Intent(Intent.ACTION_SEND);
			appShare.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			appShare.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
			appShare.setType("text/plain");
			appShare.putExtra(Intent.EXTRA_TEXT,
					"Hey checkout 'SMS Security' from here \n" + url);
			startActivityForResult(Intent.createChooser(appShare, "Select"),
					333);
		}
		Ad_Manager.getAdInstance(MainActivity.this).showAdsNow();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_change_pass:

			Intent chanpass = new Intent(MainActivity.this,
					ChangePassword.class);
			chanpass.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(chanpass);

			break;
		case R.id.btn_help:

			Intent helpact = new Intent(MainActivity.this, HelpActivity.class);
			helpact.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(helpact);
			break;

		case R.id.privacy:

			Intent privacyact = new Intent(MainActivity.this, PrivacyActivity.class);
			privacyact.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(privacyact);
			break;

		// Relaunches this activity with a "share" extra. The new onCreate sees bypass and isShare
		// as true, shows the main menu and opens the chooser.
		case R.id.btn_share:

			Intent shareIn = new Intent(getApplicationContext(),
					MainActivity.class);
			shareIn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
					| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			shareIn.putExtra("share", true);
			startActivity(shareIn);

			break;

		}

	}

	/**
	 * Tells Ad_Manager the screen is in the foreground and allows ads only once mainmenuShow is
	 * set. The privacy accept button also calls this method directly to reapply the ad state.
	 */
	@Override
	protected void onResume() {
		if (mainmenuShow) {
			Ad_Manager.getAdInstance(MainActivity.this).isBackground(false);
			Ad_Manager.getAdInstance(MainActivity.this).showAds(true);
		} else {
			Ad_Manager.getAdInstance(MainActivity.this).isBackground(false);
			Ad_Manager.getAdInstance(MainActivity.this).showAds(false);
		}
		Ad_Manager.getAdInstance(MainActivity.this).showAdsNow();

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(finishActivities);
		isAppRunning = false;
		super.onDestroy();

	}

	@Override
	protected void onPause() {
		// Marks ads as background and hidden before the activity possibly finishes below.
		Ad_Manager.getAdInstance(MainActivity.this).isBackground(true);
		Ad_Manager.getAdInstance(MainActivity.this).showAds(false);

		// Leaving this screen finishes it unless a share is pending, so the next launch goes
		// through onCreate's login path again.
		if (!isShare) {
			finish();
		}

		super.onPause();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key is always consumed here (the method returns true) and opens an exit dialog
		// instead of closing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			final Dialog dialog = new Dialog(MainActivity.this,
					R.style.customDialog);
			dialog.setContentView(R.layout.exitdialog);

			TextView title = (TextView) dialog.findViewById(R.id.body);

			title.setText("Are you sure you want to exit this application ?");

			Button exit = (Button) dialog.findViewById(R.id.exit);
			// The button with id exit only dismisses the dialog.
			exit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			Button rate = (Button) dialog.findViewById(R.id.rateus);
			// Opens the app's store page in whatever app handles ACTION_VIEW.
			rate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent in = new Intent(Intent.ACTION_VIEW);
					in.setData(Uri
							.parse("https://play.google.com/store/apps/details?id=app.sms.security"));
					startActivity(in);
				}
			});

			Button cancel = (Button) dialog.findViewById(R.id.exit_cancel);
			// The button with id exit_cancel is the one that stops ads and finishes the activity.
			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Ad_Manager.getAdInstance(MainActivity.this).stopAdsNow();
					MainActivity.this.finish();
					dialog.dismiss();
				}
			});

			dialog.show();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// ACTION_DOWN switches to the hover drawable. Every other action, including move, restores
		// the normal drawable.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (v.getId()) {

			case R.id.btn_change_pass:
				btn_change.setBackgroundResource(R.drawable.chage_pass_hover);
				break;
			case R.id.btn_help:
				btn_help.setBackgroundResource(R.drawable.help_button_hover);
				break;
			case R.id.privacy:
				btn_privacy.setBackgroundResource(R.drawable.privacy_hover);
				break;
			case R.id.btn_share:
				btn_share.setBackgroundResource(R.drawable.share_button_hover);
				break;

			default:
				break;
			}
		} else {
			switch (v.getId()) {

			case R.id.btn_change_pass:
				btn_change.setBackgroundResource(R.drawable.change_password_button);
				break;
			case R.id.btn_help:
				btn_help.setBackgroundResource(R.drawable.help_button);
				break;

			case R.id.privacy:
				btn_privacy.setBackgroundResource(R.drawable.privacy);
				break;

			case R.id.btn_share:
				btn_share.setBackgroundResource(R.drawable.share_button);
				break;

			default:
				break;

			}
		}

		// Passing the event on to the view keeps its normal click handling, so onClick still fires
		// after the background swap.
		return v.onTouchEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 333 is the request code used for the share chooser in showMainMenu.
		if (requestCode == 333) {
			isShare = false;
		}
	}

	/**
	 * The consent dialog cannot be cancelled. I Agree saves the activated flag and schedules the
	 * lock alarm, while Cancel puts the toggle passed in back to unchecked.
	 */
	private void ShowDialog(final ToggleButton masterStatus) {
		// Takes five sixths of the display width. For example, 1080 gives 1080 - 180 = 900 pixels.
		int width = getWindowManager().getDefaultDisplay().getWidth();

		alertDialog = new Dialog(MainActivity.this, R.style.customDialog);
		alertDialog.setContentView(R.layout.dialog_interface);
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);
		// Setting Dialog Title
		((TextView) alertDialog.findViewById(R.id.dialog_title))
				.setText("Required");
		// Setting Dialog Message
		((TextView) alertDialog.findViewById(R.id.dialog_body_text))
				.setText("This application automatically lock device 'Settings' due to security reasons.\n");
		Button accept = (Button) alertDialog.findViewById(R.id.btn_pos);
		accept.setText("I Agree");
		accept.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				Preferance.getInstance(MainActivity.this).setAppIsActivated(
						true);
				BroadcastManager alarm = new BroadcastManager();
				alarm.SetLockAlarm(MainActivity.this);

			}
		});
		Button cancel = (Button) alertDialog.findViewById(R.id.btn_neg);
		cancel.setText("Cancel");
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				masterStatus.setChecked(false);
			}
		});
		// The width is applied after show(), once the dialog's window attributes are in place.
		alertDialog.show();
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(alertDialog.getWindow().getAttributes());
		lp.width = width - (width / 6);
		alertDialog.getWindow().setAttributes(lp);
	}

	private void showPrivacyDialog() {

		final Dialog dialog = new Dialog(MainActivity.this);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		dialog.setContentView(R.layout.privacy_dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		WebView privacyWeb = (WebView) dialog.findViewById(R.id.privacyweb);
		privacyWeb.loadUrl("file:///android_asset/privacypolicy.html");

		final ScrollView sv = (ScrollView) dialog
				.findViewById(R.id.privacy_scroll);
		// After 1000 ms the scroll view moves to its own top offset plus 20, nudging the policy
		// text.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				sv.smoothScrollTo(0, sv.getTop() + 20);
			}
		}, 1000);

		Button acceptButton = (Button) dialog.findViewById(R.id.privacyaccept);

		// When the policy was already accepted, the button is labelled Back instead.
		if (isPrivacyChecked()) {
			acceptButton.setText("Back");
		}

		acceptButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Accepting starts ads, saves the acceptance, closes the dialog and re-runs
				// onResume so Ad_Manager picks up the current mainmenuShow state.
				Ad_Manager.getAdInstance(MainActivity.this).start_Ads();
				
				setPrivacyChecked();
				dialog.dismiss();
				onResume();
			}
		});

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Every back-key event is consumed, so the dialog itself never closes on back; the
				// ACTION_UP event is passed to the activity's onBackPressed.
				boolean consumed = true;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						onBackPressed();
					}
				} else {
					consumed = false;
				}

				return consumed;
			}
		});

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		// The height is 35% of the display height. For example, 1920 gives 672 pixels, and the
		// width fills the parent.
		lp.height = (int) (getWindowManager().getDefaultDisplay().getHeight() * 0.35f);
		dialog.show();
		dialog.getWindow().setAttributes(lp);
		dialog.show();
	}

	/**
	 * Returns the stored acceptance. When the key is missing, it writes false and returns false,
	 * so the first call creates the entry.
	 */
	private boolean isPrivacyChecked() {
		final String ISCHECKED = "privacypolicy";
		final String ACCEPTED = "accepted";
		boolean result = false;
		SharedPreferences sp = this.getSharedPreferences(ISCHECKED,
				Context.MODE_PRIVATE);
		if (sp.contains(ACCEPTED)) {
			result = sp.getBoolean(ACCEPTED, false);
		} else {
			SharedPreferences.Editor edit = sp.edit();
			edit.putBoolean(ACCEPTED, false);
			edit.commit();
		}
		return result;

	}

	/**
	 * Writes true to the same file and key that isPrivacyChecked reads; commit saves it
	 * synchronously before the dialog closes.
	 */
	private void setPrivacyChecked() {
		final String ISCHECKED = "privacypolicy";
		final String ACCEPTED = "accepted";
		SharedPreferences sp = getSharedPreferences(ISCHECKED,
				Context.MODE_PRIVATE);

		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean(ACCEPTED, true);
		edit.commit();

	}

}
