package com.example.timerpicker.dialog;

/**
 * Corner round configs
 */

public @interface CornerRound {

    /**
     * no round corner
     */
    int No = 0;
    /**
     * top round corner
     */
    int Top = 1;
    /**
     * all round corner
     */
    int All = 2;
}
