package com.pelnerex.dr.av.base.util;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the RTC SDK's business request cache (com.pelnerex.dr.av.base.util.MsBusinessRequest,
 * not served by any registry): remembers which TTS file id belongs to which text and how long
 * each file plays, so the server-recording flow can look them up.
 */
public class MsBusinessRequest {

    private static final ConcurrentHashMap<String, String> sTextFileIdMap = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, Integer> sFileIdDurationMap = new ConcurrentHashMap<>();

    public static void putTextFileIdMap(String text, String fileId) {
        if (text != null && fileId != null) {
            sTextFileIdMap.put(text, fileId);
        }
    }

    public static void putFileIdDurationMap(String fileId, int duration) {
        if (fileId != null) {
            sFileIdDurationMap.put(fileId, duration);
        }
    }

    public static String getFileIdByTtsContent(String text) {
        return text == null ? null : sTextFileIdMap.get(text);
    }

    /**
     * @return the duration recorded for the file, 0 when unknown
     */
    public static int getDuraionByFileId(String fileId) {
        Integer duration = fileId == null ? null : sFileIdDurationMap.get(fileId);
        return duration == null ? 0 : duration;
    }

    public static int getDurationByTtsContent(String text) {
        return getDuraionByFileId(getFileIdByTtsContent(text));
    }
}
