/*
 * Every save goes through saveBitmap(Bitmap, File, format), which compresses into a stream and
 * closes any stream it opened. The String overload and saveBitmapToFile only forward to it.
 * scaleBitmap returns a new filtered bitmap built through a Matrix.
 */
package com.zaldarel.foreigners.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saving and scaling bitmaps.
 */
public class BitmapUtils {

    /**
     * Writes bitmap to file at quality 100, creating the parent folders. False on a null bitmap
     * or a write error.
     */
    public static boolean saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        if (bitmap == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is ignored. If the folders can't be made, the FileOutputStream
            // constructor throws FileNotFoundException, an IOException, and false is returned.
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // compress returns false when the bitmap can't be encoded in the format. PNG is
            // lossless and ignores the quality of 100.
            boolean written = bitmap.compress(format, 100, out);
            out.flush();
            return written;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        // A null path returns false before any File is built.
        return path != null && saveBitmap(bitmap, new File(path), format);
    }

    public static boolean saveBitmapToFile(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        return saveBitmap(bitmap, file, format);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scaleX, float scaleY) {
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        // With filter true the result is smoothed. For example, a 200x100 bitmap with scales 0.5
        // and 2 becomes 100x200.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
