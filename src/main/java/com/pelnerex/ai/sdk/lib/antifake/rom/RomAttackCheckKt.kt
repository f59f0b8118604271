/*
 * Declares the private logging tag used within this file.
 */
package com.pelnerex.ai.sdk.lib.antifake.rom

private const val TAG = "RomAttackCheck"
