/*
 * Supplies images to Html.fromHtml. It returns an empty placeholder at once and fills it when
 * Glide delivers the bitmap. On load the image is scaled down to the TextView's content width, the
 * placeholder takes the same size, and the text is set again so the layout makes room for it.
 * Relative sources are completed by UrlUtil.fixBaseUrl.
 */
package com.tencent.game.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * html 中 img 的图片加载：先返回占位的 Drawable，图片下载完成后按 TextView 宽度缩放并刷新文字
 */
public class URLImageParser implements Html.ImageGetter {
    private final Context mContext;
    private final TextView mContainer;

    public URLImageParser(Context context, TextView container) {
        this.mContext = context;
        this.mContainer = container;
    }

    @Override
    public Drawable getDrawable(String source) {
        URLDrawable urlDrawable = new URLDrawable();
        // A null source gets a placeholder with zero bounds and no load, so nothing is drawn for
        // it.
        if (source == null) {
            return urlDrawable;
        }
        Glide.with(mContext).asBitmap().load(UrlUtil.fixBaseUrl(source)).into(new CustomTarget<android.graphics.Bitmap>() {
            @Override
            public void onResourceReady(@NonNull android.graphics.Bitmap resource, @Nullable Transition<? super android.graphics.Bitmap> transition) {
                BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(), resource);
                int width = resource.getWidth();
                int height = resource.getHeight();
                // Before layout the TextView's width is 0, so maxWidth is not positive and the
                // image keeps its own size.
                int maxWidth = mContainer.getWidth() - mContainer.getPaddingLeft() - mContainer.getPaddingRight();
                if (maxWidth > 0 && width > maxWidth) {
                    // Height is scaled before width changes, which keeps the aspect ratio:
                    // 1200x600 in a 600-wide view becomes 600x300.
                    height = height * maxWidth / width;
                    width = maxWidth;
                }
                drawable.setBounds(0, 0, width, height);
                urlDrawable.drawable = drawable;
                // The image span takes its size from the placeholder's bounds, so they must match
                // the real image before setText lays the text out again.
                urlDrawable.setBounds(0, 0, width, height);
                // 重新设置文字以便按新的图片尺寸排版
                mContainer.setText(mContainer.getText());
                mContainer.invalidate();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        return urlDrawable;
    }

    private static class URLDrawable extends BitmapDrawable {
        Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
