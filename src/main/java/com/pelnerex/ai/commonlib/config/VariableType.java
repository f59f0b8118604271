/*
 * Integer codes for variable kinds, grouped by range: 1-4 plain values, 11-16 files and media,
 * 21-23 date and time, and 31-32 selections. Code elsewhere compares against these numbers.
 */
package com.pelnerex.ai.commonlib.config;

public interface VariableType {
    int MSVariableTypeText = 1;
    int MSVariableTypeNumber = 2;
    int MSVariableTypeMoney = 3;
    int MSVariableTypeMail = 4;

    int MSVariableTypeImg = 11;
    int MSVariableTypeAudio = 12;
    int MSVariableTypeVideo = 13;
    int MSVariableTypePDF = 14;//pdf
    int MSVariableTypeWord = 15;//文档
    int MSVariableTypePPT = 16;

    int MSVariableTypeSingleSelect = 31;//单选
    int MSVariableTypeMultipleSelect = 32;//多选

    int MSVariableTypeDate = 21;//日期
    int MSVariableTypeTime = 22;//时间
    int MSVariableTypeDateTime = 23;//日期时间
}
