/*
 * An immutable event; the position is fixed at construction and has no setter.
 */
package com.mitator.signstandardsdk.event;

/**
 * 风险揭示书逐条确认：position 为最后一条已确认的行，-1 表示还没有
 */
public class SlideSuccessEvent {
    private int position;

    public SlideSuccessEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
