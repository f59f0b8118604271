/*
 * Turns each java.util.logging record into one line of JSON text. format gathers a local timestamp
 * built by appendISO8601, device and app details read through IMSSdk.mContext, an optional user
 * block, the record's metadata, its parameters and any thrown stack trace into a single
 * JSONObject. IMSSdk.mContext must be set before the first record is formatted, since every call
 * reads it. A JSONException or a failed package lookup makes format return null instead of a line.
 */
package cn.com.brivotia.mobile.android.log;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.com.brivotia.mobile.android.IMSSdk;
import cn.com.brivotia.mobile.android.managers.CertManager;
import cn.com.brivotia.mobile.android.util.Util;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONFormatter extends Formatter {

    /**
     * Pads values below 10 with a leading zero, so 7 becomes "07" while 12 stays "12"; it assumes
     * a non-negative value.
     */
    private void appendTwoDigits(StringBuilder target, int i) {
        if (i < 10) {
            target.append('0');
        }
        target.append(i);
    }

    /**
     * Produces yyyy-MM-ddTHH:mm:ss in the device's default time zone, with no milliseconds or
     * offset; Calendar months start at 0, so March gives 2 and is written as "03".
     */
    private void appendISO8601(StringBuilder target, long millis) {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTimeInMillis(millis);
        target.append(cal.get(Calendar.YEAR));
        target.append('-');
        appendTwoDigits(target, cal.get(Calendar.MONTH) + 1);
        target.append('-');
        appendTwoDigits(target, cal.get(Calendar.DATE));
        target.append('T');
        appendTwoDigits(target, cal.get(Calendar.HOUR_OF_DAY));
        target.append(':');
        appendTwoDigits(target, cal.get(Calendar.MINUTE));
        target.append(':');
        appendTwoDigits(target, cal.get(Calendar.SECOND));
    }

    @Override
    public String format(LogRecord record) {
        try {
            JSONObject object = new JSONObject();
            StringBuilder time = new StringBuilder();
            this.appendISO8601(time, record.getMillis());
            object.put("date", time.toString());
            object.put("millis", record.getMillis());

            JSONObject device = new JSONObject();
            device.put("identifier", Util.getIdentifier(IMSSdk.mContext));
            device.put("brand", android.os.Build.BRAND);
            device.put("model", android.os.Build.MODEL);
            device.put("network_type", Util.getNetWorkType(IMSSdk.mContext));
            device.put("platform", "Android");
            device.put("sys_version", android.os.Build.VERSION.SDK_INT);
            object.put("device", device);


            JSONObject app = new JSONObject();
            PackageManager manager = IMSSdk.mContext.getPackageManager();
            String name = IMSSdk.mContext.getPackageName();
            // Throws NameNotFoundException if the package can't be found, which the catch at the
            // end of format turns into a null result.
            PackageInfo info = manager.getPackageInfo(name, PackageManager.GET_ACTIVITIES);
            app.put("app_version", info.versionName);
            app.put("packageName", name);
            app.put("sdk_version", "3.0.11.2");
            app.put("core_sdk_version", IMSSdk.version());
            object.put("app", app);

            // A String parameter such as "userName:alice" splits to ["userName", "alice"] and adds
            // a user block with "alice" and field 0 of that user's certificate; a bare "userName"
            // splits to a single element and is skipped, and a later match replaces an earlier
            // "user" key.
            Object[] param = record.getParameters();
            if(param != null && param.length > 0) {
                for(Object p : param){
                    if(p instanceof String) {
                        String key = (String)p;
                        if(key.startsWith("userName")){
                            String []s = key.split(":");
                            if(s.length >= 2) {
                                String userName = s[1];

                                JSONObject user = new JSONObject();
                                user.put("user_name", userName);
                                CertManager cm = new CertManager(IMSSdk.mContext);
                                String cert_dn = cm.getCertField(userName, 0);
                                user.put("cert_dn", cert_dn);

                                object.put("user", user);
                            }
                        }
                    }
                }
            }

            object.put("sequence", record.getSequenceNumber());
            String name2 = record.getLoggerName();
            if (null != name2) {
                object.put("mLogger", record.getLoggerName());
            }
            object.put("level", record.getLevel().toString());
            if (null != record.getSourceClassName()) {
                object.put("class", record.getSourceClassName());
            }
            if (null != record.getSourceMethodName()) {
                object.put("method", record.getSourceMethodName());

            }
            object.put("thread", record.getThreadID());

            if (null != record.getMessage()) {
                // formatMessage fills the message's placeholders from the record parameters, so
                // this holds the substituted text rather than the raw pattern.
                object.put("message", this.formatMessage(record));
            }
            // getString throws when the bundle lacks the message key; the empty catch keeps that
            // from aborting the record, and "key" and "catalog" are then just left out.
            ResourceBundle bundle = null;
            try {
                bundle = record.getResourceBundle();
                if (null != bundle && null != bundle.getString(record.getMessage())) {
                    object.put("key", record.getMessage());
                    object.put("catalog", record.getResourceBundleName());
                }
            } catch (Exception e) {
            }

            Object[] parameters = record.getParameters();
            // Parameters get their own param_0, param_1, ... fields only when the message has no
            // "{", i.e. when formatMessage had no placeholder to put them in.
            if ((null != parameters) && (0 != parameters.length) && record.getMessage().indexOf("{") == -1) {
                for (int i = 0; i < parameters.length; i++) {
                    object.put("param_".concat(String.valueOf(i)), parameters[i].toString());
                }
            }
            if (null != record.getThrown()) {
                Throwable throwable = record.getThrown();
                // Replaces any formatted "message" with the throwable's text, then writes each
                // stack frame as class_i and method_i, adding line_i only when the line number is
                // known (non-negative).
                object.put("message", throwable.toString());
                StackTraceElement[] elements = throwable.getStackTrace();
                for (int i = 0; i < elements.length; i++) {
                    StackTraceElement element = elements[i];
                    object.put("class_".concat(String.valueOf(i)), element.getClassName());
                    object.put("method_".concat(String.valueOf(i)), element.getMethodName());
                    if (element.getLineNumber() >= 0) {
                        object.put("line_".concat(String.valueOf(i)), element.getLineNumber());
                    }
                }
            }
            // The trailing newline keeps one record per line in the output.
            return object.toString().concat("\n");
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
