/*
 * Runs several device-environment checks and collects the answers into one immutable FakeResult.
 * The checks are an installed-app name match against a caller list, virtual-app detection, root,
 * hooks, ADB or debugger state, and emulator detection. The check without a callback passes null
 * for the emulator callback.
 */
package com.pelnerex.ai.sdk.lib.antifake;

import android.content.Context;
import android.os.Debug;
import android.provider.Settings;

import com.pelnerex.ai.sdk.lib.antifake.emulator.EmulatorCheckCallback;
import com.pelnerex.ai.sdk.lib.antifake.emulator.EmulatorCheckUtil;
import com.pelnerex.ai.sdk.lib.antifake.hook.HookCheck;
import com.pelnerex.ai.sdk.lib.antifake.root.RootCheck;
import com.pelnerex.ai.sdk.lib.antifake.virtual.VirtualAppCheck;

import java.util.List;

public final class AntiFake {
    public static final String TAG = "AntiFake";

    public static FakeResult check(Context context, List<String> list) {
        return check(context, list, null);
    }

    public static FakeResult check(Context context, List<String> list,
                                   final EmulatorCheckCallback callback) {
        List<String> installedApps = Utils.getInstalledApp(context);
        boolean isBlackApp = false;
        // Matching is by substring, so a list entry "abc" flags an installed name such as
        // "com.abc.tool". A null list throws.
        for (String installedApp : installedApps) {
            for (String s : list) {
                if (installedApp.contains(s)) {
                    isBlackApp = true;
                    // The break leaves only the inner loop. The outer scan continues, but the flag
                    // can no longer return to false.
                    break;
                }
            }
        }
        return FakeResult.newBuilder()
                .isBlackApp(isBlackApp)
                .isVirtualApp(VirtualAppCheck.isVirtualApp(context))
                .isRoot(RootCheck.isDeviceRooted() && !HookCheck.isHooked())
                .isHooked(HookCheck.isHooked())
                .isOpenAdb(enableAdb(context))
                .isEmulator(EmulatorCheckUtil.getSingleInstance().readSysProperty(context, callback))
                .build();
    }

    private static boolean enableAdb(Context context) {
        // Reads the ADB setting with a default of 0. The result is also true whenever a debugger
        // is attached.
        int i = Settings.Secure.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0);
        return i > 0 || Debug.isDebuggerConnected();
    }
}
