/*
 * Reuses the private investor result screen unchanged, except for the trade code it sends and the
 * screen the re-certify button opens.
 */
package com.wellebex.hyjj.ui.activity.investcert;

/**
 * 专业投资者认定结果: as the private investor's, for the professional certification.
 */
public class ProInvestCertResultActivity extends PrivateInvestCertResultActivity {

    /** 1004 professional investor. */
    @Override
    protected String tradeCode() {
        return "1004";
    }

    @Override
    protected Class<?> submitScreen() {
        return ProInvestCertSubmitActivity.class;
    }
}
