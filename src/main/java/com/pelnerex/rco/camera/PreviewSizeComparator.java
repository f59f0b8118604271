package com.pelnerex.rco.camera;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * Orders preview sizes by area, largest first.
 */
public class PreviewSizeComparator implements Comparator {
   /**
    * A negative result when o has the larger area gives a descending sort. Area is width × height
    * as an int.
    */
   @Override
   public int compare(Object o, Object o2) {
      Camera.Size size = (Camera.Size) o;
      Camera.Size size2 = (Camera.Size) o2;
      int i = size2.width * size2.height;
      int i2 = size.width * size.height;
      if (i < i2) {
         return -1;
      }
      return i == i2 ? 0 : 1;
   }

   public PreviewSizeComparator(CameraHelper helper) {}
}
