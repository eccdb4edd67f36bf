/*
 * Returns every size unchanged; passing a dimension through scaleSize is an identity mapping.
 */
package com.example.util;

/**
 * Display size helpers.
 */
public class DisplayUtils
{
    /**
     * Sizes read through TypedArray.getDimension are already in pixels for this display, so they
     * are kept as they are.
     */
    public static float scaleSize(float size)
    {
        return size;
    }
}
