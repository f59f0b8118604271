package com.pelnerex.localrec.lib.model;

/**
 * Hooks the flow driver calls for each kind of component. Most must be implemented, and a few have
 * defaults below.
 */
public interface ProcessCallback {
    /**
     * 单独标注单元
     *
     * @param component
     * @param node
     */
    void checkRemark(Node.Component component, Node node);

    /**
     * 人脸检测
     *
     * @param component
     * @param node
     */
    void frameDetection(Node.Component component, Node node);

    /**
     * 再次上传人脸图片
     *
     * @param component
     * @param node
     */
    void contrastFace(Node.Component component, Node node);

    /**
     * 显示流程协议
     *
     * @param component
     */
    void showContract(Node.Component component, Node node);

    /**
     * 身份证正面识别
     *
     * @param component
     * @param node
     */
    void showIDCardFront(Node.Component component, Node node);

    /**
     * 身份证背面识别
     *
     * @param component
     * @param node
     */
    void showIDCardBack(Node.Component component, Node node);

    /**
     * ocr  服务
     *
     * @param component
     * @param node
     */

    void showOCRService(Node.Component component, Node node);

    /**
     * ocr 业务服务
     *
     * @param component
     * @param node
     */
    void showOCRBusService(Node.Component component, Node node);
    /**
     * 询问提示
     */
    default void showQuestion(Node.Component component, Node node){
        // The default moves straight to the next node through ProcessManager. An override must
        // call doNextNode itself if the flow should continue.
        ProcessManager.getInstance().doNextNode(true);
    }
    /**
     * 播报文字
     */
    default void readText(Node.Component component, Node node){
        // Same default as showQuestion: it advances to the next node at once.
        ProcessManager.getInstance().doNextNode(true);
    }
    /**
     * ASR。服务
     *
     * @param component
     * @param node
     */
    void showASRService(Node.Component component, Node node);

    void signCustomName(Node.Component component, Node node);

    void signName(Node.Component component, Node node);

    /**
     * 播放视频，用户开始和退出
     */
    void stateChange(Node.Component component, boolean isStart);



    /**
     * 播报TTS
     *
     * @param tts
     * @param component
     * @param node
     */
    void broadcastTTS(String tts, Node.Component component, Node node);

    /**
     * 播报TTS 用户回答
     *
     * @param tts
     * @param component
     * @param node
     */
    void broadcastTTSAndAnswer(String tts, Node.Component component, Node node);

    /**
     * 播报TTS 用户回答关键字
     *
     * @param tts
     * @param component
     * @param node
     */
    void broadcastTTSAndWord(String tts, Node.Component component, Node node);

    /**
     * 检查签字动作
     *
     * @param component
     * @param node
     */
    void checkSignAction(Node.Component component, Node node);

    /**
     * 触屏灯
     *
     * @param component
     * @param node
     */
    void checkTouchLight(Node.Component component, Node node);

    /**
     * 单元节点完成
     *
     * @param component
     * @param node
     */
    void finishNode(Node.Component component, Node node);

    /**
     * 流程完成
     */
    void finish();

    /**
     * 越界
     */
    void finishIndexOutOfBoundsException();

    /**
     * 下载CA证书
     *
     * @param component
     * @param node
     */
    void downCAFile(Node.Component component, Node node);

    /**
     * 检查信息采集
     * @param component
     * @param node
     */
    default void infoCollect(Node.Component component, Node node) {

    }

    /**
     * The default ignores the value. Component.pauseGlobal starts at 1.
     */
    default void pauseGlobal(int pauseGlobal) {

    }

}
