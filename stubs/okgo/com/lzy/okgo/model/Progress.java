// Stand-in for OkGo's Progress (com.lzy.okgo.model): how far a download has come.
package com.lzy.okgo.model;

import java.io.Serializable;

public class Progress implements Serializable {

    public String tag;
    public String url;
    public String filePath;
    public String fileName;
    /** 0 to 1. */
    public float fraction;
    public long totalSize = -1;
    public long currentSize;
    public Throwable exception;
    public Serializable extra1;
}
