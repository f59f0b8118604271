/*
 * A mutable bean whose result is held as a String, so callers compare it as text, not as a number.
 */
package com.mitator.authentication.entity;

/**
 * 四要素（姓名、证件号、银行卡号、手机号）验证结果：result 为 "1" 一致，"2" 不一致
 */
public class IdentityAuthResult {
    private String result;
    private String description;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
