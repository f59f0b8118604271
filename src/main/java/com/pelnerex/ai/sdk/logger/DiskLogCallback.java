/*
 * Appends log lines to one text file per day, named prefix-yyyy-MM-dd.txt, in a given directory or
 * the cache directory. log formats the line with a per-thread date format, makes sure today's file
 * exists, and hands the write to a single-thread executor. Writes and deletions therefore run in
 * submission order, off the caller's thread. When a day's file is first created, deletion of files
 * older than the retention period is queued, then a header with device and app version details.
 * The Throwable passed to log is never written.
 */
package com.pelnerex.ai.sdk.logger;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 输出日志到磁盘文件
 */
public class DiskLogCallback implements LogCallback {

    /**
     * Indexed by level minus 2, so level must be 2 to 7. With the Android Log constants this maps
     * VERBOSE to 'V' through ASSERT to 'A'.
     */
    private static final char[] LEVEL_CHARS = {'V', 'D', 'I', 'W', 'E', 'A'};
    private static final String LOG_FILE_PREFIX = "MSXFAI";
    private static final String FILE_SEP = System.getProperty("file.separator");
    private static final String LINE_SEP = System.getProperty("line.separator");
    private static final int LOG_FILE_SAVE_DAY = 7;
    private Context mContext;
    private String mDir;
    private String mFilePrefix;
    private int mFileSaveDays;

