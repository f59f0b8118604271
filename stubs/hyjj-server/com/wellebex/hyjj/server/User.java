// Part of the app's server stand-in: one customer and what the server keeps for them.
package com.wellebex.hyjj.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class User {

    public String custId;
    /** The login name: the mobile number (certificateNo is accepted too). */
    public String mobile;
    public String certificateNo;
    public String loginPassword;
    /** Empty until the customer sets one. */
    public String tradePassword = "";
    public String name;
    /** "0" male, "1" female. */
    public String sex = "0";
    public String riskLevel;
    public String riskLevelStr;
    public String testMaturity;
    /** Anything else a route keeps for this customer (cards, holdings, ...), by name. */
    public final Map<String, Object> props = new LinkedHashMap<>();

    /** A named list in props (created empty). */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> list(String name) {
        return (List<Map<String, Object>>) props.computeIfAbsent(name, k -> new ArrayList<Map<String, Object>>());
    }

    /** The customer block the app reads as MainBean.custCustInfo. */
    public Map<String, Object> custCustInfo() {
        return Reply.obj("mobileTelNo", mobile, "investorName", name, "certificateNo", certificateNo,
                "custRiskLevel", riskLevel, "custRiskLevelStr", riskLevelStr, "testMaturity", testMaturity,
                "certImgFlag", certificateNo != null && !certificateNo.isEmpty() ? "1" : "0", "sex", sex);
    }
}
