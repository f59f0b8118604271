/*
 * Presenter for the RiskRevealRead screen; it only inherits the base presenter behavior and adds
 * no requests.
 */
package com.mitator.signstandardsdk.ui.presenter;

import com.mitator.signstandardsdk.base.presenter.AbstractBasePresenter;
import com.mitator.signstandardsdk.ui.contract.RiskRevealReadContract;

public class RiskRevealReadPersenter extends AbstractBasePresenter<RiskRevealReadContract.IView> implements RiskRevealReadContract.IPresenter<RiskRevealReadContract.IView> {
}
