/*
 * Stand-in for the framework's utilities (com.laviniainteractiva.aam can't be had).
 */
package com.laviniainteractiva.aam.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LIUtils {

	public static boolean hasValue(String value) {
		return value != null && !value.trim().isEmpty();
	}

	public static boolean hasValue(Object value) {
		return value != null;
	}

	public static String yearFromDate(Date date) {
		return new SimpleDateFormat("yyyy").format(date);
	}

	public static String stringFromDate(Date date) {
		return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(date);
	}

	/**
	 * Seconds as "mm:ss".
	 */
	public static String getTimeString(int seconds) {
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}
}
