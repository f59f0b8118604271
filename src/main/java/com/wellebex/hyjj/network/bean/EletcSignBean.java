package com.wellebex.hyjj.network.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable; SignBean is a non-static inner class holding a hidden reference to its outer
 * instance and also implements Serializable.
 */
public class EletcSignBean implements Serializable {

    public String prodId;
    public String tradCode;
    public String agreeId;//协议ID
    public String reqSeq;
    public String ttdUserNo;
    public String ttdOrderNo;
    public String signType;
    public String custRiskLevel;
    public String orderContNo;
    /**
     * This list is null until filled; nothing here creates it.
     */
    public List<SignBean> signFileEntityList;

    public class SignBean implements Serializable{
        public String fileId;
        public String matrType;
    }

}
