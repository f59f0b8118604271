package com.chat.selfmsxflib.activity;

/**
 * 横屏启动的自助双录主页面（SelfDoubleRecord.start 以 ORIENTATION_LANDSCAPE 启动时）；
 * 方向由清单的 screenOrientation 决定。
 */
public class SelfDoubleRecordLandscape extends SelfDoubleRecord {
}
