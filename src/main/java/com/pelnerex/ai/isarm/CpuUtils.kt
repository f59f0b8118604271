/*
 * Treats the CPU as non-ARM if the mstype_x native library loads; any load failure counts as ARM.
 */
package com.pelnerex.ai.isarm

object CpuUtils {

    /**
     * 判断当前cpu是否为arm指令集。（mstype_x库能加载则判定为非arm）
     * @return true为arm指令集，false非arm指令集
     */
    fun isArmBylibs(): Boolean {
        try {
            System.loadLibrary("mstype_x")
            return false
        } catch (error: Throwable) {
            return true
        }
    }
}
