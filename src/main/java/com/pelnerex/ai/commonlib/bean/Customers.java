/*
 * Holds one customer's role and identity fields, all public and with no checks on their values.
 */
package com.pelnerex.ai.commonlib.bean;

/**
 * 新增订单时上报的客户信息
 */
public class Customers {

    public String roleNum;
    public String roleName;
    public int roleType;
    public String cardNo;
    public String phone;
    public String name;
}
