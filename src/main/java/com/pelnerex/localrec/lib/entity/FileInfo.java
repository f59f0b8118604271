package com.pelnerex.localrec.lib.entity;

/**
 * desc : 返回的文件信息
 */
public class FileInfo {
    /**
     * Field name is spelled fildId, so a JSON key must match that spelling.
     */
    public String fildId;//文件ID
    public String fileType;//类型
    public String fileUrl;//URL
}
