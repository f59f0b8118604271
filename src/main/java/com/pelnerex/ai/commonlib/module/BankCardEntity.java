/*
 * Read-only bank card details parsed from JSON supplied by the host: card number, bank name and
 * the path of the card image.
 */
package com.pelnerex.ai.commonlib.module;

import java.io.Serializable;

/**
 * 银行卡信息（由宿主传入的 json 解析）
 */
public class BankCardEntity implements Serializable {

    private String bankCardId;//卡号
    private String bankCardName;//银行名称
    private String filePath;//卡片图片

    public String getBankCardId() {
        return bankCardId;
    }

    public String getBankCardName() {
        return bankCardName;
    }

    public String getFilePath() {
        return filePath;
    }
}
