package com.norratec.gfparent.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts for the screens.
 */
public class DateUtil {

	/** Formats a time given in seconds since 1970 with the pattern, in the device's time zone. */
	public static String formatTimeToDateString(long seconds, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
	}
}
