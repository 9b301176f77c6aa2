/*
 * Declares an empty utility class with no fields or methods.
 */
package com.norratec.gfparent.utils;

public class MyActivityManager {
}
