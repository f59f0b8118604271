/*
 * Models a reply whose data is a single ProcessJson rather than a list. That ProcessJson carries
 * the component list, a FlowNodeListVo list, a Node list, a virtual-portrait block, two watermark
 * settings, and the preload and broadcast values. All types hold state through public fields, some
 * with initial values.
 */
package com.pelnerex.localrec.lib.model;

import com.pelnerex.ai.commonlib.bean.DetailWatermarkVo;
import com.pelnerex.ai.commonlib.bean.FlowNodeListVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProcessNodeV3 implements Serializable {

    /**
     * 随录信息
     */
    public static  class  VirtualPortrait implements Serializable {
        /**
         * Initial values across VirtualPortrait: position 1, speech rate 100, volume 50, sex 2,
         * voice 1, bid 0, status 1 and layout ratio 4:6. virtualSeatLayoutType starts at 0,
         * outside its documented 1 and 2.
         */
        public int  position = 1 ;
        public int  speechRate = 100;
        public int volume = 50;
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
         *虚拟人指定id
         */
        public int bid =0;
        /**
         * 状态：0.禁用 1.启用
         */
        public int status  =1;

        /**
         *  虚拟人布局比例
         */
        public String virtualSeatLayoutRatio = "4:6";

        /**
         *  虚拟人布局：
         *  1、保持方形 2、满铺长条
         */
        public int virtualSeatLayoutType;



        public ArrayList<ImageFile> fileList;
        /**
         * 备注
         */
        public String remark;




    }
    /**
     * Non-static inner class, so an ImageFile can be created only with an enclosing ProcessNodeV3
     * instance.
     */
    public class ImageFile implements Serializable {
        public String fileId;
        public int fileType;
    }

    public String message;
    public String code;
    public String success;
    public ProcessJson data;

    /**
     * preLoadNum starts at 1. isBroadCast starts at -1, outside the documented 1 and 2, so a check
     * against either value matches neither until one is assigned.
     */
    public class ProcessJson implements Serializable {
        public String pname;
        public String pdesc;
        public String pid;
        public String pcode;

        public List<Componentg> componentg;
        public List<FlowNodeListVo> nodeList;
        public List<Node> node;
        public VirtualPortrait merchantVirtualPortraitParam;

        /**
         * 声明id
         */
        public String processBid;

        /**
         * 水印设置
         */
        public DetailWatermarkVo watermarkRecording;
        /**
         * Watermark setting kept next to watermarkRecording. watermarkSwitch and
         * watermarkSwitchSynth are plain ints that start at 0.
         */
        public DetailWatermarkVo watermarkSynthesis;
        public int watermarkSwitch;
        public int watermarkSwitchSynth;
        /**
         * 默认1
         * 0:不打开
         * 1:打开
         */
        public int preLoadNum = 1;
        /**
         * 播报方式；1：不播报，2：播报
         */
        public int isBroadCast = -1;

    }
    /**
     * Uses the same -1 string defaults for ccode, cdesc, cname and cid. ctype, crepeatC, cexecP,
     * variableName and failurePrompt start null.
     */
    public class Componentg  implements Serializable {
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
        //异常提示

        public String failurePrompt;
    }
}
