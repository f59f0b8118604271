/*
 * Holds a progress-bar node's state as four ints that all start at 0. nodePosition has a setter
 * but no getter, so code outside this class can write it but never read it back.
 */
package com.pelnerex.localrec.lib.model;

/**
 * 进度条上的流程节点
 */
public class NodeEntity {

    private int nodePosition;//节点序号
    private int nodeSum;//节点总数
    private int finish;//已完成数
    private int status;//节点状态

    public void setNodePosition(int nodePosition) {
        this.nodePosition = nodePosition;
    }

    public int getNodeSum() {
        return nodeSum;
    }

    public void setNodeSum(int nodeSum) {
        this.nodeSum = nodeSum;
    }

    public int getFinish() {
        return finish;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
