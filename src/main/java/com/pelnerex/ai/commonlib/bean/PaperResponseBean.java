/*
 * Serializable questionnaire made of its code, its type as a string code, and the list of QA
 * questions.
 */
package com.pelnerex.ai.commonlib.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 抽取的问卷
 */
public class PaperResponseBean implements Serializable {

    public String paperCode;
    public String paperType;//1触屏 2语音
    public List<QA> questions;
}
