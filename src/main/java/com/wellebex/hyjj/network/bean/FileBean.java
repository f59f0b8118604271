package com.wellebex.hyjj.network.bean;

import java.io.Serializable;

public class FileBean implements Serializable {
    public String fileName;
    public String filePath;
    public String file;

    public FileBean(String fileName, String filePath) {
        this.fileName = fileName;
        this.filePath = filePath;
    }

    // the int only tells this constructor apart from the file path one
    public FileBean(String fileName, String file,int flag) {
        this.fileName = fileName;
        this.file = file;
    }

}
