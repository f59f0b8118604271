package cn.com.brivotia.mobile.android.managers;

import cn.com.brivotia.mobile.android.IMSSdk;
import cn.com.brivotia.mobile.android.net.NetworkInterface;

import java.io.File;

/**
 * 文件下载类
 *
 */
public class DownloadManager {

    /**
     * 构造
     */
    public DownloadManager() {

    }

    /**
     * 通用文件下载
     *
     * @param fileUrl  下载文件的URL
     *
     * @param fileName 文件名称
     *
     * @param filePath 存放文件的路径
     *
     * @param networkDownloadCallback networkDownloadCallback
     *
     * @see NetworkInterface.NetworkDownloadCallback
     */
    public void download(String fileUrl, String fileName, File filePath,
            final NetworkInterface.NetworkDownloadCallback networkDownloadCallback) {

        // The result is delivered only through networkDownloadCallback.
        IMSSdk.networkInterface.download(fileUrl, fileName, filePath, networkDownloadCallback);
    }

}
