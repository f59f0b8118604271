package com.pelnerex.ai.commonlib.camera;

/**
 * 相机控制器的接口
 */

public interface ICameraControl {

    /**
     * 闪光灯模式
     */
    @interface FlashMode {
    }

    /**
     * Mode values returned by getFlashMode; anything else is applied as auto.
     */
    int FLASH_MODE_OFF = 0;  //闪光灯关闭

    int FLASH_MODE_TORCH = 1;  // 开启闪光灯

    int FLASH_MODE_AUTO = 2; // 自动

    /**
     * 设置闪光灯模式
     *
     * @param flashMode 闪光灯模式
     */
    void setFlashMode(@FlashMode int flashMode);

    @FlashMode
    int getFlashMode();
}
