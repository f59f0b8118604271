/*
 * Holds one API reply: numeric code, message text and optional JSON data.
 */
package com.pelnerex.rco.callback2

import org.json.JSONObject

class ApiResult(var code: Int, var message: String, var data: JSONObject?){
  override fun toString(): String {
    return "code:" + code + "  message:" + message + "   data:" + data
  }
}
