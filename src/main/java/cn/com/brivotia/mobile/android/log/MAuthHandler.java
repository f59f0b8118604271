/*
 * publish formats each accepted record with the handler's formatter and hands the text to
 * IMSSdk.transferLogRecord, writing nothing to a stream. Records are dropped while
 * IMSSdk.networkInterface is null.
 */
package cn.com.brivotia.mobile.android.log;

import cn.com.brivotia.mobile.android.IMSSdk;

import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.StreamHandler;

/**
 * 把日志记录上传到MAuthServer的日志处理器，上传失败的记录由IMSSdk缓存待下次上传。
 */
public class MAuthHandler extends StreamHandler {

    @Override
    public synchronized void publish(LogRecord record) {
        // StreamHandler.isLoggable refuses every record while no output stream is set, and this
        // handler writes to none: the level and filter are checked here.
        if (record == null || IMSSdk.networkInterface == null
                || record.getLevel().intValue() < getLevel().intValue() || getLevel() == Level.OFF
                || (getFilter() != null && !getFilter().isLoggable(record))) {
            return;
        }
        IMSSdk.transferLogRecord(getFormatter().format(record));
    }
}
