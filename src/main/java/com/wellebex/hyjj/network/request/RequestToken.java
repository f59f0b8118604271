/*
 * Carries a token together with whichever optional fields one call needs. The constructors cover
 * token only, token with password, token with risk answer, sale type and tab type, or nothing at
 * all. Every other field except answer, tabType and password is filled by its own setter, and
 * unset fields remain null.
 */
package com.wellebex.hyjj.network.request;

/**
 * 接口--token验证
 */
public class RequestToken extends BaseRequest {

    public String token;

    /**
     * 风险评测问题和答案
     */
    public String answer;

    /**
     * 0.风险评测 1.合格投资者
     */
    public String saleType;

    /**
     * tabType has no setter and is set only by the four-argument constructor.
     */
    public String tabType;
    public String contractNo;
    public String reqSeq;
    public String custId;
    public String sysNo;
    public String fundCode;
    public String satMsg;
    public String queryFlag;
    public String statType;
    public String serialNumber;
    /**
     * password has no setter and is set only by the two-argument constructor.
     */
    public String password;
    public String custRiskLevel;
    public String agreeId;
    public String whetherDsData;
    public String signType;
    public String bankCode;
    public String buryType;
    public String navigateType;
    /**
     * bank and bankCode are separate fields, each with its own setter.
     */
    public String bank;
    public String satLevel;
    public String page;
    public String rows;
    public String paraKey;
    public String searchKey;
    public String key;


    /**
     * Paging values are Strings here and are set separately through setPage and setRows.
     */
    public void setRows(String rows) {
        this.rows = rows;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public void setStatType(String statType) {
        this.statType = statType;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setWhetherDsData(String whetherDsData) {
        this.whetherDsData = whetherDsData;
    }

    public void setNavigateType(String navigateType) {
        this.navigateType = navigateType;
    }

    public void setQueryFlag(String queryFlag) {
        this.queryFlag = queryFlag;
    }

    public void setParaKey(String paraKey) {
        this.paraKey = paraKey;
    }

    public void setSysNo(String sysNo) {
        this.sysNo = sysNo;
    }

    public void setAgreeId(String agreeId) {
        this.agreeId = agreeId;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setReqSeq(String reqSeq) {
        this.reqSeq = reqSeq;
    }

    public void setCustRiskLevel(String custRiskLevel) {
        this.custRiskLevel = custRiskLevel;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public void setSaleType(String saleType) {
        this.saleType = saleType;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setSatLevel(String satLevel) {
        this.satLevel = satLevel;
    }

    public void setSatMsg(String satMsg) {
        this.satMsg = satMsg;
    }


    public void setBuryType(String buryType) {
        this.buryType = buryType;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Token only; other fields then come from setters as needed.
     */
    public RequestToken(String token) {
        this.token = token;
    }

    public RequestToken(String token, String password) {
        this.token = token;
        this.password = password;
    }

    /**
     * Sets the risk assessment answers with sale type and tab type; saleType can still be changed
     * later by setSaleType.
     */
    public RequestToken(String token, String answer, String saleType, String tabType) {
        this.token = token;
        this.answer = answer;
        this.saleType = saleType;
        this.tabType = tabType;
    }

    /**
     * Leaves every field null, including the token, so the token has to be supplied with setToken.
     */
    public RequestToken() {

    }

    public void setToken(String token) {
        this.token = token;
    }


}
