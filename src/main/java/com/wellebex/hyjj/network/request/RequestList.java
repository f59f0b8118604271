/*
 * Request body for paged fund lists and for saving an edited fund order: constructors set token
 * with paging, fund type or an EditCustFundInfoVos list, while the seven sort order fields come
 * only from setters.
 */
package com.wellebex.hyjj.network.request;

import java.util.List;

public class RequestList extends BaseRequest {

    /**
     * Set only by the constructor taking the list, as the caller's reference.
     */
    public List<EditCustFundInfoVos> editCustFundInfoVos;
    public String fundType;
    public String pageIndex;
    public String pageSize;
    public String token;

    /**
     * No constructor sets these, so they stay null until the matching setter runs.
     */
    public String sixMonthOrder;
    public String thisYearOrder;
    public String yearOrder;
    public String threeYearOrder;
    public String setUpOrder;
    public String dayIncOrder;
    public String navOrder;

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

    /**
     * Leaves fundType and the edit list null.
     */
    public RequestList(String token, String pageIndex, String pageSize) {
        super();
        this.token = token;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    public RequestList(String token, String pageIndex, String pageSize, String fundType) {
        super();
        this.token = token;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.fundType = fundType;
    }

    /**
     * No paging: pageIndex and pageSize stay null.
     */
    public RequestList(String token, String fundType) {
        super();
        this.token = token;
        this.fundType = fundType;
    }

    /**
     * Differs from the three-String form only by the List type of its last argument, which decides
     * the overload.
     */
    public RequestList(String token, String fundType, List<EditCustFundInfoVos> editCustFundInfoVos) {
        super();
        this.token = token;
        this.fundType = fundType;
        this.editCustFundInfoVos = editCustFundInfoVos;
    }

    /**
     * Static, so entries are built as new RequestList.EditCustFundInfoVos(...) without an outer
     * instance; it does not extend BaseRequest, so entries carry only their three fields.
     */
    public static class EditCustFundInfoVos {
        //fund sort
        public String custFundorder;
        //fund name
        public String fundName;
        //fund code
        public String fundCode;

        public EditCustFundInfoVos(String custFundorder, String fundName, String fundCode) {
            this.custFundorder = custFundorder;
            this.fundName = fundName;
            this.fundCode = fundCode;
        }
    }
}
