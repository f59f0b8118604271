/*
 * Watches connectivity broadcasts and reports transitions. Each onReceive compares the current
 * connected flag with the one kept in old, and only when they differ does it toast, classify the
 * link as none, mobile or wifi into nowState, and call the listener when oldState and nowState
 * cross between none and a live link. The constructor seeds old from netConnect, and
 * setiNetChangedListener must be called before a transition for the callback to fire.
 */
package com.wellebex.hyjj.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.android.lib.app.AppMain;
import com.wellebex.hyjj.newchange.INetChangedListener;
import com.wellebex.hyjj.utils.ToastUtil;

public class NetWorkStateReceiver extends BroadcastReceiver {
    INetChangedListener iNetChangedListener;

    public void setiNetChangedListener(INetChangedListener iNetChangedListener) {
        this.iNetChangedListener = iNetChangedListener;
    }

    public NetWorkStateReceiver() {
        // Seeds old so that the first broadcast only acts if the state differs from the one at
        // construction time.
        old = netConnect();

    }

    public final int wifi = 2;
    public final int mobile = 1;
    public final int none = 0;
    public int oldState = 0;
    public int nowState = 0;
    boolean old;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.
                    getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo mobNetInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // no active network means disconnected
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            boolean now = activeNetInfo != null && activeNetInfo.isConnected();
            // Repeated broadcasts with an unchanged connected flag fall through with no toast and
            // no callback.
            if (old != now) {
                if (now) {
                    ToastUtil.showShortToast(context, "网络已连接");
                } else {
                    ToastUtil.showShortToast(context, "网络已断开");
                }

                if ((mobNetInfo == null || !mobNetInfo.isConnected()) && (wifiNetInfo == null || !wifiNetInfo.isConnected())) {
                    Log.i("通知", "网络不可以用");
                    nowState = none;
                } else {
                    // Mobile is tested first, so with both mobile and wifi connected nowState
                    // becomes mobile.
                    if (mobNetInfo != null && mobNetInfo.isConnected()) {
                        Log.i("通知", "仅移动网络可用");
                        nowState = mobile;
                    } else if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
                        Log.i("通知", "Wifi网络可用");
                        nowState = wifi;
                    }
                }
                if (nowState == none) {
                    if (oldState == mobile || oldState == wifi) {
                        if (iNetChangedListener == null) {
                            return;
                        }
                        iNetChangedListener.onNetChanged(true, false);
                    }
                }
                // Example: old false, now true, wifi connected and oldState none give nowState 2
                // and onNetChanged(false, true).
                if ((nowState == mobile || nowState == wifi) && oldState == none) {
                    if (iNetChangedListener == null) {
                        return;
                    }
                    iNetChangedListener.onNetChanged(false, true);
                }
                oldState = nowState;
                old = now;
            }
        } catch (Exception e) {
        }
    }

    public boolean netConnect() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) AppMain.getApp().
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network getActiveNetworkInfo returns null; the resulting exception is
            // caught and reported as false.
            return connectivityManager.getActiveNetworkInfo().isConnected();
        } catch (Exception e) {
            return false;
        }

    }

}
