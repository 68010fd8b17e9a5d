/*
 * Glide transformation that scales the image to the output width, keeps its top part, and draws
 * that into a circle whose diameter is the smaller output side. A constant ID feeds the disk cache
 * key, and every instance compares equal with one fixed hash, so Glide treats all instances as a
 * single transformation.
 */
package com.zaldarel.foreigners.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class TopCropCircleTransform extends BitmapTransformation {

    private static final String ID = "TopCropCircle";
    private static final byte[] ID_BYTES = ID.getBytes(StandardCharsets.UTF_8);

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform,
                               int outWidth, int outHeight) {
        int sourceWidth = toTransform.getWidth();
        int sourceHeight = toTransform.getHeight();

        // 计算目标尺寸
        int size = Math.min(outWidth, outHeight);

        // 计算缩放比例，确保图片宽度适应目标宽度
        float scale = (float) outWidth / sourceWidth;

        // 创建缩放矩阵
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);

        // 裁剪上半部分图片
        int cropHeight = Math.min((int) (sourceHeight * scale), size);
        cropHeight = (int) ((cropHeight / scale));

        // 创建裁剪区域的图片
        Bitmap bitmap = Bitmap.createBitmap(toTransform, 0, 0, sourceWidth, cropHeight, matrix, true);

        // 创建目标Bitmap
        Bitmap toReuse = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (toReuse == null) {
            toReuse = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        // 使用Canvas绘制裁剪后的图片到目标Bitmap上
        Canvas canvas = new Canvas(toReuse);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader draws the crop from the canvas origin, and the circle centered at (radius,
        // radius) shows only the pixels inside it.
        paint.setShader(new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));

        // 绘制圆形裁剪效果
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);

        return toReuse;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TopCropCircleTransform;
    }

    @Override
    public int hashCode() {
        return 1517493909;
    }
}
