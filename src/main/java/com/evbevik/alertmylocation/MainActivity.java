/*
 * Lets the user build a list of contacts picked from the address book, saves it to shared
 * preferences as comma-joined strings when the screen stops or back is pressed, and rebuilds it in
 * onStart. infoArray is the shared list: onActivityResult appends to it, the adapter's delete icon
 * removes from it, and SMS and ExtractFinalContactDetails split it into e-mails, numbers and
 * names. The share button flips a saved boolean. When that boolean is off, the button asks for a
 * location, taken from a last known fix or else from one live update, and sendLocation then passes
 * it to the SMS and e-mail senders. contactsReturned, set before the picker opens, makes the next
 * onStart skip its rebuild.
 */
package com.evbevik.alertmylocation;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.ShareActionProvider;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("NewApi")
public class MainActivity extends Activity {

	/**
	 * The activity itself, used as the context for the dialogs it builds.
	 */
	final Context context = this;

	/**
	 * Key of the saved boolean that StartDetecting flips and onCreate reads to pick the button's
	 * look.
	 */
	public static String Flag = "flagKey";
	public static boolean flagDefault = false; // the flag's value when none is saved

	/**
	 * sendLocation stores longitude at index 0 and latitude at index 1, so callers pass index 1
	 * first to get latitude first.
	 */
	public double GPS_ARRAY[] = new double[2]; // to store latitude and
												// longitude

	public LocationManager lm;
	/**
	 * The current update listener, kept so it can be removed before a new one replaces it and
	 * again in onDestroy.
	 */
	public LocationListener ll;

	public static String Temp = "temp";
	public static boolean gotLocation = false;

	static final String tableName = "INFO";
	static final String col1 = "_id";

	static final String appLink = "https://play.google.com/store/apps/details?id=com.evbevik.alertmylocation";

	/**
	 * The adapter is given this same list object, so rows deleted through the adapter disappear
	 * from this list too.
	 */
	ArrayList<Contact> infoArray = new ArrayList<Contact>();

	public static ListView listView;
	ListAdapter listadapter;

	Cursor mCursor;

	Notification notification;

	NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);

	/**
	 * One ID for notify and cancel, so the cancel in StartDetecting removes the notice that
	 * sendLocation posted.
	 */
	private int notificationID = 100;

	private NotificationManager mNotificationManager;

	public static final String MyPREFERENCES = "MyPrefs";
	SharedPreferences sharedpreferences;
	SharedPreferences sharedpreferences2;

	/**
	 * These static strings hold the last comma-joined results written by
	 * ExtractFinalContactDetails.
	 */
	public static String finalContactNumber = new String();
	public static String finalEmailString = new String();
	public static String finalContactName = new String();
	public static String nameOfUser = new String();
	private ProgressDialog progressBar;

	/**
	 * Rebuilt from infoArray on each SMS or ExtractFinalContactDetails call; finalContactNames is
	 * ordered to line up with the numbers first.
	 */
	ArrayList<String> finalContactNumbers = new ArrayList<String>();
	ArrayList<String> finalName = new ArrayList<String>();
	ArrayList<String> finalContactNames = new ArrayList<String>();
	ArrayList<String> finalEmail = new ArrayList<String>();
	SMS smsManager = new SMS();

	public int emailIndex = 0;
	public int nameIndex = 0;
	public static String[] emailIds = new String[3];

	SharedPreferences.Editor editor;
	Button btn1;

	static final String LOGTAG = "\n ************************* alertmylocation ";
	static final String LOGTAG_check = "\n ************************* alertmylocation  vigilantLOGTAGcheck";

	/**
	 * Binds the list to infoArray, builds the "location sent" notification whose tap reopens this
	 * activity, and sets the button from the saved flag.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		CommonUtil.printLog(LOGTAG_check, "On create called");

		CommonUtil.printLog(LOGTAG, "Info size after on create is called "
				+ infoArray.size());
		listView = (ListView) findViewById(R.id.listView1);
		listadapter = new ListAdapter(this, infoArray);

		listView.setAdapter(listadapter);
		int icon = R.drawable.icicon;
		long when = System.currentTimeMillis();
		notification = new Notification(icon, "Custom Notification", when);

		RemoteViews contentView = new RemoteViews(getPackageName(),
				R.layout.custom_notification);
		contentView.setImageViewResource(R.id.image, R.drawable.icicon);
		contentView.setTextViewText(R.id.title, "AlertMyLocation");

		contentView.setTextViewText(R.id.text1, "");
		contentView.setTextViewText(R.id.text2, "Your location Sent!");
		notification.contentView = contentView;
		// With this flag, posting again under the same ID updates the notice without alerting the
		// user a second time.
		notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;

		Intent resultIntent = new Intent(this, MainActivity.class);

		// build the back stack for the notification's intent
		TaskStackBuilder stackBuilder = TaskStackBuilder.from(this);
		stackBuilder.addParentStack(MainActivity.class);
		stackBuilder.addNextIntent(resultIntent);

		// set up the results to be launched in an existing
		// activity
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
				PendingIntent.FLAG_UPDATE_CURRENT);

		notification.contentIntent = resultPendingIntent;
		mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);

		sharedpreferences = getSharedPreferences(MyPREFERENCES,
				Context.MODE_PRIVATE);

		ActionBar actionBar = getActionBar();
		actionBar.setTitle("AlertMyLocation");

		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#0099CC")));

		btn1 = (Button) findViewById(R.id.button1);
		Button addButton = (Button) findViewById(R.id.addbutton);
		addButton
				.setBackgroundResource(R.drawable.apptheme_btn_default_holo_light_new_blue);
		// A missing flag reads as false: green "Share Location" when false, red "Share Again?"
		// when true, the same pairs StartDetecting sets.
		boolean locationShared = sharedpreferences.getBoolean(Flag, false);
		CommonUtil.printLog(LOGTAG, "Value from shared prefereces " + locationShared);
		if (locationShared == false) {
			btn1.setBackgroundResource(R.drawable.apptheme_btn_default_holo_light_green);
			btn1.setText("Share Location");
		} else {
			btn1.setBackgroundResource(R.drawable.apptheme_btn_default_holo_light_red);
			btn1.setText("Share Again?");
		}

		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no contacts listed, only a toast appears and no location is requested and
				// no flag is changed.
				if (infoArray.size() == 0) {
					Toast.makeText(
							MainActivity.this.getBaseContext(),
							"No contacts"
									+ " selected!" , Toast.LENGTH_LONG)
							.show();
				} else {
					StartDetecting();
				}
			}
		});

		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before the picker opens so that onStart, run on the way back, keeps the
				// current list instead of clearing and reloading it.
				contactsReturned = true;
				callContactIntent();
			}
		});

	}

	/**
	 * Shows a cancelable message box whose only button closes it.
	 */
	private void showSentDialog(CharSequence msg) {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
		builder1.setMessage(msg);
		builder1.setCancelable(true);
		builder1.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alert11 = builder1.create();
		alert11.show();
	}

	/**
	 * May be called when no spinner is up; that case only logs, so both sendLocation and the
	 * no-provider branch can call it.
	 */
	private void hideProgressBar() {
		if (progressBar != null && progressBar.isShowing()) {
			progressBar.dismiss();
		} else {
			CommonUtil.printLog(LOGTAG, "Progressbar is null");
		}
	}

	/**
	 * "About" opens a dialog and "Help" opens ViewPagerActivity with a "Uniqid" extra; every item
	 * still goes on to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_about:
			final Dialog dialog = new Dialog(context);
			dialog.setContentView(R.layout.custom_dialog);
			dialog.setTitle("ABOUT");
			dialog.show();
			break;
		case R.id.action_help:

			Intent help_intent = new Intent(this, ViewPagerActivity.class);
			help_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			help_intent.putExtra("Uniqid", "From_Activity_A"); // Just to
																// differentiate
																// from different
																// subactivities
			startActivity(help_intent);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Works as a toggle. If the flag is true it is reset, the button turns green and the notice is
	 * cancelled, with no location request. Otherwise the flag is committed as true and the button
	 * turns red before any fix is found, and then the location search starts.
	 */
	public void StartDetecting() {
		SharedPreferences.Editor editor = sharedpreferences.edit();
		// This local button is looked up by the same view ID as the field btn1.
		Button btn1 = (Button) findViewById(R.id.button1);
		// flagDefault is false, so a flag that was never saved counts as not shared yet.
		boolean locationShared = sharedpreferences.getBoolean(Flag, flagDefault);
		CommonUtil.printLog(LOGTAG, "Boolean retrived \t" + locationShared);
		if (locationShared == true) {
			editor.putBoolean(Flag, false);
			editor.commit();
			btn1.setBackgroundResource(R.drawable.apptheme_btn_default_holo_light_green);
			btn1.setText("Share Location");
			mNotificationManager.cancel(notificationID);
		} else {
			editor.putBoolean(Flag, true);
			editor.commit();
			btn1.setBackgroundResource(R.drawable.apptheme_btn_default_holo_light_red);
			btn1.setText("Share Again?");

			tryLastKnownLocation();

			Toast.makeText(
					getBaseContext(),
					"Getting your location, this may take a few seconds!"
							+ " Please wait!", Toast.LENGTH_LONG).show();

			CommonUtil.printLog(LOGTAG,
					"--------------gps service called through gps");

		}

	}

	boolean gotLastKnown;

	/**
	 * Checks providers in getAllProviders order and sends the first non-null last known fix right
	 * away. Only when none exists does it fall back to a live request. In that case it first opens
	 * location settings if GPS is off, then still asks for updates from the best enabled provider.
	 */
	private void tryLastKnownLocation() {
		gotLastKnown = false;
		lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// This is read before the loop but used only in the fallback branch.
		boolean enabled = lm
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		// The spinner stays up until sendLocation or the no-provider branch hides it.
		showProgressBar();
		List<String> matchingProviders = lm.getAllProviders();
		// get last known location from the first provider that has one
		for (String provider : matchingProviders) {
			Location location = lm.getLastKnownLocation(provider);
			if (location != null) {
				gotLastKnown = true;
				sendLocation(location);
				break;
			}

		}
		if (!gotLastKnown) {
			// if gps is disabled, ask for it

			if (!enabled) {
				Toast.makeText(getBaseContext(),
						"Unable to catch GPS location, please turn on GPS",
						Toast.LENGTH_LONG).show();
				Intent intent1 = new Intent(
						Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(intent1);

			}
			// The true argument below limits the choice to enabled providers, so medium is null
			// when all are off.
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_FINE);
			criteria.setSpeedAccuracy(Criteria.ACCURACY_HIGH);
			criteria.setPowerRequirement(Criteria.POWER_HIGH);
			String medium = lm.getBestProvider(criteria, true);
			// An earlier search that found nothing is stopped, so one fix is sent once.
			if (ll != null) {
				lm.removeUpdates(ll);
			}
			ll = new myLocationListener();
			CommonUtil.printLog(LOGTAG, "The medium is  =  :  " + medium);
			// With every provider off there is nothing to ask, so the spinner goes.
			if (medium == null) {
				hideProgressBar();
			} else {
				// A minimum time and distance of 0 accept the very first update; the listener then
				// removes itself.
				lm.requestLocationUpdates(medium, 0, 0, ll);
			}

		}
	}

	// Sends the fix to every contact: the dialog, the notification, the SMS and e-mails.
	private void sendLocation(Location location) {
		// Both values must be stored before SMS runs at the end, because it reads them from
		// GPS_ARRAY.
		GPS_ARRAY[0] = location.getLongitude();
		GPS_ARRAY[1] = location.getLatitude();
		showSentDialog("Your current location has been sent.");
		// This reuses notificationID, so a second send replaces the earlier notice.
		mNotificationManager.notify(notificationID, notification);
		CommonUtil
				.printLog(LOGTAG, "location sent.+\n");

		hideProgressBar();
		SMS();
	}

	/**
	 * Builds and shows the spinner that hideProgressBar dismisses; tryLastKnownLocation shows it
	 * once per attempt.
	 */
	private void showProgressBar() {
		// Each call makes a new dialog and keeps only the latest one for hideProgressBar.
		progressBar = new ProgressDialog(this);
		progressBar.setMessage("Finding your location. Please wait...");
		progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressBar.setIndeterminate(true);
		progressBar.show();
		// Touches outside the spinner don't close it, so it stays until code dismisses it.
		progressBar.setCanceledOnTouchOutside(false);
	}

	/**
	 * Splits infoArray into e-mails and numbers, then hands all e-mails to one SendEmail call and
	 * sends one SMS per number. Text containing both "@" and "." counts as e-mail. Anything else
	 * is cleaned and tested with isGlobalPhoneNumber, and text that fails is skipped.
	 */
	void SMS() {
		Contact tempContactInfo = new Contact();
		finalEmail.clear();
		finalContactNumbers.clear();
		finalContactNames.clear();

		CommonUtil.printLog(LOGTAG, "SMS called!!!!!!!!!!!!1 ");
		// The user's name comes from a separate preferences file "name" under key "name"; if
		// nothing is saved it is "".
		sharedpreferences2 = getSharedPreferences("name", Context.MODE_PRIVATE);
		nameOfUser = sharedpreferences2.getString("name", "");

		int i = 0;

		// Any exception here ends the split with the lists partly filled, and sending still goes
		// ahead with what was collected.
		try {
			for (i = 0; i < infoArray.size(); i++) {
				if (!infoArray.isEmpty()) {
					tempContactInfo = infoArray.get(i);
					if (tempContactInfo.contact.contains("@")&&tempContactInfo.contact.contains(".") ) {
						finalEmail.add(tempContactInfo.contact);
						finalContactNames.add(tempContactInfo.name);
					} else {
						String checkNo = tempContactInfo.contact;

						// The class removes ( ) * + . ^ : , because "(-+" is a range from "(" to
						// "+", so hyphens stay; whitespace goes next. "+1 (555) 123 4567" becomes
						// "15551234567". Only this cleaned copy is tested, and the original text
						// is what gets stored.
						checkNo = checkNo.replaceAll("[(-+.^:,)]", "")
								.replaceAll("\\s+", "");
						CommonUtil.printLog(LOGTAG, "final string is "
								+ checkNo);
						if (android.telephony.PhoneNumberUtils
								.isGlobalPhoneNumber(checkNo)) {
							finalContactNumbers.add(tempContactInfo.contact);
							// This puts each number's name at that number's index, ahead of the
							// e-mail names. For [mail A, number B, mail C, number D] the names go
							// [A], [B,A], [B,A,C], [B,D,A,C].
							finalContactNames.add(finalContactNumbers.size() - 1, tempContactInfo.name);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		
		}
		CommonUtil.printLog(LOGTAG_check,
				"Extract Final Contact DEtails :Email                 "
						+ finalEmail.size());
		CommonUtil
				.printLog(
						LOGTAG_check,
						"Extract Final Contact DEtails :phonenumber                 "
								+ finalContactNumbers.size());
		CommonUtil.printLog(LOGTAG_check,
				"Extract Final Contact DEtails :Name                 "
						+ finalContactNames.size());
		// One sender object gets the whole e-mail list plus latitude, longitude and the user's
		// name.
		SendEmail sm = new SendEmail(finalEmail, GPS_ARRAY[1], GPS_ARRAY[0],
				nameOfUser);
		sm.execute();
		try {
			// The i-th name matches the i-th number only because of the insert order above.
			for (i = 0; i < finalContactNumbers.size(); i++) {
				if (!finalContactNumbers.isEmpty()) {
					smsManager.send_SMS(GPS_ARRAY[1], GPS_ARRAY[0],
							finalContactNumbers.get(i),
							getApplicationContext(), finalContactNames.get(i),
							nameOfUser);
					CommonUtil.printLog(LOGTAG, "final names = -----------------------"
							+ finalContactNumbers.get(i));
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			
		}
	}

	/**
	 * The superclass runs first, then the list is saved; onStop also saves it.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ExtractFinalContactDetails();
	}

	/**
	 * Sorts infoArray the same way SMS does, then saves three strings in which every entry is
	 * followed by a comma. E-mails go under "finalemail", numbers under "finalname", and names
	 * under "finalcontactnamestring". commit writes them before the method returns, so onStart can
	 * read them back.
	 */
	private void ExtractFinalContactDetails() {
		editor = sharedpreferences.edit();

		Contact tempContactInfo = new Contact();
		finalEmail.clear();
		finalContactNumbers.clear();
		finalContactNames.clear();

		CommonUtil
				.printLog(
						LOGTAG_check,
						"Extract Final Contact DEtails :infoArray                 "
								+ infoArray.size());
		int i = 0;
		for (i = 0; i < infoArray.size(); i++) {
			if (!infoArray.isEmpty()) {
				tempContactInfo = infoArray.get(i);
				if (tempContactInfo.contact.contains("@")&&tempContactInfo.contact.contains(".")) {
					finalEmail.add(tempContactInfo.contact);
					finalContactNames.add(tempContactInfo.name);
				} else {
					String checkNo = tempContactInfo.contact;

					checkNo = checkNo.replaceAll("[(-+.^:,)]", "").replaceAll(
							"\\s+", "");
					CommonUtil.printLog(LOGTAG, "final string is " + checkNo);
					if (android.telephony.PhoneNumberUtils
							.isGlobalPhoneNumber(checkNo)) {
						finalContactNumbers.add(tempContactInfo.contact);
						finalContactNames.add(finalContactNumbers.size() - 1, tempContactInfo.name);
					}

				}
			}
		}

		CommonUtil.printLog(LOGTAG_check,
				"Extract Final Contact DEtails :Email                 "
						+ finalEmail.size());
		CommonUtil
				.printLog(
						LOGTAG_check,
						"Extract Final Contact DEtails :phonenumber                 "
								+ finalContactNumbers.size());
		CommonUtil.printLog(LOGTAG_check,
				"Extract Final Contact DEtails :Name                 "
						+ finalContactNames.size());
		for (i = 0; i < finalEmail.size(); i++) {
			CommonUtil.printLog(LOGTAG, "final email = " + finalEmail.get(i));

		}
		for (i = 0; i < finalContactNumbers.size(); i++) {
			CommonUtil.printLog(LOGTAG,
					"final names = " + finalContactNumbers.get(i));

		}
		StringBuilder sb = new StringBuilder();
		for (i = 0; i < finalEmail.size(); i++) {
			if (!finalEmail.isEmpty()) {
				sb.append(finalEmail.get(i) + ",");
			}
		}
		finalEmailString = sb.toString();

		StringBuilder sb1 = new StringBuilder();

		for (i = 0; i < finalContactNumbers.size(); i++) {
			if (!finalContactNumbers.isEmpty()) {
				sb1.append(finalContactNumbers.get(i) + ",");
			}
		}
		finalContactNumber = sb1.toString();
		CommonUtil.printLog(LOGTAG,
				"Final String of Name" + finalContactNumber);

		StringBuilder sb2 = new StringBuilder();

		for (i = 0; i < finalContactNames.size(); i++) {
			sb2.append(finalContactNames.get(i) + ",");

		}
		finalContactName = sb2.toString();
		CommonUtil.printLog(LOGTAG, "Final Names of Contact"
				+ finalContactName);
		CommonUtil.printLog(LOGTAG, "Final String of Email"
				+ finalEmailString);
		editor.putString("finalemail", finalEmailString);
		editor.putString("finalname", finalContactNumber);
		// Names are stored for the kept numbers first and then for the kept emails, each in list
		// order, so the i-th name belongs to the i-th number and the emails' names follow.
		editor.putString("finalcontactnamestring", finalContactName);
		editor.commit();
		// This reads back the saved numbers only to log them.
		String savedNumbers = sharedpreferences.getString("finalname", "");
		CommonUtil.printLog(LOGTAG, "The retrived string is " + savedNumbers);
	}

	/**
	 * onActivityResult sets flag to 0 for an e-mail row and 1 for a phone row; rows rebuilt in
	 * onStart keep the default 0.
	 */
	public class Contact {
		public String name;
		public String contact;
		public int flag;
	}

	/**
	 * The picker uses request code 1; onActivityResult doesn't check the code and acts on any OK
	 * result.
	 */
	public void callContactIntent() {
		try {
			Intent intent = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, 1);
			CommonUtil.printLog(LOGTAG, "On click working");
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Error in intent : ", e.toString());

		}
	}

	private ShareActionProvider mShareActionProvider;

	/**
	 * Inflates the menu and gives the share action a plain-text message that carries the store
	 * link.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.main, menu);

		
			// Locate MenuItem with ShareActionProvider
			MenuItem item = menu.findItem(R.id.action_share);

			// Fetch and store ShareActionProvider
			mShareActionProvider = (ShareActionProvider) item.getActionProvider();
			CommonUtil.printLog("INTENT",""+ getDefaultShareIntent()); 
			CommonUtil.printLog("ACTION",""+ mShareActionProvider); 
			mShareActionProvider.setShareIntent(getDefaultShareIntent());
		
		return super.onCreateOptionsMenu(menu);
	}
	/**
	 * Builds a fresh ACTION_SEND intent with a fixed subject and text each time it is called.
	 */
	private Intent getDefaultShareIntent(){
		
		Intent intent = new Intent(Intent.ACTION_SEND);

		intent.setType("text/plain");

		intent.putExtra(Intent.EXTRA_SUBJECT, "AlertMyLocation");

		intent.putExtra(Intent.EXTRA_TEXT, "Hey, I found a cool app which alerts our location"
				+ " to our emergency contacts "
				+ " with a click of button. Download it now from playstore here : " + appLink);
		
		return intent;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A search still waiting for a fix ends with the screen.
		if (ll != null) {
			lm.removeUpdates(ll);
		}
		CommonUtil.printLog(LOGTAG, "on destroy called");
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	/**
	 * The list is saved every time the screen stops, which includes when the contact picker opens,
	 * so onStart can reload it.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		ExtractFinalContactDetails();
		CommonUtil.printLog(LOGTAG_check, "On Stop Called");
	}

	/**
	 * This is static, so one value is shared by every instance of the activity.
	 */
	public static boolean contactsReturned = false;

	// Callback for the contact picker; adds the picked contact's e-mail and
	// phone number to the list
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			try {
				Uri contactData = data.getData();
				// The picked URI gives the contact's ID, which is used to query its phone and
				// e-mail rows.
				Cursor cur = managedQuery(contactData, null, null, null, null);
				ContentResolver contentResolver = getContentResolver();

				if (cur.moveToFirst()) {
					String id = cur.getString(cur
							.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
					String name = "";
					String mail = "";
					String no = "";
					// Only the first phone row and the first e-mail row are read, so a contact
					// with several numbers or addresses gives one of each.
					Cursor phoneCur = contentResolver.query(
							ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID
									+ " = ?", new String[] { id }, null);

					Cursor emailCur = contentResolver.query(
							ContactsContract.CommonDataKinds.Email.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.Email.CONTACT_ID
									+ " = ?", new String[] { id }, null);
					if (phoneCur.moveToFirst()) {

						// The name comes from the phone row only, so a contact with no phone is
						// added with an empty name.
						name = phoneCur
								.getString(phoneCur
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
						Log.e("Name", name);
						no = phoneCur
								.getString(phoneCur
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						Log.e("Number", no);
					}

					if (emailCur.moveToFirst()) {

						mail = emailCur
								.getString(emailCur
										.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
						Log.e("Email", mail);
					}
					phoneCur.close();
					emailCur.close();

					Log.e("Phone no & name :***: ", name + " : " + no + " : "
							+ mail);
					
					
					// One pick can add two rows: the e-mail with flag 0 and the number with flag
					// 1.
					if (mail.contains("@")&&mail.contains(".")) {
						ListViewInsert(name, mail, 0);
					

					}
					String checkNo = no;

					// strip punctuation and whitespace before validating the number
					checkNo = checkNo.replaceAll("[(-+.^:,)]", "").replaceAll(
							"\\s+", "");
					CommonUtil.printLog(LOGTAG, "final string is " + checkNo);
					if (android.telephony.PhoneNumberUtils
							.isGlobalPhoneNumber(checkNo)) {

						ListViewInsert(name, no, 1);

					}

				}
			} catch (IllegalArgumentException e) {

				e.printStackTrace();
				Log.e("IllegalArgumentException :: ", e.toString());
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("Error :: ", e.toString());
			}
		}

	}

	/**
	 * Appends without checking for duplicates and refreshes the list.
	 */
	public void ListViewInsert(String name, String number, int flag) {

		Contact temp = new Contact();
		temp.name = name;
		temp.contact = number;
		temp.flag = flag;
		infoArray.add(temp);

		listadapter.notifyDataSetChanged();
	}

	/**
	 * The adapter holds the list it was given, not a copy. getItem returns null and getItemId
	 * returns 0, so only position identifies a row.
	 */
	public class ListAdapter extends BaseAdapter {
		int i;

		private Context mContext;

		Contact tempContact = new Contact();
		ArrayList<Contact> infoArrayT = new ArrayList<Contact>();

		public ListAdapter(Context context, ArrayList<Contact> infoList) {
			mContext = context;
			this.infoArrayT = infoList;
			CommonUtil.printLog(LOGTAG, "constructer called");
		}

		@Override
		public int getCount() {
			return infoArrayT.size();
		}

		public void remove(int position) {
		}

		String name;
		String number;
		String email;

		class ViewHolder {
			public TextView name;
			public TextView numberOrEmail;
			public ImageView image;
			public int position;

		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		/**
		 * Reuses rows through a ViewHolder stored as the tag of both the row and its delete icon.
		 * The holder's position is updated on every bind, so a delete click removes the index the
		 * row shows now.
		 */
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			CommonUtil.printLog(LOGTAG, "List View called " + position);
			View rowView = view;
			tempContact = infoArrayT.get(position);
			if (rowView == null) {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.testlistview, null);
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.name = (TextView) rowView
						.findViewById(R.id.textView1);
				viewHolder.numberOrEmail = (TextView) rowView
						.findViewById(R.id.textView2);
				viewHolder.image = (ImageView) rowView
						.findViewById(R.id.delete);

				rowView.setTag(viewHolder);
				viewHolder.image.setTag(viewHolder);
			}

			ViewHolder holder = (ViewHolder) rowView.getTag();
			holder.position = position;

			CommonUtil.printLog(LOGTAG, "" + tempContact.name);

			holder.name.setText(tempContact.name + "");

			holder.numberOrEmail.setText(tempContact.contact + "");
			// A new listener is set on each bind, and it reads the holder from the icon's tag when
			// clicked.
			holder.image.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ViewHolder holder = (ViewHolder) v.getTag();
					infoArrayT.remove(holder.position);

					CommonUtil.printLog(LOGTAG,
							"Deleted the index" + holder.position);
					// listadapter is the activity's field, which is this same adapter.
					listadapter.notifyDataSetChanged();

				}
			});

			return rowView;
		}

	}

	/**
	 * Unless the screen is coming back from the picker, clears infoArray and rebuilds it from the
	 * three saved strings. Numbers are loaded first and e-mails after, and each gets its name from
	 * the saved names string.
	 */
	@Override
	protected void onStart() {
		CommonUtil.printLog(LOGTAG, "On start called");
	
		super.onStart();
		CommonUtil.printLog(LOGTAG_check, "On Start Called");
		CommonUtil.printLog(LOGTAG_check, "info array size is :"
				+ infoArray.size());
		
		
		if (!contactsReturned){
			infoArray.clear();
			CommonUtil
					.printLog(LOGTAG_check,
							"info array size is just after clearing :"
									+ infoArray.size());

			// These defaults of ten "" apply only when nothing is saved. With no saved names,
			// loaded entries get "" as the name up to the tenth.
			String phoneNumbers[] = new String[10];
			String emailIds[] = new String[10];
			String contactNames[] = new String[10];
			Arrays.fill(phoneNumbers, "");
			Arrays.fill(emailIds, "");
			Arrays.fill(contactNames, "");
			
			editor = sharedpreferences.edit();
			String contactnamestring = sharedpreferences.getString(
					"finalcontactnamestring", "");
			if (!contactnamestring.equals("")) {
				// With -1 the trailing empty piece is kept: "Bob,Dan,Ann," splits to four items,
				// the last one "".
				contactNames = contactnamestring.split(",", -1);

				}
			String numberString = sharedpreferences.getString("finalname", "");

	
			try {
				if (numberString.equals("") || numberString.isEmpty()) {

				} else {
					phoneNumbers = numberString.split(",");
					CommonUtil.printLog(LOGTAG_check, "contactnumber total"
							+ phoneNumbers.length);
					for (int i = 0; i < phoneNumbers.length; i++) {

						CommonUtil.printLog(LOGTAG,
								"The final decoded phone numbers are |"
										+ phoneNumbers[i] + "|\n");
					
						Contact temp = new Contact();
						// The numbers' names come first, read by the same index. If there are fewer
						// names than numbers, the index throws, the catch below ends the loop, and
						// contacts added before that point stay in the list.
						temp.name = contactNames[i];
						temp.contact = phoneNumbers[i];
						infoArray.add(temp);
					}
				}

		} catch (Exception e) {
			CommonUtil.printLog(LOGTAG, "---------Maybe array out of bound");
			e.printStackTrace();
		}
		CommonUtil.printLog(LOGTAG_check,
				"info array size is mid:" + infoArray.size());
		String emailString = sharedpreferences.getString("finalemail", "");
		try {
			if (emailString.equals("") || emailString.isEmpty()) {

			} else {
				// This is the same comma format, read from "finalemail". The emails' names follow
				// the numbers' names, at the count of entries loaded so far. An out-of-range name
				// index ends this loop the same way.
				emailIds = emailString.split(",");
				CommonUtil.printLog(LOGTAG_check, "contactemail total"
						+ emailIds.length);
				for (int i = 0; i < emailIds.length; i++) {

					CommonUtil.printLog(LOGTAG,
							"The final decoded emails Ids are |"
									+ emailIds[i] + "|\n");
					Contact temp = new Contact();
					temp.name = contactNames[infoArray.size()];
					temp.contact = emailIds[i];
					infoArray.add(temp);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		CommonUtil.printLog(LOGTAG_check,
				"Final info array size is :" + infoArray.size());
		// Refreshes the list once, after both loops.
		listadapter.notifyDataSetChanged();
		
	} else {
		// Cleared here so that the next onStart reloads the list as usual.
		contactsReturned=false;
	}

}

	/**
	 * Takes one update and then stops. The other callbacks do nothing.
	 */
	class myLocationListener implements LocationListener {

		@Override
		public void onLocationChanged(Location location) {
			// Removal comes first so that a second update can't trigger another send.
			lm.removeUpdates(this);
			sendLocation(location);
		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

	}

}
