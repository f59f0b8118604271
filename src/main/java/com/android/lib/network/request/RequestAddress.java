/*
 * Request carrying a token plus province, city and district codes; each position-based overload
 * fills one more level of that chain and leaves the rest null.
 */
package com.android.lib.network.request;

public class RequestAddress extends BaseRequest {

    public String token;
    public String cityCode;
    public String provinceCode;
    public String districtCode;
    public String fieldName;    //更新时想要更新的字段名称

    public RequestAddress(String token) {
        this.token = token;
    }

    public RequestAddress(String token, String provinceCode) {
        this.token = token;
        this.provinceCode = provinceCode;
    }

    public RequestAddress(String token, String provinceCode, String cityCode) {
        this.token = token;
        this.provinceCode = provinceCode;
        this.cityCode = cityCode;
    }

    public RequestAddress(String token, String provinceCode, String cityCode, String districtCode) {
        this.token = token;
        this.provinceCode = provinceCode;
        this.cityCode = cityCode;
        this.districtCode = districtCode;
    }

    /**
     * Sets only token and fieldName, the field to update; province, city and district codes stay
     * null.
     */
    public RequestAddress(String token, String fieldName, int setDefaultAddr) {
        this.token = token;
        this.fieldName = fieldName;
    }
}
