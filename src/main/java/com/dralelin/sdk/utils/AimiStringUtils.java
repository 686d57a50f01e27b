/*
 * True for null or zero-length text; a string of only spaces counts as not empty.
 */
package com.dralelin.sdk.utils;

public class AimiStringUtils {

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
