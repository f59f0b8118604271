/*
 * Describes one signing role and the variables attached to it. The outer VariableEntity carries
 * the role name, role number and role type, two lists of AiListBean entries, and raw JSON text
 * from identity-card and bank-card recognition. Both the outer class and the nested AiListBean are
 * Android Parcelables. The outer writeToParcel hands each list to Parcel.writeTypedList, and the
 * Parcel constructor rebuilds the lists through AiListBean.CREATOR, so each class's write and read
 * sequences must stay in step. The flags isSelected and isMine exist only in memory and are not
 * part of the parcel.
 */
package com.pelnerex.ai.commonlib.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.pelnerex.ai.commonlib.bean.FileVar;

import java.util.List;

public class VariableEntity implements Parcelable {

    /**
     * Not written by writeToParcel, so a copy rebuilt from a parcel starts with false whatever the
     * sender held; toString still prints it.
     */
    public boolean isSelected = false;// 是否为勾选

    /**
     * Like isSelected, it is kept only on this instance and returns to false after a parcel round
     * trip.
     */
    public boolean isMine = false;// 是否为 我的，默认不是

    private String role;//角色
    private String roleNum;//角色唯一标识
    /**
     * The default 2 applies only to objects from the no-arg constructor. The Parcel constructor
     * overwrites it with whatever int was written and does not check it against the ZoneRote
     * codes.
     */
    private int roleType = ZoneRote.ROLE_INSURE; //角色id 投保人--2（默认）, 代理人--1，受益人--3
    /**
     * Either list may be null. writeTypedList writes a null list as a marker that
     * createTypedArrayList reads back as null, and an empty list comes back as a new empty
     * ArrayList.
     */
    private List<AiListBean> aiList;
    private List<AiListBean> variableList;
    /**
     * Stored and parceled as an opaque string; no code in this class parses it.
     */
    private String extraIdcardJson; // 图片识别 json
    private String extraBankcardJson;//银行卡识别 json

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

    public List<AiListBean> getAiList() {
        return aiList;
    }

    public void setAiList(List<AiListBean> aiList) {
        this.aiList = aiList;
    }

    public List<AiListBean> getVariableList() {
        return variableList;
    }

    public void setVariableList(List<AiListBean> variableList) {
        this.variableList = variableList;
    }

    public String getExtraIdcardJson() {
        return extraIdcardJson;
    }

    public void setExtraIdcardJson(String extraIdcardJson) {
        this.extraIdcardJson = extraIdcardJson;
    }

    public String getExtraBankcardJson() {
        return extraBankcardJson;
    }

    public void setExtraBankcardJson(String extraBankcardJson) {
        this.extraBankcardJson = extraBankcardJson;
    }

    /**
     * Prints both lists through AiListBean.toString, so the output grows with the number of
     * variables; the two flags appear here even though they are not parceled.
     */
    @Override
    public String toString() {
        return "VariableEntity{" +
                "role='" + role + '\'' +
                ", roleNum='" + roleNum + '\'' +
                ", roleType=" + roleType +
                ", aiList=" + aiList +
                ", variableList=" + variableList +
                ", extraIdcardJson='" + extraIdcardJson + '\'' +
                ", extraBankcardJson='" + extraBankcardJson + '\'' +
                ", isSelected=" + isSelected +
                ", isMine=" + isMine +
                '}';
    }

    /**
     * 0 tells Android the parcel carries no file descriptors; only strings, an int and typed lists
     * are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes seven values in a fixed order: role, roleNum, roleType, aiList, variableList, then
     * the two JSON strings. The Parcel constructor must read the same sequence; adding or moving
     * an entry on one side only shifts every later read onto the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.role);
        dest.writeString(this.roleNum);
        dest.writeInt(this.roleType);
        dest.writeTypedList(this.aiList);
        dest.writeTypedList(this.variableList);
        dest.writeString(this.extraIdcardJson);
        dest.writeString(this.extraBankcardJson);
    }

    /**
     * Leaves fields at their declared defaults: null strings and lists, roleType 2, and both flags
     * false.
     */
    public VariableEntity() {
    }

