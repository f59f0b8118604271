/*
 * Static logging helper that sends messages to Android logcat at verbose, debug, info, warn and
 * error levels and, separately, appends them to a text file in the folder returned by
 * MsFileUtils.getRootFolder(). Two static flags decide where each call goes: isDebug gates the Log
 * call and isWriteToLog gates the file append, so a message can reach both outputs, one of them or
 * neither. File output from the level methods goes through LogToFile(tag, msg), which appends one
 * "tag:msg" line per call, while logToFile(msg) is a separate writer with no flag check. A second
 * group turns arrays, collections, maps and plain objects into readable text, using reflection for
 * objects whose toString is the default ClassName@hash form, and pretty-prints JSON before handing
 * it to d() or straight to Log.d.
 */
package com.pelnerex.ai.finance.livingbody.util;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.pelnerex.ai.commonlib.utils.MsFileUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogManager {

    /**
     * Gates the logcat half of every level method, independently of isWriteToLog.
     */
    private static boolean isDebug;

    /**
     * Gates the file half. Level methods test it before calling LogToFile, and LogToFile tests it
     * again, so a direct LogToFile call writes nothing while it is false.
     */
    private static boolean isWriteToLog = false;

    /**
     * Default logcat tag. It is also the file tag for every overload without a tag parameter, and
     * for debugError(tag, msg).
     */
    private static final String DEBUG_TAG = "MSXF_OCR";
    /**
     * Only static members; the private constructor prevents instances.
     */
    private LogManager() {

    }

    /**
     * 打印log，如果日志为空，则打印空日志
     *
     * @param msg 打印的msg
     */
    public static void formatJson(String msg) {
        // TextUtils.isEmpty treats null and "" alike, so both log the placeholder instead of
        // throwing.
        if (TextUtils.isEmpty(msg)) {
            d("JSON{json is null}");
            return;
        }

        try {
            // Only text starting with '{' or '[' is logged. Any other non-empty string, including
            // JSON with leading whitespace, passes both checks and produces no output.
            if (msg.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(msg);
                // toString(4) re-serialises with four-space indentation, so compact JSON comes out
                // one key or element per line.
                String message = jsonObject.toString(4);
                d(message);
                return;
            }
            if (msg.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(msg);
                String message = jsonArray.toString(4);
                d(message);
            }
        } catch (JSONException e) {
            // Malformed JSON logs the parser's message rather than the raw input.
            d(e.toString());
        }
    }

    /**
     * 打印log，类名用作日志前缀{DEBUG_TAG}
     *
     * @param obj 类对象
     * @param msg 打印的msg
     */
    public static void d(Object obj, String msg) {
        // obj is dereferenced only for the logcat line, and the file gets msg alone. The d, e and
        // i(Object, String) overloads that take obj all work this way, while i(String, Object,
        // String) and the obj-taking v and w overloads also write the class name to the file.
        if (isDebug) {
            Log.d(DEBUG_TAG, obj.getClass().getSimpleName() + ": " + msg);
        }
        if (isWriteToLog) {
            LogToFile(DEBUG_TAG, msg);
        }
    }

    /**
     * 打印log，默认前缀为{DEBUG_TAG}
     *
     * @param msg 打印的msg
     */
    public static void d(String msg) {
        if (isDebug) {
            Log.d(DEBUG_TAG, msg);
        }
        if (isWriteToLog) {
            LogToFile(DEBUG_TAG, msg);
        }
    }

    /**
     * 打印log，类名用作日志前缀
     *
     * @param obj 类对象
     * @param msg 打印的msg
     */
    public static void d(String tag, Object obj, String msg) {
        // Same split as d(Object, String): the class-name prefix reaches logcat under tag, but the
        // file line is just tag:msg.
        if (isDebug) {
            Log.d(tag, obj.getClass().getSimpleName() + ": " + msg);
        }
        if (isWriteToLog) {
            LogToFile(tag, msg);
        }
    }

    /**
     * 打印log
     *
     * @param tag 日志前缀
     * @param msg 打印的msg
     */
    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
        if (isWriteToLog) {
            LogToFile(tag, msg);
        }
    }

    /**
     * 不用拼接字符串，格式化打印log
     *
     * @param tag 日志前缀
     * @param msg 带%s %d %f 的msg
     * @param arg 参数列表
     */
    public static void d(String tag, String msg, Object... arg) {
        // A call with exactly one String argument, such as d(tag, "v=%s", "x"), binds to d(String,
        // Object, String) instead, because Java prefers a non-varargs match; the format string
        // then becomes obj. The same holds for the e, i and w format overloads.
        if (isDebug) {
            // Formatting happens inside each branch, so nothing is formatted when both flags are
            // off, and it is done twice when both are on. A format that does not match its
            // arguments throws IllegalFormatException here.
            String s = String.format(msg, arg);
            Log.d(tag, s);
        }
        if (isWriteToLog) {
            String s = String.format(msg, arg);
            LogToFile(tag, s);
        }
    }

    /**
     * 打印debug级别的log，默认前缀为{DEBUG_TAG}
     *
     * @param msg 打印的msg
     */
    public static void debugError(String msg) {
        if (isDebug) {
            // Writes at error level under the default tag, the same as e(String) without its null
            // check.
            Log.e(DEBUG_TAG, msg);
        }
        if (isWriteToLog) {
            LogToFile(DEBUG_TAG, msg);
        }
    }

    /**
     * 把日志信息写入到手机的文件中
     *
     * @param msg 写入的msg
     */
    public static void logToFile(String msg) {
        // Unlike LogToFile, this ignores isWriteToLog, writes no tag, and appends to "logFile.txt"
        // rather than "LogFile.txt"; on a case-sensitive file system these are two files.
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;

        String dir = MsFileUtils.getRootFolder();
        String logPath = dir + "/logFile.txt";
        File logFile = new File(logPath);
        try {
            // true opens in append mode, so each call adds to the file instead of truncating it.
            // If the file cannot be opened, the IOException is only printed and the message is
            // lost.
            fileWriter = new FileWriter(logFile, true);
            bufferedWriter = new BufferedWriter(fileWriter);
            // A null msg still adds an empty line, because newLine() runs either way.
            if (msg != null) {
                bufferedWriter.write(msg);
            }
            bufferedWriter.newLine();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the BufferedWriter flushes its buffer; without this the line could stay
            // unwritten.
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 打印debug级别的log，默认前缀为{tag}
     *
     * @param msg 打印的msg
     */
    public static void debugError(String tag, String msg) {
        // The logcat line uses the caller's tag, but the file line is written under DEBUG_TAG.
        if (isDebug) {
            Log.e(tag, msg);
        }
        if (isWriteToLog) {
            LogToFile(DEBUG_TAG, msg);
        }
    }

    /**
     * 打印info级别的log，默认前缀为{DEBUG_TAG}
     *
     * @param msg 打印的msg
     */
    public static void debugInfo(String msg) {
        if (isDebug) {
            Log.i(DEBUG_TAG, msg);
        }
        if (isWriteToLog) {
            LogToFile(DEBUG_TAG, msg);
        }
    }

    /**
     * 打印error级别的log，类名用作前缀
     *
     * @param obj 类对象
     * @param msg 打印的msg
     */
    public static void e(Object obj, String msg) {
        // obj is needed only when isDebug is on, because the file line leaves out the class name.
        if (isDebug) {
            Log.e(DEBUG_TAG, obj.getClass().getSimpleName() + ": " + msg);
        }
        if (isWriteToLog) {
            LogToFile(DEBUG_TAG, msg);
        }
    }

    /**
     * 打印error级别的log，默认前缀为{DEBUG_TAG}
     *
     * @param msg 打印的msg
     */
    public static void e(String msg) {
        // The null check guards only logcat; with file logging on, a null msg is still written as
        // the text "null" through string concatenation.
        if (isDebug && msg != null) {
            Log.e(DEBUG_TAG, msg);
        }
        if (isWriteToLog) {
            LogToFile(DEBUG_TAG, msg);
        }
    }

    /**
     * 格式化打印log
     *
     * @param msg 格式化的msg
     * @param arg 参数列表
     */
    public static void e(String msg, Object... arg) {
        // Unlike the other format overloads, this formats before checking either flag, so a bad
        // format throws even when logging is off. A call with one String argument, e("v=%s", "x"),
        // binds to e(String, String) and logs "x" under the tag "v=%s".
        String s = String.format(msg, arg);
        if (isDebug && s != null) {
            Log.e(DEBUG_TAG, s);
        }
        if (isWriteToLog) {
            LogToFile(DEBUG_TAG, s);
        }
    }

    /**
     * 格式化打印log
     *
     * @param tag 前缀
     * @param msg 格式字符串
     * @param arg 参数
     */
    public static void e(String tag, String msg, Object... arg) {
        if (isDebug) {
            String s = String.format(msg, arg);
            Log.e(tag, s);
        }
        if (isWriteToLog) {
            String s = String.format(msg, arg);
            LogToFile(tag, s);
        }
    }

    /**
     * 打印error级别的log
     *
     * @param tag 前缀
     * @param obj 类对象
     * @param msg 消息
     */
    public static void e(String tag, Object obj, String msg) {
        // As in d(String, Object, String), the class name goes only to logcat.
        if (isDebug) {
            Log.e(tag, obj.getClass().getSimpleName() + ": " + msg);
        }
        if (isWriteToLog) {
            LogToFile(tag, msg);
        }
    }

    /**
     * 打印log(error)
     *
     * @param tag 前缀
     * @param msg 打印的msg
     */
    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, msg);
        }
        if (isWriteToLog) {
            LogToFile(tag, msg);
        }
    }

    /**
     * 打印info级别的log
     *
     * @param obj 类对象
     * @param msg 打印的msg
     */
    public static void i(Object obj, String msg) {
        if (isDebug) {
            Log.i(DEBUG_TAG, obj.getClass().getSimpleName() + ": " + msg);
        }
        if (isWriteToLog) {
            LogToFile(DEBUG_TAG, msg);
        }
    }

    /**
     * 打印info级别的log，默认前缀{DEBUG_TAG}
     *
     * @param msg 打印的msg
     */
    public static void i(String msg) {
        if (isDebug) {
            Log.i(DEBUG_TAG, msg);
        }
        if (isWriteToLog) {
            LogToFile(DEBUG_TAG, msg);
        }
    }

    /**
     * 打印log
     *
     * @param tag 前缀
     * @param obj 类对象
     * @param msg 消息
     */
    public static void i(String tag, Object obj, String msg) {
        // obj is dereferenced for both outputs here, so it must be non-null if either flag is on.
        if (isDebug) {
            Log.i(tag, obj.getClass().getSimpleName() + ": " + msg);
        }
        if (isWriteToLog) {
            LogToFile(tag, obj.getClass().getSimpleName() + ": " + msg);
        }
    }

    /**
     * 打印info级别的log
     *
     * @param tag 前缀
     * @param msg 打印的msg
     */
    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
        if (isWriteToLog) {
            LogToFile(tag, msg);
        }
    }

    /**
     * 格式化打印info级别的log
     *
     * @param tag  前缀
     * @param fmt  格式字符串
     * @param args 参数列表
     */
    public static void i(String tag, String fmt, Object... args) {
        if (isDebug) {
            String s = String.format(fmt, args);
            Log.i(tag, s);
        }
        if (isWriteToLog) {
            String s = String.format(fmt, args);
            LogToFile(tag, s);
        }
    }

    /**
     * Read once from the system property when the class loads. printJson and getJsonString split
     * on it, so text whose line breaks differ from it stays on one line.
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    /**
     * Shorthand that tags the line with DEBUG_TAG; it writes nothing while isWriteToLog is false.
     */
    public static void LogToFile(String msg) {
        LogToFile(DEBUG_TAG, msg);
    }
    /**
     * 以 tag:msg 的形式追加写入日志文件
     */
    public static void LogToFile(String tag, String msg) {
        // Level methods have already checked the flag, so for them this is a second test; direct
        // callers rely on it alone.
        if (isWriteToLog) {
            BufferedWriter bw = null;
            FileWriter fw = null;
            // String concatenation turns a null tag or msg into the text "null", so building the
            // line does not throw on null input.
            String message = tag + ":" + msg;
            String dir = MsFileUtils.getRootFolder();
            // The path is rebuilt on every call, and each call opens the file, appends one line
            // and closes it. Nothing stays open between calls, and lines keep call order.
            String logPath = dir + "/LogFile.txt";
            File file =new File(logPath);
            try {
                fw = new FileWriter(file, true);
                bw = new BufferedWriter(fw);
                bw.write(message);
                bw.newLine();
                // Closing inside the try flushes the line. The finally block closes again, which
                // per the Writer contract has no effect on an already closed stream.
                bw.close();
                fw.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {

                if (bw != null) {
                    try {
                        bw.close();
                    } catch (IOException e) {
                        d(e.toString());
                    }
                }

                if (fw != null) {
                    try {
                        fw.close();
                    } catch (IOException e) {
                        d(e.toString());
                    }
                }
            }
        }

    }
    /**
     * 打印verbose级别的日志,前缀为'DEBUG_TAG'，消息前拼接obj类名
     *
     * @param obj 类对象
     * @param msg 打印的msg
     */
    public static void v(Object obj, String msg) {
        // Both outputs carry the class-name prefix, so obj must be non-null if either flag is on.
        if (isDebug) {
            Log.v(DEBUG_TAG, obj.getClass().getSimpleName() + ": " + msg);
        }

        if (isWriteToLog) {
            LogToFile(DEBUG_TAG, obj.getClass().getSimpleName() + ": " + msg);
        }
    }

    /**
     * 打印verbose级别的日志,前缀为'DEBUG_TAG'
     *
     * @param msg 打印的msg
     */
    public static void v(String msg) {
        if (isDebug) {
            Log.v(DEBUG_TAG, msg);
        }
        if (isWriteToLog) {
            LogToFile(DEBUG_TAG, msg);
        }
    }

    /**
     * 打印verbose级别的日志 使用tag做前缀，消息前拼接obj类名
     *
     * @param tag 前缀
     * @param obj 类对象
     * @param msg 打印的msg
     */
    public static void v(String tag, Object obj, String msg) {
        if (isDebug) {
            Log.v(tag, obj.getClass().getSimpleName() + ": " + msg);
        }

        if (isWriteToLog) {
            LogToFile(tag, obj.getClass().getSimpleName() + ": " + msg);
        }
    }

    /**
     * 打印verbose级别的日志 使用tag做前缀
     *
     * @param tag 前缀
     * @param msg 打印的消息
     */
    public static void v(String tag, String msg) {
        if (isDebug) {
            Log.v(tag, msg);
        }
        if (isWriteToLog) {
            LogToFile(tag, msg);
        }
    }

    /**
     * 打印warn级别的log
     */
    public static void w(Object obj) {
        // Logs only the class's simple name, with no message; obj must be non-null if either flag
        // is on.
        if (isDebug) {
            Log.w(DEBUG_TAG, obj.getClass().getSimpleName());
        }
        if (isWriteToLog) {
            LogToFile(DEBUG_TAG, obj.getClass().getSimpleName());
        }
    }

    /**
     * 打印warn级别的log
     */
    public static void w(Object obj, String msg) {
        if (isDebug) {
            Log.w(DEBUG_TAG, obj.getClass().getSimpleName() + ": " + msg);
        }
        if (isWriteToLog) {
            LogToFile(DEBUG_TAG, obj.getClass().getSimpleName() + ": "
                    + msg);
        }
    }

    /**
     * 打印warn级别的log
     */
    public static void w(String msg) {
        if (isDebug) {
            Log.w(DEBUG_TAG, msg);
        }
        if (isWriteToLog) {
            LogToFile(DEBUG_TAG, msg);
        }

    }

    /**
     * 打印warn级别的log
     */
    public static void w(String tag, Object obj, String msg) {
        if (isDebug) {
            Log.w(tag, obj.getClass().getSimpleName() + ": " + msg);
        }
        if (isWriteToLog) {
            LogToFile(tag, obj.getClass().getSimpleName() + ": " + msg);
        }
    }

    /**
     * 打印warn级别的log
     */
    public static void w(String tag, String msg) {
        if (isDebug) {
            Log.w(tag, msg);
        }
        if (isWriteToLog) {
            LogToFile(tag, msg);
        }
    }

    /**
     * 格式化打印warn级别的log
     */
    public static void w(String tag, String msg, Object... args) {
        if (isDebug) {
            String s = String.format(msg, args);
            Log.w(tag, s);
        }
        if (isWriteToLog) {
            String s = String.format(msg, args);
            LogToFile(tag, s);
        }
    }

    /**
     * 打印warn信息
     */
    public static void warnInfo(String msg) {
        // Same output as w(String).
        if (isDebug) {
            Log.w(DEBUG_TAG, msg);
        }
        if (isWriteToLog) {
            LogToFile(DEBUG_TAG, msg);
        }
    }

    /**
     * Picks a renderer by runtime type in this order: array, Collection, Map. Anything else, null,
     * and arrays of three or more dimensions log String.valueOf(object), for example "null". The
     * result goes out through d(String), so it obeys both flags.
     */
    public static void logObjectCollection(Object object) {
        // getSimpleName keeps the brackets of array types, such as "int[]" or "int[][]", and the
        // replace calls below depend on them.
        String header = object != null ? object.getClass().getSimpleName() : "null";
        String body = null;
        if (object != null && object.getClass().isArray()) {
            // Only 1D and 2D arrays produce a body. Any other depth leaves body null, and the
            // object's own string is then passed to d().
            switch (getArrayDimension(object)) {     //获取数组维度
                case 1:
                    Pair<Integer, String> pairOneDimension = arrayToString(object);
                    // For int[]{1, 2, 3}, header "int[]" becomes "int[3] \n{\n" and the body is
                    // "[1,\t2,\t3]", giving "int[3] \n{\n[1,\t2,\t3]\n}".
                    header = header.replace("[]", "[" + pairOneDimension.first + "] \n{\n");
                    body = pairOneDimension.second;
                    body = header + body + "\n}";
                    break;
                case 2:
                    Pair<Pair<Integer, Integer>, String> pairTwoDimension = arrayToObject(object);
                    // For int[][]{{1, 2}, {3, 4}}, the header becomes "int[2][2] \n{\n" and the
                    // body holds one bracketed row per line, "[1,\t2]\n[3,\t4]\n", before the
                    // closing "\n}".
                    header = header.replace("[][]", "[" + pairTwoDimension.first.first + "][" + pairTwoDimension.first.second + "] \n{\n");
                    body = pairTwoDimension.second;
                    body = header + body + "\n}";
                    break;
                default:

                    break;
            }

        }
        //集合
        else if (object != null && object instanceof Collection) {
            // Unchecked cast; elements are only read as Object, so any element type works.
            Collection<Object> collection = (Collection<Object>) object;
            body = String.format("%s size = %d \n[\n", header, collection.size());
            int index = 0;
            // An empty collection skips this block, so its text is only the header line, for
            // example "ArrayList size = 0 \n[\n".
            if (collection != null && !collection.isEmpty()) {
                for (Object item : collection) {
                    // index++ compares the old index with size - 1, so every item except the last
                    // ends in ",\n". Two items give "[0]:a,\n" then "[1]:b\n", and each item goes
                    // through objectToString.
                    body += String.format("[%d]:%s%s", index, objectToString(item), (index++ < (collection.size() - 1)) ? ",\n" : "\n");
                }
                body += "\n]";
            }
        }
        //键值对
        else if (object != null && object instanceof Map) {
            Map<Object, Object> map = (Map<Object, Object>) object;
            Object keyItem, valueItem;
            body = header + " \n{\n";
            // Entries follow the map's own iteration order, each rendered as "[key -> value]\n",
            // with the value looked up through map.get(key).
            for (Object key : map.keySet()) {
                keyItem = key;
                valueItem = map.get(key);
                body += (String.format("[%s -> %s]\n", objectToString(keyItem), objectToString(valueItem)));
            }
            body += "}";
        }

        d(body != null ? body : String.valueOf(object));
    }

    /**
     * Counts the leading '[' characters of toString(), which for an array is the default form
     * starting with its JVM type name, so "[[I@..." gives 2. A non-array whose toString starts
     * with '[' is counted the same way.
     */
    public static int getArrayDimension(Object array) {
        int dimension = 0;
        for (int i = 0; i < array.toString().length(); i++) {
            if (array.toString().charAt(i) == '[') {
                dimension++;
            } else {
                break;
            }
        }
        return dimension;
    }

    /**
     * 二维数组按照多行序列和详细数据打印
     *
     * @param array 对象
     * @return 行数、列数和数组元素
     */
    public static Pair<Pair<Integer, Integer>, String> arrayToObject(Object array) {
        // Tests each primitive 2-D type in turn and treats anything else as Object[][], which also
        // covers String[][] and other reference arrays; any other input makes that final cast
        // throw ClassCastException.
        StringBuilder sb = new StringBuilder();
        int row = 0, col = 0;
        if (array instanceof int[][]) {
            int[][] arr = (int[][])array;
            row = (arr != null)?arr.length:0;
            // The column count comes from the first row only, so ragged rows still report
            // arr[0].length. Every row must be non-null: a null row falls through to the Object[]
            // branch of arrayToString and throws NullPointerException on its length.
            col = (row == 0)?0:arr[0].length;

            for (int[] aInt : arr) {
                sb.append(arrayToString(aInt).second + "\n");
            }
        } else if (array instanceof byte[][]) {
            byte[][] arr = (byte[][])array;
            row = (arr != null)?arr.length:0;
            col = (row == 0)?0:arr[0].length;

            for (byte[] aByte : arr) {
                sb.append(arrayToString(aByte).second + "\n");
            }
        } else if (array instanceof short[][]) {
            short[][] arr = (short[][])array;
            row = (arr != null)?arr.length:0;
            col = (row == 0)?0:arr[0].length;

            for (short[] aShort : arr) {
                sb.append(arrayToString(aShort).second + "\n");
            }
        } else if (array instanceof long[][]) {
            long[][] arr = (long[][])array;
            row = (arr != null)?arr.length:0;
            col = (row == 0)?0:arr[0].length;

            for (long[] aLong : arr) {
                sb.append(arrayToString(aLong).second + "\n");
            }
        } else if (array instanceof float[][]) {
            float[][] arr = (float[][])array;
            row = (arr != null)?arr.length:0;
            col = (row == 0)?0:arr[0].length;

            for (float[] aFloat : arr) {
                sb.append(arrayToString(aFloat).second + "\n");
            }
        } else if (array instanceof double[][]) {
            double[][] arr = (double[][])array;
            row = (arr != null)?arr.length:0;
            col = (row == 0)?0:arr[0].length;

            for (double[] aDouble : arr) {
                sb.append(arrayToString(aDouble).second + "\n");
            }
        } else if (array instanceof boolean[][]) {
            boolean[][] arr = (boolean[][])array;
            row = (arr != null)?arr.length:0;
            col = (row == 0)?0:arr[0].length;

            for (boolean[] aBoolean : arr) {
                sb.append(arrayToString(aBoolean).second + "\n");
            }
        } else if (array instanceof char[][]) {
            char[][] arr = (char[][])array;
            row = (arr != null)?arr.length:0;
            col = (row == 0)?0:arr[0].length;

            for (char[] aChar : arr) {
                sb.append(arrayToString(aChar).second + "\n");
            }
        } else {
            Object[][] arr = (Object[][])array;
            row = (arr != null)?arr.length:0;
            col = (row == 0)?0:arr[0].length;

            for (Object[] aObject : arr) {
                sb.append(arrayToString(aObject).second + "\n");
            }
        }
        // Returns ((rows, cols), text), with one bracketed row per line and a newline after the
        // last row as well.
        return Pair.create(Pair.create(row, col), sb.toString());
    }

    /**
     * 单维度数组拼接为字符串
     *
     * @param array 对象
     * @return Integer元素个数，String元素字符串
     */
    public static Pair arrayToString(Object array) {
        // Returns a raw Pair of (length, text); callers read first as the element count and second
        // as the text, with each element followed by ",\t".
        StringBuilder sb = new StringBuilder("[");
        int length = 0;
        if (array instanceof int[]) {
            int[] arr = (int[])array;
            length = arr.length;
            for (int aInt : arr) {
                sb.append(aInt + ",\t");
            }
        } else if (array instanceof byte[]) {
            byte[] arr = (byte[])array;
            length = arr.length;
            for (byte aByte : arr) {
                sb.append(aByte + ",\t");
            }
        } else if (array instanceof short[]) {
            short[] arr = (short[])array;
            length = arr.length;
            for (short aShort : arr) {
                sb.append(aShort + ",\t");
            }
        } else if (array instanceof long[]) {
            long[] arr = (long[])array;
            length = arr.length;
            for (long aLong : arr) {
                sb.append(aLong + ",\t");
            }
        } else if (array instanceof float[]) {
            float[] arr = (float[])array;
            length = arr.length;
            for (float aFloat : arr) {
                sb.append(aFloat + ",\t");
            }
        } else if (array instanceof double[]) {
            double[] arr = (double[])array;
            length = arr.length;
            for (double aDouble : arr) {
                sb.append(aDouble + ",\t");
            }
        } else if (array instanceof boolean[]) {
            boolean[] arr = (boolean[])array;
            length = arr.length;
            for (boolean aBoolean : arr) {
                sb.append(aBoolean + ",\t");
            }
        } else if (array instanceof char[]) {
            char[] arr = (char[])array;
            length = arr.length;
            for (char aChar : arr) {
                // aChar + ",\t" is string concatenation, so the character itself is appended, not
                // its numeric code.
                sb.append(aChar + ",\t");
            }
        } else {
            // Fallback for reference arrays. Elements go through objectToString, so a null element
            // shows as "Object{object is null}"; a non-array argument makes this cast throw
            // ClassCastException.
            Object[] arr = (Object[])array;
            length = arr.length;
            for (Object aObject : arr) {
                sb.append(objectToString(aObject) + ",\t");
            }
        }
        // The last two characters are the ",\t" after the final element, and they are swapped for
        // the closing bracket. For example, int[]{1, 2} builds "[1,\t2,\t" and returns (2,
        // "[1,\t2]"). With an empty array only "[" exists, so "]" is appended instead, giving
        // "[]".
        sb = length > 0 ? sb.replace(sb.length() - 2, sb.length(), "]") : sb.append("]");
        return Pair.create(length, sb.toString());
    }

    /**
     * Type names compared case-insensitively with Field.getType().getName(); only fields of these
     * types are printed with their values. Wrapper types such as java.lang.Integer are not listed,
     * so such fields print as "Object".
     */
    private static final String[] types = {"int", "java.lang.String", "boolean", "char",
            "float", "double", "long", "short", "byte"};

    /**
     * 使用反射拼接对象字段和字段值，不会拼接对象基类字段
     *
     * @param object 对象
     * @param <T>    对象类型
     * @return 对象字段和字段值
     */
    private static <T> String objectToString(T object) {
        if (object == null) {
            return "Object{object is null}";
        }

        String oString = object.toString();
        // Reflection is used only when toString() gives the default "qualified.Name@hash" form.
        // Output from any class with its own toString is returned unchanged.
        if (oString.startsWith(object.getClass().getName() + "@")) {
            boolean isSys = true;
            StringBuilder sb = new StringBuilder(object.getClass().getSimpleName() + "{");
            // getDeclaredFields returns only this class's own fields, static ones included and
            // inherited ones excluded, in no guaranteed order.
            for (Field field : object.getClass().getDeclaredFields()) {
                // 可访问私有变量
                field.setAccessible(true);

                // Reset for each field and cleared once the field's type name matches an entry in
                // types; the entries differ, so at most one can match.
                isSys = true;
                for (String type : types) {
                    if (field.getType().getName().equalsIgnoreCase(type)) {
                        // 取值异常中断时按 null 拼接
                        String entry = String.format("%s=%s, ", field.getName(), "null");
                        try {
                            Object obj = field.get(object);
                            entry = String.format("%s=%s, ", field.getName(), obj != null ? obj.toString() : "null");
                        } catch (IllegalAccessException e) {
                            entry = String.format("%s=%s, ", field.getName(), e.toString());
                        } finally {
                            sb.append(entry);
                        }
                        isSys = false;
                    }
                }
                // 非系统类型
                if (isSys) {
                    // Fields of unlisted types show their name, with the text "Object" in place of
                    // their value.
                    sb.append(String.format("%s=%s, ", field.getName(), "Object"));
                }
            }
            // Replaces only the comma of the trailing ", ", so class Foo with fields a=1 and b=2
            // gives "Foo{a=1, b=2} ", with a space after the brace.
            sb = sb.replace(sb.length() - 2, sb.length() - 1, "}");
            return sb.toString();
        }

        return oString;
    }

    /**
     * 使用Log.d 打印分割线，一般用于合并输出的开始和结束
     *
     * @param tag   日志标签
     * @param start 是否是开始分割线，否则是结束
     */
    public static void printLine(String tag, boolean start) {
        // Writes straight to Log.d under the given tag without checking either flag, so borders
        // appear even when isDebug is false and never reach the file.
        if (start) {
            Log.d(tag, "\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
        } else {
            Log.d(tag, "\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
        }
    }

    /**
     * 拼接输入参数并输出成json格式
     *
     * @param tag     日志标签
     * @param msg     输出信息
     * @param headMsg 信息头部
     */
    public static void printJson(String tag, String msg, String headMsg) {
        String message;

        try {
            // msg must be non-null: startsWith would throw NullPointerException, which the
            // JSONException handler does not catch. Text that is not JSON, or fails to parse, is
            // printed as given.
            if (msg.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(msg);
                message = jsonObject.toString(4);
            } else if (msg.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(msg);
                message = jsonArray.toString(4);
            } else {
                message = msg;
            }
        } catch (JSONException e) {
            message = msg;
        }

        // Like printLine, every line here goes straight to Log.d regardless of isDebug and
        // isWriteToLog.
        printLine(tag, true);

        // headMsg becomes the first line, or "null" if it is null. Each line then gets its own
        // Log.d call behind the same prefix, so head "resp" with {"a":1} yields "resp", "{", the
        // indented key line and "}".
        String[] lines = (headMsg + LINE_SEPARATOR + message).split(LINE_SEPARATOR);
        for (String line : lines) {
            Log.d(tag, "\u2551 " + line);
        }
        printLine(tag, false);
    }

    /**
     * Pretty-prints JSON the same way as printJson and otherwise returns msg, without logging
     * anything; msg must be non-null.
     */
    public static String getJsonString(String msg) {
        String message;
        StringBuilder sb = new StringBuilder();
        try {
            if (msg.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(msg);
                message = jsonObject.toString(4);
            } else if (msg.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(msg);
                message = jsonArray.toString(4);
            } else {
                message = msg;
            }
        } catch (JSONException e) {
            message = msg;
        }

        // Splitting and rejoining keeps inner line breaks but drops trailing ones, because split
        // discards trailing empty strings: with a "\n" separator, "a\n\n" comes back as "a".
        String[] lines = (message).split(LINE_SEPARATOR);
        for (int i = 0; i < lines.length; i++) {
            sb.append(lines[i]);
            if (i != lines.length - 1) {
                sb.append(LINE_SEPARATOR);
            }
        }
        return sb.toString();
    }

}
