/*
 * Carries the parameters of the verification-code calls, with four forms: image code plus template
 * and investor name, freeze status with mobile and token, phone only, and phone with code. Fields
 * a constructor does not touch stay null, and the token and trade password can be added by setter.
 */
package com.wellebex.hyjj.network.request;

/**
 * 验证码相关的接口
 */
public class RequestMessage extends BaseRequest {

    /**
     * 手机号
     */
    public String mobileTelNo;

    /**
     * 验证码
     */
    public String verifyCode;

    public String token;

    /**
     * 是否冻结标志 1：冻结 0：正常
     */
    public String fntType;
    /**
     * 客户的手机号码
     */
    public String mobile;

    /**
     * 交易密码
     */
    public String tradePassword;
    /**
     * 投资者名称
     */
    public String investorName;
    /**
     * 模板id
     */
    public String templateId;
    /**
     * 图片id
     */
    public String imgId;
    /**
     * 图片验证码
     */
    public String imgCode;

    public void setTradePassword(String tradePassword) {
        this.tradePassword = tradePassword;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Fills the image code fields together with the phone, template id and investor name;
     * verifyCode, token and the freeze fields stay null.
     */
    public RequestMessage(String imgCode, String imgId, String mobileTelNo, String templateId, String investorName) {
        this.imgCode = imgCode;
        this.imgId = imgId;
        this.mobileTelNo = mobileTelNo;
        this.templateId = templateId;
        this.investorName = investorName;
    }

    public RequestMessage(String fntType, String mobile, String token) {
        this.fntType = fntType;
        this.mobile = mobile;
        this.token = token;
    }

    public RequestMessage(String mobileTelNo) {
        this.mobileTelNo = mobileTelNo;
    }

    public RequestMessage(String mobileTelNo, String verifyCode) {
        this.mobileTelNo = mobileTelNo;
        this.verifyCode = verifyCode;
    }
}
