// Stand-in for OkServer's DownloadTask (com.lzy.okserver.download): fetches one URL through
// okhttp3 into OkDownload's folder, reporting progress to its listeners on the main thread.
package com.lzy.okserver.download;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class DownloadTask implements Runnable {

    public final Progress progress = new Progress();
    private final GetRequest<?> request;
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    private volatile Call call;
    private volatile boolean removed;

    public DownloadTask(String tag, GetRequest<?> request) {
        this.request = request;
        progress.tag = tag;
        progress.url = request.getUrl();
    }

    /**
     * The priority is ignored here; OkServer orders waiting tasks by it.
     */
    public DownloadTask priority(int priority) {
        return this;
    }

    public DownloadTask fileName(String fileName) {
        progress.fileName = fileName;
        return this;
    }

    public DownloadTask extra1(Serializable extra1) {
        progress.extra1 = extra1;
        return this;
    }

    /** Tasks live in memory only; there is nothing more to keep. */
    public DownloadTask save() {
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
        return this;
    }

    /**
     * OkServer throws here unless save() came first and skips a task already waiting or running;
     * this stub always queues another run.
     */
    public void start() {
        removed = false;
        OkDownload.getInstance().getExecutor().execute(this);
    }

    /** Starts again from the beginning. */
    public void restart() {
        Call running = call;
        if (running != null) {
            running.cancel();
        }
        start();
    }

    /** Stops the download, deletes its file and forgets the task. */
    public void remove() {
        // This stub always deletes the file; OkServer's remove() keeps it unless called as
        // remove(true).
        removed = true;
        Call running = call;
        if (running != null) {
            running.cancel();
        }
        if (progress.filePath != null) {
            new File(progress.filePath).delete();
        }
        OkDownload.getInstance().removeTask(progress.tag);
        post(new Event() {
            public void on(DownloadListener l) {
                l.onRemove(progress);
            }
        });
    }

    @Override
    public void run() {
        // Only the URL's last segment names the file here; OkServer also reads the reply's headers
        // for a name.
        String name = progress.fileName != null ? progress.fileName
                : progress.url.substring(progress.url.lastIndexOf('/') + 1);
        File folder = new File(OkDownload.getInstance().getFolder());
        folder.mkdirs();
        File file = new File(folder, name);
        progress.filePath = file.getPath();
        // Each run restarts at byte zero; OkServer resumes a partial file.
        progress.currentSize = 0;
        progress.fraction = 0;
        progress.exception = null;
        post(new Event() {
            public void on(DownloadListener l) {
                l.onStart(progress);
            }
        });
        try {
            call = OkGo.getInstance().getOkHttpClient().newCall(request.generateRequest());
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    throw new HttpException(response.code(), response.message());
                }
                progress.totalSize = response.body().contentLength();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        progress.currentSize += n;
                        if (progress.totalSize > 0) {
                            progress.fraction = progress.currentSize * 1f / progress.totalSize;
                        }
                        post(new Event() {
                            public void on(DownloadListener l) {
                                l.onProgress(progress);
                            }
                        });
                    }
                }
            }
            progress.fraction = 1;
            post(new Event() {
                public void on(DownloadListener l) {
                    l.onFinish(file, progress);
                }
            });
        } catch (Exception e) {
            if (removed) {
                return;
            }
            progress.exception = e;
            post(new Event() {
                public void on(DownloadListener l) {
                    l.onError(progress);
                }
            });
        }
    }

    private interface Event {
        void on(DownloadListener listener);
    }

    private void post(final Event event) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners) {
                    event.on(listener);
                }
            }
        });
    }
}
