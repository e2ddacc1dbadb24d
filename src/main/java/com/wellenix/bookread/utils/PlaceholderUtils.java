/*
 * Declares an empty class with no fields or methods.
 */
package com.wellenix.bookread.utils;

public class PlaceholderUtils {
}
