/*
 * Loads image URLs into ImageViews through Glide with two caching choices. One bypasses the memory
 * cache; the other keeps both the source and the transformed images on disk. Both skip the load
 * when the context is an activity that has already been destroyed.
 */
package com.prinolix.qrcode.hubei.chibi.utils.glide;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.prinolix.qrcode.hubei.chibi.utils.StaticParams;

/**
 * 图片加载
 */
public class GlideUtil {

    private GlideUtil() {
        throw new UnsupportedOperationException(StaticParams.cantInit);
    }

    /**
     * 加载图片，不使用内存缓存（图片地址不变但内容可能更新，如广告图）
     */
    public static void loadObject(Context context, String url, ImageView imageView) {
        if (isDestroyed(context)) {
            return;
        }
        // Only the memory cache is skipped; the disk cache keeps Glide's default strategy.
        Glide.with(context).load(url)
                .apply(new RequestOptions().skipMemoryCache(true))
                .into(imageView);
    }

    /**
     * 加载图片，缓存原图和处理后的图片（列表图片）
     */
    public static void loadObjectCache(Context context, String url, ImageView imageView) {
        if (isDestroyed(context)) {
            return;
        }
        Glide.with(context).load(url)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(imageView);
    }

    /**
     * Glide.with throws for a destroyed activity; a late network callback can get here.
     */
    private static boolean isDestroyed(Context context) {
        // An application context, or any other context that is not an activity, always passes this
        // check.
        return context instanceof Activity && ((Activity) context).isDestroyed();
    }
}
