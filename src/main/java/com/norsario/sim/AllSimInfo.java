/*
 * Shows a two-tab screen. The SIM tab is a table of telephony values read once at creation. The
 * contacts tab lists every phone row from the contacts provider, with Call and SMS buttons and a
 * name search. onCreate asks in one request for whichever of phone state, location and contacts
 * permissions are missing. A grant of phone state or contacts recreates the activity so the tabs
 * fill in. The phone state listener is registered on create and resume and removed on pause and
 * stop. Ads load in onCreate, and the interstitial is shown on destroy if it is ready.
 */
package com.norsario.sim;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AllSimInfo extends Activity {

	private EditText searchNumber;

	private ImageView iv;

	/**
	 * titulo and telephoneNumber are reassigned by every addPhone or addInfo call, so after a
	 * listing they only hold the views of the last row built.
	 */
	private TextView t1, t2, titulo, telephoneNumber;

	private Button callNumberButton, smsNumber;

	/**
	 * telephoneList receives the SIM rows from addInfo; phoneTable receives the contact rows from
	 * addPhone and is emptied before each listing.
	 */
	private TableLayout telephoneList, phoneTable;

	private TableRow line, titleTr;

	/**
	 * Built in onCreate with span 2, so addPhone must not run before onCreate has set it.
	 */
	private TableRow.LayoutParams params;

	private TelephonyManager telephonyManager;

	/**
	 * Scratch values overwritten for each cursor row in numbers just before addPhone is called.
	 */
	private String phoneName = null, phoneNo = null;

	/**
	 * The same instance is passed to every listen call, so listen with LISTEN_NONE removes exactly
	 * what startSignalLevelListener registered. Its only override passes the call forwarding flag
	 * to the superclass.
	 */
	private final PhoneStateListener phoneListener = new PhoneStateListener() {
		@Override
		public void onCallForwardingIndicatorChanged(boolean cfi) {
			super.onCallForwardingIndicatorChanged(cfi);
		}
	};

	/**
	 * Set only in onCreate when READ_CONTACTS is granted. Otherwise it stays null, and numbers
	 * then draws no rows.
	 */
	Cursor cursor = null;

	@Override
	protected void onStop() {
		super.onStop();
		// Runs from both onPause and onStop; each call sets the listener's events to none, so
		// repeating it leaves the same state.
		StopListener();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StopListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-registers on every resume, pairing with the removal in onPause, and picks up any
		// permission granted while paused.
		startSignalLevelListener();
	}

	private void StopListener() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		tm.listen(phoneListener, PhoneStateListener.LISTEN_NONE);// removing the listener

	}

	private void startSignalLevelListener() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		// Each flag is a separate bit, so OR-ing them gives one mask; clearing one with &= ~ below
		// leaves every other bit set.
		int events = PhoneStateListener.LISTEN_SERVICE_STATE | PhoneStateListener.LISTEN_CALL_FORWARDING_INDICATOR
				| PhoneStateListener.LISTEN_CELL_LOCATION | PhoneStateListener.LISTEN_CALL_STATE
				| PhoneStateListener.LISTEN_DATA_CONNECTION_STATE | PhoneStateListener.LISTEN_DATA_ACTIVITY;

		// An event whose permission is not granted yet would make listen() throw; onResume adds it
		// once it is.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
			events &= ~PhoneStateListener.LISTEN_CALL_FORWARDING_INDICATOR;
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
			events &= ~PhoneStateListener.LISTEN_CELL_LOCATION;

		tm.listen(phoneListener, events);// add our listener

	}

	// Numbers

	public void makeACall(String number) {
		try {
			Uri callUri = Uri.parse("tel://" + number);

			Intent intent = new Intent(Intent.ACTION_CALL, callUri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);

			// Without CALL_PHONE the intent is dropped: no permission request is made and no
			// message is shown.
			if (permissionCheck == PackageManager.PERMISSION_GRANTED)
				startActivity(intent);

		} catch (Exception e) {
			// An exception while parsing the URI or starting the call is logged instead of
			// escaping the button's click handler.
			Log.e("Phone_call", "Failed to invoke call", e);
		}
	}

	public void makeASMS(final String number) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("SMS to " + number);

		final EditText input = new EditText(this);

		input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

		builder.setView(input);

		// Set up the buttons
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only a completely empty body is rejected; a body of spaces still goes on to be
				// sent.
				String t = input.getText().toString();
				if (!"".equals(t)) {
					// Without SEND_SMS the text is not sent; the permission is asked for instead.
					if (ContextCompat.checkSelfPermission(AllSimInfo.this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
						// Uses request code 1 like the other requests. onRequestPermissionsResult
						// only recreates for phone state or contacts, and the dialog has already
						// closed, so after granting SEND_SMS the user must open the SMS dialog
						// again.
						ActivityCompat.requestPermissions(AllSimInfo.this, new String[] { Manifest.permission.SEND_SMS }, 1);
						return;
					}
					SmsManager sm = SmsManager.getDefault();
					// No sent or delivery intents are passed, so the toast below confirms only the
					// hand-off to SmsManager, not delivery.
					sm.sendTextMessage(number, null, t, null, null);

					Toast.makeText(getApplicationContext(), "Request sent to Android.", Toast.LENGTH_LONG).show();

				} else {

					Toast.makeText(getApplicationContext(), "SMS Cancelled -- no text", Toast.LENGTH_LONG).show();
				}
			}
		});

		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				Toast.makeText(getApplicationContext(), "SMS Cancelled", Toast.LENGTH_SHORT).show();
			}
		});

		builder.show();

	}

	public void addPhone(String name, String thePhone) {

		// Builds three rows per contact: the name spanning both columns through params, then the
		// number with Call and SMS buttons, then a divider image.
		titulo = new TextView(getApplicationContext());
		titulo.setTextColor(Color.DKGRAY);
		titulo.setTextSize(18);
		titulo.setText(name);
		titulo.setPadding(5, 0, 0, 0);
		titulo.setTypeface(null, Typeface.BOLD_ITALIC);

		titleTr = new TableRow(getApplicationContext());
		titleTr.removeAllViews();
		titleTr.addView(titulo, params);
		phoneTable.addView(titleTr);

		telephoneNumber = new TextView(getApplicationContext());
		telephoneNumber.setTextColor(Color.BLUE);
		telephoneNumber.setTextSize(18);
		telephoneNumber.setText(thePhone);
		telephoneNumber.setPadding(5, 0, 0, 0);

		callNumberButton = new Button(getApplicationContext());
		callNumberButton.setText(getString(R.string.call));
		// The number is kept on the button itself, so its click handler can read it back from the
		// clicked view.
		callNumberButton.setContentDescription(thePhone);
		callNumberButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reading from v matters because telephoneNumber and the button fields point to
				// the last row once the list is built.
				String number = v.getContentDescription().toString();

				makeACall(number);
			}
		});

		smsNumber = new Button(getApplicationContext());
		smsNumber.setText("SMS");
		smsNumber.setContentDescription(thePhone);
		smsNumber.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String number = v.getContentDescription().toString();

				makeASMS(number);
			}
		});

		titleTr = new TableRow(getApplicationContext());
		titleTr.removeAllViews();
		// Sizes are fixed in pixels: 150x60 for the number and 30x80 for each button. phoneTable
		// stretches all columns, so the widths still grow to fill the row.
		titleTr.addView(telephoneNumber, 150, 60);
		titleTr.addView(callNumberButton, 30, 80);
		titleTr.addView(smsNumber, 30, 80);
		phoneTable.addView(titleTr);

		iv = new ImageView(this);
		iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.linha));
		iv.setPadding(5, 0, 0, 0);
		line = new TableRow(getApplicationContext());
		line.removeAllViews();
		line.addView(iv, params);
		phoneTable.addView(line, params);
	}

	// SIM

	public void addInfo(String name, String info) {

		// Same three-row pattern as addPhone, but with no buttons and no span params, for the SIM
		// table.
		titulo = new TextView(getApplicationContext());
		titulo.setTextColor(Color.DKGRAY);
		titulo.setTextSize(18);
		titulo.setText(name);
		titulo.setPadding(5, 0, 0, 0);
		titulo.setTypeface(null, Typeface.BOLD_ITALIC);

		titleTr = new TableRow(getApplicationContext());
		titleTr.removeAllViews();
		titleTr.addView(titulo);
		telephoneList.addView(titleTr);

		telephoneNumber = new TextView(getApplicationContext());
		telephoneNumber.setTextColor(Color.BLUE);
		telephoneNumber.setTextSize(15);
		telephoneNumber.setText(info);
		telephoneNumber.setPadding(5, 0, 0, 0);

		titleTr = new TableRow(getApplicationContext());
		titleTr.removeAllViews();
		titleTr.addView(telephoneNumber);
		telephoneList.addView(titleTr);

		iv = new ImageView(getApplicationContext());
		iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.linha));

		line = new TableRow(getApplicationContext());
		line.removeAllViews();
		line.addView(iv);
		telephoneList.addView(line);

	}

	public void setSIM() {
		// Needs READ_PHONE_STATE, which onCreate checks before calling. Each value goes through
		// addInfo in this fixed order, giving three rows apiece.
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		// DEVICE ID
		addInfo("IMEI", telephonyManager.getDeviceId());

		// "NetworkOperatorName"
		addInfo(getString(R.string.myOperator), telephonyManager.getNetworkOperatorName());

		// VoiceMailNumber
		addInfo(getString(R.string.VoiceMailNumber), telephonyManager.getVoiceMailNumber());

		String SIMSt = "";

		// A state without a case here leaves SIMSt empty, so its row shows the title above a blank
		// value.
		switch (telephonyManager.getSimState()) {
		case TelephonyManager.SIM_STATE_UNKNOWN:
			SIMSt = getString(R.string.unk);
			break;
		case TelephonyManager.SIM_STATE_ABSENT:
			SIMSt = getString(R.string.NoSim);
			break;
		case TelephonyManager.SIM_STATE_PIN_REQUIRED:
			SIMSt = getString(R.string.LockedRequiresUserPin);
			break;
		case TelephonyManager.SIM_STATE_PUK_REQUIRED:
			SIMSt = getString(R.string.LockedRequiresUserPuk);
			break;
		case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
			SIMSt = getString(R.string.LockedRequiresNet);
			break;
		case TelephonyManager.SIM_STATE_READY:
			SIMSt = getString(R.string.ready);
			break;
		}
		addInfo(getString(R.string.simState), SIMSt);

		String Network_TypeSt = "";

		// As with the SIM state, a network code not matched below leaves the Network row blank.
		switch (telephonyManager.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			Network_TypeSt = getString(R.string.unkNetT);
			break;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			Network_TypeSt = "GPRS";
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			Network_TypeSt = "EDGE";
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			Network_TypeSt = "UMTS";
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			Network_TypeSt = "HSDPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			Network_TypeSt = "HSPA";
			break;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			Network_TypeSt = "CDMA";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			Network_TypeSt = "EVDO - 0";
			break;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			Network_TypeSt = "IDEM";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			Network_TypeSt = "EVDO - A";
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:
			Network_TypeSt = "LTE";
			break;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			Network_TypeSt = "EHRPD";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			Network_TypeSt = "HSPAP";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			Network_TypeSt = "EVDO - B";
			break;
		}

		addInfo(getString(R.string.netType), Network_TypeSt);

		// Data Activity
		String Data_ActivitySt = "";

		// Unmatched activity codes also leave the value blank.
		switch (telephonyManager.getDataActivity()) {
		case TelephonyManager.DATA_ACTIVITY_NONE:
			Data_ActivitySt = getString(R.string.NoTra);
			break;
		case TelephonyManager.DATA_ACTIVITY_IN:
			Data_ActivitySt = getString(R.string.RecPPP);
			break;

		case TelephonyManager.DATA_ACTIVITY_OUT:
			Data_ActivitySt = getString(R.string.SenIP);
			break;

		case TelephonyManager.DATA_ACTIVITY_INOUT:
			Data_ActivitySt = getString(R.string.SenPPP);
			break;

		case TelephonyManager.DATA_ACTIVITY_DORMANT:
			Data_ActivitySt = getString(R.string.linkDown);
			break;
		}
		addInfo(getString(R.string.DateAct), Data_ActivitySt);

		// Call state

		String Call_StateSt = "";

		// Read once while the tab is built; the listener does not update these rows, so they show
		// the state at creation time.
		switch (telephonyManager.getCallState()) {
		case TelephonyManager.CALL_STATE_IDLE:
			Call_StateSt = getString(R.string.Idle);
			break;
		case TelephonyManager.CALL_STATE_RINGING:
			Call_StateSt = getString(R.string.Ring);
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			Call_StateSt = getString(R.string.Off);
			break;
		}
		addInfo(getString(R.string.CallState), Call_StateSt);

		// Phone Number
		if (telephonyManager.getLine1Number() != null && !"".equals(telephonyManager.getLine1Number())) {
			addInfo(getString(R.string.MyNum), telephonyManager.getLine1Number());
		} else {
			addInfo(getString(R.string.NoNum), getString(R.string.NoNumero));
		}

		// Network Country ISO
		addInfo(getString(R.string.CountISO), telephonyManager.getNetworkCountryIso());

		// Device software version
		addInfo(getString(R.string.SoftVersion), telephonyManager.getDeviceSoftwareVersion());

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Shown before super.onDestroy, and only if loading had finished; otherwise leaving the
		// screen shows no ad.
		displayInterstitial();
		super.onDestroy();
	}

	/** Called when leaving the activity */
	public void displayInterstitial() {

		if (interstitial.isLoaded()) {
			interstitial.show();
		}

	}

	private AdView mAdView;

	private RelativeLayout banner;

	private InterstitialAd interstitial;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_sim_info);
		// With portrait locked, turning the device does not recreate the activity and rebuild
		// every table row.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		TabHost tabs = findViewById(R.id.tabHost);
		// setup() has to run before any addTab call on a TabHost that was found by id.
		tabs.setup();
		// false selects the plain ad request over the test-device one.
		admob(false);

		// Table Row params
		params = new TableRow.LayoutParams();
		// Span 2 lets the name and divider rows cover both the number column and the button
		// columns.
		params.span = 2;

		// SIM
		telephoneList = findViewById(R.id.simList);

		// Phones
		phoneTable = findViewById(R.id.phonList);
		phoneTable.setStretchAllColumns(true);
		searchNumber = findViewById(R.id.editText1);

		Button button_search = findViewById(R.id.button1);
		button_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The typed text goes to searchName, which filters display names by
				// case-insensitive substring.
				if (!"".equals(searchNumber.getText())) {
					searchName(searchNumber.getText());
				}
			}
		});

		// t1
		t1 = findViewById(R.id.title1);
		t1.setText(getString(R.string.phoneCard));
		t1.setTextColor(Color.DKGRAY);
		t1.setTextSize(20);
		t1.setTypeface(Typeface.DEFAULT_BOLD);
		// t2
		t2 = findViewById(R.id.title2);
		t2.setTextColor(Color.DKGRAY);
		t2.setText(getString(R.string.phones));
		t2.setTextSize(20);
		t2.setTypeface(Typeface.DEFAULT_BOLD);

		// The SIM values need READ_PHONE_STATE; once it is granted the activity is recreated.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
			setSIM();

		TabHost.TabSpec spec = tabs.newTabSpec("SIM");
		spec.setContent(R.id.tab1);
		spec.setIndicator("SIM");
		// This second call replaces the text label with an icon-only indicator.
		spec.setIndicator("", getResources().getDrawable(R.drawable.simicontab));
		tabs.addTab(spec);
		// Registers here as well as in onResume. Events whose permission is missing are masked out
		// inside the method.
		startSignalLevelListener();
		// Phone State
		int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);

		// All permission requests use request code 1. The missing ones are asked for in one request,
		// as a request made while another is pending is dropped.
		List<String> missing = new ArrayList<String>();
		if (permissionCheck != PackageManager.PERMISSION_GRANTED)
			missing.add(Manifest.permission.READ_PHONE_STATE);

		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			missing.add(Manifest.permission.ACCESS_COARSE_LOCATION);
		}

		// Contacts
		permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);

		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

			missing.add(Manifest.permission.READ_CONTACTS);
		}

		else if (permissionCheck == PackageManager.PERMISSION_GRANTED) {

			TabHost.TabSpec spec2 = tabs.newTabSpec("Numbers");
			spec2.setContent(R.id.tab2);
			spec2.setIndicator("", getResources().getDrawable(R.drawable.phones));
			tabs.addTab(spec2);

			// Get the Contact
			try {
				// managedQuery ties the cursor to this activity's lifecycle. Sorting by display
				// name keeps rows alphabetical. If the query throws, cursor stays null.
				cursor = managedQuery(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null,
						ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
			} catch (Exception e) {
				// the contact list simply stays empty
			}

			// null means no name filter, so every phone row is added.
			numbers(null);
		}

		if (!missing.isEmpty())
			ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), 1);
	}

	/** A newly granted phone state or contacts permission recreates the activity to fill its tabs. */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only a grant of READ_PHONE_STATE or READ_CONTACTS acts. A grant of location or SEND_SMS
		// alone, or any denial, returns without doing anything.
		for (int i = 0; i < permissions.length; i++) {
			if (grantResults[i] == PackageManager.PERMISSION_GRANTED
					&& (Manifest.permission.READ_PHONE_STATE.equals(permissions[i])
							|| Manifest.permission.READ_CONTACTS.equals(permissions[i]))) {
				// recreate reruns onCreate, which now passes the permission check and fills the
				// tab. Returning stops a second recreate when both were granted at once.
				recreate();
				return;
			}
		}
	}

	private void admob(boolean teste) {

		// An interstitial failure is caught and logged, so the banner below still gets set up.
		try {
			// Prepare an interstitial banner
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId(getString(R.string.admobinter));
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitial.loadAd(adRequest);

		} catch (Exception e) {
			Log.e("carregarADS_Interticial", e.getMessage());
		}

		// Banner
		banner = findViewById(R.id.banner);
		mAdView = new AdView(this);
		mAdView.setAdUnitId(getString(R.string.admobbanner));
		mAdView.setAdSize(AdSize.SMART_BANNER);

		// teste selects a request tagged for the emulator and one listed test device; onCreate
		// always passes false.
		if (teste) {
			AdRequest adRequestBanner = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice("1D4BBA1B79593E081EAF2FD788619B93")
					.build();
			mAdView.loadAd(adRequestBanner);
		} else {

			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		}

		banner.addView(mAdView);

	}

	// Phone list
	private void clearNumbers() {
		phoneTable.removeAllViews();
	}

	/**
	 * Matches any part of the name, ignoring case; for example "an" matches both "Anna" and "Dan".
	 */
	public void searchName(CharSequence name) {
		numbers(name.toString());
	}

	@SuppressLint("DefaultLocale")
	private void numbers(String sName) {

		// Cleared first, so each search replaces the rows instead of adding to them.
		clearNumbers();
		int i = 0;
		// moveToFirst is false for an empty cursor, so nothing is drawn and the title keeps its
		// previous text.
		if (cursor != null && cursor.moveToFirst()) {

			do {

				// The query returns phone rows, so a contact with two numbers appears twice, once
				// for each number.
				phoneName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				phoneNo = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

				if (sName != null) {

					// Lowercases with the default locale, which is what the DefaultLocale
					// suppression covers.
					if (phoneName.toLowerCase().contains(sName.toLowerCase())) {
						addPhone(phoneName, phoneNo);
						i++;
					}
				} else {

					addPhone(phoneName, phoneNo);

				}

			} while (cursor.moveToNext());

			// i only counts filtered matches; for an unfiltered list it stays 0 and the title
			// shows no count. With 3 matches the title becomes the phones text followed by " (3)".
			if (i == 0) {

				t2.setText(getString(R.string.phones));
			} else {
				t2.setText(getString(R.string.phones) + " (" + i + ")");
			}
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case R.id.Exit:
			finish();
			handled = true;
			break;
		case R.id.disclaimer:
			// Explains why the SIM tab may show the no-number row.
			Toast.makeText(
					this,
					"The SIM card MAY not have the phone number in it. It is not a problem, it is just how the SIM works.",
					Toast.LENGTH_LONG).show();
			handled = true;
			break;

		default:
			// Items not handled here go to the superclass, whose result is returned.
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_all_sim_info, menu);
		return true;

	}

}
