/*
 * Stand-in for the framework's logger (com.laviniainteractiva.aam can't be had): android.util.Log,
 * tolerating a null message.
 */
package com.laviniainteractiva.aam.util;

public class Log {

	public static void d(String tag, String message) {
		android.util.Log.d(tag, String.valueOf(message));
	}

	public static void e(String tag, String message, Throwable error) {
		android.util.Log.e(tag, String.valueOf(message), error);
	}
}
