/*
 * An immutable event carrying one row index, fixed at construction.
 */
package com.mitator.signstandardsdk.event;

/**
 * 风险揭示书某一行确认完成
 */
public class DragComplateEvent {
    private int position;

    public DragComplateEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
