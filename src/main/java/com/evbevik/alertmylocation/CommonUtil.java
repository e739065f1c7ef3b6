package com.evbevik.alertmylocation;

/**
 * Central log call. The body is empty, so nothing is written.
 */
public class CommonUtil {

	/**
	 * Logging hook; does nothing in this build.
	 * 
	 * @param LOGTAG
	 *            search string in log cat
	 * @param log
	 *            log message
	 */

	public static  void printLog(final String LOGTAG, final String log) {
	}

}
