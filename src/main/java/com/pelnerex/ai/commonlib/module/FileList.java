/*
 * Serializable record of one file's id, path, name and download link.
 */
package com.pelnerex.ai.commonlib.module;

import java.io.Serializable;

public class FileList implements Serializable {
    public String fileId;//文件id
    public String filePath;
    public String fileName;
    public String fileUrl;//下载链接
}
