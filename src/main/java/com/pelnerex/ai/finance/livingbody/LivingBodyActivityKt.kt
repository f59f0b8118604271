/*
 * Intent extra keys, Handler message codes and timing limits, shared within the module by the
 * liveness activity and its handler.
 */
package com.pelnerex.ai.finance.livingbody

internal const val KEY_REQUEST_MODEL = "requestModel"
internal const val KEY_ORDER_NUM = "orderNum"
/**
 * NoLeakHandler removes queued messages with the same nonzero what, so these codes must stay
 * distinct and nonzero.
 */
internal const val WHAT_PLAYING_TTS = 99
internal const val WHAT_PLAY_SOUND = 110
internal const val WHAT_PROCESS_FRAME = 111
internal const val WHAT_LIVING_BODY_DETECTION_OVER = 112
internal const val WHAT_FACE_DETECTION_OVER = 115
internal const val WHAT_FACE_DETECTION_ERROR = 500
internal const val WHAT_COUNT_DOWN = 502
internal const val WHAT_REVISE_TIP_SHOW = 503
internal const val WHAT_REVISE_TIP_HIDE = 504
internal const val MAX_FACE_DETECTION_DURATION = 10000//单次人脸检测最大时长
internal const val TIME_OUT_DURATION = 10
