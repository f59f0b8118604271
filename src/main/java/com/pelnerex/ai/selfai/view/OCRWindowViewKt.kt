@file:JvmName("OCRWindowViewKt")

package com.pelnerex.ai.selfai.view

// 开启label为1的消息，来进行自动扫描
private const val WHAT_AUTO_SCANNING = 1
