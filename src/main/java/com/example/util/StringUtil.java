/*
 * Null-tolerant emptiness check; a string of only spaces counts as non-empty.
 */
package com.example.util;

/**
 * String helpers.
 */
public class StringUtil
{
    /**
     * True for null or "".
     */
    public static boolean isEmpty(String s)
    {
        return s == null || s.length() == 0;
    }
}
