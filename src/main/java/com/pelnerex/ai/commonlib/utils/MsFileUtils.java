/*
 * Builds a directory tree for recording sessions, creating folders on demand, and returns paths
 * into it. It also has helpers to delete, copy, format a file size and append text. The storage
 * root is the app's internal files dir, or an external-storage folder set through
 * setSdCardFilesDir. Under it, a fixed "doubleRecord" folder holds shared folders (img, logs, tts,
 * im_download, crash) and one "current_<serial>" folder per session, with video, screen, audio,
 * tts, pdf and img subfolders. The serial and the names built from it are mutable static state, so
 * paths returned before and after setSerialNumber differ. A context must be stored before any
 * root-based getter runs, and most deletions first check a stored on/off preference.
 */
package com.pelnerex.ai.commonlib.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * Holds only static state and static methods, so every caller in the process shares the same
 * serial, context and folder names.
 */
public final class MsFileUtils {

    private static final String TAG = MsFileUtils.class.getSimpleName();
    /**
     * Set by setContext and setSerialNumber only while still null, but setFilesDir and
     * setSdCardFilesDir overwrite it on every call; getRootFolder and the deletion switch both
     * read it.
     */
    private static Context mContext;
    /**
     * Until setSerialNumber runs, the serial is the class-load time in milliseconds as a string,
     * so session names such as "current_12345" exist even before a real serial is set.
     */
    private static String mSerialNumber = String.valueOf(System.currentTimeMillis());
    private static final String ROOT_FOLDER = "doubleRecord";
    /**
     * Public and reassigned by setSerialNumber; getCurrentFolder() reads it at call time, so a
     * path depends on when it is asked for.
     */
    public static String CURRENT_FOLDER = "current_" + mSerialNumber;
    /**
     * Null until setSdCardFilesDir runs; while it is null or empty, getFilesDir falls back to the
     * context's internal files directory.
     */
    private static String SDCARD_ROOT_FOLDER;//如果设置，则以SDcard路径为准

    /**
     * These folder names are computed once from the load-time serial and recomputed by
     * setSerialNumber, so the per-session subfolders always carry the same suffix as
     * CURRENT_FOLDER after that call.
     */
    private static String VIDEO_FOLDER = "video_" + mSerialNumber;
    private static String SCREEN_FOLDER = "screen_" + mSerialNumber;
    private static String AUDIO_FOLDER = "audio_" + mSerialNumber;


    /**
     * Session file names carry the serial; for example serial "A1" gives "temp_v_A1.mp4" and
     * "temp_s_A1.mp4" after setSerialNumber("A1").
     */
    public static String VIDEO_NAME = "temp_v_" + mSerialNumber + ".mp4";
    public static String SCREEN_NAME = "temp_s_" + mSerialNumber + ".mp4";
    public static String SCREEN_ALL_NAME = "temp_s_all_" + mSerialNumber + ".mp4";
    public static String AUDIO_ALL_PCM_NAME = "temp_a_" + mSerialNumber + ".pcm";
    public static String AUDIO_ALL_WAV_NAME = "temp_a_" + mSerialNumber + ".wav";
    public static String AUDIO_ANSWER_PCM_NAME = "temp_a_answer_" + mSerialNumber + ".pcm";
    public static String AUDIO_ANSWER_WAV_NAME = "temp_a_answer_" + mSerialNumber + ".wav";
    /**
     * These names carry no serial; they do not clash between sessions because each is placed
     * inside a per-session audio folder.
     */
    private static final String AUD_ANSWER_PCM_FILE_NAME = "record_audio_temp.pcm";
    private static final String AUD_ANSWER_WAV_FILE_NAME = "record_audio_temp.wav";
    //TTS文件名
    private static String TTS_AUD_PCM_FILE_NAME = "tts_record_audio_all_temp.pcm";
    private static String TTS_AUD_WAV_FILE_NAME = "tts_record_audio_all_temp.wav";
    //音频文件名
    private static String AUD_PCM_FILE_NAME = "record_audio_all_temp.pcm";
    private static String AUD_WAV_FILE_NAME = "record_audio_all_temp.wav";
    //img文件夹名
    private static String IMG_FOLDER = "img";
    //tts文件夹名
    private static String TTS_FOLDER = "tts";
    //pdf文件夹名
    private static String PDF_FOLDER = "pdf";
    //log文件夹
    private static String LOG_FOLDER = "log";

