/*
 * Plain data holder for one branch-office record. It has eight public String fields and no
 * constructor or methods, so every field stays null until assigned.
 */
package com.wellebex.hyjj.network.bean;

public class BranchOfficeInfoBean {

    /**
     * 申请日期
     */
    public String createtime;
    /**
     * 代办网点号
     */
    public String serialnumber;
    /**
     * 网点名称
     */
    public String companyname;
    /**
     * 网点负责人
     */
    public String principal;
    /**
     * 网点负责人联系电话
     */
    public String mobile;
    /**
     * 网点地址
     */
    public String address;
    /**
     * 唯一数字编号
     */
    public String id;
    /**
     * 修改时间
     */
    public String modifytime;
}
