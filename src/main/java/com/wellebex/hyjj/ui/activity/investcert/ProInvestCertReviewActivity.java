/*
 * Reuses the private investor review screen, changing only the trade code sent in the query and in
 * the withdrawal.
 */
package com.wellebex.hyjj.ui.activity.investcert;

/**
 * 专业投资者认定审核中: as the private investor's, for the professional certification.
 */
public class ProInvestCertReviewActivity extends PrivateInvestCertReviewActivity {

    /** 1004 professional investor. */
    @Override
    protected String tradeCode() {
        return "1004";
    }
}
