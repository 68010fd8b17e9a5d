/*
 * Static helpers that start Glide loads into an ImageView after checking that the context can
 * still host a request. Most variants hash the URL with MD5 and look for a file of that name in
 * the app's external cache directory. When that file exists they load its local path with Glide's
 * disk cache off; otherwise they load the URL with Glide caching all data. Variants differ in
 * transformation (center crop, uniform or per-corner rounding), placeholder, Bitmap decoding, and
 * whether a ProgressBar is shown during the load.
 */
package com.zaldarel.foreigners.image;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.zaldarel.foreigners.AppInitializer;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.HashUtils;

import java.io.File;

public class ImageLoader {
    /**
     * Clears only Glide's in-memory cache, and Glide requires this call on the main thread.
     */
    public static void clearMemoryCache(Context context) {
        Glide.get(context).clearMemory();
    }

    /**
     * Activity.isDestroyed exists only from API 17, which this annotation reflects.
     */
    @TargetApi(17)
    public static boolean isContextValid(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return false;
            }
        }
        return true;
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        if (!isContextValid(context)) {
            return;
        }
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.centerCrop();
        Glide.with(context).load(url).apply(requestOptions).into(imageView);
    }

    public static void loadImageWithPlaceholder(Context context, String url, ImageView imageView, int placeholderRes) {
        if (!isContextValid(context)) {
            return;
        }
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.centerCrop();
        requestOptions.placeholder(placeholderRes);
        Glide.with(context).load(url).apply(requestOptions).into(imageView);
    }

    public static void loadCircleImage(Context context, String url, ImageView imageView, int placeholderRes, int size) {
        if (!isContextValid(context)) {
            return;
        }
        RequestOptions requestOptions = new RequestOptions();
        // Corners are rounded with a radius of size dp converted to pixels; the image becomes a
        // full circle only when that radius reaches half its side.
        requestOptions.transform(new RoundedCorners(DensityUtil.dp2px(context, size)));
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        // The cache file name is the MD5 of the URL, resolved under the external cache path built
        // from the application context and a "/cache/" segment.
        String imageKey = HashUtils.md5(url);
        File cache = new File(AppInitializer.getExternalCachePath(ForeignersApp.appContext, "/cache/"), imageKey);
        // A local copy exists, so it is loaded by absolute path and Glide's own disk cache is
        // skipped.
        if (cache.exists()) {
            url = cache.getAbsolutePath();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        // A placeholder of 0 means none is set.
        if (placeholderRes != 0) {
            requestOptions.placeholder(placeholderRes);
        }
        Glide.with(context).load(url).apply(requestOptions).into(imageView);
    }

    public static void loadRoundImage(Context context, String url, ImageView imageView, int placeholderRes, int radius, int radius1, int radius2, int radius3) {
        if (!isContextValid(context)) {
            return;
        }
        RequestOptions requestOptions = new RequestOptions();
        // The four radii map to top-left, bottom-left, top-right and bottom-right, in the order of
        // GlideRoundTransform's constructor.
        requestOptions.transform(new GlideRoundTransform(context, radius, radius1, radius2, radius3));
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        String imageKey = HashUtils.md5(url);
        File cache = new File(AppInitializer.getExternalCachePath(ForeignersApp.appContext, "/cache/"), imageKey);
        if (cache.exists()) {
            url = cache.getAbsolutePath();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        if (placeholderRes != 0) {
            requestOptions.placeholder(placeholderRes);
        }
        Glide.with(context).load(url).apply(requestOptions).into(imageView);
    }

    public static void loadBitmap(Context context, String url, ImageView imageView) {
        if (!isContextValid(context)) {
            return;
        }
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        String imageKey = HashUtils.md5(url);
        File cache = new File(AppInitializer.getExternalCachePath(ForeignersApp.appContext, "/cache/"), imageKey);
        if (cache.exists()) {
            url = cache.getAbsolutePath();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        // asBitmap decodes to a still Bitmap, so an animated source shows a single frame.
        Glide.with(context).asBitmap().load(url).apply(requestOptions).into(imageView);
    }

    public static void loadImageWithProgress(Context context, String url, ImageView imageView, ProgressBar progressBar) {
        if (!isContextValid(context)) {
            return;
        }
        // Default options: the local-file check below swaps the path but leaves Glide's disk cache
        // strategy unchanged.
        RequestOptions requestOptions = new RequestOptions();
        String imageKey = HashUtils.md5(url);
        File cache = new File(AppInitializer.getExternalCachePath(ForeignersApp.appContext, "/cache/"), imageKey);
        if (cache.exists()) {
            url = cache.getAbsolutePath();
        }
        // Shown before the request starts; both listener callbacks hide it again.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        // Returning false lets Glide continue its normal handling of the target.
                        return false;
                    }


                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        // Returning false lets Glide set the loaded drawable on the ImageView
                        // itself.
                        return false;
                    }
                })
                .into(imageView);
    }

    public static void loadImageWithCache(Context context, String url, ImageView imageView) {
        if (!isContextValid(context)) {
            return;
        }
        // No transformation is applied, so scaling follows the ImageView's own scale type.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        String imageKey = HashUtils.md5(url);
        File cache = new File(AppInitializer.getExternalCachePath(ForeignersApp.appContext, "/cache/"), imageKey);
        if (cache.exists()) {
            url = cache.getAbsolutePath();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        Glide.with(context).load(url).apply(requestOptions).into(imageView);
    }

    public static void loadImageWithPlaceholderCached(Context context, String url, ImageView imageView, int placeholderRes) {
        if (!isContextValid(context)) {
            return;
        }
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        String imageKey = HashUtils.md5(url);
        File cache = new File(AppInitializer.getExternalCachePath(ForeignersApp.appContext, "/cache/"), imageKey);
        if (cache.exists()) {
            url = cache.getAbsolutePath();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        // Same cache lookup as loadImageWithCache, with an optional placeholder added.
        if (placeholderRes != 0) {
            requestOptions.placeholder(placeholderRes);
        }
        Glide.with(context).load(url).apply(requestOptions).into(imageView);
    }
}
