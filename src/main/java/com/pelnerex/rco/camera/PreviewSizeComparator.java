/*
 * Used by CameraHelper.choosePreviewSize to sort supported sizes. Both arguments are cast to
 * Camera.Size; the constructor keeps nothing.
 */
package com.pelnerex.rco.camera;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * Orders preview sizes by area, largest first.
 */
public class PreviewSizeComparator implements Comparator {
   @Override
   public int compare(Object o, Object o2) {
      Camera.Size size = (Camera.Size) o;
      Camera.Size size2 = (Camera.Size) o2;
      int area2 = size2.width * size2.height;
      int area = size.width * size.height;
      if (area2 < area) {
         return -1;
      }
      return area2 == area ? 0 : 1;
   }

   public PreviewSizeComparator(CameraHelper helper) {}
}
