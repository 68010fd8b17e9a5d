/*
 * Renders text as a QR code bitmap using ZXing. createQrCode supplies UTF-8, error-correction
 * level "H", a margin of 1 and opaque black on white. createQrCodeWithHints encodes into a bit
 * matrix and copies it pixel by pixel into an ARGB_8888 bitmap. Empty content, a negative size or
 * any encoding exception yields null instead of throwing.
 */
package com.zaldarel.foreigners.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeBitmap {
    @Nullable
    public static Bitmap createQrCode(String content, int widthPix, int heightPix) {
        // These strings become ZXing encode hints; "H" is the highest error-correction level, and
        // the margin is counted in modules.
        String character_set = "UTF-8";
        String error_collection_level = "H";
        String margin = "1";
        // Fully opaque ARGB values, used for set and unset modules.
        int black = 0xff000000;
        int white = 0xffffffff;

        return createQrCodeWithHints(content, widthPix, heightPix, character_set, error_collection_level, margin, black, white);
    }

    @Nullable
    public static Bitmap createQrCodeWithHints(String content, int widthPix, int heightPix, @Nullable String character_set, @Nullable String error_collection_level,
                                               @Nullable String margin, @ColorInt int black, @ColorInt int white) {

        // Null or empty content returns null before any encoding is done.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // Zero sizes get past this check. The bitmap then takes the smallest size the code
        // needs.
        if (widthPix < 0 || heightPix < 0) {
            return null;
        }
        try {
            /** 1.设置二维码相关配置,生成BitMatrix(位矩阵)对象 */
            Hashtable<EncodeHintType, String> hints = new Hashtable<>();

            // Null or empty hint values are left out, so ZXing uses its own defaults for them.
            if (!TextUtils.isEmpty(character_set)) {
                hints.put(EncodeHintType.CHARACTER_SET, character_set);
            }
            if (!TextUtils.isEmpty(error_collection_level)) {
                hints.put(EncodeHintType.ERROR_CORRECTION, error_collection_level);
            }
            if (!TextUtils.isEmpty(margin)) {
                hints.put(EncodeHintType.MARGIN, margin);
            }
            // If the requested size is smaller than the code needs, the encoder returns a larger
            // matrix and the bitmap takes the matrix size.
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
            // Pixels are laid out using the matrix size, not the requested size, so the array
            // always matches the matrix.
            widthPix = bitMatrix.getWidth();
            heightPix = bitMatrix.getHeight();

            /** 2.将BitMatrix(位矩阵)对象转换成bitmap位图*/
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * widthPix + x] = black;
                    } else {
                        pixels[y * widthPix + x] = white;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            // Stride equals width because the rows are packed with no padding.
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);


            return bitmap;

        } catch (WriterException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
