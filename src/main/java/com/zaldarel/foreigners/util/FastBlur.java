/*
 * blur copies the bitmap's pixels into an int array and runs three rounds of boxBlur, each a
 * horizontal pass into buffer and a vertical pass back into pixels. It then writes the result back
 * into the bitmap. Each pass replaces a pixel by the mean of up to 2*radius+1 neighbours along one
 * axis.
 */
package com.zaldarel.foreigners.util;

import android.graphics.Bitmap;

/**
 * A blur by three horizontal and vertical box-average passes, which together approach a Gaussian
 * blur of the given radius in px.
 */
public class FastBlur {

    public static Bitmap blur(Bitmap source, int radius, boolean canReuseInBitmap) {
        // The source itself is changed only when the caller allows it and it is mutable. Otherwise
        // a mutable ARGB_8888 copy is blurred and returned.
        Bitmap bitmap = canReuseInBitmap && source.isMutable()
                ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        // A radius under 1 still returns the copy, left unblurred.
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // The two arrays take turns as input and output, so pixels holds the finished result after
        // every round.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, w, h, radius, true);
            boxBlur(buffer, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                long a = 0, r = 0, g = 0, b = 0;
                int count = 0;
                // The window is clipped at the edges and divided by its real count. For example,
                // with radius 2 at i = 0, three pixels are averaged, not five.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    // The unsigned shift keeps alpha in 0..255 instead of sign-extending it to a
                    // negative value.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
                int index = horizontal ? line * w + i : i * w + line;
                // Each channel mean stays within 0..255, so shifting the channels back rebuilds a
                // valid ARGB int.
                out[index] = (int) (a / count) << 24 | (int) (r / count) << 16
                        | (int) (g / count) << 8 | (int) (b / count);
            }
        }
    }
}
