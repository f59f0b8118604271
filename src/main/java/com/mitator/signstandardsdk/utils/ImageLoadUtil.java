/*
 * Loads an image URL into an ImageView through Glide, tied to the given context, and notifies the
 * listener of success or failure.
 */
package com.mitator.signstandardsdk.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;

public class ImageLoadUtil {

    public static void loadImage(Context context, String url, ImageView imageView, RequestListener<Drawable> listener) {
        Glide.with(context).load(url).listener(listener).into(imageView);
    }
}
