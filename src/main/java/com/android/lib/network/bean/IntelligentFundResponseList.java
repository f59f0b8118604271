/*
 * Holds two separate IntelligentFund lists, each null until assigned; nothing here relates one to
 * the other.
 */
package com.android.lib.network.bean;

import java.util.List;

public class IntelligentFundResponseList {
    public List<IntelligentFund> intelligentFund;
    public List<IntelligentFund> intelligentFundList;
}
