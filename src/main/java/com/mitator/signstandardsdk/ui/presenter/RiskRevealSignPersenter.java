/*
 * Presenter for the RiskRevealSign screen; it only inherits the base presenter behavior and adds
 * no requests.
 */
package com.mitator.signstandardsdk.ui.presenter;

import com.mitator.signstandardsdk.base.presenter.AbstractBasePresenter;
import com.mitator.signstandardsdk.ui.contract.RiskRevealSignContract;

public class RiskRevealSignPersenter extends AbstractBasePresenter<RiskRevealSignContract.IView> implements RiskRevealSignContract.IPresenter<RiskRevealSignContract.IView> {
}
