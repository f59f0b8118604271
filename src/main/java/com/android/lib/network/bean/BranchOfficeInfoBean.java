/*
 * Holds one branch office record as eight public String fields with no behaviour; each field stays
 * null until assigned.
 */
package com.android.lib.network.bean;

public class BranchOfficeInfoBean {
    public String id;
    public String serialnumber;
    public String address;
    public String createtime;
    public String modifytime;
    public String mobile;
    public String principal;
    public String companyname;
}