    /**
     * Mirror of writeToParcel. Each list is rebuilt with AiListBean.CREATOR, which runs the nested
     * AiListBean Parcel constructor once per element, so a change to AiListBean's parcel layout
     * affects this constructor too.
     */
    protected VariableEntity(Parcel in) {
        this.role = in.readString();
        this.roleNum = in.readString();
        this.roleType = in.readInt();
        this.aiList = in.createTypedArrayList(AiListBean.CREATOR);
        this.variableList = in.createTypedArrayList(AiListBean.CREATOR);
        this.extraIdcardJson = in.readString();
        this.extraBankcardJson = in.readString();
    }

    /**
     * Android looks up this public static field by its exact name to unparcel a VariableEntity;
     * newArray only allocates, leaving every slot null.
     */
    public static final Parcelable.Creator<VariableEntity> CREATOR = new Parcelable.Creator<VariableEntity>() {
        @Override
        public VariableEntity createFromParcel(Parcel source) {
            return new VariableEntity(source);
        }

        @Override
        public VariableEntity[] newArray(int size) {
            return new VariableEntity[size];
        }
    };

    /**
     * One variable definition and its value for a role. Most fields pass unchanged through
     * getters, setters and the parcel. The exceptions are getDefaultVal, which normalises on read;
     * setC_FileVars, which also derives variableValue; and the public value field, which is never
     * parceled.
     */
    public static class AiListBean implements Parcelable {
        private int id;
        private int bid;
        private int atomBid;
        private String atomName;
        private String variableName;
        private String variableCode;
        private String variableNum;
        private String defaultVal;
        private String varFormatCode;//变量类型code
        private String varFormatName;//变量类型名称
        private int isShow;
        private String role;//角色
        /**
         * Defaults to 2, as in the outer class; a bean built from a parcel takes the written value
         * instead.
         */
        private int roleType = ZoneRote.ROLE_INSURE; //角色id 投保人--2（默认）, 代理人--1，受益人--3

        private int isRequired;
        private String inputOutput;//变量性质
        private int variableConfig;
        private int variableTypeBid;//变量类型id
        private String variableTypeName;//变量类型名称
        private String remarks;
        private int createId;//创建人
        private int updateId;//更新人
        private String createTime;
        private String updateTime;
        private int status;
        private int businessSceneBid;//业务ID
        private int productSceneBid;//产品ID
        private int merchantBid;//商户ID
        private String productCode;//产品code
        private int type;//类型
        private String merchantCode;//商户code

        private String roleNum;//角色编号

        /**
         * Public and left out of both writeToParcel and toString, so it is lost on a parcel round
         * trip and comes back null.
         */
        public String value;

        private String variableValue;//变量的具体值
        /**
         * Starts at 1 only for beans made with the no-arg constructor; it is parceled as an int
         * and restored exactly as written.
         */
        private int varForm = 1;
        /**
         * Paired with variableValue: setC_FileVars stores this list and overwrites variableValue
         * with the list's JSON form.
         */
        private List<FileVar> c_FileVars;
        private String uploadData;//上传文件数据

