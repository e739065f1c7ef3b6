/*
 * Opens the main screen after a first launch, then drives each options menu item through
 * Robolectric's shadow of the activity. The share test reaches into the framework's non-public
 * ActivityChooserModel by reflection, because the intent handed to ShareActionProvider is held
 * there, keyed by the provider's history file name.
 */
package com.evbevik.alertmylocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The main screen's options menu: About, Help and recommending the app. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	MainActivity activity;

	@Before
	public void openMainScreen() throws Exception {
		activity = AppStartTest.openMainScreen().get();
	}

	@Test
	public void aboutShowsItsDialog() {
		shadowOf(activity).clickMenuItem(R.id.action_about);
		Dialog about = ShadowDialog.getLatestDialog();
		assertEquals("ABOUT", shadowOf(about).getTitle().toString());
		// The About dialog's first content child is taken to be its message TextView.
		TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(text.getText().toString().contains("emergency contacts"));
	}

	@Test
	public void helpContinueOnlyClosesThePager() {
		shadowOf(activity).clickMenuItem(R.id.action_help);
		Intent help = shadowOf(activity).getNextStartedActivity();
		// Continue was already pressed once in setup. The pager therefore shows its pages only
		// because the intent started by the Help item marks it as coming from MainActivity;
		// otherwise it would finish at once.
		Activity pager = Robolectric.buildActivity(ViewPagerActivity.class, help).setup().get();

		// A null result means Continue started no activity. When the pager is opened from the main
		// screen, Continue only finishes it.
		assertNull(AppStartTest.pressContinue(pager));
		assertTrue(pager.isFinishing());
	}

	@Test
	public void shareProviderGetsTheStoreLink() throws Exception {
		ShareActionProvider provider = (ShareActionProvider) shadowOf(activity).getOptionsMenu()
				.findItem(R.id.action_share).getActionProvider();
		Object model = ReflectionHelpers.callStaticMethod(Class.forName("android.widget.ActivityChooserModel"),
				"get", ClassParameter.from(Context.class, activity),
				ClassParameter.from(String.class, ReflectionHelpers.getField(provider, "mShareHistoryFileName")));
		Intent share = ReflectionHelpers.callInstanceMethod(model, "getIntent");
		assertEquals("text/plain", share.getType());
		assertEquals("AlertMyLocation", share.getStringExtra(Intent.EXTRA_SUBJECT));
		// Only the end of the text is checked: it must finish with the store link.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(MainActivity.appLink));
	}
}
