/*
 * Models a reply that carries a code, a message, a success string and a list of Process entries.
 * Each Process wraps a ProcessJson holding the component list, the Node list and a
 * virtual-portrait block. Only fields and their initial values appear here.
 */
package com.pelnerex.localrec.lib.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProcessNode implements Serializable {

    /**
     * 随录信息
     */
    public static  class  VirtualPortrait implements Serializable {
        /**
         * Initial values across VirtualPortrait: position 1, speech rate 100, volume 10, sex 2,
         * voice 1, bid 0 and status 1.
         */
        public int  position = 1 ;
        public int  speechRate = 100;
        public int volume = 10;
        public int  sex =2;
        public int  voice = 1;
        /**
         * 虚拟人形象名称
         */
        public String anchorType;
        /**
         * 虚拟人名称
         */
        public String name;
        /**
         * 虚拟人指定id
         */
        public int bid =0;
        /**
         *
         状态：0.禁用 1.启用
         */
        public int status  =1;

        public ArrayList<ImageFile> fileList;
        /**
         * 备注
         */
        public String remark;




    }
    /**
     * Inner class, so an ImageFile needs an enclosing ProcessNode even though it sits in the list
     * of the static VirtualPortrait.
     */
    public class ImageFile implements Serializable {
        public String fileId;
        public int fileType;
    }

    public String code;
    public String message;
    public String success;
    public List<Process> data;

    public class Process implements Serializable {
        public String id;
        public String productName;
        /**
         * 元素节点
         */
        public ProcessJson processJson;
        public String code;
    }

    public class ProcessJson implements Serializable {
        public String pname;
        public String pdesc;
        public String pid;
        public String pcode;

        public List<Componentg> componentg;
        public List<Node> node;
        public VirtualPortrait merchantVirtualPortraitParam;
    }
    public class Componentg  implements Serializable {
        /**
         * ccode, cdesc, cname and cid start as the string -1, while ctype, crepeatC, cexecP and
         * variableName start null. An unset value is therefore -1 for the first four and null for
         * the rest.
         */
        public String ccode = "-1";
        public String ctype;
        public String cdesc = "-1";
        public String cname = "-1";
        public String crepeatC;
        public String cexecP;
        public String cid = "-1";
        public String variableName;
        public List<VoiceTextData> rules;
        /**
         * 重复参数
         */
        public String frequency;
        /**
         * 声纹对比业务角色名称
         */
        public String businessRoleName;
        /**
         * 声纹对比业务角色码
         */
        public String businessRoleNum;
    }

}
