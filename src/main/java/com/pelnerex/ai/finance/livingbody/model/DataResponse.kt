/*
 * Holds an integer code, a message and an optional untyped payload; toString joins all three into
 * one line.
 */
package com.pelnerex.ai.finance.livingbody.model

class DataResponse {
    var code: Int = 0
    var message: String = ""
    var data: Any? = null


    constructor(code: Int, message: String, data: Any? = null) {
        this.code = code
        this.message = message
        this.data = data
    }

    override fun toString(): String {
        return "code:$code  message:$message   data:$data"
    }
}
