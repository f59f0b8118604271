/*
 * Decides whether the app runs inside a cloned or virtual-app container by combining separate
 * checks. These are: duplicate entries for its own package in the installed list, repeated
 * "data/user/0" segments in its files path, failing to create a directory under /data/data with a
 * spawned mkdir process, and the checks in VirtualAppDualCheck. isVirtualApp stops at the first
 * positive result. testVirtualApp runs only the first three and reports each as text. countStr
 * keeps its total in a shared static field that its caller must zero first.
 */
package com.pelnerex.ai.sdk.lib.antifake.virtual;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 检测 App 是否是虚拟 App / 分身App
 */
public class VirtualAppCheck {

    private static final boolean IS_SHOW_LOG = false;

    /**
     * Short-circuits left to right, so VirtualAppDualCheck.check runs only when all three local
     * checks return false.
     */
    public static boolean isVirtualApp(Context context){
        return checkPackageNameIsMore(context) || checkHasMoreDataUserDir(context) ||
                checkDataFileCanWriter(context) ||
                VirtualAppDualCheck.check(context);
    }

    /**
     * VirtualAppDualCheck is not part of this text, so isVirtualApp can return true while every
     * value shown here is false.
     */
    public static String testVirtualApp(Context context){
        return "\r\nVirtualAppCheck: checkPackageNameIsMore->"+checkPackageNameIsMore(context)+"  checkHasMoreDataUserDir->"+checkHasMoreDataUserDir(context)
                +"  checkDataFileCanWriter->"+checkDataFileCanWriter(context)+"\r\n";
    }
    //同一个包名安装多份(真实 PackageName 数量大于1)
    private static boolean checkPackageNameIsMore(Context context){
        if(context == null) return false;
        try{
            String packageName = context.getPackageName();
            // Flag 0 asks for no extra package details. A normal install lists the app's own
            // package once, so a count above one is taken as a clone.
            List<PackageInfo> packageInfoList = context.getPackageManager()
                    .getInstalledPackages(0);
            int count = 0;
            for (PackageInfo packageInfo : packageInfoList) {
                if (packageName.equals(packageInfo.packageName)) {
                    count++;
                }
            }
            return count > 1;
        }catch (Exception e){
            // Any failure while querying packages counts as not cloned.
            e.printStackTrace();
        }
        return false;
    }

    //同一个包名安装多份(data/user/0目录下出现多个)
    private static boolean checkHasMoreDataUserDir(Context context){
        if(context == null) return false;
        try{
            // countStr adds to the static counter instead of returning a fresh count, so it must
            // be zeroed here or a second call would add to the previous total.
            counter = 0;
            String defaultDir = context.getFilesDir().getAbsolutePath();
            // A plain /data/user/0/pkg/files gives 1, while a path such as
            // /data/user/0/a/data/user/0/pkg/files gives 2 and is reported as a clone.
            int count = countStr(defaultDir,"data/user/0");
            return count > 1;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    //尝试在 /data/data 目录下创建目录看是否可以写入
    private static boolean checkDataFileCanWriter(Context context){
        // elapsedRealtime gives a numeric name that is unlikely to exist already, for example
        // /data/data/pkg/123456789.
        String tempDirFilePath = "/data/data/"+ context.getPackageName() +"/"+SystemClock.elapsedRealtime();
        // The directory is made by an external mkdir process. Its output is ignored, and only
        // whether the directory exists afterwards decides the result.
        exec(new String[]{"mkdir",tempDirFilePath});
        File tempFile = new File(tempDirFilePath);
        boolean isVirtual;
        // If the directory appeared, it is removed again and the app is treated as running under
        // its real data path. Any other outcome, including mkdir failing for another reason,
        // counts as virtual.
        if(tempFile.exists() && tempFile.isDirectory()){
            tempFile.delete();
            isVirtual = false;
        }else{
            isVirtual = true;
        }
        logD("checkDataFileCanWriter-->"+tempDirFilePath+"  file："+tempFile.getAbsolutePath() +
                "  isVirtualApp："+ isVirtual);
        return isVirtual;
    }

    /**
     * Returns the command's standard output with line breaks dropped. Returns null for a null or
     * empty command, and an empty or partial string if starting or reading fails. Reading to end
     * of stream is what waits for the process; its exit code is not checked.
     */
    private static String exec(String[] commands) {
        if(commands == null || commands.length <= 0) return null;
        StringBuilder stringBuilder = new StringBuilder();
        ProcessBuilder pb = new ProcessBuilder(commands);
        try {
            Process process = pb.start();
            BufferedReader in = new BufferedReader(new
                    InputStreamReader(process.getInputStream()));
            String line = null;
            while ((line = in.readLine()) != null) {
                stringBuilder.append(line);
            }
            process.getInputStream().close();
            process.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Running total used by countStr, shared by all callers and reset by checkHasMoreDataUserDir.
     */
    private static int counter;

    //给定一个字符串，求它包含另一个字符串的个数
    private static int countStr(String a, String b) {
        // Counts non-overlapping matches: each call finds the first match, bumps counter, and
        // recurses on the text after it. The result is the counter, so countStr("abab", "ab")
        // gives 2.
        if(!a.contains(b))
            return 0;
        counter++;
        countStr(a.substring(a.indexOf(b) + b.length()), b);
        return counter;
    }

    /**
     * Messages passed here are discarded, so the logD calls in this class produce no output.
     */
    private static void logD(String msg){
    }

}
