/*
 * Holds the questions of a follow-up questionnaire. The list stays null if never set, and
 * VisitDetailAdapter.getCount treats null as zero rows.
 */
package com.mitator.signstandardsdk.http.bean;

import java.util.List;

/**
 * 回访详情：回访问卷的问题列表
 */
public class VisitDetail {
    private List<VisitQuestionEntity> visitQuestionList;

    public List<VisitQuestionEntity> getVisitQuestionList() {
        return visitQuestionList;
    }

    public void setVisitQuestionList(List<VisitQuestionEntity> visitQuestionList) {
        this.visitQuestionList = visitQuestionList;
    }
}
