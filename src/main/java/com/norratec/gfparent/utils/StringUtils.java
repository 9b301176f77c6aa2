package com.norratec.gfparent.utils;

import java.util.regex.Pattern;

/**
 * String checks used by the screens.
 */
public class StringUtils {

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** A mainland China mobile number: 11 digits starting with 13 to 19. */
	public static boolean isMobile(String str) {
		return str != null && MOBILE.matcher(str).matches();
	}

	public static boolean validateLength(String str, int min, int max) {
		return str != null && str.length() >= min && str.length() <= max;
	}
}
