/*
 * Shows toasts only while this app's process is not reported as background. The plain text toasts
 * share the static intance: each call cancels the previous toast and replaces it, so only the
 * newest message stays up. showToast3M adds a three second throttle on top of showToast through
 * the static showTime. The two custom-view methods inflate dialog_toast_background and place the
 * toast at the top with an offset of half the display height; showToast(Context, String) reuses
 * one static toast and gives it a new view on each call.
 */
package com.wellebex.hyjj.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.hyjj.R;

import java.util.List;

public class ToastUtil {
	/**
	 * Newest text toast; kept so that the next call or cancleToast can cancel it.
	 */
	private static Toast intance;
	private static Toast toastStart;
	/**
	 * Time in ms when showToast3M last let a toast through; it starts at 0, so the first call in
	 * the foreground always passes.
	 */
	private static long showTime;

	/**
	 * 显示Toast
	 * @param context
	 * @param text
	 * @param duration
	 */
	public static void showToast(Context context, String text, int duration) {
		if(isBackground(context)) return;
		if (intance == null) {
			intance = Toast.makeText(context, text, duration);
		}else {
			// Cancelling before replacing means a burst of calls swaps the message rather than
			// queuing each one.
			intance.cancel();
			intance = Toast.makeText(context, text, duration);
			intance.setDuration(duration);
			intance.setText(text);
		}
		intance.show();
	}

	/**
	 * 显示Toast(LENGTH_SHORT)
	 * @param context
	 * @param text
	 */
	public static void showShortToast(Context context, String text) {
		if(isBackground(context)) return;
		if (intance == null) {
			intance = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		}else {
			intance.cancel();
			intance = Toast.makeText(context, text, Toast.LENGTH_SHORT);
			intance.setDuration(Toast.LENGTH_SHORT);
			intance.setText(text);
		}
		intance.show();
	}

	/**
	 * 取消Toast
	 */
	public static void cancleToast() {
		if (intance != null) {
			intance.cancel();
		}
	}

	/**
	 * 3秒间隔,显示Toast
	 * @param context
	 * @param text
	 * @param duration
	 */
	public static void showToast3M(Context context, String text, int duration) {
        if (isBackground(context)) {
            return;
        }
		// Example: with showTime 10000 and now 12500, 13000 > 12500, so the toast is dropped; from
		// 13000 on it shows and showTime resets. A background call returns earlier and leaves
		// showTime unchanged.
		if (showTime+3000<=System.currentTimeMillis()) {
			showTime = System.currentTimeMillis();
			showToast(context, text, duration);
		}
	}

	/** 判断程序是否在后台运行*/
	public static boolean isBackground(Context context) {
		// Any exception during the lookup, including iterating a null process list, gives false,
		// so toasts still show.
		try {
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> appProcesses = am
					.getRunningAppProcesses();
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
				// Only the entry whose process name equals the package name decides; if none
				// matches, the result is false.
				if (appProcess.processName.equals(context.getPackageName())) {
					if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND)
					/* 当前进程处于后台 */
					{
						return true;
					} else {
						return false;
					}
				}
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	public static void showToastCode(Context context,String str){
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_toast_background, null);
		TextView toastMsg = (TextView) view.findViewById(R.id.tv_title);
		toastMsg.setText(str);
		Toast toastStart = new Toast(context);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// An offset of half the display height from the top puts the toast near the vertical
		// middle.
		int height = wm.getDefaultDisplay().getHeight();
		toastStart.setGravity(Gravity.TOP, 0, height / 2);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		toastMsg.setLayoutParams(params);
		toastStart.setDuration(Toast.LENGTH_SHORT);
		toastStart.setView(view);
		toastStart.show();
	}
	public static Toast showToast(Context context, String str) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_toast_background, null);
		TextView toastMsg = (TextView) view.findViewById(R.id.tv_title);
		toastMsg.setText(str);
		// One toast object is reused; only its view, freshly inflated with the new text, changes
		// between calls.
		if (toastStart == null) {
			toastStart = Toast.makeText(context, str,1000 );
			toastStart.setView(view);
		}else {
			toastStart.setView(view);
		}

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int height = wm.getDefaultDisplay().getHeight();
		toastStart.setGravity(Gravity.TOP, 0, height / 2);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		toastMsg.setLayoutParams(params);
		toastStart.show();
		return toastStart;
	}
}
