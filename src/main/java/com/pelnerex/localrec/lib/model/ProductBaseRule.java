/*
 * Holds a product's base rules as private fields behind plain getters and setters, plus a nested
 * MerchantVirtualPortraitBean with its own list of portrait files. No method does more than read
 * or write one field, so every value is exactly what was last stored. The class implements no
 * Serializable marker, so ObjectOutputStream rejects it with NotSerializableException.
 */
package com.pelnerex.localrec.lib.model;

import java.util.List;

public class ProductBaseRule {

    /**
     * id, bid, processBid, virtualSeatBid, createId and updateId are all int, so each is limited
     * to the 32-bit signed range.
     */
    private int id;
    private int recordType;
    /**
     * Flag-like fields such as isSelfSeat, isRemote and isScene are int, not boolean. The class
     * does not check their values, so any int is kept as given.
     */
    private int isSelfSeat;
    private int isRemote;
    private int isScene;
    private int virtualSeatBid;
    private int isHead;
    private int screenPosition;
    private int isBroadCast;
    /**
     * The only floating-point field; setting 1.5 stores 1.5 unchanged, with no range check.
     */
    private double speechSpeed;
    private int remoteVoiceType;
    private int isBaseCheck;
    private int isForceCheck;
    private int isAuditionTest;
    private int isForceDebug;
    private int paraGraph;
    private int isPersonQuality;
    private int processBid;
    private int bid;
    private int status;
    private int createId;
    private int updateId;
    /**
     * Both timestamps are kept as text and never parsed here, so their format is whatever the
     * source supplies.
     */
    private String updateTime;
    private String createTime;
    /**
     * Starts null and stays null until setMerchantVirtualPortrait is called, so readers have to
     * handle a missing portrait.
     */
    private MerchantVirtualPortraitBean merchantVirtualPortrait;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public int getIsSelfSeat() {
        return isSelfSeat;
    }

    public void setIsSelfSeat(int isSelfSeat) {
        this.isSelfSeat = isSelfSeat;
    }

    public int getIsRemote() {
        return isRemote;
    }

    public void setIsRemote(int isRemote) {
        this.isRemote = isRemote;
    }

    public int getIsScene() {
        return isScene;
    }

    public void setIsScene(int isScene) {
        this.isScene = isScene;
    }

    public int getVirtualSeatBid() {
        return virtualSeatBid;
    }

    public void setVirtualSeatBid(int virtualSeatBid) {
        this.virtualSeatBid = virtualSeatBid;
    }

    public int getIsHead() {
        return isHead;
    }

    public void setIsHead(int isHead) {
        this.isHead = isHead;
    }

    public int getScreenPosition() {
        return screenPosition;
    }

    public void setScreenPosition(int screenPosition) {
        this.screenPosition = screenPosition;
    }

    public int getIsBroadCast() {
        return isBroadCast;
    }

    public void setIsBroadCast(int isBroadCast) {
        this.isBroadCast = isBroadCast;
    }

    /**
     * Returns the double as stored, with no rounding or scaling between setter and getter.
     */
    public double getSpeechSpeed() {
        return speechSpeed;
    }

    public void setSpeechSpeed(double speechSpeed) {
        this.speechSpeed = speechSpeed;
    }

    public int getRemoteVoiceType() {
        return remoteVoiceType;
    }

    public void setRemoteVoiceType(int remoteVoiceType) {
        this.remoteVoiceType = remoteVoiceType;
    }

    public int getIsBaseCheck() {
        return isBaseCheck;
    }

    public void setIsBaseCheck(int isBaseCheck) {
        this.isBaseCheck = isBaseCheck;
    }

    public int getIsForceCheck() {
        return isForceCheck;
    }

    public void setIsForceCheck(int isForceCheck) {
        this.isForceCheck = isForceCheck;
    }

    public int getIsAuditionTest() {
        return isAuditionTest;
    }

    public void setIsAuditionTest(int isAuditionTest) {
        this.isAuditionTest = isAuditionTest;
    }

