/*
 * Presenter for the contract-preview screen; it only inherits the base presenter behavior and adds
 * no requests.
 */
package com.mitator.signstandardsdk.ui.presenter;

import com.mitator.signstandardsdk.base.presenter.AbstractBasePresenter;
import com.mitator.signstandardsdk.ui.contract.ContractPreviewContract;

public class ContractPreviewPersenter extends AbstractBasePresenter<ContractPreviewContract.IView> implements ContractPreviewContract.IPresenter<ContractPreviewContract.IView> {
}
