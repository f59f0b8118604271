/*
 * Groups the settings a Component can carry: a role, a quality type and one detail object for each
 * kind of step (info, TTS, ASR, read, media, contract signing, certificate). Each detail is a
 * separate reference that starts null, so code reading one block has to handle null when a step
 * leaves it unset. ReadNodeDetail and InfoNodeDetail are static and start with preset values. The
 * other detail classes are inner classes and need an enclosing PeriodData to be created.
 */
package com.pelnerex.localrec.lib.model;

import com.pelnerex.ai.commonlib.module.MsxfSignInfoInterf;

import java.io.Serializable;
import java.util.List;

public class PeriodData implements Serializable {
    public String role;
    public int qualityType;
    public InfoNodeDetail infoNodeDetail;
    public TtsNodeDetail ttsNodeDetail;
    public AsrNodeDetail asrNodeDetail;
    public ReadNodeDetail readNodeDetail;
    public MediaNodeDetail mediaNodeDetail;
    public ContractSignNodeDetail contractSignNodeDetail;
    public CertNodeDetail certNodeDetail;

    /**
     * Inner class whose rules list holds CertNodeDetail.Rule, a different type from
     * AsrNodeDetail.Rule despite the shared simple name.
     */
    public class CertNodeDetail implements Serializable{

        public int certType;
        public int failTimes;
        public String failMessage;
        public List<Rule> rules;

        public class Rule implements Serializable {

            public int promptType;
            public String promptMessage;
            public int times;
        }


    }

    public class ContractSignNodeDetail implements Serializable {
        public String contractFileName;
        public String riskTips;
        public String transBoardTips;
        public int signDeviationX;//位置偏移 x
        public int signDeviationY;//位置偏移 y

        /**
         * 签字内容
         * 1：手写签名
         * 2:签署卡抓拍
         * 3:键盘签名
         * 4:手写姓名
         * 5:上传签字截图
         * 6:输入文字
         * 7:定制空签
         * 8:输入拼音
         */
        public int signContent = 1;
        /**
         * 签署模式1：单页2：骑缝3：空白
         */
        public int signMode;
        /**
         * 签署位置1：每页
         * 2：签字加固定页
         */
        public int signLocation;
        /**
         * 关键字
         */
        public String keyword;
        /**
         * 文件id
         */
        public String contractFileId;
        /**
         * 签署角色
         */
        public List<ContractSignRole> contractSignRoleList;


        /**
         * 0：签署失败
         * 1：签署成功
         */
        public int documentSign;
        /**
         * 0：文档不展示
         * 1：文档展示
         */
        public int documentShow;

        /**
         * 1：点击
         * 2：询问
         */
        public int executeType ;

        /**
         * Exposes its fields through MsxfSignInfoInterf. getHtmlPromptMessage returns
         * c_htmlPromptMessage rather than promptMessage, and getSign and getRoleNum return sign
         * and roleNum as stored.
         */
        public class ContractSignRole implements Serializable , MsxfSignInfoInterf {
            public String promptMessage;
            public String roleNum;
            public String sign;
            public String keyWord;
            public String c_htmlPromptMessage;
            /**
             * Backing value for setSignState and getSignState; it reads 0 until a caller sets it.
             */
            public int c_signState;

            @Override
            public String getHtmlPromptMessage() {
                return c_htmlPromptMessage;
            }

            @Override
            public String getSign() {
                return sign;
            }

            @Override
            public void copyFrom(MsxfSignInfoInterf msxfSignInfoInterf) {

            }

            @Override
            public void setSignState(int signState) {
                c_signState = signState;
            }

            @Override
            public int getSignState() {
                return c_signState;
            }

            @Override
            public String getRoleNum() {
                return roleNum;
            }

        }


    }

    /**
     * Static nested class, so it can be built alone. Before any assignment it holds a 15-second
     * read duration, 5 repeats, execute type 1 and readAudioToText 0.
     */
    public static class ReadNodeDetail implements Serializable{
        /**
         * 字幕切换
         */
        public String readContent;
        /**
         * 读屏提示语：0表示正常录制,1表示开启Home监听,2表示开启前台运行,3表示同时开启
         */
        public int readAudioToText = 0;
        /**
         * 读屏时长，单位秒
         */
        public int readDuration = 15;
        /**
         * 重读次数
         */
        public int repeatTimes = 5;
        /**
         * 播报方式 1是TTS播报，2是文件播报
         */
        public int executeType = 1;
    }

