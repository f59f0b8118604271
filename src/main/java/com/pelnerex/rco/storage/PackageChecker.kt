/*
 * Checks whether the running app's package name is in a fixed set; only exact matches count, so
 * any other name returns false.
 */
package com.pelnerex.rco.storage

import android.content.Context

object PackageChecker {
  val allowedPackages = setOf<String>(
          "com.pelnerex.loan",
          "com.pelnerex.loan.internal",
          "com.pelnerex.loan.internal.dev",
          "com.pelnerex.ayh",
          "com.pelnerex.ayh.internal",
          "com.pelnerex.ayh.internal.dev",
          "com.pelnerex.msg.internal",
          "com.pelnerex.msg"
  )

  fun isAllowedPackage(context: Context):Boolean{
    val packageName = context.applicationInfo.packageName
    return allowedPackages.contains(packageName)
  }
}
