/*
 * Serializable fund order line holding an amount, a fund code and a share class as text, plus
 * either a weight or a pay method. Which of those two is set depends on the constructor used, and
 * the one it skips stays null.
 */
package com.wellebex.hyjj.network.bean;

import java.io.Serializable;

public class FundBean implements Serializable {
    public String applicationAmount;
    public String fundCode;
    public String shareClass;
    public String weight;
    public String payMethod;

    /**
     * Leaves payMethod null, so code reading this bean must not expect both weight and payMethod
     * to be set.
     */
    public FundBean(String applicationAmount, String fundCode, String shareClass, String weight) {
        this.applicationAmount = applicationAmount;
        this.fundCode = fundCode;
        this.shareClass = shareClass;
        this.weight = weight;
    }

    // the int only tells this constructor apart from the weight one
    public FundBean(String applicationAmount, String fundCode, String shareClass,String payMethod,int flag) {
        this.applicationAmount = applicationAmount;
        this.fundCode = fundCode;
        this.shareClass = shareClass;
        this.payMethod = payMethod;
    }
}