    //崩溃信息
    private static String LOG_CRASH = "carsh";
    // IM
    private static String IM_DOWNLOAD_FOLDER = "im_download";

    public static String SEL_REC_VIRTUAL_PORTRAIT_STOP_NAME = "sel_rec_virtual_portrait_stop.gif";
    public static String SEL_REC_VIRTUAL_PORTRAIT_START_NAME = "sel_rec_virtual_portrait_start.gif";
    public static String SEL_REC_VIRTUAL_PORTRAIT_BACKGROUND_NAME = "sel_rec_virtual_portrait_background.jpg";

    //水印文件名
    public static String WATER_MARK_NAME = "water_mark.jpg";
    public static String WATER_MARK_GIF_NAME = "water_mark.gif";

    public static String IMG_LIVING_NAME = "img_living.jpg";

    //front
    public static String IMG_OCR_FRONT_NAME = "img_ocr_front.jpg";
    //back
    public static String IMG_OCR_BACK_NAME = "img_ocr_back.jpg";

    //front
    public static String IMG_OCR_NET_FRONT_NAME = "img_ocr_net_front.jpg";
    //back
    public static String IMG_OCR_NET_BACK_NAME = "img_ocr_net_back.jpg";

    public static String IMG_FRAME_NAME = "img_frame.jpg";//视频帧
    public static String IMG_SIGN_NAME = "img_sign.jpg";//签名
    public static String IMG_TEMP_NAME = "img_temp.jpg";

    public static String IMG_OCR_RECORD_FRONT = "img_ocr_record_front.jpg";//front
    public static String IMG_OCR_RECORD_BACK = "img_ocr_record_back.jpg";//back
    //备注图片路径
    public static String IMG_REMARK_NAME = "img_remark.jpg";

    //银行卡图片
    public static String IMG_OCR_BANK_NAME = "img_ocr_bank.jpg";
    //追签单张票据路径
    public static String IMG_RISK_FACSIMILE_SINGLE = "img_risk_facsimile_single.png";
    //追签拼接风险提示路径
    public static String IMG_RISK_FACSIMILE_MERGE = "img_risk_facsimile_merge.png";
    public static String IMG_PIC_NAME = "img_pic.jpg";
    public static String IMG_CARD_OCR_NAME = "img_oct_temp_pic.jpg";
    public static String TTS_VOICE_POINT_NAME = "tts_voice_point.mp3";

    public static String PDF_NAME = "contract.pdf";
    public static String LOG_NAME = "log.txt";

    public static HashMap<String, String> mCurrMap = new HashMap<>();

    /**
     * Stores the context, replacing any earlier one; the storage root is still chosen by
     * getFilesDir from SDCARD_ROOT_FOLDER.
     */
    public static void setFilesDir(Context ctx, String rootFolder) {
        mContext = ctx;

    }

    /**
     * 设置SDcard下的根目录，设置后以它为准
     *
     * @param ctx
     * @param rootFolder SDcard下的目录名
     */
    public static void setSdCardFilesDir(Context ctx, String rootFolder) {
        mContext = ctx;
        // Uses the legacy external-storage root, so folder "rec" gives "<external>/rec" as the new
        // root for every later path.
        String path = Environment.getExternalStorageDirectory().getPath();
        SDCARD_ROOT_FOLDER = path + File.separator + rootFolder;
    }

    public static File getFilesDir(Context ctx) {
        // TextUtils.isEmpty treats null and "" alike, so the internal directory is used until a
        // non-empty SD-card root is set.
        File filesDir = TextUtils.isEmpty(SDCARD_ROOT_FOLDER) ? ctx.getFilesDir() : new File(SDCARD_ROOT_FOLDER);
        if (!filesDir.exists()) {
            filesDir.mkdirs();
        }
        return filesDir;
    }

    public static File getCacheDir(Context ctx) {
        return ctx.getCacheDir();
    }

    /**
     * 初始化context
     *
     * @param context
     */
    public static void setContext(Context context) {
        // Only the first call stores a context; getApplicationContext keeps a process-wide context
        // in the static field rather than the caller's own.
        if (mContext == null) {
            mContext = context.getApplicationContext();
        }
    }

