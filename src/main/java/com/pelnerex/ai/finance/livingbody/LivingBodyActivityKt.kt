package com.pelnerex.ai.finance.livingbody

private const val KEY_REQUEST_MODEL = "requestModel"
private const val KEY_ORDER_NUM = "orderNum"
private const val WHAT_PLAYING_TTS = 99
private const val WHAT_PLAY_SOUND = 110
private const val WHAT_PROCESS_FRAME = 111
private const val WHAT_LIVING_BODY_DETECTION_OVER = 112
private const val WHAT_FACE_DETECTION_OVER = 115
private const val WHAT_FACE_DETECTION_ERROR = 500
private const val WHAT_COUNT_DOWN = 502
private const val WHAT_REVISE_TIP_SHOW = 503
private const val WHAT_REVISE_TIP_HIDE = 504
/**
 * This is in milliseconds; TIME_OUT_DURATION below is a separate value in a different unit.
 */
private const val MAX_FACE_DETECTION_DURATION = 10000//单次人脸检测最大时长
private const val TIME_OUT_DURATION = 10
