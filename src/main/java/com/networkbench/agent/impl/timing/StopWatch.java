/*
 * Measures the elapsed wall-clock milliseconds between start and stop.
 */
package com.networkbench.agent.impl.timing;

public class StopWatch {
    private long startTime = 0;
    private long endTime = 0;
    private State state;

    public void start() {
        state = State.STARTED;
        this.startTime = System.currentTimeMillis();
    }

    public long stop() {
        this.endTime = System.currentTimeMillis();
        // Only the first stop after a start returns the interval. A stop with no start, or a
        // second stop, returns -1.
        if(state == State.STARTED) {
            state = State.STOPPED;
            return (this.endTime - this.startTime);
        } else {
            return -1;
        }
    }

    private enum State {
        STOPPED,STARTED
    }
}
