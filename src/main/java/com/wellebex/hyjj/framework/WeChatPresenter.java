/*
 * Hooks into the picture picker: when more pictures are chosen than allowed, it shows the limit in
 * the app's toast.
 */
package com.wellebex.hyjj.framework;

import android.content.Context;

import com.wellebex.hyjj.utils.ToastUtil;
import com.ypx.imagepicker.presenter.IPickerPresenter;

/**
 * The app's side of the picture picker: its messages in the app's toast.
 */
public class WeChatPresenter implements IPickerPresenter {

    @Override
    public void overMaxCountTip(Context context, int maxCount) {
        // The allowed count goes into the text, e.g. 9 gives 最多只能选择9张图片.
        ToastUtil.showToast(context, "最多只能选择" + maxCount + "张图片");
    }
}
