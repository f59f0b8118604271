/*
 * Request body for the identity module, built either to upload one ID card image or to submit the
 * full identity profile; fields the chosen constructor skips stay null.
 */
package com.wellebex.hyjj.network.request;

/** 
 * 用于用户认证模块实体类
 */
public class RequestAuth extends BaseRequest {

    public String token;
    //身份证
    public String certificateNo;
    //姓名
    public String investorName;
    //登录密码
    public String loginPassword;
    //性别 3 （0 : 女 1 : 男）
    public String sex;
    //身份信息 3 （1 ：中国公民 2 ：港澳台居民 3：外国公民）
    public String nationality;
    //身份到期时间 YYYYMMDD/长期有效
    public String certValidDate;
    //出生日期 YYYYMMDD 3
    public String birthDay;
    //国籍
    public String nationalityCode;
    //地区编码
    public String districtCode;
    //免密控制标识
    public String submitToken;
    public String consAddr;
    public String prosAddr;
    //详细地址
    public String addressDetail;

    /**
     * Filled only through the two-argument constructor and setIdCardSide; the full profile
     * constructor leaves both null.
     */
    public String image;
    public String idCardSide;


    /**
     * Only way to set idCardSide, since no constructor takes it.
     */
    public void setIdCardSide(String idCardSide) {
        this.idCardSide = idCardSide;
    }

    public RequestAuth(String token, String image) {
        super();
        this.token = token;
        this.image = image;
    }

    /**
     * Parameters take prosAddr before consAddr, the reverse of the field order; each is assigned
     * by name, so callers must follow the parameter order or the two addresses swap silently.
     */
    public RequestAuth(String token, String certificateNo, String investorName, String loginPassword, String sex,
                       String nationality, String certValidDate, String birthDay,
                       String nationalityCode, String districtCode, String submitToken,
                       String prosAddr, String consAddr, String addressDetail) {
        super();
        this.token = token;
        this.certificateNo = certificateNo;
        this.investorName = investorName;
        this.loginPassword = loginPassword;
        this.sex = sex;
        this.nationality = nationality;
        this.certValidDate = certValidDate;
        this.birthDay = birthDay;
        this.nationalityCode = nationalityCode;
        this.districtCode = districtCode;
        this.submitToken = submitToken;
        this.consAddr = consAddr;
        this.prosAddr = prosAddr;
        this.addressDetail = addressDetail;
    }
}
