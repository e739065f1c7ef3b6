package com.evbevik.alertmylocation;

import android.util.Log;

/**
 * Central log call. Messages go to the Android log.
 */
public class CommonUtil {

	/**
	 * Writes the message to the Android log under the given tag.
	 * 
	 * @param LOGTAG
	 *            search string in log cat
	 * @param log
	 *            log message
	 */

	public static  void printLog(final String LOGTAG, final String log) {
		Log.d(LOGTAG, log);
	}

}
