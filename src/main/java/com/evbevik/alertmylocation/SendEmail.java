/*
 * Emails the user's location link to every address in a list, working off the UI thread as an
 * AsyncTask. The constructor stores the list, the coordinates and the name. doInBackground then
 * builds, fills and sends one mail per address in list order, logging each result. The task's
 * arguments are ignored, and it returns no value.
 */
package com.evbevik.alertmylocation;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

class SendEmail extends AsyncTask<Object, Void, Void>
{
	ArrayList<String> finalEmailT = new ArrayList<String>();
	double latitude, longitude;
	String nameOfUserT;
	String messageStart = "Here is my current location - "; 
	
	SendEmail (ArrayList<String> finalEmail, double Latitude, double Longitude, String nameOfUser)
	{
		finalEmailT = finalEmail;
		latitude = Latitude;
		longitude = Longitude;
		nameOfUserT = nameOfUser;
	}
	
	@Override
	protected Void doInBackground(Object... arg0) 
	{

		//converting the list to an array for indexed access
		String[] emailIds = finalEmailT.toArray(new String[finalEmailT.size()]);

		// An empty list sends nothing.
		for (int i = 0; i < emailIds.length; i++) 
		{
			// Each address gets its own Mail instance, which composeEmail fills before it is sent.
			Mail m = new Mail("YOUR_MAIL_USER", "YOUR_MAIL_PASSWORD");
			composeEmail(i, emailIds, m);

			try 
			{
				if (m.send()) 
				{
					CommonUtil.printLog("\n ************************* alertmylocation ","Email sent to " + emailIds[i]);
				} 
				else 
				{
					CommonUtil.printLog("\n ************************* alertmylocation ","Email was not sent");
				}
			}
			catch (Exception e)
			{
				// A failed send is logged and the loop continues, so one bad address does not stop
				// the remaining ones.
				Log.e("AlertMylocation", "Could not send email", e);
			}

		}
		return null;
	}

	//fills in recipients, sender, subject and body of the mail
	private void composeEmail(int i, String[] emailIds, Mail m) 
	{
		// Each mail goes to a fixed first address plus the current list entry.
		String[] toArr = { "sender@app.example", emailIds[i] };
		m.setTo(toArr);
		m.setFrom("app.example");
		m.setSubject("AlertMyLocation");
		m.setBody("Hey my current Location map link is https://maps.google.com/?q=" + latitude + ","
										+ longitude + "  \n-" + nameOfUserT + " \n\nI used this cool App 'AlertMyLocation' to share my location."
												+ " You can also download it here : https://play.google.com/store/apps/details?id=com.evbevik.alertmylocation");
	}

}
