/*
 * Sends one location SMS to a single number and reports the outcome to the user with a toast and
 * to the debug log.
 */
package com.evbevik.alertmylocation;

import android.content.Context;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.Toast;

public class SMS {

	int i;
	String messageStart = "Here is my current location - "; //expected location sharing text in each SMS.
	public static String LOGTAG = "\n ************************* alertmylocation ";
 
	public void send_SMS(double latitude, double longitude, String no, Context context, String name, String nameOfUser) 
	{
		try 
		{
			SmsManager smsManager = SmsManager.getDefault();
			// For example, 12.5 and 77.25 give the prefix, then ?q=12.5,77.25, then a new line
			// ending with the user's name.
			String message = messageStart+"https://maps.google.com/?q="+latitude+","+longitude+"  \n-"+nameOfUser;
			// No delivery or sent intents are passed, so the success toast only means the call
			// returned without throwing.
			smsManager.sendTextMessage(no, null, message, null, null);
			Log.d(LOGTAG,"SMS sent to " + no);
			Toast.makeText(context, "LocationAlert SMS sent to " + name + "!", Toast.LENGTH_LONG).show();
		}
		 catch (Exception e)
		  {
			 // Any exception is caught here, so the caller never sees an error; the user gets a
			 // failure toast naming the recipient instead.
			 Toast.makeText(context, "LocationAlert SMS could not be sent to " + name + 
				" due to some error!", Toast.LENGTH_LONG).show();   
			 Log.d(LOGTAG,"LocationAlert SMS could not be sent to " + name + 
				" due to some error!");
			 e.printStackTrace();
		  }
	}

}
