// Stand-in for OkServer's OkDownload (com.lzy.okserver), which no registry serves: downloads
// through okhttp3 into one folder, one task per tag, kept in memory.
package com.lzy.okserver;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OkDownload {

    private static OkDownload instance;

    /**
     * The default folder is the JVM temp directory here; OkServer defaults to a download folder on
     * external storage.
     */
    private String folder = System.getProperty("java.io.tmpdir");
    private final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    public static synchronized OkDownload getInstance() {
        if (instance == null) {
            instance = new OkDownload();
        }
        return instance;
    }

    /**
     * The task for this tag: the one already made, or a new one for the request.
     */
    public static DownloadTask request(String tag, GetRequest<?> request) {
        Map<String, DownloadTask> tasks = getInstance().tasks;
        DownloadTask task = tasks.get(tag);
        if (task == null) {
            task = new DownloadTask(tag, request);
            tasks.put(tag, task);
        }
        return task;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getFolder() {
        return folder;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public void removeTask(String tag) {
        tasks.remove(tag);
    }
}
