/*
 * Holds the log tag that MsAiServiceManager passes to every MyLog call.
 */
package com.pelnerex.ai.sdk.msaiserversdk

const val MS_TAG = "MsAiService"
