package com.norratec.gfparent.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting used by the screens.
 */
public class DateUtil {

	/** Formats a time given in seconds since the epoch, e.g. pattern "yyyy-MM-dd HH:mm". */
	public static String formatTimeToDateString(long seconds, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
	}
}
