package com.pelnerex.ai.ocr.standard

/** 超时时间20s **/
internal const val OUT_TIME = 50L * 400
