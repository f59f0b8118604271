/*
 * Serializable holder of two type strings, a count kept as a string, and a string list.
 */
package com.pelnerex.ai.commonlib.bean;

import java.io.Serializable;
import java.util.List;

public class SelectByType implements Serializable {

    public String questionType;
    public String businessType;
    public String count;
    public List<String> data;
}
