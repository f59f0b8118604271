/*
 * Integer codes for the center dialog style kept by DialogConfig; the annotation is discarded
 * after compilation.
 */
package com.example.timerpicker.dialog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Dialog styles
 */
@Retention(RetentionPolicy.SOURCE)
public @interface DialogStyle {

    int Default = 0;

    int One = 1;

    int Two = 2;

    int Three = 3;

}