    /**
     * SimpleDateFormat is not thread-safe, so each logging thread gets its own. The pattern ends
     * with a space that separates the time from the level character.
     */
    private final ThreadLocal<SimpleDateFormat> sDateFormatTL = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS ", Locale.getDefault());
        }
    };

    /**
     * One worker thread keeps appends in call order and guarantees the header is written before a
     * new file's first entry.
     */
    private final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public DiskLogCallback(Context context) {
        this(context, null);
    }

    public DiskLogCallback(Context context, String dir) {
        this(context, dir, null, 0);
    }

    /**
     * Defaults: a null dir uses a "log" folder under the external cache when storage is mounted,
     * otherwise under the internal cache. A null prefix uses MSXFAI, and fewer than one day keeps
     * 7. A supplied dir is joined directly to the prefix, so it needs a trailing separator.
     */
    public DiskLogCallback(Context context, String dir, String filePrefix, int fileSaveDays) {
        mContext = context.getApplicationContext();
        if (dir == null) {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && mContext.getExternalCacheDir() != null) {
                mDir = mContext.getExternalCacheDir() + FILE_SEP + "log" + FILE_SEP;
            } else {
                mDir = mContext.getCacheDir() + FILE_SEP + "log" + FILE_SEP;
            }
        } else {
            mDir = dir;
        }
        if (filePrefix == null) {
            mFilePrefix = LOG_FILE_PREFIX;
        } else {
            mFilePrefix = filePrefix;
        }
        if (fileSaveDays < 1) {
            mFileSaveDays = LOG_FILE_SAVE_DAY;
        } else {
            mFileSaveDays = fileSaveDays;
        }
    }

    @Override
    public void log(int level, String tag, String msg, Throwable tr) {
        print2File(level, tag, msg);
    }

    private void print2File(int level, String tag, String msg) {
        Date now = new Date(System.currentTimeMillis());
        String format = sDateFormatTL.get().format(now);
        // The formatted text is "yyyy-MM-dd HH:mm:ss.SSS ": the first 10 characters are the date,
        // and from index 11 on is the time plus the trailing space.
        String date = format.substring(0, 10);
        String time = format.substring(11);
        String filePath = mDir + mFilePrefix + "-" + date + ".txt";
        if (!createOrExistsFile(filePath)) {
            Log.e("DiskLogCallback", "create " + filePath +  " failed!");
            return;
        }
        // For level 6 (Log.ERROR), LEVEL_CHARS[4] is 'E', giving "HH:mm:ss.SSS E/tag msg" followed
        // by the line separator.
        String content = time + LEVEL_CHARS[level - 2] + "/" + tag + " " + msg + LINE_SEP;
        input2File(content, filePath);
    }

    private void input2File(final String input, final String filePath) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                BufferedWriter bw = null;
                try {
                    // Opens in append mode, so each queued task adds to the end of the day's file.
                    bw = new BufferedWriter(new FileWriter(filePath, true));
                    bw.write(input);
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("DiskLogCallback", "log to " + filePath + " failed!");
                } finally {
                    if (bw != null) {
                        try {
                            bw.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    private boolean createOrExistsFile(String filePath) {
        File file = new File(filePath);
        // An existing path is usable only if it is a regular file. Cleanup and the header happen
        // only when the file is newly created.
        if (file.exists()) {
            return file.isFile();
        }
        if (!createOrExistsDir(file.getParentFile())) {
            return false;
        }
        try {
            // Cleanup runs once per new daily file, before it is created, so old files are removed
            // at most once a day.
            deleteDueLogs(filePath);
            boolean isCreate = file.createNewFile();
            // The header is queued during this call, before print2File queues its own line, so it
            // lands at the top of the file.
            if (isCreate) {
                printDeviceInfo(filePath);
            }
            return isCreate;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void printDeviceInfo(String filePath) {
        String versionName = "";
        int versionCode = 0;
        try {
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            if (pi != null) {
                versionName = pi.versionName;
                versionCode = pi.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The 10 characters before ".txt" are the date, for example "yyyy-MM-dd" from
        // "MSXFAI-yyyy-MM-dd.txt".
        String time = filePath.substring(filePath.length() - 14, filePath.length() - 4);
        String head = "************* Log Head ****************\n" +
                "Date of Log        : " + time + "\n" +
                "Device Manufacturer: " + Build.MANUFACTURER + "\n" +
                "Device Model       : " + Build.MODEL + "\n" +
                "Android Version    : " + Build.VERSION.RELEASE + "\n" +
                "Android SDK        : " + Build.VERSION.SDK_INT + "\n" +
                "App VersionName    : " + versionName + "\n" +
                "App VersionCode    : " + versionCode + "\n" +
                "************* Log Head ****************\n\n";
        input2File(head, filePath);
    }

    private boolean createOrExistsDir(File file) {
        // Fails for a null parent or for an existing path that is not a directory; otherwise it
        // creates any missing folders.
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }

    private void deleteDueLogs(String filePath) {
        File file = new File(filePath);
        File parentFile = file.getParentFile();
        final File[] files = parentFile.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // Matches only this instance's prefix followed by a yyyy-MM-dd date, so other
                // files in the folder are never deleted.
                return name.matches("^" + mFilePrefix + "-[0-9]{4}-[0-9]{2}-[0-9]{2}.txt$");
            }
        });
        if (files.length <= 0) {
            return;
        }
        int length = filePath.length();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            Date today = sdf.parse(filePath.substring(length - 14, length - 4));
            // The cutoff is the start of today's date minus the retention period in milliseconds.
            // With 7 days, a file dated exactly 7 days back is deleted (<=), while one from 6 days
            // back is kept.
            long timeTridge = today.getTime() - mFileSaveDays * 86400000L;
            for (final File aFile : files) {
                String name = aFile.getName();
                int nameLength = name.length();
                long time = sdf.parse(name.substring(nameLength - 14, nameLength - 4)).getTime();
                if (time <= timeTridge) {
                    // Deletion is queued on the same executor, so it runs after any writes already
                    // queued.
                    EXECUTOR.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (!aFile.delete()) {
                                Log.e("DiskLogCallback", "delete " + aFile + " failed!");
                            }
                        }
                    });
                }
            }
        } catch (ParseException e) {
            // A name that fails to parse ends the loop, so files after it in the listing are not
            // checked that time.
            e.printStackTrace();
        }
    }
}
