/*
 * Declares four float callbacks for progress drag start, stop, change and set.
 */
package com.wellebex.hyjj.widget.mpprogress;

public interface OnProgressListener {
    void moveStartProgress(float value);
    void moveStopProgress(float value);
    void durProgressChange(float value);
    void setDurProgress(float value);
}
