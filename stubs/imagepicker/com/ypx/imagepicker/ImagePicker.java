// Stand-in for ImagePicker (com.ypx.imagepicker; not served): picks pictures through the system's
// own picker (ACTION_GET_CONTENT) or camera (ACTION_IMAGE_CAPTURE), copies each into the app's
// cache folder and hands their file paths to the caller.
package com.ypx.imagepicker;

import android.app.Activity;

import com.ypx.imagepicker.builder.MultiPickerBuilder;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.presenter.IPickerPresenter;

public class ImagePicker {

    /** A picker for one or more pictures; the presenter gives the app's messages. */
    public static MultiPickerBuilder withMulti(IPickerPresenter presenter) {
        return new MultiPickerBuilder(presenter);
    }

    /**
     * Takes one photo with the camera; it is saved as imageName (a time stamp when empty) in the
     * cache folder. isCopyInDCIM is not followed: the photo stays private to the app.
     */
    public static void takePhoto(Activity activity, String imageName, boolean isCopyInDCIM, OnImagePickCompleteListener listener) {
        PickRequest.takePhoto(activity, imageName, listener);
    }
}
