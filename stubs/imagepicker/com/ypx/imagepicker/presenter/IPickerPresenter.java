// Part of the ImagePicker stand-in: the app's side of the picker, here its messages to the user.
package com.ypx.imagepicker.presenter;

import android.content.Context;

public interface IPickerPresenter {

    /** Shown when more pictures were chosen than the request allows. */
    void overMaxCountTip(Context context, int maxCount);
}
