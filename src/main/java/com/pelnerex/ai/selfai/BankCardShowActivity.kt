/*
 * Shows a bank card form with a name filled in, lets the user capture a card through
 * BankCardNetActivity, and returns a BankCardResult to the caller's lambda. start() stores the
 * lambda in the companion and launches the screen, and onCreate copies it into localCallBack.
 * initData fills the fields from card details saved under "bank_info". onActivityResult fills them
 * from a newly captured result and saves them under the same key and JSON keys. Back and cancel
 * report the current result and close. Confirm checks the fields first and closes only if the
 * lambda returns true.
 */
package com.pelnerex.ai.selfai

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.SystemClock
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.pelnerex.ai.commonlib.utils.MsSpUtils
import com.pelnerex.ai.selfai.model.BankCardResult
import org.json.JSONException
import org.json.JSONObject

class BankCardShowActivity : AppCompatActivity() {

    /**
     * Copied from the companion in onCreate and cleared in onDestroy; its Boolean return decides
     * in toConfirm whether the screen closes.
     */
    private var localCallBack: ((BankCardResult) -> Boolean)? = null
    /**
     * Starts with code 1002 and no data, becomes code 1000 when saved card info loads, and is
     * replaced by any result returned from the capture screen.
     */
    private var bankCardResult: BankCardResult? = BankCardResult(1002, "")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_card_show)
        // Back and cancel pass the current result without checking the fields and finish whatever
        // the lambda returns.
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            localCallBack?.invoke(bankCardResult!!)
            finish()
        }
        findViewById<TextView>(R.id.txtCancel).setOnClickListener {
            localCallBack?.invoke(bankCardResult!!)
            finish()
        }
        findViewById<TextView>(R.id.txtConfirm).setOnClickListener {
            toConfirm()
        }
        findViewById<ImageView>(R.id.img).setOnClickListener {
            // onActivityResult does not compare the request code, so any OK result with data is
            // handled.
            startActivityForResult(Intent(this, BankCardNetActivity::class.java), 101)
        }
        findViewById<EditText>(R.id.txtName).text =
            Editable.Factory.getInstance().newEditable(intent.getStringExtra("name"))
        // Take over the callback handed in by start()
        localCallBack = callBack
        // Runs after the callback is taken over; if saved info exists it overwrites the default
        // result and the card fields.
        initData()
    }

    private fun initData() {
        // Same JSON shape that onActivityResult writes: bankName, bankNumber and bankPath.
        val bankStr: String = MsSpUtils.get(this, "bank_info")
        if (!TextUtils.isEmpty(bankStr)) {
            try {
                val jsonObject = JSONObject(bankStr)
                // optString gives "" for missing keys, so partial JSON fills fields with empty
                // text instead of throwing.
                val bankNumber = jsonObject.optString("bankNumber")
                val bankName = jsonObject.optString("bankName")
                val bankPath = jsonObject.optString("bankPath")
                findViewById<EditText>(R.id.txtBankNum).text =
                    Editable.Factory.getInstance().newEditable(bankNumber)
                findViewById<EditText>(R.id.txtBankName).text =
                    Editable.Factory.getInstance().newEditable(bankName)
                findViewById<ImageView>(R.id.imgTake).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.img).setImageBitmap(BitmapFactory.decodeFile(bankPath))
                // Reached only when the JSON parsed, so a parse failure keeps code 1002.
                bankCardResult = BankCardResult(1000, "")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled return, or one without data, leaves the result and fields unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            val result =
                data.getParcelableExtra<BankCardResult>("EXTRA_KEY_RESULT")
            if (result != null) {
                // Replaced before the data check, so a result with null data is still what confirm
                // later reports, while the text fields keep their earlier values.
                bankCardResult = result
                val bankCardData = bankCardResult?.data
                if (bankCardData != null) {
                    val bankName = bankCardResult?.data?.bankName
                    findViewById<EditText>(R.id.txtBankName).text =
                        Editable.Factory.getInstance().newEditable(bankName)
                    val bankCardID = bankCardResult?.data?.bankCardId
                    findViewById<EditText>(R.id.txtBankNum).text =
                        Editable.Factory.getInstance().newEditable(bankCardID)
                    val imgPath = bankCardResult?.data?.imgPath
                    if (imgPath != null) {
                        findViewById<ImageView>(R.id.imgTake).visibility = View.GONE
                        findViewById<ImageView>(R.id.img).setImageBitmap(
                            BitmapFactory.decodeFile(imgPath)
                        )
                    }

                    // Saved under the keys initData reads, so reopening the screen restores this
                    // card.
                    val jsonObject = JSONObject()
                    try {
                        jsonObject.put("bankName", bankName)
                        jsonObject.put("bankNumber", bankCardID)
                        val path = bankCardResult?.data?.imgPath
                        jsonObject.put("bankPath", path)
                        MsSpUtils.save(this, "bank_info", jsonObject.toString())
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }


    private fun toConfirm() {
        val name = findViewById<EditText>(R.id.txtBankName).text
        val num = findViewById<EditText>(R.id.txtBankNum).text
        // Checks the text as the user may have edited it, but the object passed on is still the
        // stored result, not the edited text.
        if (name.isNullOrBlank() || num.isNullOrBlank() || bankCardResult == null) {
            Toast.makeText(this, "请上传银行卡", Toast.LENGTH_SHORT).show()
        } else {
            // Null when no callback was handed in, which keeps the screen open.
            val boolean = localCallBack?.invoke(bankCardResult!!)
           if (boolean == true) {
               finish()
           }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // The static reference is kept across recreation and cleared once this screen finishes,
        // so the companion object does not keep the caller's lambda past this screen.
        if (isFinishing && callBack === localCallBack) callBack = null
        localCallBack = null
    }

    companion object {
        private var callBack: ((BankCardResult?) -> Boolean)? = null

        /**
         * elapsedRealtime of the last accepted launch; it is not affected by wall-clock changes.
         * Example: a launch at 5000 ms and a call at 5600 ms gives 600 < 1000, so the second call
         * returns early.
         */
        private var time: Long = 0

        @JvmStatic
        fun start(
            context: Context,
            name: String,
            successCallBack: (BankCardResult?) -> Boolean
        ) {
            // Ignore repeated launches within one second
            if (SystemClock.elapsedRealtime() - time < 1000) return
            time = SystemClock.elapsedRealtime()
            val intent = Intent(context, BankCardShowActivity::class.java)
            // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (context !is Activity)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("name", name)
            context.startActivity(intent)
            // Set after startActivity, but onCreate runs later and reads it then; a call dropped
            // by the one-second check leaves the earlier lambda in place.
            callBack = successCallBack
        }
    }
}
