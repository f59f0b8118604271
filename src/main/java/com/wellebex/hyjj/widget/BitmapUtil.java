/*
 * Asks Glide for a bitmap of a URL sized for a 150×150 target and hands it to a callback, or hands
 * null when the load fails. The load is tied to the lifecycle of the given context.
 */
package com.wellebex.hyjj.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads a picture from a URL as a Bitmap (a small one, for a share thumbnail).
 */
public class BitmapUtil {

    public interface CallBack {
        void back(Bitmap bitmap);
    }

    public static void getUrlGlideBitmap(Context context, String url, final CallBack callBack) {
        Glide.with(context).asBitmap().load(url).override(150, 150).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Runs on the main thread once the image is decoded.
                callBack.back(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // A failed load reaches the callback as null, so callers must check before using
                // the bitmap.
                callBack.back(null);
            }
        });
    }
}
