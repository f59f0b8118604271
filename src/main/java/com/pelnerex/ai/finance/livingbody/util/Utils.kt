/*
 * Reports whether the running app's package name exactly matches one of the fixed names in
 * ALL_INNER_APP.
 */
package com.pelnerex.ai.finance.livingbody.util

import android.content.Context

private val ALL_INNER_APP = setOf(
    "com.pelnerex.loan",
    "com.pelnerex.loan.internal",
    "com.pelnerex.loan.internal.dev",
    "com.pelnerex.ayh",
    "com.pelnerex.ayh.internal",
    "com.pelnerex.ayh.internal.dev",
    "com.pelnerex.msg.internal",
    "com.pelnerex.livingbody.demo",
    "com.pelnerex.msg",
)

fun isInnerApp(context: Context): Boolean {
    return context.applicationInfo.packageName in ALL_INNER_APP
}
