/*
 * Carries one fund's purchase values as Strings and is Serializable. The two constructors fill it
 * differently: one sets weight, the other sets payMethod.
 */
package com.android.lib.network.bean;

import java.io.Serializable;

public class FundBean implements Serializable {
    public String payMethod;
    public String applicationAmount;
    public String fundCode;
    public String shareClass;
    public String weight;

    /**
     * Leaves payMethod null.
     */
    public FundBean(String applicationAmount, String fundCode, String shareClass, String weight) {
        this.applicationAmount = applicationAmount;
        this.fundCode = fundCode;
        this.shareClass = shareClass;
        this.weight = weight;
    }

    /**
     * Stores payMethod and leaves weight null.
     */
    public FundBean(String applicationAmount, String fundCode, String shareClass, String payMethod, int i) {
        this.applicationAmount = applicationAmount;
        this.fundCode = fundCode;
        this.shareClass = shareClass;
        this.payMethod = payMethod;
    }
}