        /**
         * For beans filled field by field: ints start at 0 except roleType at 2 and varForm at 1,
         * and every reference field starts null.
         */
        public AiListBean() {
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getBid() {
            return bid;
        }

        public void setBid(int bid) {
            this.bid = bid;
        }

        public int getAtomBid() {
            return atomBid;
        }

        public void setAtomBid(int atomBid) {
            this.atomBid = atomBid;
        }

        public String getAtomName() {
            return atomName;
        }

        public void setAtomName(String atomName) {
            this.atomName = atomName;
        }

        public String getVariableName() {
            return variableName;
        }

        public void setVariableName(String variableName) {
            this.variableName = variableName;
        }

        public String getVariableCode() {
            return variableCode;
        }

        public void setVariableCode(String variableCode) {
            this.variableCode = variableCode;
        }

        public String getVariableNum() {
            return variableNum;
        }

        public void setVariableNum(String variableNum) {
            this.variableNum = variableNum;
        }

        /**
         * Returns the stored text with every whitespace run removed, so " 12 3\n4 " becomes
         * "1234", and null passes through as null. Only this getter strips whitespace; the field
         * itself, writeToParcel and toString keep the raw text.
         */
        public String getDefaultVal() {
            return defaultVal == null ? defaultVal : defaultVal.replaceAll("\\s+", "");
        }

        public void setDefaultVal(String defaultVal) {
            this.defaultVal = defaultVal;
        }

        public String getVarFormatCode() {
            return varFormatCode;
        }

        public void setVarFormatCode(String varFormatCode) {
            this.varFormatCode = varFormatCode;
        }

        public String getVarFormatName() {
            return varFormatName;
        }

        public void setVarFormatName(String varFormatName) {
            this.varFormatName = varFormatName;
        }

        public int getIsShow() {
            return isShow;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public int getRoleType() {
            return roleType;
        }

        public void setRoleType(int roleType) {
            this.roleType = roleType;
        }

        public int getIsRequired() {
            return isRequired;
        }

        public void setIsRequired(int isRequired) {
            this.isRequired = isRequired;
        }

        public String getInputOutput() {
            return inputOutput;
        }

        public void setInputOutput(String inputOutput) {
            this.inputOutput = inputOutput;
        }

        public int getVariableConfig() {
            return variableConfig;
        }

        public void setVariableConfig(int variableConfig) {
            this.variableConfig = variableConfig;
        }

        public int getVariableTypeBid() {
            return variableTypeBid;
        }

        public void setVariableTypeBid(int variableTypeBid) {
            this.variableTypeBid = variableTypeBid;
        }

        public String getVariableTypeName() {
            return variableTypeName;
        }

        public void setVariableTypeName(String variableTypeName) {
            this.variableTypeName = variableTypeName;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public int getCreateId() {
            return createId;
        }

        public void setCreateId(int createId) {
            this.createId = createId;
        }

        public int getUpdateId() {
            return updateId;
        }

        public void setUpdateId(int updateId) {
            this.updateId = updateId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getBusinessSceneBid() {
            return businessSceneBid;
        }

        public void setBusinessSceneBid(int businessSceneBid) {
            this.businessSceneBid = businessSceneBid;
        }

        public int getProductSceneBid() {
            return productSceneBid;
        }

        public void setProductSceneBid(int productSceneBid) {
            this.productSceneBid = productSceneBid;
        }

        public int getMerchantBid() {
            return merchantBid;
        }

        public void setMerchantBid(int merchantBid) {
            this.merchantBid = merchantBid;
        }

        public String getProductCode() {
            return productCode;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getMerchantCode() {
            return merchantCode;
        }

        public void setMerchantCode(String merchantCode) {
            this.merchantCode = merchantCode;
        }

        public String getRoleNum() {
            return roleNum;
        }

        public void setRoleNum(String roleNum) {
            this.roleNum = roleNum;
        }

        public String getVariableValue() {
            return variableValue;
        }

        /**
         * A later setC_FileVars call replaces whatever is stored here.
         */
        public void setVariableValue(String variableValue) {
            this.variableValue = variableValue;
        }

        public int getVarForm() {
            return varForm;
        }

        public void setVarForm(int varForm) {
            this.varForm = varForm;
        }

        public List<FileVar> getC_FileVars() {
            return c_FileVars;
        }

        /**
         * Stores the list and serialises it with a new Gson into variableValue, replacing any
         * value set earlier. An empty list gives "[]" and a null list gives the text "null". The
         * JSON is a snapshot: later changes to the same list object do not reach variableValue
         * until this setter runs again.
         */
        public void setC_FileVars(List<FileVar> c_FileVars) {
            this.c_FileVars = c_FileVars;
            this.setVariableValue(new Gson().toJson(c_FileVars));
        }

        public String getUploadData() {
            return uploadData;
        }

        public void setUploadData(String uploadData) {
            this.uploadData = uploadData;
        }

        @Override
        public String toString() {
            return "AiListBean{" +
                    "id=" + id +
                    ", bid=" + bid +
                    ", atomBid=" + atomBid +
                    ", atomName='" + atomName + '\'' +
                    ", variableName='" + variableName + '\'' +
                    ", variableCode='" + variableCode + '\'' +
                    ", variableNum='" + variableNum + '\'' +
                    ", defaultVal='" + defaultVal + '\'' +
                    ", varFormatCode='" + varFormatCode + '\'' +
                    ", varFormatName='" + varFormatName + '\'' +
                    ", isShow=" + isShow +
                    ", role='" + role + '\'' +
                    ", isRequired=" + isRequired +
                    ", inputOutput='" + inputOutput + '\'' +
                    ", variableConfig=" + variableConfig +
                    ", variableTypeBid=" + variableTypeBid +
                    ", variableTypeName='" + variableTypeName + '\'' +
                    ", remarks='" + remarks + '\'' +
                    ", createId=" + createId +
                    ", updateId=" + updateId +
                    ", createTime='" + createTime + '\'' +
                    ", updateTime='" + updateTime + '\'' +
                    ", status=" + status +
                    ", businessSceneBid=" + businessSceneBid +
                    ", productSceneBid=" + productSceneBid +
                    ", merchantBid=" + merchantBid +
                    ", productCode='" + productCode + '\'' +
                    ", type=" + type +
                    ", merchantCode='" + merchantCode + '\'' +
                    ", roleNum='" + roleNum + '\'' +
                    ", variableValue='" + variableValue + '\'' +
                    ", varForm='" + varForm + '\'' +
                    ", c_FileVars='" + c_FileVars + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes 35 values in declaration order, skipping only value. Ints go through writeInt and
         * strings through writeString, and c_FileVars goes through writeTypedList with each
         * FileVar parceled by its own writeToParcel. defaultVal is written raw, not in its
         * stripped form. A new field must be added at the same position here and in the
         * constructor below.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeInt(this.bid);
            dest.writeInt(this.atomBid);
            dest.writeString(this.atomName);
            dest.writeString(this.variableName);
            dest.writeString(this.variableCode);
            dest.writeString(this.variableNum);
            dest.writeString(this.defaultVal);
            dest.writeString(this.varFormatCode);
            dest.writeString(this.varFormatName);
            dest.writeInt(this.isShow);
            dest.writeString(this.role);
            dest.writeInt(this.roleType);
            dest.writeInt(this.isRequired);
            dest.writeString(this.inputOutput);
            dest.writeInt(this.variableConfig);
            dest.writeInt(this.variableTypeBid);
            dest.writeString(this.variableTypeName);
            dest.writeString(this.remarks);
            dest.writeInt(this.createId);
            dest.writeInt(this.updateId);
            dest.writeString(this.createTime);
            dest.writeString(this.updateTime);
            dest.writeInt(this.status);
            dest.writeInt(this.businessSceneBid);
            dest.writeInt(this.productSceneBid);
            dest.writeInt(this.merchantBid);
            dest.writeString(this.productCode);
            dest.writeInt(this.type);
            dest.writeString(this.merchantCode);
            dest.writeString(this.roleNum);
            dest.writeString(this.variableValue);
            dest.writeInt(this.varForm);
            dest.writeTypedList(this.c_FileVars);
            dest.writeString(this.uploadData);
        }

        /**
         * Reads in writeToParcel order and assigns fields directly, so setC_FileVars is not
         * called: variableValue comes from its own written string, not recomputed from the
         * restored list.
         */
        protected AiListBean(Parcel in) {
            this.id = in.readInt();
            this.bid = in.readInt();
            this.atomBid = in.readInt();
            this.atomName = in.readString();
            this.variableName = in.readString();
            this.variableCode = in.readString();
            this.variableNum = in.readString();
            this.defaultVal = in.readString();
            this.varFormatCode = in.readString();
            this.varFormatName = in.readString();
            this.isShow = in.readInt();
            this.role = in.readString();
            this.roleType = in.readInt();
            this.isRequired = in.readInt();
            this.inputOutput = in.readString();
            this.variableConfig = in.readInt();
            this.variableTypeBid = in.readInt();
            this.variableTypeName = in.readString();
            this.remarks = in.readString();
            this.createId = in.readInt();
            this.updateId = in.readInt();
            this.createTime = in.readString();
            this.updateTime = in.readString();
            this.status = in.readInt();
            this.businessSceneBid = in.readInt();
            this.productSceneBid = in.readInt();
            this.merchantBid = in.readInt();
            this.productCode = in.readString();
            this.type = in.readInt();
            this.merchantCode = in.readString();
            this.roleNum = in.readString();
            this.variableValue = in.readString();
            this.varForm = in.readInt();
            this.c_FileVars = in.createTypedArrayList(FileVar.CREATOR);
            this.uploadData = in.readString();
        }

        /**
         * Used by the outer VariableEntity constructor to rebuild aiList and variableList one
         * element at a time.
         */
        public static final Parcelable.Creator<AiListBean> CREATOR = new Parcelable.Creator<AiListBean>() {
            @Override
            public AiListBean createFromParcel(Parcel source) {
                return new AiListBean(source);
            }

            @Override
            public AiListBean[] newArray(int size) {
                return new AiListBean[size];
            }
        };
    }
}
