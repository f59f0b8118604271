// Part of the preview stand-in: one picture of a preview, by its address.
package com.previewlibrary.enitity;

public interface IThumbViewInfo {

    String getUrl();
}
