/*
 * Lazily creates and caches one face detector and one OCR detector, initialises whichever ones the
 * caller requests, and reports a single combined outcome through the caller's IFactory. Each
 * ability adds a marker to a shared list on success, and onSuccess fires when the list size
 * reaches the number of requested abilities. The isCallback flag is shared by the callbacks of one
 * init run, so the detectors' error callbacks stay silent once an outcome has been reported.
 * unInit releases both detectors and clears the caches, so the next create call builds fresh
 * instances.
 */
package com.pelnerex.ai.selfai.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.ai.selfai.Component;
import com.pelnerex.ai.selfai.impls.DetectFaceHelper2;
import com.pelnerex.ai.selfai.impls.OCRDetection;

import java.util.ArrayList;

public class AIFactory extends Factory{
  private final int F_AI_ERR_CODE = 1001;//AI能力失败
  private final int F_OCR_ERR_CODE = 1002;//OCR能力失败

  private DetectFaceHelper2 detectFaceHelper;
  private OCRDetection ocrDetection;

  /**
   * Synchronized so that concurrent callers get the same instance; the cached OCRDetection is
   * returned until unInit clears it.
   */
  @Override
  public synchronized Component.IOCRDetection createOCRDetection() {
    if (ocrDetection == null) {
      ocrDetection = new OCRDetection();
    }
    return ocrDetection;
  }

  @Override
  public synchronized Component.IDetectFaceHelper createDetectFaceHelper() {
    if (detectFaceHelper == null) {
      detectFaceHelper = new DetectFaceHelper2();
    }
    return detectFaceHelper;
  }

  /**
   * Reset at the start of each init run; the face and OCR status error callbacks report only while
   * it is still false.
   */
  boolean isCallback = false;
  @Override
  public void init(Context context, boolean isDetectFaceHelper, boolean isIOCRDetection, final Component.IFactory factory) {
    // number of abilities that must report success before the caller is notified
    final int F_AI_NUM = (isDetectFaceHelper?1:0) + (isIOCRDetection?1:0);

    isCallback = false;
    // Holds 1 for face and 2 for OCR. With both requested, F_AI_NUM is 2, so success fires only
    // when the second marker arrives, in either order. With neither requested, F_AI_NUM is 0 and
    // the caller is never called back.
    final ArrayList aiList = new ArrayList();
    if (isDetectFaceHelper) {
      createDetectFaceHelper().init(context,40,4, new Component.IFactory() {
        @Override
        public void onSuccess() {
          aiList.add(1);
          if (aiList.size() == F_AI_NUM) {
            isCallback = true;
            factory.onSuccess();
          }
        }

        @Override
        public void onError(int code, String msg) {
          if (!isCallback) {
            isCallback = true;
            factory.onError(F_AI_ERR_CODE, "AI能力初始化失败");
          }
        }
      });
    }
    if (isIOCRDetection) {

      // OCR can report success twice: once through the status callback and once through init's
      // return value. Only the first of these adds to aiList, so OCR is counted once.
      if(createOCRDetection().init(context,
          false,
          4.0f,
          new com.pelnerex.ai.ocr.standard.detect.OCRDetection.CallBack() {
            @Override
            public void ocrDetStatusChange(com.pelnerex.ai.ocr.standard.detect.OCRDetection.Status ocrDetStatus, Bitmap resultBitmap, String errorMsg, Rect cardRect) {
              if(com.pelnerex.ai.ocr.standard.detect.OCRDetection.Status.SUCCESS == ocrDetStatus){
                if (!aiList.contains(2) && aiList.add(2) && aiList.size() == F_AI_NUM) {
                  isCallback = true;
                  factory.onSuccess();
                }
              }else{
                if (!isCallback) {
                  isCallback = true;
                  factory.onError(F_OCR_ERR_CODE, "OCR能力初始化失败");
                }
              }
            }

            @Override
            public void onProcessingState(com.pelnerex.ai.ocr.standard.detect.OCRDetection.ProcessingStatus processingStatus) {
              MsLog.d("OCRFactory", "onProcessingState status:" + processingStatus.toString());
            }
          })){
        if (!aiList.contains(2) && aiList.add(2) && aiList.size() == F_AI_NUM) {
          isCallback = true;
          factory.onSuccess();
        }
      }else{
        factory.onError(F_OCR_ERR_CODE, "OCR能力初始化失败");
      }
    }
  }

  @Override
  public void unInit() {
    if(ocrDetection!=null){
      ocrDetection.release();
      ocrDetection = null;
    }
    if (detectFaceHelper != null) {
      detectFaceHelper.release();
      detectFaceHelper = null;
    }
  }
}
