/*
 * Abstract contract for an AI factory: the create methods hand out OCR and face detector
 * instances, init prepares the selected ones and reports through IFactory, and unInit releases
 * them.
 */
package com.pelnerex.ai.selfai.factory;

import android.content.Context;

import com.pelnerex.ai.selfai.Component;

public abstract class Factory {
  //创建OCR身份证检测实例
  public abstract Component.IOCRDetection createOCRDetection();
  //创建人脸检测实例
  public abstract Component.IDetectFaceHelper createDetectFaceHelper();

  /**
   * AI初始化
   * @param isDetectFaceHelper 是否初始化人脸检测
   * @param isIOCRDetection 是否初始化OCR检测
   */
  public abstract void init(Context context, boolean isDetectFaceHelper, boolean isIOCRDetection, Component.IFactory factory);

  public abstract void unInit();
}
