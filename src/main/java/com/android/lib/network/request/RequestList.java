/*
 * Paged, sorted list request built on RequestToken; constructors set paging, fund type or an edit
 * list, and seven setters fill optional per-column sort orders afterward. Orders never set stay
 * null.
 */
package com.android.lib.network.request;

import java.util.List;

public class RequestList extends RequestToken {

    public String pageIndex;
    public String pageSize;
    public String fundType;

    public String dayIncOrder;
    public String navOrder;
    public String setUpOrder;
    public String sixMonthOrder;
    public String thisYearOrder;
    public String threeYearOrder;
    public String yearOrder;

    public List<EditCustFundInfoVos> editCustFundInfoVos;

    /**
     * Each sort-order setter writes one column; several may be set on the same request.
     */
    public void setSixMonthOrder(String sixMonthOrder) {
        this.sixMonthOrder = sixMonthOrder;
    }

    public void setThisYearOrder(String thisYearOrder) {
        this.thisYearOrder = thisYearOrder;
    }

    public void setYearOrder(String yearOrder) {
        this.yearOrder = yearOrder;
    }

    public void setThreeYearOrder(String threeYearOrder) {
        this.threeYearOrder = threeYearOrder;
    }

    public void setSetUpOrder(String setUpOrder) {
        this.setUpOrder = setUpOrder;
    }

    public void setDayIncOrder(String dayIncOrder) {
        this.dayIncOrder = dayIncOrder;
    }

    public void setNavOrder(String navOrder) {
        this.navOrder = navOrder;
    }

    public RequestList(String token, String pageIndex, String pageSize) {
        super(token);
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    /**
     * The fourth argument tabType is stored in fundType, not in the inherited tabType field.
     */
    public RequestList(String token, String pageIndex, String pageSize, String tabType) {
        super(token);
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.fundType = tabType;
    }

    /**
     * Picked over the three-String overload by its List argument; stores the tab type in fundType
     * and keeps the list by reference, leaving paging null.
     */
    public RequestList(String token, String tabType, List<EditCustFundInfoVos> list) {
        super(token);
        this.fundType = tabType;
        this.editCustFundInfoVos = list;
    }

    /**
     * One row of the edited list, holding its order value, name and code; being static, it is
     * built without an outer RequestList.
     */
    public static class EditCustFundInfoVos {

        public EditCustFundInfoVos(String custFundorder, String fundName, String fundCode) {
            this.custFundorder = custFundorder;
            this.fundName = fundName;
            this.fundCode = fundCode;
        }

        public String custFundorder;
        public String fundName;
        public String fundCode;
    }
}
