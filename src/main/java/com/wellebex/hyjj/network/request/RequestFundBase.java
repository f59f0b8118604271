/*
 * Carries a token and fund code, with an optional fund type that stays null under the two-argument
 * constructor.
 */
package com.wellebex.hyjj.network.request;

public class RequestFundBase extends BaseRequest {

    public String token;
    public String fundCode;
    public String fundType;

    public RequestFundBase(String token, String fundCode) {
        super();
        this.token = token;
        this.fundCode = fundCode;
    }

    public RequestFundBase(String token, String fundCode, String fundType) {
        super();
        this.token = token;
        this.fundCode = fundCode;
        this.fundType = fundType;
    }
}
