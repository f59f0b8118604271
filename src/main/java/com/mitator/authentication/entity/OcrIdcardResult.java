/*
 * A mutable bean that keeps recognized identity-card fields as raw strings. Nothing is validated
 * or converted, so birthday is not a date and sex is not an enum; callers interpret them, and any
 * field never set stays null.
 */
package com.mitator.authentication.entity;

/**
 * 身份证识别结果
 */
public class OcrIdcardResult {
    private String name;
    private String sex;
    private String birthday;
    private String address;
    private String idCard;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }
}
