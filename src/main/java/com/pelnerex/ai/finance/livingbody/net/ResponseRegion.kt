/*
 * Holds the outcome of one verification run: its status plus face-compare, remake and police-check
 * flags and scores.
 */
package com.pelnerex.ai.finance.livingbody.net

/**
 * Only status is a constructor property, so equals, hashCode and copy consider it alone.
 */
data class ResponseRegion (var status: ResponseStatus) {
    var isFaceCompareSuccess: Boolean = false
    var faceCompareConfidence: Double = 0.0
    var isRemake: Boolean = false
    var remakeScore: Double = 0.0
    var isPoliceCheckSuccess: Boolean = false
    var policeCheckScore: Double = 0.0
    var customSerial: String? = null // 业务流水号
}
