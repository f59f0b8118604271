/*
 * Stores one x86-library flag in a static field. The instance setter therefore changes the value
 * seen by every caller of the static getter, and it reads false until set.
 */
package com.pelnerex.ai.sdk.lib.antifake;

public class AntiFakeConfig {

    private static boolean isSupperX86Libs;

    /**
     * 是否支持x86
     */
    public void setIsSupperX86Libs(boolean isSupper){
        isSupperX86Libs = isSupper;
    }

    public static boolean isIsSupperX86Libs() {
        return isSupperX86Libs;
    }
}
