/*
 * Declares the shared log tag, which Java reaches through the RecordVideoViewKt class.
 */
@file:JvmName("RecordVideoViewKt")

package com.galrira.record.video.view

const val TAG = "RecordVideoView"
