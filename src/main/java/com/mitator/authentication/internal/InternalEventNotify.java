/*
 * Stores one global listener. Each construction replaces it, and getEvent returns null before the
 * first one.
 */
package com.mitator.authentication.internal;

public class InternalEventNotify {
    static IInternalEvent event;

    public InternalEventNotify(IInternalEvent event) {
        InternalEventNotify.event = event;
    }

    public static IInternalEvent getEvent() {
        return event;
    }
}
