package com.evbevik.alertmylocation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * Another fragment for having description text and last button click. 
 *
 */
public class Fragment3 extends Fragment 
{
	SharedPreferences sharedpreferences;
	public static boolean status=false;
	public static String Event = "event";
	public static final String MyPREFERENCES = "MyPrefs" ;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
		View view1;
    	if (container == null) 
		{
			return null;
		}
		else
		{
			view1 = inflater.inflate(R.layout.fragment3_layout, container, false);
			
			//When not opened from main activity, the continue button starts the main activity
			//In every case the continue button finishes this activity
			Button startBtn = (Button) view1.findViewById(R.id.contBtn);
			startBtn.setOnClickListener(new View.OnClickListener() 
			{		
				@Override
				public void onClick(View v) 
				{
					//If ViewPagerActivity was not opened from main activity, start MainActivity.
					if(ViewPagerActivity.fromMain==false)
					{
						// Only reached when ViewPagerActivity was not opened from main.
						startMainActivity();
					}
					// This runs in both branches, so the hosting activity closes even after
					// MainActivity is started.
					getActivity().finish(); // close the hosting activity
				}
			});
			
			return view1;
		}
    }
	
	
	/**
	 * Starts MainActivity, then sets the Event flag to true in MyPREFERENCES. commit() writes
	 * synchronously, so the flag is stored before this returns.
	 */
	private void startMainActivity() 
	{
		Intent intent = new Intent(getActivity(),MainActivity.class);
		startActivity(intent);
		
		// Get preferences of this application
		sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		// get preference editor 
		SharedPreferences.Editor editor = sharedpreferences.edit();
		// update preferences
		editor.putBoolean(Event, true);
		// commit changes
	    editor.commit();	
	}
}
