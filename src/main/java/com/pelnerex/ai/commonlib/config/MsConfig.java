/*
 * Exposes SDK-wide theme and logging settings through static accessors. The theme style id is held
 * here, with the library's common theme as its default, while the logging switch and level are
 * forwarded to MsLog, which holds that state.
 */
package com.pelnerex.ai.commonlib.config;

import com.pelnerex.ai.commonlib.R;
import com.pelnerex.ai.commonlib.utils.MsLog;

/**
 * sdk配置
 */
public class MsConfig {

    /**
     * 应用主题
     */
    private static int mTheme = R.style.ms_common_theme;
    /**
     * Takes a style resource id that is only stored here and returned by getTheme.
     */
    public static void setTheme(int theme){
        mTheme = theme;
    }
    public static int getTheme(){
        return mTheme;
    }

    /**
     * 设置log是否输出
     * @param loggable false表示关闭、true表示打开
     */
    public static void setLoggable(boolean loggable){
        MsLog.setLoggable(loggable);
    }
    public static boolean getLoggable(){
        return MsLog.getLogger();
    }
    /**
     * 设置log的级别
     * @param level log级别
     */
    public static void setLogLevel(MsLog.Level level){
        MsLog.setLevel(level);
    }
    public static MsLog.Level getLogLevel(){
        return MsLog.getLevel();
    }

}
