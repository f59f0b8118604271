package com.pelnerex.ai.finance.livingbody.camera;

/**
 * Flash control contract; values are plain ints limited to the three constants below.
 */
public interface ICameraControl {
    /**
     * 关闭闪光灯.
     */
    int FLASH_MODE_OFF = 0;
    /**
     * 使用常亮模式
     */
    int FLASH_MODE_TORCH = 1;
    /**
     * 自动使用闪光灯.
     */
    int FLASH_MODE_AUTO = 2;

    /**
     * 闪光灯的模式
     */
    @interface FlashMode {
    }

    /**
     * 设置闪光灯模式
     *
     * @param flash FlashMode
     */
    void setFlashMode(@ICameraControl.FlashMode int flash);


    /**
     * 获取闪光灯当前的模式
     *
     * @return FlashMode
     */
    @ICameraControl.FlashMode
    int getFlashMode();
}
