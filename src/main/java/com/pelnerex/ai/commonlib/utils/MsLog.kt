/*
 * Sends leveled log messages to Android Log, and can also append them to a file, behind a
 * minimum-level filter. Every v/d/i/w/e overload goes through log, which prefixes the tag, splits
 * long text into MAXLENGTH chunks and hands each chunk to Log and, when writing is on, to write.
 * setWriteLog(true) must run before the first line is written, because the lazy writer opens its
 * file from logFileName only once. reportLog separately sends a serialized LogBean through
 * ApiManager.
 */
package com.pelnerex.ai.commonlib.utils

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.pelnerex.ai.commonlib.api.ApiManager
import com.pelnerex.ai.commonlib.bean.LogBean
import com.pelnerex.ai.commonlib.net.OkHttpUtils
import java.io.BufferedWriter
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Log的帮助类
 */
object MsLog {

    /**
     * 3 * 1024 = 3072 characters per Log call.
     */
    private const val MAXLENGTH = 3 * 1024 //单条log最大长度, 超出则分段输出

    /**
     * Comparisons in log follow declaration order, so V is the lowest severity and E the highest.
     */
    enum class Level {
        V,
        D,
        I,
        W,
        E
    }

    private val TAG = MsLog.javaClass.simpleName
    private var isLogger: Boolean = true
    private var level: Level = Level.V

    private var isWrite: Boolean = false
    private const val DATE_FORMAT: String = "yy-MM-dd HH:mm:ss"
    private var sdf: SimpleDateFormat? = null
    private var logFileName: String? = null
    private var mContext: Context? = null

    fun init(ctx: Context) {
        mContext = ctx.applicationContext
    }

    @JvmStatic
    fun setLoggable(log: Boolean) {
        isLogger = log
    }

    @JvmStatic
    fun getLogger(): Boolean {
        return isLogger
    }

    @JvmStatic
    fun setLevel(level: Level) {
        MsLog.level = level
    }

    @JvmStatic
    fun getLevel(): Level {
        return level
    }

    /**
     * 写入的文件名称是ms_log_<当前时间戳>.log
     */
    @JvmStatic
    fun setWriteLog(isWrite: Boolean) {
        // The current millisecond timestamp becomes the serial in the file name.
        setWriteLog(isWrite, System.currentTimeMillis().toString())
    }

    @JvmStatic
    fun setWriteLog(isWrite: Boolean, serial: String) {
        MsLog.isWrite = isWrite
        // Turning writing off keeps the previous file name and formatter. Lines stop being written
        // only because log checks isWrite.
        if (isWrite) {
            sdf = SimpleDateFormat(DATE_FORMAT, Locale.getDefault())
            logFileName = "ms_log_$serial.log"
        }
    }

    @JvmStatic
    fun v(msg: String) {
        v(TAG, msg)
    }

    @JvmStatic
    fun v(tag: String, msg: String) {
        log(Level.V, tag, msg)
    }

    @JvmStatic
    fun d(msg: String) {
        d(TAG, msg)
    }

    @JvmStatic
    fun d(tag: String, msg: String) {
        log(Level.D, tag, msg)
    }

    @JvmStatic
    fun i(msg: String) {
        i(TAG, msg)
    }

    @JvmStatic
    fun i(tag: String, msg: String) {
        log(Level.I, tag, msg)
    }

    @JvmStatic
    fun w(msg: String) {
        w(TAG, msg)
    }

    @JvmStatic
    fun w(tag: String, msg: String) {
        log(Level.W, tag, msg)
    }

    @JvmStatic
    fun e(msg: String) {
        e(TAG, msg)
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        log(Level.E, tag, msg)
    }

    private fun log(level: Level, tag: String, msg: String) {
        if (level >= MsLog.level) {
            var msg = msg
            // Tag "Net" becomes "MsLog-Net========". Passing TAG itself gives "MsLog========" and
            // avoids a doubled prefix.
            val finalTag = "${if (tag != TAG) TAG + "-" + tag else TAG}========"
            // A 7000-character message goes out as chunks of 3072, 3072 and 856, while one of
            // exactly 3072 stays in a single call.
            while (msg.length > MAXLENGTH) {
                when (level) {
                    Level.V -> Log.v(finalTag, msg.substring(0, MAXLENGTH))
                    Level.D -> Log.d(finalTag, msg.substring(0, MAXLENGTH))
                    Level.I -> Log.i(finalTag, msg.substring(0, MAXLENGTH))
                    Level.W -> Log.w(finalTag, msg.substring(0, MAXLENGTH))
                    Level.E -> Log.e(finalTag, msg.substring(0, MAXLENGTH))
                }
                if (isWrite) write(level, finalTag, msg.substring(0, MAXLENGTH))
                msg = msg.substring(MAXLENGTH)
            }
            when (level) {
                Level.V -> Log.v(finalTag, msg)
                Level.D -> Log.d(finalTag, msg)
                Level.I -> Log.i(finalTag, msg)
                Level.W -> Log.w(finalTag, msg)
                Level.E -> Log.e(finalTag, msg)
            }
            if (isWrite) write(level, finalTag, msg)
        }
    }

    /**
     * Built on the first write and kept afterwards, it appends to the path MsFileUtils resolves
     * from the file name current at that moment, so later setWriteLog calls do not switch files.
     */
    private val writer: BufferedWriter by lazy {
        BufferedWriter(FileWriter(MsFileUtils.getLogFolderName(logFileName), true))
    }

    private fun write(level: Level, tag: String, msg: String) {
        // A null name means setWriteLog(true) was never called, so nothing is written.
        if (logFileName == null) return
        val text = "${sdf?.format(System.currentTimeMillis())} level=$level $tag : $msg"
        with(writer) {
            write(text)
            newLine()
            // Flushing after every line pushes each entry to the FileWriter at once instead of
            // leaving it buffered.
            flush()
        }
    }

    /**
     * 上报日志
     */
    @JvmStatic
    fun reportLog(context: Context, serialNumber: String, logInfo: String) {
        val logBean = LogBean().apply {
            this.serialNumber = serialNumber
            this.logInfo = logInfo
        }
        // Both callbacks are empty, so the caller gets no success or failure result.
        ApiManager.logReport(context, Gson().toJson(logBean), object : OkHttpUtils.BaseCallback<String>() {
            override fun onSuccess(str: String) {
            }

            override fun onFailure(e: Exception) {
            }
        })
    }
}
