/*
 * Groups seven Data entries named after the String fields inside the inner Data class, which adds
 * a value field. As a non-static inner class, each Data refers back to its OcrBean.
 */
package com.wellebex.hyjj.network.bean;

import java.io.Serializable;

public class OcrBean implements Serializable {

    public Data Addr;
    public Data Birt;
    public Data Name;
    public Data Num;
    public Data Sex;
    public Data Type;
    public Data Valid;

    public class Data implements Serializable {

        public String Addr;
        public String Birt;
        public String Name;
        public String Num;
        public String Sex;
        public String Type;
        public String Valid;

        public String value;
    }
}