    /**
     * 初始化每次录屏的流水号
     *
     * @param context
     * @param serialNumber 流水号
     */
    public static void setSerialNumber(Context context, String serialNumber) {
        // As in setContext, an earlier stored context wins; the serial and names below are
        // replaced on every call regardless.
        if (mContext == null) {
            mContext = context.getApplicationContext();
        }
        // mSerialNumber must be assigned before the derived names below, since each of them
        // concatenates its current value.
        mSerialNumber = serialNumber;
        CURRENT_FOLDER = "current_" + mSerialNumber;
        // LOG_FOLDER starts as "log" and becomes "log_<serial>" here, which is the same name
        // deleteLog builds, so deleteLog(serial) removes the folder getCurrLogFolder used for that
        // serial.
        LOG_FOLDER = "log_" + serialNumber;

        VIDEO_FOLDER = "video_" + mSerialNumber;
        SCREEN_FOLDER = "screen_" + mSerialNumber;
        AUDIO_FOLDER = "audio_" + mSerialNumber;


        VIDEO_NAME = "temp_v_" + mSerialNumber + ".mp4";
        SCREEN_NAME = "temp_s_" + mSerialNumber + ".mp4";
        AUDIO_ALL_PCM_NAME = "temp_a_" + mSerialNumber + ".pcm";
        AUDIO_ALL_WAV_NAME = "temp_a_" + mSerialNumber + ".wav";
        AUDIO_ANSWER_PCM_NAME = "temp_a_answer" + mSerialNumber + ".pcm";
        AUDIO_ANSWER_WAV_NAME = "temp_a_answer" + mSerialNumber + ".wav";


        // Creates the whole session tree eagerly, for example
        // root/doubleRecord/current_A1/{video_A1,screen_A1,audio_A1}; it uses the passed context,
        // not mContext, to choose the root.
        File rootFolderDir = new File(getFilesDir(context), ROOT_FOLDER);
        if (!rootFolderDir.exists()) {
            rootFolderDir.mkdirs();
        }

        File currentFolderDir = new File(rootFolderDir, CURRENT_FOLDER);
        if (!currentFolderDir.exists()) {
            currentFolderDir.mkdirs();
        }

        File videoFolderDirDir = new File(currentFolderDir, VIDEO_FOLDER);
        if (!videoFolderDirDir.exists()) {
            videoFolderDirDir.mkdirs();
        }

        File screenFolderDir = new File(currentFolderDir, SCREEN_FOLDER);
        if (!screenFolderDir.exists()) {
            screenFolderDir.mkdirs();
        }

        File audioFolderDir = new File(currentFolderDir, AUDIO_FOLDER);
        if (!audioFolderDir.exists()) {
            audioFolderDir.mkdirs();
        }
    }

    /**
     * 获取根文件夹路径
     *
     * @return 根文件夹路径
     */
    public static String getRootFolder() {
        // Every path getter below goes through this method, so all of them throw until some setter
        // has stored a context.
        if (mContext == null) {
            throw new RuntimeException("init after getSerialNumber before doubleRecord!");
        }
        File rootFolderDir = new File(getFilesDir(mContext), ROOT_FOLDER);
        if (!rootFolderDir.exists()) {
            rootFolderDir.mkdirs();
        }
        return rootFolderDir.getPath();
    }


    public static String getSignImagePath() {
        // Returns "" when external storage is not mounted, even when the root is the internal
        // directory; the signImage folder itself is not created here.
        return isSDCardMounted() ? getRootFolder() + File.separator + "signImage" : "";
    }

    public static boolean isSDCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 获取img文件夹路径
     *
     * @return img 文件路径
     */
    public static String getImgFolder() {
        File img = new File(getRootFolder(), IMG_FOLDER);
        if (!img.exists()) {
            img.mkdirs();
        }
        return img.getPath();
    }

    /**
     * 获取tts文件夹路径
     *
     * @return tts 文件路径 , 每个业务是根据SerialNumber来区分的
     */
    public static String getTtsFolder() {
        // Per-session, under current_<serial>, unlike getTestTtsFolder, which puts tts directly
        // under the shared root.
        File img = new File(getCurrentFolder(), TTS_FOLDER);
        if (!img.exists()) {
            img.mkdirs();
        }
        return img.getPath();
    }

    /**
     * 获取tts文件夹路径
     *
     * @return tts 文件路径 , 不区分SerialNumber
     */
    public static String getTestTtsFolder() {
        // Shared by all sessions, since its parent is the root folder rather than the current
        // session folder.
        File img = new File(getRootFolder(), TTS_FOLDER);
        if (!img.exists()) {
            img.mkdirs();
        }
        return img.getPath();
    }

