/*
 * Persists liveness-detection output under one directory that is read from LFLivenessManager when
 * the class loads. The output is serialized frames in an analysis subfolder, a PNG snapshot, raw
 * byte data, a comma list of selected frame ids and a text record. Frames can be saved one at a
 * time through a shared bounded thread pool, or all together in bulk. Every writer except
 * saveBitmap creates the base folder first, and clearLivenessOnSD removes the whole tree
 * recursively.
 */
package com.welvarex.sdk.detect;

import android.graphics.Bitmap;

import com.welvarex.sdk.bean.LivenessFrame;
import com.welvarex.ui.LFLivenessManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LivenessResultGrabber {
    /**
     * Cached once by the static block below, so later changes to the manager's path are not seen
     * by methods that use this field.
     */
    private static String livenessPath;

    static {
        livenessPath = LFLivenessManager.getInstance().getLivenessPath();
    }

    /**
     * Fixed pool of 10 threads with room for 256 waiting tasks. When the queue is full, the oldest
     * waiting task is dropped to admit the new one, so under heavy load some frames are never
     * written.
     */
    static ThreadPoolExecutor executor = new ThreadPoolExecutor(10, 10, 100,
            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(256),
            new ThreadPoolExecutor.DiscardOldestPolicy());

    public static void addTask(LivenessFrame frame) {
        // Each call hands one frame to a new JournalTask, run on the shared pool, and returns
        // without waiting for it.
        new JournalTask().executeOnExecutor(executor, frame);
    }

    public static void clearLivenessOnSD() {
        deleteDirs(livenessPath);
    }

    //创建文件夹
    private static boolean createFolder() {
        // Returns true if the base directory already exists or mkdirs created it, along with any
        // missing parents.
        File file = new File(livenessPath);
        if (!file.exists()) {
            return file.mkdirs();
        }
        return true;
    }

    //删除文件夹
    private static boolean deleteDirs(String filePat) {
        // Deletes depth-first, children before their directory, because a non-empty directory
        // cannot be deleted. A path that does not exist counts as success.
        File file = new File(filePat);
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null on an I/O error or an unreadable directory, and that is
            // reported as failure without deleting anything.
            if (files == null) {
                return false;
            }

            boolean del = true;
            for (File value : files) {
                // Once one child fails, del stays false and the short-circuit skips deleteDirs for
                // the remaining children, so they are left in place.
                if (!del || !deleteDirs(value.getAbsolutePath())) {
                    del = false;
                } else {
                    del = true;
                }
            }

            try {
                // the directory itself is always attempted, even if a child failed
                boolean deleted = file.delete();
                return del && deleted;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        } else {
            try {
                return file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    public static String getVideoPath() {
        // Only builds the path; the file is neither created nor checked here.
        return livenessPath + File.separator + "liveness_video.mp4";
    }


    //保存图片
    public static void saveBitmap(Bitmap bitmap, String imageFilePath) {
        // A null bitmap writes nothing. An existing file at the path is deleted first, so the new
        // image replaces it.
        if (null != bitmap) {
            File file = new File(imageFilePath);
            if (file.exists()) {
                file.delete();
            }
            try {
                FileOutputStream outputStream = new FileOutputStream(file);
                // PNG is lossless, so compress ignores the quality value of 90.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
                outputStream.flush();
                outputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Static synchronized, so concurrent calls from pool threads write one at a time under the
     * class lock.
     */
    public synchronized static void saveFrameToSD(LivenessFrame livenessFrame) {
        if (null == livenessFrame) {
            return;
        }
        createFolder();
        String path = livenessPath + File.separator + "analysis";
        File dirs = new File(path);
        //noinspection ResultOfMethodCallIgnored
        if (!dirs.exists()) {
            dirs.mkdirs();
        }

        ObjectOutputStream objectOutputStream = null;
        try {
            // Ids are zero-padded to at least two digits: id 3 gives liveData_03.txt and id 123
            // gives liveData_123.txt. A frame with a repeated id overwrites the earlier file.
            path += File.separator + "liveData_" +
                    String.format(Locale.CHINA, "%02d", livenessFrame.getId()) + ".txt";
            File file = new File(path);
            FileOutputStream stream = new FileOutputStream(file);
            objectOutputStream = new ObjectOutputStream(stream);
            // Uses Java serialization, so the file holds binary object data despite the .txt name,
            // and LivenessFrame must be Serializable.
            objectOutputStream.writeObject(livenessFrame);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void saveLivenessAnalysis(ArrayList<LivenessFrame> livenessFrames) {
        if (null == livenessFrames || livenessFrames.size() == 0)
            return;
        createFolder();
        String path = livenessPath + File.separator + "analysis";
        File dirs = new File(path);
        //noinspection ResultOfMethodCallIgnored
        if (!dirs.exists()) {
            dirs.mkdirs();
        }
        int s = livenessFrames.size();
        // Each frame gets its own stream, closed in finally, so one failed write does not stop the
        // rest of the frames.
        for (int i = 0; i < s; i++) {
            ObjectOutputStream objectOutputStream = null;
            try {
                LivenessFrame livenessFrame = livenessFrames.get(i);
                File file = new File(path + File.separator + "liveData_" +
                        String.format(Locale.CHINA, "%02d", livenessFrame.getId()) + ".txt");
                FileOutputStream stream = new FileOutputStream(file);
                objectOutputStream = new ObjectOutputStream(stream);
                objectOutputStream.writeObject(livenessFrame);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (objectOutputStream != null) {
                    try {
                        objectOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    public static void saveLivenessEncryptionData(byte[] data) {
        createFolder();
        // Reads the path from the manager on every call instead of using the cached field;
        // liveness.lf is overwritten each time.
        String path = LFLivenessManager.getInstance().getLivenessPath() + File.separator + "liveness.lf";
        File file = new File(path);
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            outputStream.write(data);
            outputStream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


    }

    public static void writeSelectFrame(ArrayList<LivenessFrame> livenessFrames) {
        createFolder();
        if (livenessFrames != null && livenessFrames.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < livenessFrames.size(); i++) {
                // Joins ids with commas and no trailing separator, so ids 1, 4 and 7 give "1,4,7".
                sb.append(livenessFrames.get(i).getId());
                if (i != livenessFrames.size() - 1) {
                    sb.append(",");
                }
            }
            FileUtils.writeTxtToFile(livenessPath, "liveData_select.txt", sb.toString());
        }
    }

    //把活体检测记录保存至文件
    public static void saveLivenessRecordToFile(String msg) {
        try {
            createFolder();
            String filePath = livenessPath + File.separator + "liveness.txt";
            File file = new File(filePath);
            // createNewFile returns false when the file already exists; that is only logged, and
            // the stream below still truncates and rewrites the file.
            if (!file.createNewFile()) {
                System.out.println("File already exists");
            }
            FileOutputStream outputStream = new FileOutputStream(file);
            // getBytes encodes the message with the platform default charset.
            outputStream.write(msg.getBytes());
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
