/*
 * Formats a thread's current stack as text, one prefixed frame per line, and cuts it off after a
 * fixed depth with a count of the frames left out.
 */
package com.networkbench.nbslens.nbsnativecrashlib;

public class NBSStackFormat {
    private static int  stackDepth=50;

///////////////////////////////////////////////////////////////////////////
// public method
///////////////////////////////////////////////////////////////////////////

    public NBSStackFormat(Thread  thread){
        // Rejecting null here keeps getShortStackTrace from calling into a null thread.
        if (thread == null) {
            throw new IllegalArgumentException("error param");
        }
        this.thread      = thread;
    }


    private Thread thread;

    public StringBuilder getShortStackTrace() {
        StringBuilder s     = new StringBuilder();
        StackTraceElement[] stackTrace = thread.getStackTrace();
        int i = 0;
        for (int index = 0; index < stackTrace.length; index++) {
            // With 60 frames, indexes 0 to 49 are written, then index 50 adds "... 10 more".
            if ((i) >= stackDepth) {
                return s.append("... ").append(stackTrace.length - index).
                        append(" more\n");
            }
            i++;
            s.append("1##"+"at " + stackTrace[index] + "\n");
        }
        return s;
    }
}
