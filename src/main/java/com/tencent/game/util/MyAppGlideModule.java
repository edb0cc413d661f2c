/*
 * Configures Glide for the whole app. Images are cached on disk in the app's internal cache under
 * "image_cache", up to 100 MB. Bitmaps prefer RGB_565, which uses two bytes per pixel instead of
 * four and has no alpha. Manifest module scanning is turned off.
 */
package com.tencent.game.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 配置，注解处理器据此在本包生成 GlideApp
 */
@GlideModule
public class MyAppGlideModule extends AppGlideModule {
    private static final long DISK_CACHE_SIZE = 100L * 1024 * 1024;

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "image_cache", DISK_CACHE_SIZE));
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
