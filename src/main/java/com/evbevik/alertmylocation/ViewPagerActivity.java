package com.evbevik.alertmylocation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * The three help pages. The app opens on them until Continue was pressed once; the Help menu
 * item of MainActivity opens them again.
 */
public class ViewPagerActivity extends FragmentActivity {

	// true when MainActivity's Help item started the pager
	public static boolean fromMain = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fromMain = "From_Activity_A".equals(getIntent().getStringExtra("Uniqid"));
		// Fragment3 stores the Event flag when Continue leaves the pager for the main screen.
		if (!fromMain && getSharedPreferences(Fragment3.MyPREFERENCES, Context.MODE_PRIVATE)
				.getBoolean(Fragment3.Event, false)) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
			return;
		}
		setContentView(R.layout.activity_view_pager);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				switch (position) {
				case 0:
					return new Fragment1();
				case 1:
					return new Fragment2();
				default:
					return new Fragment3();
				}
			}

			@Override
			public int getCount() {
				return 3;
			}
		});
	}
}