    /**
     * 获取当前流水号下的pdf文件夹路径
     *
     * @return pdf 文件路径
     */
    public static String getPdfFolder() {
        File pdf = new File(getCurrentFolder(), PDF_FOLDER);
        if (!pdf.exists()) {
            pdf.mkdirs();
        }
        return pdf.getPath();
    }

    /**
     * im下载存放地
     *
     * @return im下载存放路径
     */
    public static String getImDownloadFolder() {
        // Shared across sessions: downloads land in root/doubleRecord/im_download no matter what
        // the serial is.
        File pdf = new File(MsFileUtils.getRootFolder(), IM_DOWNLOAD_FOLDER);
        if (!pdf.exists()) {
            pdf.mkdirs();
        }
        return pdf.getPath();
    }

    public static String getCurrLogFolder() {
        // Gives root/doubleRecord/logs/log_<serial> after setSerialNumber, or logs/log before it,
        // creating both levels if needed.
        File logDir = new File(getRootLogFolder(), LOG_FOLDER);
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
        return logDir.getPath();
    }

    /**
     * 获取日志根文件夹路径
     */
    public static String getRootLogFolder() {
        // Parent of every per-serial log folder; deleteAllLog removes this whole folder.
        File rootLogDir = new File(getRootFolder(), "logs");
        if (!rootLogDir.exists()) {
            rootLogDir.mkdirs();
        }
        return rootLogDir.getPath();
    }


    /**
     * 获取img文件夹下的文件路径
     *
     * @return img 路径+文件名
     */
    public static String getImgFolderName(String fileName) {
        // Creates the shared img folder if needed but never the file itself; fileName may contain
        // subpaths, which File resolves relative to the folder.
        File imgPath = new File(getImgFolder(), fileName);
        return imgPath.getPath();
    }

    /**
     * 获取tts文件夹下的文件路径
     *
     * @return tts 路径+文件名
     */
    public static String getTtsFolderName(String fileName) {
        // Resolves inside the current session's tts folder, so the same fileName maps to a
        // different path after the serial changes.
        File ttsPath = new File(getTtsFolder(), fileName);
        return ttsPath.getPath();
    }

    /**
     * 获取pdf文件夹下的文件路径
     *
     * @return pdf 路径+文件名
     */
    public static String getPdfFolderName(String fileName) {
        File pdfPath = new File(getPdfFolder(), fileName);
        return pdfPath.getPath();
    }

    /**
     * 获取日志根文件夹下的文件路径
     *
     * @param fileName log文件名称
     * @return log 路径+文件名
     */
    public static String getLogFolderName(String fileName) {
        // Places the file directly under logs, not inside the per-serial log folder.
        File logPath = new File(getRootLogFolder(), fileName);
        return logPath.getPath();
    }

    /**
     * 获取当前录制完成的文件夹路径
     *
     * @return 当前录制完成的文件夹路径
     */
    public static String getCurrentFolder() {
        // Copies the static name first, so the whole call uses one folder name even if
        // CURRENT_FOLDER is reassigned meanwhile.
        String currentFolder = CURRENT_FOLDER;
        File currentFolderDir = new File(getRootFolder(), currentFolder);
        if (!currentFolderDir.exists()) {
            currentFolderDir.mkdirs();
        }
        return currentFolderDir.getPath();
    }

    /**
     * 获取当前录制完成的文件夹路径
     *
     * @return 当前录制完成的文件夹路径
     */
    public static String getCurrentFolder(String currentFolder) {
        // Takes a full folder name such as "current_A1" rather than a serial, and creates it under
        // the root if it is missing.
        File currentFolderDir = new File(getRootFolder(), currentFolder);
        if (!currentFolderDir.exists()) {
            currentFolderDir.mkdirs();
        }
        return currentFolderDir.getPath();
    }

    /**
     * 获取播放视频的路径
     *
     * @return 当前录制完成的视频文件路径
     */
    public static String getVideoName() {
        // Like the other session getters, creates the folder but not the file, so the returned
        // path may point to a file that does not exist yet.
        File currentFolderDir = new File(getCurrentFolder(), VIDEO_FOLDER);
        if (!currentFolderDir.exists()) {
            currentFolderDir.mkdirs();
        }
        File file = new File(currentFolderDir, VIDEO_NAME);
        return file.getPath();
    }

