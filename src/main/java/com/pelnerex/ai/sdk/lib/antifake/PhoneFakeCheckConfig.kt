/*
 * Holds which device checks to run and the package blacklist. isCloseFakeCheck is true only when
 * no check is enabled and the blacklist is empty. isForbidScreenShot does not affect it.
 */
package com.pelnerex.ai.sdk.lib.antifake

import java.io.Serializable

class PhoneFakeCheckConfig : Serializable{

    var isChkRoot = false
    var isChkHook = false
    var isChkVirtualApp = false
    var isChkOpenAdb = false
    var isChkRomAttack = false
    var isChkEmulator = false
    var isForbidScreenShot = false
    val blackAppPackageNameList = mutableListOf<String>()
    fun isCloseFakeCheck(): Boolean {
        return !isChkRoot && blackAppPackageNameList.isEmpty() && !isChkHook && !isChkVirtualApp && !isChkOpenAdb && !isChkRomAttack && !isChkEmulator
    }
}
