/*
 * Holds one questionnaire question with its answer options, the user's answer and the server's
 * score, all kept as plain strings.
 */
package com.pelnerex.ai.commonlib.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 问卷中的一道题
 */
public class QA implements Serializable {

    public String num;//题号
    public String questionContent;//题目内容
    public String questionType;//1单选 2多选 3问答
    public List<AnswerOption> answers;
    public String userAnswer;//用户答案
    public String serverScore;//服务端评分
}
