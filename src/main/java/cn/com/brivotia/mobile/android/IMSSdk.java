/*
 * Static entry point for the SDK: it loads the native library, registers a JCE provider, and holds
 * shared state such as the context, device ID, logger and network interface. Many of its getters
 * delegate to a new IMSAction. initialization must run first: it sets up native code and logging,
 * attaches the log handler, starts re-sending logs saved after earlier upload failures, and posts
 * the online registration. When that post fails, a connectivity receiver retries registration
 * whenever a network becomes active and is removed after a retry succeeds. Failed log uploads are
 * appended to a cache file that the next initialization sends again.
 */
package cn.com.brivotia.mobile.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;

import cn.com.brivotia.jce.provider.InfosecProvider;
import cn.com.brivotia.mobile.android.log.JSONFormatter;
import cn.com.brivotia.mobile.android.log.MAuthHandler;
import cn.com.brivotia.mobile.android.net.NetworkInterface;
import cn.com.brivotia.mobile.android.result.Result;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

import org.json.JSONObject;

/**
 * 定义了外部使用该类时的所有的接口行为。外部在使用该类时，只需要使用该类的对外接口即可。
 *
 */
public class IMSSdk {

    /**获取native库的版本信息*/
    public static native String getVersionNative();
    /**开启或关闭native日志输出*/
    public static native void enableOutputNative(boolean enable);
    /**使用设备标识初始化native层*/
    public static native boolean initializationNative(Context context, String mDeviceId);

    /**
     * Shared by the static helpers and the receiver: every delegating getter builds its IMSAction
     * from this context, and the backup log file lives in its cache directory.
     */
    public static Context mContext;

    public static String appIDentifier;
    public static String appSecretKey;
    public static String mDeviceID;
    public static int  errCode;
    public static String errMessage;
    public static Logger mLogger;

    private static boolean monitoringNetworkState;  // 是否正在监听网络状态变更
    private static NetworkStateReceiver networkStateReceiver;    // 网络状态变更的广播接收

    /**
     * Set by initialization; setNetworkTimeout, log uploads and online registration all go through
     * it, so they rely on initialization having run first.
     */
    public static NetworkInterface networkInterface;

    static {
        // The native library is loaded when the class is first used, before any native method can
        // run. insertProviderAt adds the provider at position 99, or at the end if fewer providers
        // are installed.
        System.loadLibrary("InfosecMSSL");
        Security.insertProviderAt(new InfosecProvider(), 99);
    }

    public final static String IMSSDK_LOG_NAME = "IMSSDK_LOG";    // 日志名称
    public final static String BACKUP_LOG_FILE_NAME = "IMSSDK_LOG_REMAINING.txt"; // 网络故障时，待上传的日志
    public static String APP_NAME = "MAuthServer"; // 本SDK要访问的server名称
    /**
     * Each of these configuration queries builds a fresh IMSAction on mContext and returns its
     * answer; no value is cached here.
     */
    public static boolean clientRegistEnable() {
        return new IMSAction(mContext).clientRegistEnable();
    }
    public static String deviceIdentifier() {
        return mDeviceID;
    }
    public static String deviceName() {
        return IMSAction.deviceName();
    }
    public static void enableLog(boolean enable) {
        enableOutputNative(enable);
    }
    public static int getQRCodeExpireMillSeconds() {
        return new IMSAction(mContext).getQRCodeExpireMillSeconds();
    }
    public static int getQRLoginPriority() {
        return new IMSAction(mContext).getQRLoginPriority();
    }
    public static int getSealerImageSize() {
        return new IMSAction(mContext).getSealerImageSize();
    }
    public static int getSignCodeExpireMillSeconds() {
        return new IMSAction(mContext).getSignCodeExpireMillSeconds();
    }

    /**
     * 在启动activity之前，要调用该函数来启动sdk的基本功能。
     *
     * @param context 小应用上下文。
     * */
    public static void initialization(final Context context, String serverAddress, String serverOption, String appIDentifier
            , String appSecretKey, String deviceID, final Result.ResultListener resultListener) {
        // An empty server address is reported to the listener at once and nothing else is
        // initialized. Otherwise a default network implementation is built and the overload below
        // continues.
        if (TextUtils.isEmpty(serverAddress)) {
            resultListener.handleResult(new Result("IE1013"));
            return;
        }
        initialization(context, new IMSDefaultNetworkImpl(context, serverAddress, serverOption), appIDentifier, appSecretKey, deviceID, resultListener);
    }

