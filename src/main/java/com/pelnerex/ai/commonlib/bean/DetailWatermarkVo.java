/*
 * Serializable watermark settings: either text with a font size and colour, or an image given by
 * file id and URL, plus codes for position, time, address and transparency.
 */
package com.pelnerex.ai.commonlib.bean;

import java.io.Serializable;

/**
 * 水印配置
 */
public class DetailWatermarkVo implements Serializable {

    public int type;//1文字 2图片
    public String text;
    public String fileId;
    public String fileUrl;
    public int position;//1左上 2右上 3左下 4右下
    public int waterDate;//0不显示时间 1左 2右
    public int fontSize;
    public String fontColor;
    public int transparency;//透明度 0-100
    public int geoPosition;//0不显示地址 1文字前 2文字后
    public int geoPositionStyle;//0同一行 1不同行
}
