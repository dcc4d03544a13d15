package com.belvavex.music.pservices.blur;

import android.graphics.Bitmap;

/**
 * Software blur, for devices where RenderScript is missing or fails.
 */
public class BlurUtils {

    /**
     * Blurs the (mutable) bitmap in place with two box-blur passes (across, then down) of the
     * given radius and returns it.
     */
    public static Bitmap blur(Bitmap bitmap, float radius) {
        int r = Math.round(radius);
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        boxBlur(pixels, temp, w, h, r, 1, w);
        boxBlur(temp, pixels, h, w, r, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages each pixel with its neighbours within r along one direction: count lines of len
     * pixels, step apart within a line and lineStep apart between lines (edges are clamped).
     */
    private static void boxBlur(int[] in, int[] out, int len, int count, int r, int step, int lineStep) {
        int div = 2 * r + 1;
        for (int line = 0; line < count; line++) {
            int start = line * lineStep;
            int a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[start + Math.min(Math.max(i, 0), len - 1) * step];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                out[start + i * step] = (a / div) << 24 | (red / div) << 16 | (g / div) << 8 | b / div;
                int add = in[start + Math.min(i + r + 1, len - 1) * step];
                int drop = in[start + Math.max(i - r, 0) * step];
                a += (add >>> 24) - (drop >>> 24);
                red += ((add >> 16) & 0xff) - ((drop >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((drop >> 8) & 0xff);
                b += (add & 0xff) - (drop & 0xff);
            }
        }
    }
}