    public static void initialization(final Context context, NetworkInterface networkInterface, String appIDentifier
            , String appSecretKey, final String deviceID, final Result.ResultListener resultListener) {
        // The app ID and secret are stored before the device ID check, so they stay set even when
        // IE1013 is returned for an empty device ID.
        IMSSdk.appIDentifier = appIDentifier;
        IMSSdk.appSecretKey = appSecretKey;
        if (TextUtils.isEmpty(deviceID)) {
            resultListener.handleResult(new Result("IE1013"));
            return;
        }
        IMSAction imsAction = new IMSAction(context);
        // Native setup and logger setup come before mLogger is used; this class never assigns
        // mLogger, so the handler is attached only after initLogger has run.
        imsAction.initNative(deviceID);
        imsAction.initLogger();
        mDeviceID = deviceID;
        IMSSdk.networkInterface = networkInterface;

        StreamHandler handler = new MAuthHandler();
        handler.setFormatter(new JSONFormatter());
        mLogger.addHandler(handler);

        // The backlog upload runs on its own thread, so it does not wait for the online
        // registration below.
        uploadRemainingLogs();  // 在最开始，优先上传之前的日志

        initializationOnLine(context, imsAction, resultListener);
    }

    /**
     * 向服务器请求在线初始化；失败时监听网络状态，网络恢复后再次初始化。
     * */
    private static void initializationOnLine(final Context context, final IMSAction imsAction, final Result.ResultListener resultListener) {
        // With the default APP_NAME the map from initOnLineBegin is posted to
        // /MAuthServer/mobile/register, and initOnLineFinal turns the filtered reply into the
        // result.
        Map<String, String> paraMap = imsAction.initOnLineBegin();
        networkInterface.httpPost("/".concat(APP_NAME).concat("/mobile/register"), paraMap, new NetworkInterface.NetworkCallback<JSONObject>() {
            @Override
            public void onSucceed(JSONObject result) {
                JSONObject jsonObject = super.decodeFilter(result);
                // When a receiver-triggered retry succeeds, the receiver is unregistered here and
                // the flag is cleared, so later connectivity changes no longer start new attempts.
                if (monitoringNetworkState) {  // 初始化成功，停止监听网络状态
                    monitoringNetworkState = false;
                    context.getApplicationContext().unregisterReceiver(networkStateReceiver);
                }
                resultListener.handleResult(imsAction.initOnLineFinal(jsonObject));
            }

            @Override
            public void onFailed(String errMsg) {
                // The caller hears about the failure right away with IE1019; retries from the
                // receiver report to their own listener, not to this one.
                resultListener.handleResult(new Result("IE1019", errMsg));

                if (networkStateReceiver == null) {
                    networkStateReceiver = new NetworkStateReceiver();
                }
                // The receiver is registered at most once while monitoring is active. It is
                // unregistered once an online initialization succeeds.
                if (!monitoringNetworkState) {  // 监听网络状态，在网络恢复的时候重新初始化SDK
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    // The return value of registerReceiver is the current sticky broadcast, not a
                    // success flag, so it is not used here.
                    context.getApplicationContext().registerReceiver(networkStateReceiver, intentFilter);
                    monitoringNetworkState = true;
                }

                mLogger.log(Level.SEVERE, "SDK初始化失败:".concat(errMsg));
            }
        });
    }

