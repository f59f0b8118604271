/*
 * Empty view and presenter pair for the preview screen; only the base loading-dialog and presenter
 * contracts apply.
 */
package com.mitator.signstandardsdk.ui.contract;

import com.mitator.signstandardsdk.base.presenter.IBasePresenter;
import com.mitator.signstandardsdk.base.view.IBaseLoadingDialogView;

public interface PreviewContract {

    interface IView extends IBaseLoadingDialogView {
    }

    interface IPresenter<V> extends IBasePresenter<V> {
    }
}
