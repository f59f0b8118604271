package com.pelnerex.ai.selfai.model;

/**
 * Fields of a business licence, filled and read directly with no validation.
 */
public class BusinessLicense {
    public String name;//证件名称
    public String Unicode;//统一社会信用代码
    public String person;//法定代表人
    public String address;//住所
    public String type;//公司类型
    public String operatingPeriod;//经营期限
    public String businessScope;//经营范围
    public String registeredCapital;//注册资金
    public String creationDate;//成立日期

}
