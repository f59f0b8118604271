/*
 * Holds two separate IntelligentFund lists, and both stay null until set.
 */
package com.wellebex.hyjj.network.bean;

import java.util.List;

public class IntelligentFundResponseList {
    public List<IntelligentFund> intelligentFundList;
    public List<IntelligentFund> intelligentFund;

}