    /**
     * 获取播放视频的路径
     *
     * @return 当前录制完成的录屏文件路径
     */
    public static String getScreenName() {
        File currentFolderDir = new File(getCurrentFolder(), SCREEN_FOLDER);
        if (!currentFolderDir.exists()) {
            currentFolderDir.mkdirs();
        }
        File file = new File(currentFolderDir, SCREEN_NAME);
        return file.getPath();
    }

    /**
     * 获取某个流水号的录屏文件路径
     *
     * @return 录屏文件路径，不存在时返回null
     */
    public static String getFilePath(String mSerialNumber) {
        // Rebuilds the session layout from the naming pattern instead of the static fields, so it
        // finds a screen file from any past session; serial "B2" gives
        // current_B2/screen_B2/temp_s_B2.mp4.
        File currentFolder = new File(getRootFolder(), "current_" + mSerialNumber);
        File file = new File(currentFolder, "screen_" + mSerialNumber + "/temp_s_" + mSerialNumber + ".mp4");
        // Unlike the other getters, this one creates nothing and returns null when the recording
        // is absent.
        if (!file.exists()) {
            return null;
        }
        return file.getPath();
    }

    /**
     * 获取某个视频的视频路径
     *
     * @param fileName 录屏文件名称
     * @return 当前录制完成的某个录屏文件路径
     */
    public static String getScreenName(String fileName) {
        // Puts any caller-chosen name in the current session's screen folder, unlike
        // getScreenName(), which always uses SCREEN_NAME.
        File currentFolderDir = new File(getCurrentFolder(), SCREEN_FOLDER);
        if (!currentFolderDir.exists()) {
            currentFolderDir.mkdirs();
        }
        File file = new File(currentFolderDir, fileName);
        return file.getPath();
    }

    /**
     * 获取音频文件路径
     *
     * @param name 音频文件名
     * @return 当前录制的音频文件路径
     */
    public static String getAudioName(String name) {
        File currentFolderDir = new File(getCurrentFolder(), AUDIO_FOLDER);
        if (!currentFolderDir.exists()) {
            currentFolderDir.mkdirs();
        }
        File file = new File(currentFolderDir, name);
        return file.getPath();
    }

    /**
     * 获取当前录制图片/图片路径的路径
     *
     * @param name 图片 路径 或 名称
     * @return 图片 或 图片路径的路径 的全路径
     */
    public static String getCurrImagePath(String name) {
        File imgDir = new File(getCurrentFolder(), IMG_FOLDER);
        if (!imgDir.exists()) {
            imgDir.mkdirs();
        }
        // An empty or null name returns the img folder itself; both branches return absolute
        // paths, while most other getters return getPath().
        if (TextUtils.isEmpty(name)) return imgDir.getAbsolutePath();
        File file = new File(imgDir, name);
        return file.getAbsolutePath();
    }

    /**
     * 获取后缀
     *
     * @param file 图片 或 图片路径的路径
     * @return 后缀名
     */
    public static String getFileType(String file) {
        // Takes the text after the last dot anywhere in the string: "a.tar.gz" gives "gz", "a."
        // gives "", and a name with no dot or an empty input gives "".
        String str = "";
        if (!TextUtils.isEmpty(file)) {
            int point = file.lastIndexOf('.');
            if (point > -1) {
                str = file.substring(point + 1);
            }
        }
        return str;
    }

    /**
     * 删除当前日志.
     * <P>删除开关开启时才删除.</P>
     *
     * @param serialNumber 某次录屏文件夹
     */
    public static void deleteLog(String serialNumber) {
        // The switch is a stored boolean read with mContext and defaults to true, so deletion
        // happens unless the preference was explicitly set to false.
        boolean isDel = MsSpUtils.getBoolean(mContext, "ms_sdk_is_del_file", true);
        if (isDel) {
            // Builds the same path as getCurrLogFolder would after setSerialNumber(serialNumber),
            // namely logs/log_<serial>.
            String fileName = getRootLogFolder() + File.separator + "log_" + serialNumber;
            deleteFile(fileName);
        }
    }

    /**
     * 删除所有日志.
     * <P>删除开关开启时才删除.</P>
     */
    public static void deleteAllLog() {
        boolean isDel = MsSpUtils.getBoolean(mContext, "ms_sdk_is_del_file", true);
        if (isDel) {
            // Removes the logs folder itself together with every per-serial log folder and any
            // file placed by getLogFolderName.
            deleteFile(getRootLogFolder());
        }
    }

