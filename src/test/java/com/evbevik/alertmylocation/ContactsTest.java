/*
 * Checks the emergency contact list on the main screen. Each test first registers PhoneContacts as
 * the contacts provider, then reaches the main screen through a first launch and the help pager's
 * Continue. Contacts are added with PhoneContacts.pick, and the list is read back through its
 * adapter as "name: value" strings, one per row.
 */
package com.evbevik.alertmylocation;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Picking, deleting and keeping emergency contacts on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	ActivityController<MainActivity> controller;

	@Before
	public void openMainScreen() throws Exception {
		// Registered before each test, so the contact queries that MainActivity makes after a pick
		// are answered from the PEOPLE table.
		PhoneContacts.register();
		controller = AppStartTest.openMainScreen();
	}

	static View row(Activity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.listView1);
		// Asks the adapter for a fresh view with no convertView, so a row can be read even when
		// the ListView has not laid it out.
		return list.getAdapter().getView(position, null, list);
	}

	/** Each row as "name: number or e-mail". */
	static List<String> rows(Activity activity) {
		List<String> rows = new ArrayList<String>();
		ListView list = (ListView) activity.findViewById(R.id.listView1);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = row(activity, i);
			rows.add(((TextView) row.findViewById(R.id.textView1)).getText() + ": "
					+ ((TextView) row.findViewById(R.id.textView2)).getText());
		}
		return rows;
	}

	@Test
	public void pickedContactAddsItsEmailAndNumberRows() {
		Intent picker = PhoneContacts.pick(controller, 1);
		assertEquals(Intent.ACTION_PICK, picker.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, picker.getData());
		// Contact 1 has both an e-mail and a number, and its e-mail row is listed before its
		// number row.
		assertEquals(Arrays.asList("Ann: ann@example.com", "Ann: 555 0100"), rows(controller.get()));
	}

	@Test
	public void invalidEmailAndNumberAddNoRow() {
		PhoneContacts.pick(controller, 4);
		// MainActivity refuses both of contact 4's values, "call me" and "dee-at-home", so no row
		// is added.
		assertEquals(0, rows(controller.get()).size());
	}

	@Test
	public void deleteIconRemovesItsRow() {
		PhoneContacts.pick(controller, 1);
		// Row 0 is the e-mail row, so deleting it leaves only the number row.
		row(controller.get(), 0).findViewById(R.id.delete).performClick();
		assertEquals(Arrays.asList("Ann: 555 0100"), rows(controller.get()));
	}

	@Test
	public void listComesBackEachEntryUnderItsOwnName() throws Exception {
		PhoneContacts.pick(controller, 1);
		PhoneContacts.pick(controller, 2);
		PhoneContacts.pick(controller, 3);
		controller.pause().stop().destroy();

		// After destroy and relaunch, all numbers come back first and then all e-mails, each group
		// in pick order. Contact 3 has no number, and its e-mail row comes back with an empty
		// name.
		assertEquals(Arrays.asList("Ann: 555 0100", "Bob: 555 0199", "Ann: ann@example.com",
				"Bob: bob@example.com", ": cy@example.com"), rows(AppStartTest.reopen()));
	}
}
