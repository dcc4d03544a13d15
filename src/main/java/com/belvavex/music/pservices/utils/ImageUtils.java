package com.belvavex.music.pservices.utils;

/**
 * Bitmap size helpers.
 */
public class ImageUtils {

    /**
     * The down-sampling factor (at least 1) that brings the shorter side of a width x height image
     * near size, e.g. 1203x800 to 100 gives 8.
     */
    public static int calculateSampling(int width, int height, int size) {
        return Math.max(1, Math.min(width, height) / size);
    }
}
