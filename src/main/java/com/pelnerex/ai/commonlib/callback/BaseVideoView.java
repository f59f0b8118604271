/*
 * Contract for a member view in a video room: callers read and set per-member flags for recording,
 * suspension, transfer, camera, audio and role, and ask the view to release its resources when
 * done.
 */
package com.pelnerex.ai.commonlib.callback;

/**
 * 房间view基础类
 */
public interface BaseVideoView {
    //获取类型
    int getType();
    void showOtherView(boolean showHand, boolean showStatus);
    void showOtherView(boolean showHand);
    //获取是否录制视频
    boolean getStartRecord();
    //设置是否录制视频
    void setStartRecord(boolean startRecord);
    void ScalingType();
    //判断成员是否挂断
    boolean isSeatSuspend();
    //坐席是否结束
    void setSeatSuspend(boolean isSeatSuspend);
    //获取成员是否转接
    boolean getSeatTransfer();
    //坐席是否转接
    void setSeatTransfer(boolean isSeatTransfer);

    //坐席端关闭摄像头
    void setSeatCamera(boolean isCameraClose);

    //坐席端是否关闭摄像头
    boolean isSeatCameraClose();
    //是否启动音频
    boolean isHasVoice();
    //设置是否有音频
    void setIsHasVoice(boolean useAudio);
    //获取成员角色类型
    String getRoleInfo();
    //设置成员角色类型
    void setRoleInfo(String roleType);
    //设置播放对象id
    default void setTrack(Object track){};
    //获取播放audio的id
    default Object getTrack(){
        // Paired with the default setTrack, which discards its argument, so without an override a
        // stored track always reads back as null.
        return null;
    };

    //释放资源
    void release();
    //本地静音
    void setMicState(boolean state);
}
