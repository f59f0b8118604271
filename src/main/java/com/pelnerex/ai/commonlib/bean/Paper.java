/*
 * Serializable questionnaire configuration with a customer serial number, a cover holding a title
 * and description, and a list of ScoreSet entries.
 */
package com.pelnerex.ai.commonlib.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 流程节点上的问卷配置
 */
public class Paper implements Serializable {

    public String customerSerialNumber;
    public CoverInfo coverInfo;
    public List<ScoreSet> scoreSet;

    public static class CoverInfo implements Serializable {
        public String coverName;
        public String testPaperDescription;
    }
}
