/*
 * Bank-card request whose four constructors each fill a different subset of fields, leaving the
 * others null. custBankId can also be set afterward through its setter.
 */
package com.android.lib.network.request;

public class RequestBank extends BaseRequest {

    /** 银行卡签约成功后的ID */
    public String custBankId;

    public String submitToken;
    public String token;
    public String bankCode;
    public String accountId;
    public String mobileTelNo;
    /** 是否是新流程 */
    public String isNewFlow;
    /** 签约类型 */
    public String signType;
    /** 交易渠道 */
    public String targetChannelCode;
    public String oldReqSeriousNo;
    /** 交易密码 */
    public String password;
    public String BankCode;
    public String verifyCode;
    /** 省份代码 */
    public String provinceCode;
    /** 城市代码 */
    public String cityCode;
    /** 银行卡简写 */
    public String bankAbbr;
    public String cardNo;


    public void setCustBankId(String custBankId) {
        this.custBankId = custBankId;
    }

    /**
     * Fills the full signing set in the order token, signType, targetChannelCode, oldReqSeriousNo,
     * custBankId, accountId, bankCode, province, city, mobile, verifyCode, isNewFlow, submitToken,
     * which differs from field declaration order.
     */
    public RequestBank(String token, String signType, String targetChannelCode, String oldReqSeriousNo
            , String custBankId, String accountId, String bankCode, String provinceCode, String cityCode
            , String mobileTelNo, String verifyCode, String isNewFlow, String submitToken) {
        this.token = token;
        this.signType = signType;
        this.targetChannelCode = targetChannelCode;
        this.oldReqSeriousNo = oldReqSeriousNo;
        this.custBankId = custBankId;
        this.accountId = accountId;
        this.bankCode = bankCode;
        this.provinceCode = provinceCode;
        this.cityCode = cityCode;
        this.mobileTelNo = mobileTelNo;
        this.verifyCode = verifyCode;
        this.isNewFlow = isNewFlow;
        this.submitToken = submitToken;
    }


    /**
     * Sets token, custBankId and the trade password only.
     */
    public RequestBank(String token, String custBankId, String password) {
        this.token = token;
        this.custBankId = custBankId;
        this.password = password;
    }

    /**
     * Sets token, bankCode, accountId, mobile and isNewFlow; custBankId stays null unless
     * setCustBankId is called.
     */
    public RequestBank(String token, String bankCode, String accountId, String mobileTelNo, String isNewFlow) {
        this.token = token;
        this.bankCode = bankCode;
        this.accountId = accountId;
        this.mobileTelNo = mobileTelNo;
        this.isNewFlow = isNewFlow;
    }

    /**
     * The two-String form stores its second argument as cardNo, not custBankId.
     */
    public RequestBank(String token, String cardNo) {
        this.token = token;
        this.cardNo = cardNo;
    }
}
