/*
 * Carries a question number and topic text, parcelled in that order, so one visit question can be
 * handed between Android components.
 */
package com.mitator.signstandardsdk.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VisitQuestionEntity implements Parcelable {
    /**
     * Both fields are package-private, so classes in this package can read and change them without
     * going through the accessors.
     */
    Integer questionNo;

    String questionTopic;

    public Integer getQuestionNo() {
        return questionNo;
    }

    public void setQuestionNo(Integer questionNo) {
        this.questionNo = questionNo;
    }

    public String getQuestionTopic() {
        return questionTopic;
    }

    public void setQuestionTopic(String questionTopic) {
        this.questionTopic = questionTopic;
    }

    public VisitQuestionEntity() {
    }

    public static final Creator<VisitQuestionEntity> CREATOR = new Creator<VisitQuestionEntity>() {
        @Override
        public VisitQuestionEntity createFromParcel(Parcel source) {
            return new VisitQuestionEntity(source);
        }

        @Override
        public VisitQuestionEntity[] newArray(int size) {
            return new VisitQuestionEntity[size];
        }
    };

    protected VisitQuestionEntity(Parcel in) {
        // questionNo goes through writeValue and readValue, so a null number comes back as null;
        // the order here must match writeToParcel.
        this.questionNo = (Integer) in.readValue(Integer.class.getClassLoader());
        this.questionTopic = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.questionNo);
        dest.writeString(this.questionTopic);
    }
}
