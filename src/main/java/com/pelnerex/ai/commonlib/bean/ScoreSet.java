/*
 * Serializable holder of four public string fields: content, state, max and min.
 */
package com.pelnerex.ai.commonlib.bean;

import java.io.Serializable;

public class ScoreSet implements Serializable {

    public String content;
    public String state;
    public String max;
    public String min;
}
