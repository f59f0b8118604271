/*
 * Carries one uploaded image for log reporting, with defaults sourceType 0, suffix ".jpeg" and
 * fixTime "0".
 */
package com.pelnerex.localrec.lib.entity;

import android.graphics.Bitmap;

import com.google.gson.annotations.Expose;

/**
 * desc : AI平台日志上送返回实体
 */
public class AiLogRes {
    public String fileId;//文件ID
    @Expose
    public Bitmap bitmap;//上传的图片
    public int sourceType = 0;
    public String base64Code;//图片的base64编码
    public String suffix = ".jpeg"; //后缀类型
    public String fixTime = "0";
}