    /**
     * 删除某次录屏时生产的所有文件夹.
     * <P>删除开关开启时才删除.</P>
     *
     * @param serialNumber 某次录屏文件夹
     */
    public static void deleteBySerialNumber(String serialNumber) {
        boolean isDel = MsSpUtils.getBoolean(mContext, "ms_sdk_is_del_file", true);
        if (isDel) {
            // Removes the entire session tree for that serial, including video, screen, audio,
            // tts, pdf and img subfolders.
            String currentUuidFolder = "current_" + serialNumber;
            File currentFolder = new File(getRootFolder(), currentUuidFolder);
            MsLog.e(TAG, "deleteBySerialNumber tts path：" + currentUuidFolder);
            deleteFile(currentFolder);
        }
    }

    /**
     * 根据路径删除指定的文件或文件夹.
     * <P>删除开关开启时才删除.</P>
     */
    public static void deleteFile(String fileName) {
        // The switch is checked here and again in deleteFile(File); the existence check avoids the
        // error log that forceDeleteFile writes for a missing path.
        boolean isDel = MsSpUtils.getBoolean(mContext, "ms_sdk_is_del_file", true);
        if (isDel) {
            File file = new File(fileName);
            if (file.exists()) {// 判断文件是否存在
                deleteFile(file);
            }
        }
    }

    /**
     * 递归删除file.
     * <P>删除开关开启时才删除.</P>
     */
    public static void deleteFile(File file) {
        boolean isDel = MsSpUtils.getBoolean(mContext, "ms_sdk_is_del_file", true);
        if (!isDel) {
            return;
        }
        // Past the switch, removal goes through forceDeleteFile, which recurses into folders.
        forceDeleteFile(file);
    }

    /**
     * 递归删除指定的文件或文件夹.
     */
    public static void forceDeleteFile(String fileName) {
        File file = new File(fileName);
        forceDeleteFile(file);
    }

    /**
     * 不论删除开关, 递归删除当前文件或文件夹
     */
    public static void forceDeleteFile(File file) {
        // A missing path is logged and ignored rather than thrown, so repeated deletes of the same
        // path are harmless.
        if (!file.exists()) {
            Log.e(TAG, "该file路径不存在！！");
            return;
        }

        if (file.isFile()) {
            file.delete();
        } else {
            // Children go first because File.delete cannot remove a non-empty directory; the
            // recursion empties each level before its folder is deleted below.
            File[] files = file.listFiles();
            for (File childFile : files) {
                forceDeleteFile(childFile);
            }
        }
        // Reached for files too, where it runs a second delete on an already deleted file and
        // simply returns false.
        file.delete(); // 删除空文件夹
    }

    /**
     * 拷贝文件，将path1的文件拷贝至path2
     */
    public static void saveAsFile(String path1, String path2) {
        File file1 = new File(path1);
        File file2 = new File(path2);
        // A missing source leaves the target untouched, with no error reported.
        if (file1.exists()) {
            saveAsFile(file1, file2);
        }
    }

    /*
     * 拷贝文件，将sourceFile的内容拷贝至targetFile
     */
    public static void saveAsFile(File sourceFile, File targetFile) {
        try {
            FileInputStream fileInput = new FileInputStream(sourceFile);
            // Opening the output stream creates the target or truncates an existing one; the
            // parent folder must already exist.
            FileOutputStream fileOut = new FileOutputStream(targetFile);
            FileChannel channelOut = fileOut.getChannel();
            // Copies from position 0 up to the source's size at the moment of the call, read from
            // the input channel.
            channelOut.transferFrom(fileInput.getChannel(), 0, fileInput.getChannel().size());
            fileInput.close();
            channelOut.close();
        } catch (IOException ioException) {
            // Copy failures are only printed, so callers cannot tell from this method whether the
            // target was written.
            ioException.printStackTrace();
        }
    }

