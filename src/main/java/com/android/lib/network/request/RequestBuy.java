/*
 * Purchase request holding fund, model and payment fields; each constructor fills one subset,
 * unset fields stay null, and list arguments are stored by reference.
 */
package com.android.lib.network.request;

import com.android.lib.network.bean.FundBean;

import java.util.List;

public class RequestBuy extends BaseRequest {

    public String token;
    public String flag;
    public String fundCode;
    public String fundType;
    public String modelId;
    public String sortName;
    public String composeTradeAmount;
    public List<FundBean> chargeList;
    public String custBankId;
    public String fileConfirm;
    public List<FundBean> fundList;
    public String modelName;
    public String payMethod;
    public String submitToken;
    public String tradePassword;

    public RequestBuy(String token) {
        this.token = token;
    }

    /**
     * Sets the query fields flag, fundCode, fundType, modelId and sortName; the trade fields stay
     * null.
     */
    public RequestBuy(String token, String flag, String fundCode, String fundType, String modelId, String sortName) {
        this.token = token;
        this.flag = flag;
        this.fundCode = fundCode;
        this.fundType = fundType;
        this.modelId = modelId;
        this.sortName = sortName;
    }

    /**
     * Fills only chargeList, which is a separate field from fundList.
     */
    public RequestBuy(String token, List<FundBean> chargeList) {
        this.token = token;
        this.chargeList = chargeList;
    }

    /**
     * Sets the compose-trade fields; the fund list argument goes into fundList, and modelId is the
     * same field the query overload uses.
     */
    public RequestBuy(String token, String composeTradeAmount, String custBankId, String fileConfirm, List<FundBean> fundBeans, String modelId, String modelName, String payMethod, String submitToken, String tradePassword) {
        this.token = token;
        this.composeTradeAmount = composeTradeAmount;
        this.custBankId = custBankId;
        this.fileConfirm = fileConfirm;
        this.fundList = fundBeans;
        this.modelId = modelId;
        this.modelName = modelName;
        this.payMethod = payMethod;
        this.submitToken = submitToken;
        this.tradePassword = tradePassword;
    }




}
