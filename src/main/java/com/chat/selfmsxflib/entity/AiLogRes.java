/*
 * Carries one attachment's Base64 data, file id, type, suffix and fix time; transient keeps the
 * bitmap out of serialization.
 */
package com.chat.selfmsxflib.entity;

import android.graphics.Bitmap;

import com.google.gson.annotations.Expose;

public class AiLogRes {

    public int sourceType = 0;//文件类型
    public String base64Code; //Base64编码
    public String fileId;
    @Expose(serialize = false, deserialize = false)
    public transient Bitmap bitmap;

    public String suffix = ".jpeg";    //文件后缀名

    public String fixTime = "0";

}