    /**
     * Static nested class whose initial values are a wait of 5, a doll duration of 5, three dolls
     * and a preset wait text.
     */
    public static class InfoNodeDetail implements Serializable{
        /**
         * 等待时长
         */
        public int waitTime = 5;
        /**
         * 玩偶视频时长
         */
        public int dollDuration = 5;
        /**
         * 等待内容
         */
        public String waitText = "请等待";
        /**
         * 玩偶个数
         */
        public int dollNum = 3;

    }

    /**
     * Inner class with two strings, content and screenContent, that have no initial values and
     * stay null until set.
     */
    public class TtsNodeDetail implements Serializable{
        /**
         * 分频音频地址
         */
        public String content;
        public String screenContent;

    }

    /**
     * Inner class whose ints start at 0, so broadcastMode reads 0, outside its documented 1 and 2,
     * until assigned. Its fileList holds PeriodData.FileList, which is declared beside this class
     * rather than inside it.
     */
    public class MediaNodeDetail implements Serializable{
        /**
         * 0：gif
         * 1：视频
         */
        public int mediaType;
        /**
         * 素材类型
         */
        public int fileType;
        /**
         * 文件ID
         */
        public String fileId;
        /**
         * 文件名称，仅用于APP端文件重载显示
         */
        public String fileName;
        /**
         * 文件地址
         */
        public String fileUrl;

        /**
         * 文件视频 Id
         */
        public String videoFileId;
        /**
         * 文件视频名称，仅用于APP端文件重载显示
         */
        public String videoFileName;
        /**
         * 文件视频地址
         */
        public String videoUrl;


        /**
         * Separate from subtitleContent; both are plain strings with no link between them in this
         * class.
         */
        public String subtitle;
        /**
         * 字幕切换
         */
        public String subtitleContent;

        /**
         * 多文件播报，多文件列表
         */
        public List<FileList> fileList;
        /**
         * 是否播报，0表示非播报，1表示播报多页其中一页或一小时视频选取10分钟或几张图片时
         */
        public int isBroadCast;
        /**
         * 默认文件播报时长，单位秒
         */
        public int docReadSeconds;
        /**
         * 是否切换字幕
         * */
        public int subtitleSwitch;
        /**
         * 播报方式 1为按页播报，2为按时长播报
         * */
        public int broadcastMode;

    }

    /**
     * Inner class of PeriodData, so each entry needs an enclosing PeriodData. It repeats the id,
     * name and URL fields that MediaNodeDetail has for a single file.
     */
    public class FileList implements Serializable{
        /**
         * 文件ID
         */
        public String fileId;
        /**
         * 文件名称，仅用于APP端文件重载显示
         */
        public String fileName;
        /**
         * 文件地址
         */
        public String fileUrl;
    }


    /**
     * Inner class in which executeType and failTimes start at 0, and the string fields start null.
     */
    public class AsrNodeDetail implements Serializable{
        /**
         * 指令列表
         */
        public List<Rule> rules;
        /**
         * 示例：1表示通过
         * 0：表示默认
         * 2：表示拒绝
         */
        public int executeType;
        /**
         * 失败次数
         */
        public int failTimes;
        /**
         * 失败提示语
         */
        public String failurePrompt;
        /**
         * 默认回答内容，影响业务逻辑
         */
        public String defaultText;

        /**
         * Rule type used only by AsrNodeDetail. Each entry's executeType documents 1 and 2, while
         * the enclosing detail's executeType also documents 0.
         */
        public class Rule implements Serializable {
            /**
             * 标题
             */
            public String title;
            /**
             *引导语
             */
            public String guideLanguage;
            /**
             * 回答
             */
            public String answer;
            /**
             * 用户目的ID
             */
            public int purposeType;
            /**
             * 1:通过
             * 2：拒绝
             */
            public int executeType;
        }

    }



}
