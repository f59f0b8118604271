/*
 * Request holding a token with a person's certificate number, name, password, sex, nationality,
 * dates, district and address parts, all set by one constructor.
 */
package com.android.lib.network.request;

public class RequestAuth extends BaseRequest {

    public String token;
    public String certificateNo;
    public String investorName;//姓名
    public String loginPassword;//密码
    public String sex;
    public String nationality;
    public String certValidDate;
    public String birthDay;
    public String nationalityCode;
    public String districtCode;
    public String submitToken;
    public String prosAddr;
    public String consAddr;
    public String addressDetail;

    /**
     * Arguments map one-to-one, in declaration order, onto the fields; all fourteen are Strings,
     * so the compiler cannot catch swapped arguments and callers must keep this exact order.
     */
    public RequestAuth(String token, String certificateNo, String investorName, String loginPassword, String sex, String nationality
            , String certValidDate, String birthDay, String nationalityCode, String districtCode, String submitToken
            , String prosAddr, String consAddr, String addressDetail) {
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
        this.prosAddr = prosAddr;
        this.consAddr = consAddr;
        this.addressDetail = addressDetail;
    }
}
