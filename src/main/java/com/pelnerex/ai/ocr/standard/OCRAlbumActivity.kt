/*
 * Transparent relay that opens the gallery picker on creation and forwards the choice to
 * MsOCRActivity. A pick passes on the caller's extras plus the file path resolved for the image. A
 * cancel, either back or a null result, instead sends a local broadcast carrying a cancel response
 * for the requested card type and finishes.
 */
package com.pelnerex.ai.ocr.standard

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.pelnerex.ai.ocr.standard.MsOCR.Type
import com.pelnerex.ai.ocr.standard.model.BankCardResponse
import com.pelnerex.ai.ocr.standard.model.IdCardBackResponse
import com.pelnerex.ai.ocr.standard.model.IdCardResponse
import com.pelnerex.rco.text.LogBuilder

class OCRAlbumActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Intent(Intent.ACTION_PICK).let {
            it.type = "image/*"
            startActivityForResult(it, 2019)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is not consulted; only a null result intent counts as a cancel.
        if (requestCode == 2019) {
            handleResult(data)
        }
    }

    @SuppressLint("Recycle")
    fun handleResult(intent: Intent?) {
        // Cancel path. The "type" extra picks the response class; unknown or missing types fall
        // back to the ID card front. The code is 1100 for ID cards and 1099 for bank cards.
        if (intent == null) {
            val cardType = this.intent.getIntExtra("type", Type.ID_CARD_FRONT.value)
            val type: Type
            val response: Parcelable = when (cardType) {
                Type.ID_CARD_BACK.value -> {
                    type = Type.ID_CARD_BACK
                    IdCardBackResponse(1100, "用户取消")
                }

                Type.BANK_CARD.value -> {
                    type = Type.BANK_CARD
                    BankCardResponse(1099, "用户取消")
                }

                else -> {
                    type = Type.ID_CARD_FRONT
                    IdCardResponse(1100, "用户取消")
                }
            }
            // The action is built from the MsOCR class prefix and the type's name, so listeners
            // subscribe per card type.
            val action = LogBuilder.newBuilder("com.pelnerex.ai.ocr.standard.MsOCR").append(type.name).toString()
            val extraResponse = Bundle().apply {
                putParcelable("extra_key_result", response)
            }
            val broadcast = Intent(action).putExtras(extraResponse)
            LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast)
            finish()
            return
        }

        val ocrIntent = Intent(this, MsOCRActivity::class.java)
        // Copies the caller's extras, including "type", so MsOCRActivity sees the same request.
        ocrIntent.putExtras(this.intent)

        var path: String? = null
        val mUri = intent.data
        if (mUri != null) {
            var cursor: Cursor? = null
            try {
                cursor = contentResolver.query(mUri, null, null, null, null)
            } catch (e: Throwable) {
                e.printStackTrace()
            }

            if (cursor == null) {
                // No cursor, either from a null result or a thrown query, falls back to the URI's
                // own path.
                path = mUri.path
            } else {
                val idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                // A missing DATA column or an empty cursor leaves path null, and then no path
                // extra is added.
                if (cursor.moveToFirst() && idx >= 0) {
                    path = cursor.getString(idx)
                }
                cursor.close()
            }
        }

        if (path != null) {
            ocrIntent.putExtra("album_select_file_path", path)
        }

        startActivity(ocrIntent)
        finish()
    }

    override fun onBackPressed() {
        // Back is reported exactly like a cancelled pick.
        handleResult(null)
    }
}
