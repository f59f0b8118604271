/*
 * Groups a page of FixedInvestmentBean items with pages and total, both kept as Strings, so they
 * need parsing before any arithmetic.
 */
package com.android.lib.network.bean;

import java.util.List;

public class FixedInvestmentData {
    public String pages;
    public String total;
    public List<FixedInvestmentBean> fundInfos;
}
