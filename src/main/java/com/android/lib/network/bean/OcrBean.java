/*
 * Holds one OCR result as seven nested Data entries under capitalised field names; it is
 * Serializable, as is Data.
 */
package com.android.lib.network.bean;

import java.io.Serializable;

public class OcrBean implements Serializable{
    public Data Sex;
    public Data Valid;
    public Data Birt;
    public Data Type;
    public Data Addr;
    public Data Num;
    public Data Name;

    /**
     * Data is a non-static inner class, so each instance references an enclosing OcrBean and can
     * only be created through one.
     */
    public class Data implements Serializable{
        public String value;
        public String Sex;
        public String Valid;
        public String Birt;
        public String Type;
        public String Addr;
        public String Num;
        public String Name;


    }
}
