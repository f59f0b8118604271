/*
 * Serializable holder of eight String fields with only the implicit constructor, so every field
 * starts null and is set directly.
 */
package com.wellebex.hyjj.network.bean;

import java.io.Serializable;

public class SelectItemBean implements Serializable {

    public String key;
    public String label;
    public String ascOrDesc;
    public String orderField;
    public String maxVal;
    public String minVal;
    public String period;
    public String prop;

}
