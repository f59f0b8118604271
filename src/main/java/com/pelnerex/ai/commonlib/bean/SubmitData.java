/*
 * Carries one submitted questionnaire record: header strings about the customer, product and
 * questionnaire, two int values, a verdict string and a list of ListBean entries. Every field is
 * reached only through plain getters and setters that store and return values as given, with no
 * validation or conversion. Nothing here derives the top-level score from the entries' scores, so
 * a caller must set both itself. The two toString methods nest, so printing a SubmitData also
 * prints each entry.
 */
package com.pelnerex.ai.commonlib.bean;

import java.util.List;

public class SubmitData {

    private String answerTime;
    private String businessType;
    private String customerName;
    private String customerSerialNumber;
    private String doubleType;
    private String productName;
    private String questionnairesName;
    private String questionnairesType;
    /**
     * Primitive int, so an instance that never had setScore called reports 0 rather than null, and
     * a real zero cannot be told apart from an unset value.
     */
    private int score;
    private int seatBid;
    private String verdict;
    /**
     * Stays null until setList is called; toString then prints list=null instead of throwing.
     */
    private List<ListBean> list;

    public String getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(String answerTime) {
        this.answerTime = answerTime;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerSerialNumber() {
        return customerSerialNumber;
    }

    public void setCustomerSerialNumber(String customerSerialNumber) {
        this.customerSerialNumber = customerSerialNumber;
    }

    public String getDoubleType() {
        return doubleType;
    }

    public void setDoubleType(String doubleType) {
        this.doubleType = doubleType;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getQuestionnairesName() {
        return questionnairesName;
    }

    public void setQuestionnairesName(String questionnairesName) {
        this.questionnairesName = questionnairesName;
    }

    public String getQuestionnairesType() {
        return questionnairesType;
    }

    public void setQuestionnairesType(String questionnairesType) {
        this.questionnairesType = questionnairesType;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getSeatBid() {
        return seatBid;
    }

    public void setSeatBid(int seatBid) {
        this.seatBid = seatBid;
    }

    public String getVerdict() {
        return verdict;
    }

    public void setVerdict(String verdict) {
        this.verdict = verdict;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Stores the caller's list reference as is, so later changes made through that list, or
     * through the one getList returns, show up in this object.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One answered item; static, so entries can be built without an outer SubmitData instance.
     */
    public static class ListBean {

        private String optionNum;
        private String options;
        /**
         * Also a primitive int defaulting to 0, held per entry apart from the outer score.
         */
        private int score;
        private String subject;
        private String content;

        public String getOptionNum() {
            return optionNum;
        }

        public void setOptionNum(String optionNum) {
            this.optionNum = optionNum;
        }

        public String getOptions() {
            return options;
        }

        public void setOptions(String options) {
            this.options = options;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        @Override
        public String toString() {
            // String fields are wrapped in single quotes and the int is not, so an entry with only
            // setScore(5) called prints ListBean{optionNum='null', options='null', score=5,
            // subject='null', content='null'}.
            return "ListBean{" +
                    "optionNum='" + optionNum + '\'' +
                    ", options='" + options + '\'' +
                    ", score=" + score +
                    ", subject='" + subject + '\'' +
                    ", content='" + content + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // The list is concatenated through its own toString, which for the standard collection
        // classes calls ListBean.toString on each element, so one entry appears as
        // list=[ListBean{...}] and an empty list as list=[].
        return "SubmitData{" +
                "answerTime='" + answerTime + '\'' +
                ", businessType='" + businessType + '\'' +
                ", customerName='" + customerName + '\'' +
                ", customerSerialNumber='" + customerSerialNumber + '\'' +
                ", doubleType='" + doubleType + '\'' +
                ", productName='" + productName + '\'' +
                ", questionnairesName='" + questionnairesName + '\'' +
                ", questionnairesType='" + questionnairesType + '\'' +
                ", score=" + score +
                ", seatBid=" + seatBid +
                ", verdict='" + verdict + '\'' +
                ", list=" + list +
                '}';
    }
}