    public int getIsForceDebug() {
        return isForceDebug;
    }

    public void setIsForceDebug(int isForceDebug) {
        this.isForceDebug = isForceDebug;
    }

    public int getParaGraph() {
        return paraGraph;
    }

    public void setParaGraph(int paraGraph) {
        this.paraGraph = paraGraph;
    }

    public int getIsPersonQuality() {
        return isPersonQuality;
    }

    public void setIsPersonQuality(int isPersonQuality) {
        this.isPersonQuality = isPersonQuality;
    }

    /**
     * Stored as an int, while ProcessNodeV3.ProcessJson.processBid is a String, so comparing the
     * two needs a conversion.
     */
    public int getProcessBid() {
        return processBid;
    }

    public void setProcessBid(int processBid) {
        this.processBid = processBid;
    }

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCreateId() {
        return createId;
    }

    public void setCreateId(int createId) {
        this.createId = createId;
    }

    public int getUpdateId() {
        return updateId;
    }

    public void setUpdateId(int updateId) {
        this.updateId = updateId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns the nested object itself, so changes made through it alter this rule's portrait.
     */
    public MerchantVirtualPortraitBean getMerchantVirtualPortrait() {
        return merchantVirtualPortrait;
    }

    public void setMerchantVirtualPortrait(MerchantVirtualPortraitBean merchantVirtualPortrait) {
        this.merchantVirtualPortrait = merchantVirtualPortrait;
    }

    /**
     * Static nested class, so it can be created on its own without a ProductBaseRule.
     */
    public static class MerchantVirtualPortraitBean {

        private int bid;
        private int status;
        private int merchantBid;
        private String name;
        private String anchorType;
        /**
         * An int here, while the outer speechSpeed is a double; the two are separate values with
         * no conversion between them.
         */
        private int speechRate;
        private int volume;
        private int voice;
        private int sex;
        /**
         * Stored as given and null until set.
         */
        private String ttsText;
        /**
         * Null until setVirtualPortraitFiles runs.
         */
        private List<VirtualPortraitFilesBean> virtualPortraitFiles;

        public int getBid() {
            return bid;
        }

        public void setBid(int bid) {
            this.bid = bid;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getMerchantBid() {
            return merchantBid;
        }

        public void setMerchantBid(int merchantBid) {
            this.merchantBid = merchantBid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAnchorType() {
            return anchorType;
        }

        public void setAnchorType(String anchorType) {
            this.anchorType = anchorType;
        }

        public int getSpeechRate() {
            return speechRate;
        }

        public void setSpeechRate(int speechRate) {
            this.speechRate = speechRate;
        }

        public int getVolume() {
            return volume;
        }

        public void setVolume(int volume) {
            this.volume = volume;
        }

        public int getVoice() {
            return voice;
        }

        public void setVoice(int voice) {
            this.voice = voice;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getTtsText() {
            return ttsText;
        }

        public void setTtsText(String ttsText) {
            this.ttsText = ttsText;
        }

        /**
         * Returns the stored list, not a copy, so adding or removing entries through it changes
         * this bean.
         */
        public List<VirtualPortraitFilesBean> getVirtualPortraitFiles() {
            return virtualPortraitFiles;
        }

        /**
         * Keeps the caller's list reference, so later changes the caller makes to that list show
         * here.
         */
        public void setVirtualPortraitFiles(List<VirtualPortraitFilesBean> virtualPortraitFiles) {
            this.virtualPortraitFiles = virtualPortraitFiles;
        }

        /**
         * Static nested class pairing a file id string with an int file type, which start as null
         * and 0.
         */
        public static class VirtualPortraitFilesBean {

            private String fileId;
            private int fileType;

            public String getFileId() {
                return fileId;
            }

            public void setFileId(String fileId) {
                this.fileId = fileId;
            }

            public int getFileType() {
                return fileType;
            }

            public void setFileType(int fileType) {
                this.fileType = fileType;
            }
        }
    }


}
