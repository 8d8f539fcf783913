/*
 * Formats dates with two fixed Spanish-language display patterns or a pattern given by the caller,
 * and upper-cases the first letter of a word.
 */
package com.bravoria.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Utilidades para recuperar información.
 */
@SuppressLint("SimpleDateFormat")
public class ACBUtils {

	/**
	 * Day, month and four-digit year followed by the literal text a las and a 24-hour time; the
	 * static instances use the default locale and time zone.
	 */
	private final static DateFormat acbDateFormat = new SimpleDateFormat("dd/MM/yyyy 'a las' HH:mm");

	private final static DateFormat shortAcbDateFormat = new SimpleDateFormat("dd/MM/yy | HH:mm");

	public static String stringFromDate(Date d, DateFormat acbFormat) {
		return acbFormat.format(d);
	}

	public static String stringFromDate(Date d) {
		return acbDateFormat.format(d);
	}

	public static String shortStringFromDate(Date d) {
		return shortAcbDateFormat.format(d);
	}

	/**
	 * Builds a new formatter on each call; an invalid pattern throws IllegalArgumentException.
	 */
	public static String stringFromDateFormat(Date d, String format) {
		DateFormat dateFormat = new SimpleDateFormat(format);
		return dateFormat.format(d);
	}

	public static String capitalLetter(String word) {

		// Only words of two or more characters change, so madrid becomes Madrid while a single
		// letter, an empty string or null is returned as given; the rest of the word keeps its
		// case.
		if (!TextUtils.isEmpty(word) && word.length() > 1) {

			String firstLetter = word.substring(0, 1);
			String remainingLetters = word.substring(1);

			word = firstLetter.toUpperCase() + remainingLetters;
		}

		return word;
	}
}
