/*
 * Describes one role handed in by the host: its name, number and type, card and phone details, ID
 * image paths, and a list of Variable entries. Both the outer class and Variable implement
 * Parcelable, so the whole tree can travel in an Intent or Bundle. writeToParcel writes the list
 * with writeTypedList, and the Parcel constructor rebuilds it through Variable.CREATOR. Each read
 * order mirrors its write order exactly.
 */
package com.pelnerex.ai.commonlib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 宿主传入的角色及其变量（姓名、证件、手机号等）
 */
public class InterchangeBean implements Parcelable {

    /**
     * Private fields that are set through setters and copied one by one by the Parcel code below.
     * A new field must be added to both writeToParcel and the Parcel constructor, at the same
     * position in each.
     */
    private String role;//角色名称
    private String roleNum;//角色编号
    private int roleType;//角色类型
    /**
     * Has a getter but no setter, so the only place that assigns it is the Parcel constructor.
     */
    private String cardName;//证件类型名称
    private String userPhone;//手机号
    private String userCardImg;//证件正面图片路径
    private String userBackImg;//证件反面图片路径
    /**
     * May be null: writeTypedList writes a marker for a null list and createTypedArrayList returns
     * null for that marker, so null survives the round trip.
     */
    private List<Variable> variable;

    public InterchangeBean() {
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getRoleNum() {
        return roleNum;
    }

    public void setRoleNum(String roleNum) {
        this.roleNum = roleNum;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public String getCardName() {
        return cardName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserCardImg() {
        return userCardImg;
    }

    public void setUserCardImg(String userCardImg) {
        this.userCardImg = userCardImg;
    }

    public String getUserBackImg() {
        return userBackImg;
    }

    public void setUserBackImg(String userBackImg) {
        this.userBackImg = userBackImg;
    }

    public List<Variable> getVariable() {
        return variable;
    }

    public void setVariable(List<Variable> variable) {
        this.variable = variable;
    }

    /**
     * 单个变量，variableCode 形如 "[idCard.name]"
     */
    public static class Variable implements Parcelable {
        /**
         * varForm, isShow and isRequired are int codes that are stored and copied unchanged; value
         * holds the variable's content as a string.
         */
        private String variableCode;
        private String variableName;
        private String value;
        private int varForm;
        private int isShow;
        private int isRequired;

        public Variable() {
        }

        public String getVariableCode() {
            return variableCode;
        }

        public void setVariableCode(String variableCode) {
            this.variableCode = variableCode;
        }

        public String getVariableName() {
            return variableName;
        }

        public void setVariableName(String variableName) {
            this.variableName = variableName;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getVarForm() {
            return varForm;
        }

        public void setVarForm(int varForm) {
            this.varForm = varForm;
        }

        public int getIsShow() {
            return isShow;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }

        public int getIsRequired() {
            return isRequired;
        }

        public void setIsRequired(int isRequired) {
            this.isRequired = isRequired;
        }

        /**
         * Reads three strings, then three ints, matching writeToParcel. A Parcel has no field
         * names, so any reordering silently moves values into the wrong fields.
         */
        protected Variable(Parcel in) {
            this.variableCode = in.readString();
            this.variableName = in.readString();
            this.value = in.readString();
            this.varForm = in.readInt();
            this.isShow = in.readInt();
            this.isRequired = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.variableCode);
            dest.writeString(this.variableName);
            dest.writeString(this.value);
            dest.writeInt(this.varForm);
            dest.writeInt(this.isShow);
            dest.writeInt(this.isRequired);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The outer class's createTypedArrayList uses this field to rebuild each element of the
         * variable list.
         */
        public static final Creator<Variable> CREATOR = new Creator<Variable>() {
            @Override
            public Variable createFromParcel(Parcel source) {
                return new Variable(source);
            }

            @Override
            public Variable[] newArray(int size) {
                return new Variable[size];
            }
        };
    }

    /**
     * Order: role, roleNum, roleType, cardName, userPhone, userCardImg, userBackImg, then the
     * variable list, matching writeToParcel below.
     */
    protected InterchangeBean(Parcel in) {
        this.role = in.readString();
        this.roleNum = in.readString();
        this.roleType = in.readInt();
        this.cardName = in.readString();
        this.userPhone = in.readString();
        this.userCardImg = in.readString();
        this.userBackImg = in.readString();
        this.variable = in.createTypedArrayList(Variable.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.role);
        dest.writeString(this.roleNum);
        dest.writeInt(this.roleType);
        dest.writeString(this.cardName);
        dest.writeString(this.userPhone);
        dest.writeString(this.userCardImg);
        dest.writeString(this.userBackImg);
        // Writes each element through Variable.writeToParcel.
        dest.writeTypedList(this.variable);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field by name to unparcel InterchangeBean
     * objects and arrays.
     */
    public static final Creator<InterchangeBean> CREATOR = new Creator<InterchangeBean>() {
        @Override
        public InterchangeBean createFromParcel(Parcel source) {
            return new InterchangeBean(source);
        }

        @Override
        public InterchangeBean[] newArray(int size) {
            return new InterchangeBean[size];
        }
    };
}
