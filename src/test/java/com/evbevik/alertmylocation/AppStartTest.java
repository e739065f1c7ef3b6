package com.evbevik.alertmylocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as the launcher does: the help pager first, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	/** The activity that the launcher starts, built from the manifest's launch intent. */
	static Activity launch() throws Exception {
		// Robolectric keeps static fields from one test to the next; a new process has them unset
		MainActivity.contactsReturned = false;
		ViewPagerActivity.fromMain = false;
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	/** Presses Continue on the pager's last page; gives what that starts. */
	static Intent pressContinue(Activity pager) {
		((ViewPager) pager.findViewById(R.id.pager)).setCurrentItem(2);
		shadowOf(pager.getMainLooper()).idle();
		pager.findViewById(R.id.contBtn).performClick();
		return shadowOf(pager).getNextStartedActivity();
	}

	/** A first start of the app, on to the main screen. */
	static ActivityController<MainActivity> openMainScreen() throws Exception {
		return Robolectric.buildActivity(MainActivity.class, pressContinue(launch())).setup();
	}

	/** A later start, once Continue was pressed: the launcher goes straight to the main screen. */
	static MainActivity reopen() throws Exception {
		Activity again = launch();
		assertTrue(again.isFinishing());
		return Robolectric.buildActivity(MainActivity.class, shadowOf(again).getNextStartedActivity())
				.setup().get();
	}

	@Test
	public void opensOnHelpUntilContinueThenOnMainScreen() throws Exception {
		Activity pager = launch();
		assertEquals(3, ((ViewPager) pager.findViewById(R.id.pager)).getAdapter().getCount());
		Intent started = pressContinue(pager);
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(pager.isFinishing());
		assertTrue(pager.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getBoolean("event", false));

		MainActivity main = reopen();
		assertEquals("AlertMyLocation", main.getActionBar().getTitle());
		assertEquals(0, main.findViewById(R.id.listView1).getVisibility());
		assertEquals("Share Location", ((Button) main.findViewById(R.id.button1)).getText().toString());
	}
}
