/*
 * Describes an action button as two nullable codes, an operation type and a priority level, whose
 * values are listed in the nested OperatorType and OperatorLevel constant holders, and moves it
 * between Android components as a Parcelable. writeToParcel stores type then level, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two must be
 * edited together.
 */
package com.mitator.signstandardsdk.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

/*
操作按钮
* */
public class BtnOperation implements Parcelable {
    /*
    * 操作类型：
1.撤销订单 2.签署视频2.0 3.预约时间 4.发起签约 5.上传流水数据 6.签署风险控制协议 7.签署补充协议('风控违约后续
处理','关停风险','新增/解除关停风险','新增抵押','解除质押','处置质押','解除风险') 8.签署补充协议（'立场声明','风险
揭示') 9.签署补充协议（通知书）10.签署补充协议（'回访确认','提交预约')'
11.签署补充协议（'个性化协议'）
    * */
    public class OperatorType{
        public static final int CANEL=1;
        public static final int VIDEO=2;
        public static final int APPOINT_CONFIRM=3;
        public static final int SIGN_CONTRACT=4;
        public static final int UP_lOAD_MONEY_DATA=5;
        public static final int SIGN_RISK=6;
        public static final int SIGN_SUPPLEMENT=7;
        public static final int SIGN_SUPPLEMENT_OPTION=8;
        public static final int SIGN_SUPPLEMENT_NOTICE=9;
        public static final int SIGN_VISIT_CONFIRM=10;
        public static final int SIGN_SPECIAL_FILE=11;
    }
    /*
    操作级别：1.高 2.中 3.低
     */
    public class OperatorLevel{
        public static final int HIGH=1;
        public static final int MID=2;
        public static final int LOW=3;
    }
    /**
     * Expected to hold an OperatorType code, as operatorLevel is expected to hold an OperatorLevel
     * code, but neither setters nor constructors check the range; the boxed Integer lets null mean
     * not set.
     */
    private Integer operatorType;
    private Integer operatorLevel;

    public Integer getOperatorType() {
        return operatorType;
    }

    public void setOperatorType(Integer operatorType) {
        this.operatorType = operatorType;
    }

    public Integer getOperatorLevel() {
        return operatorLevel;
    }

    public void setOperatorLevel(Integer operatorLevel) {
        this.operatorLevel = operatorLevel;
    }

    public BtnOperation() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so a null field is written as a null marker
        // and comes back as null instead of failing.
        dest.writeValue(this.operatorType);
        dest.writeValue(this.operatorLevel);
    }

    public BtnOperation(Integer operatorType, Integer operatorLevel) {
        this.operatorType = operatorType;
        this.operatorLevel = operatorLevel;
    }

    /**
     * Leaves operatorLevel null; writeToParcel still copes because it writes through writeValue.
     */
    public BtnOperation(Integer operatorType) {
        this.operatorType = operatorType;
    }

    protected BtnOperation(Parcel in) {
        this.operatorType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.operatorLevel = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<BtnOperation> CREATOR = new Creator<BtnOperation>() {
        @Override
        public BtnOperation createFromParcel(Parcel source) {
            return new BtnOperation(source);
        }

        @Override
        public BtnOperation[] newArray(int size) {
            return new BtnOperation[size];
        }
    };
}
