/*
 * Serializable answer option whose public fields hold its data; the selected flag is private and
 * is read and set through accessors.
 */
package com.pelnerex.ai.commonlib.bean;

import java.io.Serializable;

/**
 * 问卷题目的选项
 */
public class AnswerOption implements Serializable {

    public String answerIdentification;//选项标识 A/B/C/D
    public String answerName;//选项内容
    public String answerScore;//选项分数
    public String isDefault;//是否默认选项 1是
    /**
     * False until setSelect(true) is called.
     */
    private boolean select;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
