package com.pelnerex.ai.selfai.entity.lby;

/**
 * @ Description: 人脸图片类型
 */

public enum MSFaceCompareImageType {
    /**
     * Profile is the default image type that MSLiveCombModel.Builder uses when baseFaceImageType
     * is never set.
     */
    Profile,//档案照
    Normal,//普通图片
}