    private static final class NetworkStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!TextUtils.equals(ConnectivityManager.CONNECTIVITY_ACTION, intent.getAction())) {  // 网络状态变化
                return;
            }
            ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr == null) {
                return;
            }
            // Retries started from the receiver report to this empty listener, so their results
            // reach no caller.
            final Result.ResultListener resultListener = new Result.ResultListener() {
                @Override
                public void handleResult(Result result) {
                }
            };
            boolean ret;
            // From API 23 the active network is checked with getActiveNetwork, and older versions
            // use getActiveNetworkInfo. Any non-null active network triggers a retry, once for
            // each matching broadcast while monitoring lasts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ret = connMgr.getActiveNetwork() != null;
            } else {
                //noinspection deprecation
                ret = connMgr.getActiveNetworkInfo() != null;
            }
            if (ret) {
                initializationOnLine(mContext, new IMSAction(mContext), resultListener);
            }
        }
    }

    public static void setDeviceIdentifier(Context context, String deviceID) {
        // Unlike initialization, this sets the ID and re-runs native initialization directly,
        // without logging setup or online registration.
        mDeviceID = deviceID;
        initializationNative(context, mDeviceID);
    }

    public static void setNetworkTimeout(int timeout) {
        networkInterface.setTimeout(timeout);
    }

    public static boolean isAppForceUpdate() {
        return new IMSAction(mContext).isAppForceUpdate();
    }
    public static boolean isCertAvailable() {
        return new IMSAction(mContext).isCertAvailable();
    }
    public static boolean isCollaborative() {
        return new IMSAction(mContext).isCollaborative();
    }
    public static boolean isGenP10ByServer() {
        return new IMSAction(mContext).isGenP10ByServer();
    }
    public static boolean isInfosecCollaborative() {
        return new IMSAction(mContext).isInfosecCollaborative();
    }
    public static boolean isPDFAvailable() {
        return new IMSAction(mContext).isPDFAvailable();
    }
    public static boolean isPairedCert() {
        return new IMSAction(mContext).isPairedCert();
    }
    public static boolean isServerPDFMode() {
        return new IMSAction(mContext).isServerPDFMode();
    }
    public static boolean isSignAvailable() {
        return new IMSAction(mContext).isSignAvailable();
    }
    public static boolean isTokenAvailable() {
        return new IMSAction(mContext).isTokenAvailable();
    }

    /**
     * 上传日志记录，失败时写入缓存文件待下次上传
     * */
    public static void transferLogRecord(final String logContent) {
        // The log text is posted as the data field to the uploadLog path.
        Map<String, String> loginInfoMap = new HashMap<>();
        loginInfoMap.put("data", logContent);
        networkInterface.httpPost("/".concat(APP_NAME).concat("/log/uploadLog"), loginInfoMap, new NetworkInterface.NetworkCallback<JSONObject>() {
            @Override
            public void onSucceed(JSONObject result) {
                super.decodeFilter(result);
            }
            @Override
            public void onFailed(String errMsg) {
                // 把日志跟换行符写入临时文件中，待下次上传
                try {
                    // On failure the record is appended to the backup file in the cache directory,
                    // followed by CRLF, so uploadRemainingLogs can read it back one record per
                    // line. An IOException here only prints its stack trace.
                    File file = new File(mContext.getCacheDir(), BACKUP_LOG_FILE_NAME);
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    FileWriter fileWriter = new FileWriter(file, true);
                    fileWriter.write(logContent);
                    fileWriter.write("\r\n");
                    fileWriter.flush();
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 优先上传操作日志，注意，不考虑保序问题
     * */
    private static void uploadRemainingLogs() {
        new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    List<String> logList = new ArrayList<>();
                    // Without a backup file there is nothing to send.
                    File file = new File(mContext.getCacheDir(), BACKUP_LOG_FILE_NAME);
                    if (!file.exists())
                        return;
                    BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
                    String logContent;
                    while (true) {
                        logContent = bufferedReader.readLine();
                        // Reading stops at end of file, where readLine returns null, or at the
                        // first empty line.
                        if (TextUtils.isEmpty(logContent))
                            break;
                        logList.add(logContent);
                    }

                    bufferedReader.close();
                    // The file is deleted before the lines are re-sent, so a record whose upload
                    // fails again is appended by transferLogRecord to a new file instead of being
                    // kept twice.
                    file.delete();

                    // Each line goes up as a separate request, and the order in which they finish
                    // is not controlled.
                    for (String content : logList) {
                        transferLogRecord(content);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public static String version() {
        return "3.0.11.2".concat(":").concat(IMSSdk.getVersionNative());
    }
}
