/*
 * Hands out one Gson, created when the class loads; Gson is thread-safe, so every caller shares
 * it.
 */
package com.wellebex.hyjj.network;

import com.google.gson.Gson;

/**
 * The one Gson that writes request bodies and reads replies.
 */
public class GsonSingle {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
