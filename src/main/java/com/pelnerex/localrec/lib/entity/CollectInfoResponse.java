/*
 * Serializable response with code, message, success flag and a list of Data entries, each giving a
 * file name, parse flag, value and compare value.
 */
package com.pelnerex.localrec.lib.entity;

import java.io.Serializable;
import java.util.List;

/**
 * desc : 资料获取接口
 */

public class CollectInfoResponse implements Serializable {

    public int code;
    public String message;
    public boolean success;
    public List<Data> data;


    public static class Data implements Serializable{

        public String fileName;
        public boolean isParse;
        public double value;
        public int compareValue;
    }
}
