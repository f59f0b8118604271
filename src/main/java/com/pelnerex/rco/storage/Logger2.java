/*
 * Debug logger that sends each message to the Android log, to an append-only text file at the
 * external storage root, to both or to neither, as set by two static switches. Every file write
 * opens the file, appends one "tag:message" line and closes it again.
 */
package com.pelnerex.rco.storage;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class Logger2 {

    public static boolean consoleEnabled;

    public static boolean fileEnabled;

    private static String [] classTypes = new String []{"int", "java.lang.String","boolean","char", "float","double","long","short","byte"};

    private static String TAG = "MSXF_OCR";

    private static String NEW_LINE = System.getProperty("line.separator");
    /**
     * The parameter TAG shadows the static TAG field, so the caller's tag is used here.
     */
    public static void logTagged(String TAG, String msg) {
        if (consoleEnabled) {
            Log.d(TAG, msg);
        }

        if (fileEnabled) {
            writeToFile(TAG, msg);
        }
    }

    /**
     * Uses the fixed tag held in the static TAG field.
     */
    public static void logDebug(String msg) {
        if (consoleEnabled) {
            Log.d(TAG, msg);
        }

        if (fileEnabled) {
            writeToFile(TAG, msg);
        }
    }

    public static void writeToFile(String key, String value)
    {
        // Checked again so that direct calls to writeToFile also respect the switch.
        if (fileEnabled) {
            String line = key + ":" + value;
            String PATH = Environment.getExternalStorageDirectory().getPath() + "/LogFile.txt";
            File logFile = new File(PATH);
            FileWriter fileWriter = null;
            BufferedWriter bufferedWriter = null;
            try
            {
                // true opens the file in append mode, keeping earlier log lines.
                fileWriter = new FileWriter(logFile, true);
                bufferedWriter = new BufferedWriter(fileWriter);
                bufferedWriter.write(line);
                bufferedWriter.newLine();
                bufferedWriter.close();
                fileWriter.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                // The finally block closes the writers again so they are released after an
                // exception; closing an already closed writer does nothing.
                try
                {
                    if (bufferedWriter != null) {
                        bufferedWriter.close();
                    }
                }
                catch (IOException e)
                {
                    // A close failure is reported through logDebug, which calls writeToFile again
                    // while file logging is on.
                    logDebug(e.toString());
                }
                try
                {
                    if (fileWriter != null) {
                        fileWriter.close();
                    }
                }
                catch (IOException e)
                {
                    logDebug(e.toString());
                }
            }
        }
    }
}
