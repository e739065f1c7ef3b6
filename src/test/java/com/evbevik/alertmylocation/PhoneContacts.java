/*
 * Answers contact queries from a fixed table of four people and plays the part of the contact
 * picker by returning a contact URI with an id. register installs the provider under the contacts
 * authority. pick then presses Add Contact, covers and uncovers the activity, and delivers the
 * chosen id as a RESULT_OK result. query serves both the contact lookup and the per-kind data
 * lookups from the same table row, chosen by id.
 */
package com.evbevik.alertmylocation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Host stand-in: the phone's contacts provider, answering the queries that MainActivity makes
 * for a picked contact, and the contact picker handing a contact back.
 */
public class PhoneContacts extends ContentProvider {

	// id, name, first number, first e-mail
	static final String[][] PEOPLE = {
			{ "1", "Ann", "555 0100", "ann@example.com" },
			{ "2", "Bob", "555 0199", "bob@example.com" },
			{ "3", "Cy", null, "cy@example.com" },
			{ "4", "Dee", "call me", "dee-at-home" } };

	static void register() {
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
	}

	/** Presses Add Contact and picks the contact with this id, the screen covered meanwhile. */
	static Intent pick(ActivityController<MainActivity> controller, int id) {
		MainActivity activity = controller.get();
		activity.findViewById(R.id.addbutton).performClick();
		Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
		// Covers and uncovers the screen as the picker would, so anything the activity saves or
		// reloads in these callbacks runs before the result arrives.
		controller.pause().stop().restart().resume();
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id)));
		return picker;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		// With no selection arguments, the id is the URI's last path segment; otherwise it is the
		// first argument. Id n maps to PEOPLE[n-1], so an id outside 1 to 4 throws.
		String[] person = PEOPLE[Integer.parseInt(args == null ? uri.getLastPathSegment() : args[0]) - 1];
		// A path under /contacts gets a one-column cursor holding only the id. Every other path is
		// treated as a data query.
		if (uri.getPath().startsWith("/contacts")) {
			MatrixCursor contact = new MatrixCursor(new String[] { ContactsContract.Contacts._ID });
			contact.addRow(new Object[] { person[0] });
			return contact;
		}
		// Phone.NUMBER and Email.DATA are both the column data1
		MatrixCursor rows = new MatrixCursor(new String[] { ContactsContract.Data.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER });
		// A path ending in phones takes the number column and any other path takes the e-mail
		// column. A null value, as for the third person's number, gives an empty cursor.
		String value = uri.getPath().endsWith("phones") ? person[2] : person[3];
		if (value != null) {
			rows.addRow(new Object[] { person[1], value });
		}
		return rows;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
