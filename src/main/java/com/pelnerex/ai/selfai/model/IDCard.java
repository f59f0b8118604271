package com.pelnerex.ai.selfai.model;

import java.io.Serializable;

/**
 * Fields read from an ID card; it is Serializable, so it can be passed between components.
 */
public class IDCard implements Serializable {
    public String name;//姓名
    public String sex;//性别
    public String nation;//民族
    public String birth;//出生
    public String address;//住址地址
    public String id;//身份证号
    public String agency;//签发机关
    public String validityTime;//有效期限
    public String headPath;//头像路径
    public String idcardPath;//身份证照片路径

}
