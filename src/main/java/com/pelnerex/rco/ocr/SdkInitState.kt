/*
 * One flag per process, starting false, with no locking around reads or writes.
 */
package com.pelnerex.rco.ocr

/**
 * Whether the card OCR engines are initialised; shared by every MsOcrDetector.
 */
internal object SdkInitState {
    var initialized = false
}
