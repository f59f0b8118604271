/*
 * Runs up to three clone-space checks, each only on Android versions where its API exists. The
 * checks are: the user number encoded in the process uid, whether the folder above the app's data
 * directory is readable, and where an open file really lives according to /proc/self/fd. check
 * stops at the first positive result, while testCheck runs all three for diagnostics. Messages go
 * to logcat under the tag AntiFake because IS_SHOW_LOG is true.
 */
package com.pelnerex.ai.sdk.lib.antifake.virtual;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * 检测双开
 */
public class VirtualAppDualCheck {
    private static final boolean IS_SHOW_LOG = true;

    /**
     * Calls every check regardless of SDK level. isDualAppEx guards itself below API 26.
     */
    public static String testCheck(Context context){
        return "\r\nVirtualAppDualCheck: isDualAppSystem->" + isDualAppSystem() +
                "  isDualAppUser->" + isDualAppUser(context) +
                "  isDualAppEx->" + isDualAppEx(context)+"\r\n";
    }

    /**
     * The checks are nested: the user-level check runs only on API 24 and up, and the Ex check
     * runs only on API 26 and up, after the earlier checks returned false.
     */
    public static boolean check(Context context) {
        //系统级多开
        if(isDualAppSystem()){
            logD("系统级多开");
            return true;
        }else if(Build.VERSION.SDK_INT>=24){
            //用户级多开
            if(isDualAppUser(context)){
                logD("用户级多开");
                return true;
            }else if(Build.VERSION.SDK_INT>=26){
                //多开Ex
                if(isDualAppEx(context)){
                    logD("多开Ex");
                    return true;
                }
            }
        }

        return false;
    }
    /*
     * 校验UserID是否大于等于100000(校验双开系统方案)
     * <p>用于校验双开空间
     *
     * @return 是否为系统级双开
     */
    private static boolean isDualAppSystem() {
        boolean isDualApp = false;
        // Android uids are user number times 100000 plus the app id. Uid 10123 gives user 0, while
        // uid 1010123 gives user 10, meaning a secondary user or clone space.
        int userId = android.os.Process.myUid() / 100000;
        if (userId != 0) {
            isDualApp = true;
        }
        logD("isDualApp:" + isDualApp);
        return isDualApp;
    }

    /*
     * 对filesDir.getParent();目录权限进行校验(仅适合于评估区分用户级双开方案)
     * <p>用于校验双开空间
     *
     * @return 父目录是否可读
     */
    private static boolean isDualAppUser(Context context) {
        // getDir creates or returns a private app_1 directory inside the app's data directory, so
        // its parent is that data directory.
        String dataDir = context.getDir("1", 0).getParentFile().getAbsolutePath();
        logD("isDualApp2：dataDir" + dataDir);
        // ".." is the folder holding all apps' data directories. Under normal sandboxing it is not
        // readable, so readability here is taken as a sign of a user-level clone.
        String fatherDirPath = dataDir + File.separator + "..";
        File fatherDir = new File(fatherDirPath);
        logD("isDualApp2：" + fatherDir.canRead());
        return fatherDir.canRead();
    }

    /*
     * 校验多开Ex
     *
     * @return 是否非法多开
     */
    private static boolean isDualAppEx(Context context) {

        // Repeats the version gate from check so that testCheck can call this on any version.
        if(Build.VERSION.SDK_INT< Build.VERSION_CODES.O){
            return false;
        }
        String filePath;

        // API 26 以上才有 getDataDir 这个 API
        String dataDir = context.getDataDir().getAbsolutePath();
        logD("isDualAppEx:" + dataDir);
        try {
            // Opens, and creates if needed, a marker file whose name is compared again below.
            filePath = dataDir + File.separator + "wtf_jack";
            String fdPath;
            FileOutputStream fileOutputStream = new FileOutputStream(filePath);
            FileDescriptor fileDescriptor = fileOutputStream.getFD();
            // Reads the private int field of FileDescriptor by reflection. If the field is
            // missing, the exception is caught and the method returns true.
            Field fd = fileDescriptor.getClass().getDeclaredField("descriptor");
            fd.setAccessible(true);
            Integer f_shell_fd = (Integer)fd.get(fileDescriptor);
            int intA = f_shell_fd;
            fdPath = String.format("/proc/self/fd/%d", intA);
            logD("isDualAppEx fdPath:" + fdPath);

            // The /proc/self/fd/N link shows the path the kernel actually opened, which differs
            // from dataDir if the app's file paths are redirected.
            String realPath = Files.readSymbolicLink(Paths.get(fdPath)).toString();
            logD("isDualAppEx realPath:" + realPath);

            //1、文件名被修改
            String realFileName = realPath.substring(realPath.lastIndexOf(File.separator));
            if (!realFileName.equals(File.separator + "wtf_jack")) {
                logD("isDualAppEx 文件名被修改");
                return true;
            }
            //2、检测父目录是否可读
            String fatherDirPath = realPath.replace("wtf_jack", "..");
            File fatherDir = new File(fatherDirPath);
            logD("isDualAppEx canRead:" + fatherDir.canRead() + "  fatherDirPath："+ fatherDirPath+
                    "   fatherDir："+ fatherDir.getAbsolutePath());
            return fatherDir.canRead();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception, such as a failed open or failed reflection, is treated as an illegal
        // clone.
        return true;
    }

    private static void logD(String msg){
        if(IS_SHOW_LOG) Log.d("AntiFake", msg);
    }
}