    /**
     * 格式化显示文件大小格式
     * 例：200.00B、2.50K
     *
     * @param length bytes
     */
    public static String formatFileSize(long length) {
        // "#.00" keeps exactly two decimals and drops a leading zero, so 0 gives ".00B" and 2560
        // gives 2560/1024=2.5, formatted "2.50K".
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        // The limits are 1024, 1024² and 1024³; exactly 1048576 falls to the M branch and formats
        // as "1.00M".
        if (length < 1024) {
            fileSizeString = df.format((double) length) + "B";
        } else if (length < 1048576) {
            fileSizeString = df.format((double) length / 1024) + "K";
        } else if (length < 1073741824) {
            fileSizeString = df.format((double) length / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) length / 1073741824) + "G";
        }
        return fileSizeString;
    }

    public static void write2File(String filePath, String toWrieString, boolean append) {
        BufferedWriter output = null;
        try {
            // The stream is opened in append mode and writes GBK-encoded text; each call adds one
            // line followed by the platform line separator.
            output = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(new File(filePath), true), "GBK"));
            output.write(toWrieString);
            output.newLine();
            output.flush();
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        } finally {
            // Closing in finally releases the file even when the write throws; close errors are
            // only printed.
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException ioexception1) {
                ioexception1.printStackTrace();
            }
        }
    }

    /**
     * Fixed TTS name inside the per-session audio folder, so each serial gets its own copy.
     */
    public static String getTTSAudioPcmFilePath() {
        File currentFolderDir = new File(getCurrentFolder(), AUDIO_FOLDER);
        if (!currentFolderDir.exists()) {
            currentFolderDir.mkdirs();
        }
        File file = new File(currentFolderDir, TTS_AUD_PCM_FILE_NAME);
        return file.getPath();
    }

    public static String getAudioAnswerPcmFilePath() {
        File currentFolderDir = new File(getCurrentFolder(), AUDIO_FOLDER);
        if (!currentFolderDir.exists()) {
            currentFolderDir.mkdirs();
        }
        // Joins with "/" onto an absolute path, whereas getTTSAudioPcmFilePath uses File and
        // returns getPath().
        return currentFolderDir.getAbsolutePath() + "/" + AUD_ANSWER_PCM_FILE_NAME;
    }

    public static String getAudioAnswerWavFilePath() {
        File currentFolderDir = new File(getCurrentFolder(), AUDIO_FOLDER);
        if (!currentFolderDir.exists()) {
            currentFolderDir.mkdirs();
        }
        return currentFolderDir.getAbsolutePath() + "/" + AUD_ANSWER_WAV_FILE_NAME;
    }

    public static String getAudioWAVFilePath() {
        File currentFolderDir = new File(getCurrentFolder(), AUDIO_FOLDER);
        if (!currentFolderDir.exists()) {
            currentFolderDir.mkdirs();
        }
        return currentFolderDir.getAbsolutePath() + "/" + AUD_WAV_FILE_NAME;
    }

    public static String getTTSAudioWAVFilePath() {
        File currentFolderDir = new File(getCurrentFolder(), AUDIO_FOLDER);
        if (!currentFolderDir.exists()) {
            currentFolderDir.mkdirs();
        }
        File file = new File(currentFolderDir, TTS_AUD_WAV_FILE_NAME);
        return file.getPath();
    }

    public static String getAudioPcmFilePath() {
        File currentFolderDir = new File(getCurrentFolder(), AUDIO_FOLDER);
        if (!currentFolderDir.exists()) {
            currentFolderDir.mkdirs();
        }
        File file = new File(currentFolderDir, AUD_PCM_FILE_NAME);
        return file.getPath();
    }

    /**
     * The merged output uses a fixed name in the current session's audio folder, so a second merge
     * in the same session writes to the same path.
     */
    public static String getAudioMergeFilePath() {
        File currentFolderDir = new File(getCurrentFolder(), AUDIO_FOLDER);
        if (!currentFolderDir.exists()) {
            currentFolderDir.mkdirs();
        }
        return currentFolderDir.getAbsolutePath() + "/" + "merge_suc.wav";
    }

    public static boolean isExistFile(String folder, String pdfName) {
        // Checks only the current session's pdf folder, and getPdfFolder creates that folder as a
        // side effect even when the file is missing.
        File pdf = new File(getPdfFolder(), pdfName);
        return pdf.exists();
    }


    /**
     * 获取崩溃文件夹路径
     *
     * @return 崩溃文件夹路径
     */
    public static String getCrashFolder() {
        // Shared across sessions under the root, using the folder name held in LOG_CRASH as it
        // stands.
        File img = new File(getRootFolder(), LOG_CRASH);
        if (!img.exists()) {
            img.mkdirs();
        }
        return img.getPath();
    }
}
