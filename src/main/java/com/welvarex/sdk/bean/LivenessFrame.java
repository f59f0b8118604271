package com.welvarex.sdk.bean;

import java.io.Serializable;

/**
 * One frame kept from a liveness check; written to disk as an object stream.
 */
public class LivenessFrame implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
