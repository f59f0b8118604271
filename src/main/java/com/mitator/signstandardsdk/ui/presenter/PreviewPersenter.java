/*
 * Presenter for the preview screen; it relies entirely on the base presenter and declares no
 * requests.
 */
package com.mitator.signstandardsdk.ui.presenter;

import com.mitator.signstandardsdk.base.presenter.AbstractBasePresenter;
import com.mitator.signstandardsdk.ui.contract.PreviewContract;

public class PreviewPersenter extends AbstractBasePresenter<PreviewContract.IView> implements PreviewContract.IPresenter<PreviewContract.IView> {
}
