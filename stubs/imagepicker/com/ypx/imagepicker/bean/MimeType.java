// Part of the ImagePicker stand-in: the media types a request can leave out.
package com.ypx.imagepicker.bean;

import java.util.List;

public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    MP4("video/mp4");

    private final String type;

    MimeType(String type) {
        this.type = type;
    }

    /** True when type is one of the filtered types. */
    public static boolean isFiltered(List<MimeType> filtered, String type) {
        for (MimeType m : filtered) {
            if (m.type.equals(type)) {
                return true;
            }
        }
        return false;
    }
}
