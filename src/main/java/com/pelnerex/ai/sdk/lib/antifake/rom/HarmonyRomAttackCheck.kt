/*
 * Defines the log tag used by this package's ROM attack checks.
 */
package com.pelnerex.ai.sdk.lib.antifake.rom

internal const val TAG = "HarmonyRomAttackCheck"
