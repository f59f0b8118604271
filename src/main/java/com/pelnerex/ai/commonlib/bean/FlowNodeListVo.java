/*
 * Serializable record of one flow node: its ids, code, name, order and a numeric node bid.
 */
package com.pelnerex.ai.commonlib.bean;

import java.io.Serializable;

/**
 * 流程节点清单中的一项（随质检信息回传服务端）
 */
public class FlowNodeListVo implements Serializable {

    public String nid;
    public String ncode;
    public String nname;
    public int norder;
    public long bsNodeBid;
}
