/*
 * Declares the one callback Banner pages use to load an item into an ImageView; unlike the
 * library, it offers no createImageView.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for youth Banner 1.4.x (not served): how a Banner puts one of its items (whatever
 * object was given to setImages/update: a URL, a resource id, an entity...) into a page's
 * ImageView. Apps subclass it, typically loading through Glide.
 */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
