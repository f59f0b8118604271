/*
 * Sends log messages to Android logcat and to registered LogCallback listeners through one shared
 * LogCore instance, LOG_CORE. The static methods forward to it, and the Tag variants first store
 * an explicit tag; without one, getTag names the calling class from a synthetic stack trace.
 * isLoggable defers to the replaceable sLogStrategy. log prints to logcat, splitting long text,
 * then passes the same arguments to each callback in the volatile forestAsArray snapshot, which is
 * rebuilt under the FOREST lock.
 */
package com.pelnerex.ai.sdk.logger;

import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyLog {

    private static final LogCallback[] ARRAY_EMPTY = new LogCallback[0];
    /**
     * Registered callbacks, read and changed only inside synchronized (FOREST); each change is
     * copied into forestAsArray.
     */
    private static final List<LogCallback> FOREST = new ArrayList<>();

    /**
     * Copy-on-write snapshot: writers replace the whole array under the FOREST lock, so log
     * iterates it without locking, and a change made mid-loop is seen only by later calls.
     */
    private static volatile LogCallback[] forestAsArray = ARRAY_EMPTY;
    /**
     * Answers false for every tag and priority; LOG_CORE.isLoggable returns this answer until
     * setLogStrategy installs another.
     */
    private static LogStrategy sLogStrategy = new LogStrategy() {
        @Override
        public boolean isLoggable(String tag, int priority) {
            return false;
        }
    };

    private static final LogCore LOG_CORE = new LogCore() {


        // Messages of this length or longer are split by logcat into pieces no longer than this.
        private final int MAX_LOG_LENGTH = 4000;
        private final int MAX_TAG_LENGTH = 23;

        // Index counted from getTag's own frame in a fresh stack trace. It assumes a fixed number
        // of frames between the MyLog entry point and getTag, so adding or removing a wrapper
        // layer changes which class supplies the tag.
        private final int CALL_STACK_INDEX = 4;
        private final Pattern ANONYMOUS_CLASS = Pattern.compile("(\\$\\d+)+$");

        /**
         * Extract the tag which should be used for the message from the `element`. By default
         * this will use the class name without any anonymous class suffixes (e.g., `Foo$1`
         * becomes `Foo`).
         * <p>
         * Note: This will not be called if an explicit tag is set.
         */
        private String createStackElementTag(StackTraceElement element) {
            String tag = element.getClassName();
            Matcher m = ANONYMOUS_CLASS.matcher(tag);
            if (m.find()) {
                tag = m.replaceAll("");
            }
            // Keeps the simple name: a.b.Outer$Inner$1 loses $1 to the regex, then becomes
            // Outer$Inner here; with no dot, lastIndexOf gives -1 and the whole name is kept.
            tag = tag.substring(tag.lastIndexOf('.') + 1);


            // Tag length limit was removed in API 24.
            if (tag.length() > MAX_TAG_LENGTH && Build.VERSION.SDK_INT < 24) {
                return tag.substring(0, MAX_TAG_LENGTH);
            }
            return tag;
        }

        @Override
        final String getTag() {
            // A non-null tag from the superclass wins; only otherwise is a Throwable created and
            // its stack walked.
            String tag = super.getTag();
            if (tag != null) {
                return tag;
            }
            StackTraceElement[] stackTrace = new Throwable().getStackTrace();
            // Fewer than five frames means index 4 does not exist, so a descriptive exception is
            // thrown instead of an index error.
            if (stackTrace.length <= CALL_STACK_INDEX) {
                throw new IllegalStateException(
                        "Synthetic stacktrace didn't have enough elements: are you using proguard?");
            }
            return createStackElementTag(stackTrace[CALL_STACK_INDEX]);
        }


        @Override
        public boolean isLoggable(String tag, int priority) {
            return sLogStrategy.isLoggable(tag, priority);
        }

        @Override
        public void log(int priority, String tag, String message, Throwable t) {



            // Logcat output comes first, then each callback gets the same arguments; a callback
            // that throws stops the ones after it.
            logcat(priority, tag, message, t);

            for (LogCallback callback : forestAsArray) {
                callback.log(priority, tag, message, t);
            }

        }
        private void logcat(int priority, String tag, String message, Throwable t) {
            // Message must be non-null since its length is read here.
            if (message.length() < MAX_LOG_LENGTH) {
                if (priority == Log.ASSERT) {
                    Log.wtf(tag, message);
                } else {
                    Log.println(priority, tag, message);
                }
                return;
            }

            // Split by line, then ensure each line can fit into Log's maximum length.
            for (int i = 0, length = message.length(); i < length; i++) {
                int newline = message.indexOf('\n', i);
                newline = newline != -1 ? newline : length;
                do {
                    int end = Math.min(newline, i + MAX_LOG_LENGTH);
                    String part = message.substring(i, end);
                    if (priority == Log.ASSERT) {
                        Log.wtf(tag, part);
                    } else {
                        Log.println(priority, tag, part);
                    }
                    i = end;
                } while (i < newline);
            }
        }
    };

    public static void v(String message, Object... args) {
        LOG_CORE.v(message, args);
    }

    public static void v(Throwable t, String message, Object... args) {
        LOG_CORE.v(t, message, args);
    }

    public static void v(Throwable t) {
        LOG_CORE.v(t);
    }

    /**
     * The Tag variants set LOG_CORE.explicitTag before forwarding, so the tag is in place before
     * the forwarded call runs.
     */
    public static void vTag(String tag, String message, Object... args) {
        LOG_CORE.explicitTag.set(tag);
        LOG_CORE.v(message, args);
    }
    public static void vTag(String tag, Throwable t, String message, Object... args) {
        LOG_CORE.explicitTag.set(tag);
        LOG_CORE.v(t, message, args);
    }

    public static void vTag(String tag, Throwable t) {
        LOG_CORE.explicitTag.set(tag);
        LOG_CORE.v(t);
    }
    public static void d(String message, Object... args) {
        LOG_CORE.d(message, args);
    }

    public static void d(Throwable t, String message, Object... args) {
        LOG_CORE.d(t, message, args);
    }

    public static void d(Throwable t) {
        LOG_CORE.d(t);
    }
    public static void dTag(String tag, String message, Object... args) {
        LOG_CORE.explicitTag.set(tag);
        LOG_CORE.d(message, args);
    }
    public static void dTag(String tag, Throwable t, String message, Object... args) {
        LOG_CORE.explicitTag.set(tag);
        LOG_CORE.d(t, message, args);
    }

    public static void dTag(String tag, Throwable t) {
        LOG_CORE.explicitTag.set(tag);
        LOG_CORE.d(t);
    }
    public static void i(String message, Object... args) {
        LOG_CORE.i(message, args);
    }

    public static void i(Throwable t, String message, Object... args) {
        LOG_CORE.i(t, message, args);
    }

    public static void i(Throwable t) {
        LOG_CORE.i(t);
    }
    public static void iTag(String tag, String message, Object... args) {
        LOG_CORE.explicitTag.set(tag);
        LOG_CORE.i(message, args);
    }
    public static void iTag(String tag, Throwable t, String message, Object... args) {
        LOG_CORE.explicitTag.set(tag);
        LOG_CORE.i(t, message, args);
    }

    public static void iTag(String tag, Throwable t) {
        LOG_CORE.explicitTag.set(tag);
        LOG_CORE.i(t);
    }


    public static void w(String message, Object... args) {
        LOG_CORE.w(message, args);
    }

    public static void w(Throwable t, String message, Object... args) {
        LOG_CORE.w(t, message, args);
    }

    public static void w(Throwable t) {
        LOG_CORE.w(t);
    }

    public static void wTag(String tag, String message, Object... args) {
        LOG_CORE.explicitTag.set(tag);
        LOG_CORE.w(message, args);
    }
    public static void wTag(String tag, Throwable t, String message, Object... args) {
        LOG_CORE.explicitTag.set(tag);
        LOG_CORE.w(t, message, args);
    }

    public static void wTag(String tag, Throwable t) {
        LOG_CORE.explicitTag.set(tag);
        LOG_CORE.w(t);
    }


    public static void e(String message, Object... args) {
        LOG_CORE.e(message, args);
    }

    public static void e(Throwable t, String message, Object... args) {
        LOG_CORE.e(t, message, args);
    }

    public static void e(Throwable t) {
        LOG_CORE.e(t);
    }


    public static void eTag(String tag, String message, Object... args) {
        LOG_CORE.explicitTag.set(tag);
        LOG_CORE.e(message, args);
    }
    public static void eTag(String tag, Throwable t, String message, Object... args) {
        LOG_CORE.explicitTag.set(tag);
        LOG_CORE.e(t, message, args);
    }

    public static void eTag(String tag, Throwable t) {
        LOG_CORE.explicitTag.set(tag);
        LOG_CORE.e(t);
    }


    public static void setLogStrategy(LogStrategy logStrategy) {
        if (logStrategy != null) {
            sLogStrategy = logStrategy;
        }
    }


    public static void addCallback(LogCallback callback) {
        // log forwards to every callback, so registering LOG_CORE would make it call itself
        // without end.
        if (callback == LOG_CORE) {
            throw new IllegalArgumentException("Cannot add LOG_CORE into itself.");
        }
        synchronized (FOREST) {
            // Duplicates, judged by equals, are ignored, so a callback gets each message at most
            // once.
            if (FOREST.contains(callback)) {
                return;
            }
            FOREST.add(callback);
            // The new array is built before it is published, so a running log loop keeps the old
            // one.
            forestAsArray = FOREST.toArray(new LogCallback[FOREST.size()]);
        }
    }


    public static void removeCallback(LogCallback callback) {
        synchronized (FOREST) {
            // The snapshot is rebuilt only when remove found the callback.
            if (FOREST.remove(callback)) {
                forestAsArray = FOREST.toArray(new LogCallback[FOREST.size()]);
            }
        }
    }


    public static void removeAllCallback() {
        synchronized (FOREST) {
            FOREST.clear();
            forestAsArray = ARRAY_EMPTY;
        }
    }

}
