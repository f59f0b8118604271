/*
 * Describes one step of a flow as public fields: a Node holds its Component list, and each
 * Component points at a Node.Data block and a PeriodData block with that step's settings.
 * Component.toString, used for logging, is the only logic. Node and its nested types implement
 * Serializable, so a node passes through Java serialization only if every object it references,
 * such as the Paper field, is serializable too.
 */
package com.pelnerex.localrec.lib.model;

import com.pelnerex.ai.commonlib.bean.Paper;

import java.io.Serializable;
import java.util.List;

public class Node implements Serializable {

    public List<Component> component;
    public String nid;
    public String ncode;
    public String nname;
    public String nexecAuto;
    public String ndesc;
    public int nType;
    public int norder;
    public long bsNodeBid;
    /**
     * true 表示是素材重载节点
     */
    public boolean isReload;
    /**
     * AI 已完成的进度
     */
    public int aiStatusSuccess;

    public int status;
    public Paper paper;

    /**
     * Static nested class, so a Component can be created without a Node.
     */
    public static class Component implements Serializable {
        /**
         * tts重载状态
         * 0：加载中
         * 1：加载完成
         * 2：加载失败
         */
        public int reloadState = 0;

        /**
         * Starts at 1; it is a plain int that the class never checks.
         */
        public int pauseGlobal = 1;
        public long bsAbilityDiscourseBid;
        public String ccode;
        public String ctype;
        public Data data;
        public String cdesc;
        public String cname;
        public String crepeatC;
        public int corder;
        public String cexecP;
        public String cid;
        public int status;
        public PeriodData periodData;
        public int aiStatusSuccess;

        public String path;

        /**
         * Leaves out reloadState, pauseGlobal and aiStatusSuccess. It prints data and periodData
         * through their own toString, which neither type overrides, so those two appear as class
         * name and hash.
         */
        @Override
        public String toString() {
            return "Component{" +
                    "bsAbilityDiscourseBid=" + bsAbilityDiscourseBid +
                    ", ccode='" + ccode + '\'' +
                    ", ctype='" + ctype + '\'' +
                    ", data=" + data +
                    ", cdesc='" + cdesc + '\'' +
                    ", cname='" + cname + '\'' +
                    ", crepeatC='" + crepeatC + '\'' +
                    ", corder=" + corder +
                    ", cexecP='" + cexecP + '\'' +
                    ", cid='" + cid + '\'' +
                    ", status=" + status +
                    ", path='" + path + '\'' +
                    ", periodData=" + periodData +
                    '}';
        }

    }

    /**
     * Inner class of Node, not of Component: a Component's data field has this type, and creating
     * one needs an enclosing Node instance, which serialization writes along with it.
     */
    public class Data implements Serializable {
        /**
         * dsid	String	会话id
         * did	String	单元ID
         * dname	String	单元名称
         * dquesttion	String	问题文本
         * dfileUrl	String	播报文件地址
         * answerExample	Array[String]	指定回答问题范例
         */

        public List<String> rules;
        public String did;
        public String dname;
        public String dsid;
        public String dquesttion;
        public List<String> answerExample;
        public String dfileUrl;
        public String dcode;
        public String dtype;
        public String disAuto;
        public String wordlibBid;
        public String dvideoUrl;
        public String fileName;
        public String fileId;
        public String role;
        public String roleName;

        public List<String> wordList;
        public String dref;
    }

}
