/*
 * Tests the Share Location button end to end. Contacts are picked through PhoneContacts, GPS fixes
 * are fed through Robolectric's location manager shadow, SMS sends are recorded by the SmsManager
 * shadow, and e-mail goes to a GreenMail SMTP server on a free local port. Setup points Mail at
 * that server through system properties before the main screen opens, with SSL and authentication
 * off, and the server is stopped after every test. Outcomes are checked through toasts, dialogs,
 * the notification, log lines and the button's text and background.
 */
package com.evbevik.alertmylocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.widget.Button;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.Message;
import jakarta.mail.internet.MimeMessage;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** The Share Location button, with a local SMTP server standing in for the mail provider's. */
@RunWith(RobolectricTestRunner.class)
public class ShareLocationTest {

	/**
	 * fix() uses latitude 12.5 and longitude 77.25, so every message about that fix must contain
	 * this link.
	 */
	static final String LINK = "https://maps.google.com/?q=12.5,77.25";

	GreenMail mailServer;
	ActivityController<MainActivity> controller;
	MainActivity activity;
	ShadowLocationManager location;
	/**
	 * Shadow of the default SmsManager. It keeps only the most recently sent text, which is why
	 * assertions check the last recipient.
	 */
	ShadowSmsManager sms = shadowOf(SmsManager.getDefault());

	@Before
	public void openMainScreen() throws Exception {
		// dynamicPort picks a free port so runs do not clash, and the port actually used is read
		// back for mail.smtp.port.
		mailServer = new GreenMail(ServerSetupTest.SMTP.dynamicPort())
				.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
		mailServer.start();
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", String.valueOf(mailServer.getSmtp().getPort()));
		// Mail reads these properties on each send, so they must be set before Share is pressed.
		// They stay set in the JVM and are rewritten before every test.
		System.setProperty("mail.smtp.ssl.enable", "false");

		PhoneContacts.register();
		controller = AppStartTest.openMainScreen();
		activity = controller.get();
		location = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
		// GPS is enabled so a location request has a provider. gpsOffAsksToTurnItOn turns it off
		// again, along with the other providers.
		location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	@After
	public void stopMailServer() {
		mailServer.stop();
	}

	static Location fix() {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(12.5);
		fix.setLongitude(77.25);
		fix.setTime(System.currentTimeMillis());
		return fix;
	}

	void pressShare() {
		activity.findViewById(R.id.button1).performClick();
		// Idling the main looper runs the work posted by the click, such as dialogs and toasts,
		// before any assertion.
		shadowOf(activity.getMainLooper()).idle();
	}

	static boolean spinnerShowing() {
		// Scans every dialog shown so far, not only the latest, because the result alert can
		// follow the progress dialog. Returns true only while a ProgressDialog is still on screen.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof ProgressDialog && dialog.isShowing()) {
				return true;
			}
		}
		return false;
	}

	Notification sentNotification() {
		return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(100);
	}

	@Test
	public void cachedFixGoesToEveryNumberAndAddress() throws Exception {
		PhoneContacts.pick(controller, 1);
		PhoneContacts.pick(controller, 2);
		// A cached fix lets the send happen within the click, without waiting for a location
		// update.
		location.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix());
		pressShare();

		assertEquals("Your current location has been sent.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(spinnerShowing());
		assertTrue(ShadowLog.getLogsForTag(MainActivity.LOGTAG).stream()
				.anyMatch(log -> log.msg.startsWith("location sent.")));
		assertEquals(MainActivity.class.getName(), shadowOf(sentNotification().contentIntent)
				.getSavedIntent().getComponent().getClassName());
		Button share = (Button) activity.findViewById(R.id.button1);
		assertEquals("Share Again?", share.getText().toString());
		assertEquals(R.drawable.apptheme_btn_default_holo_light_red,
				shadowOf(share.getBackground()).getCreatedFromResId());

		// each toast names the contact whose number the SMS went to
		assertTrue(ShadowToast.showedToast("LocationAlert SMS sent to Ann!"));
		assertTrue(ShadowToast.showedToast("LocationAlert SMS sent to Bob!"));
		// Only the last SMS is kept, so this is the second contact's number, 555 0199.
		assertEquals("555 0199", sms.getLastSentTextMessageParams().getDestinationAddress());
		assertTrue(sms.getLastSentTextMessageParams().getText()
				.startsWith("Here is my current location - " + LINK));

		// one message per address, each also to SendEmail's own address
		assertTrue(mailServer.waitForIncomingEmail(10000, 2));
		for (MimeMessage mail : mailServer.getReceivedMessages()) {
			assertEquals("AlertMyLocation", mail.getSubject());
			assertTrue(GreenMailUtil.getBody(mail).contains(LINK));
		}
		// Takes the first message delivered to the first contact's address and checks its TO list
		// in order.
		assertEquals(Arrays.asList("sender@app.example", "ann@example.com"), Arrays.stream(
				mailServer.getReceivedMessagesForDomain("ann@example.com")[0].getRecipients(Message.RecipientType.TO))
				.map(Object::toString).toList());
	}

	@Test
	public void fixThatArrivesLaterIsSentAndTheSpinnerGoes() {
		PhoneContacts.pick(controller, 1);
		pressShare();
		assertTrue(spinnerShowing());
		// With no cached fix, nothing is sent while the request is pending.
		assertNull(sms.getLastSentTextMessageParams());

		// Delivers the fix to the registered listener. Idling lets the send and the spinner's
		// dismissal run.
		location.simulateLocation(fix());
		shadowOf(activity.getMainLooper()).idle();
		assertTrue(sms.getLastSentTextMessageParams().getText().contains(LINK));
		assertNotNull(sentNotification());
		assertFalse(spinnerShowing());
	}

	@Test
	public void gpsOffAsksToTurnItOn() {
		PhoneContacts.pick(controller, 1);
		// every provider is off, so none can be asked for a fix
		location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		location.setProviderEnabled(LocationManager.PASSIVE_PROVIDER, false);
		pressShare();
		assertTrue(ShadowToast.showedToast("Unable to catch GPS location, please turn on GPS"));
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
				shadowOf(activity).getNextStartedActivity().getAction());
		assertFalse(spinnerShowing());
	}

	@Test
	public void oneSearchAtATimeAndNoneAfterLeaving() {
		PhoneContacts.pick(controller, 1);
		pressShare();
		pressShare();
		pressShare();
		// Three presses still leave a single listener, so presses during a search add no further
		// requests.
		assertEquals(1, location.getLocationUpdateListeners().size());

		controller.pause().stop().destroy();
		// Destroying the activity must remove the pending listener.
		assertTrue(location.getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void pressAfterSharingOnlyResets() {
		PhoneContacts.pick(controller, 1);
		location.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix());
		pressShare();
		sms.clearLastSentTextMessageParams();

		// A press after a successful share only restores the first label. Nothing new is sent, and
		// the earlier notification is gone.
		pressShare();
		assertEquals("Share Location", ((Button) activity.findViewById(R.id.button1)).getText().toString());
		assertNull(sentNotification());
		assertNull(sms.getLastSentTextMessageParams());
	}

	@Test
	public void emptyListSendsNothing() {
		pressShare();
		assertEquals("No contacts selected!", ShadowToast.getTextOfLatestToast());
		// With nothing sent, the Flag key is never written to the preferences.
		assertFalse(activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).contains(MainActivity.Flag));
		assertNull(sms.getLastSentTextMessageParams());
	}
}
