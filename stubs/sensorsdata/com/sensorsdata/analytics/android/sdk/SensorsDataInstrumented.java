// Stand-in for the SensorsData analytics SDK (com.sensorsdata.analytics.android, not served on Maven
// Central): the calls the app makes; nothing is collected or sent.
package com.sensorsdata.analytics.android.sdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a handler the SDK's build plugin instrumented. */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD})
public @interface SensorsDataInstrumented {
}
