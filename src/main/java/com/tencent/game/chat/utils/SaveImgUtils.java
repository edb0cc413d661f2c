/*
 * Saves a chat image to the gallery. On versions before Android 10 it first checks storage
 * permission, then loads the URL as a Bitmap through Glide and hands it to
 * FileUtil.saveImageToGallery, reporting the outcome with a toast. The object holds the activity
 * that both the permission request and the Glide request are bound to.
 */
package com.tencent.game.chat.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.game.util.AppUtil;
import com.tencent.game.util.FileUtil;

/**
 * 把聊天图片下载后保存到相册。
 */
public class SaveImgUtils {

    /**
     * Request code for the permission dialog; the answer goes to the activity's
     * onRequestPermissionsResult, not to this class.
     */
    private static final int REQUEST_STORAGE = 2001;

    private final Activity mActivity;

    public SaveImgUtils(Activity activity) {
        mActivity = activity;
    }

    public void saveImg(String url) {
        // Android 10 起写入相册不需要存储权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The download is not resumed after the user answers, so the user has to tap save
            // again once permission is granted.
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
            AppUtil.showShortToast("请允许存储权限后再保存");
            return;
        }
        // Glide.with(activity) ties the request to the activity lifecycle, so its callbacks stop
        // once the activity is destroyed.
        Glide.with(mActivity).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                AppUtil.showShortToast(FileUtil.saveImageToGallery(mActivity, resource) ? "图片已保存到相册" : "保存失败");
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                AppUtil.showShortToast("图片下载失败");
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
