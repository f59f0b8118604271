/*
 * Wraps the static FaceRecognize engine with reference-counted setup and input checks around
 * detection, comparison, search and correction. The static sInitCount and sConfig, guarded by
 * sync, are shared by every instance. The first successful init starts the engine, and later inits
 * only raise the count and reapply quality settings when the config differs. The unInit that
 * brings the count to zero shuts the engine down. Operations return result objects with retCode
 * 100 on success, 101 for bad input and 102 when the engine yields nothing; the compare methods
 * return -1 instead.
 */
package com.pelnerex.ai.dr.faceoperate;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;

import com.pelnerex.ai.dr.faceoperate.result.FaceCorrectResult;
import com.pelnerex.ai.dr.faceoperate.result.FaceDetectResult;
import com.pelnerex.ai.dr.faceoperate.result.FaceSearchResult;
import com.pelnerex.ai.face.recognition.FaceInfo;
import com.pelnerex.ai.face.recognition.FaceQualityConfig;
import com.pelnerex.ai.face.recognition.FaceRecognize;
import com.pelnerex.ai.face.recognition.FaceRecognizeResult;
import com.pelnerex.ai.sdk.logger.MyLog;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 人脸操作助手
 */
public class FaceOperateHelper
{
	private static final String TAG = "FaceOperateHelper";
	
	/**
	 * Per-instance flag that keeps each instance's share of sInitCount at one. Init returns early
	 * when it is already set, and unInit decrements the count only while it is set.
	 */
	private boolean inited;
	// 用于FaceRecognize重新设置config
	private Context mContext;
	
	
	/**
	 * 统一sdk中所有FaceRecognize的单例管理
	 */
	private static final Object sync = new Object();
	/**
	 * Last config applied to the engine, or null while no instance holds it. Comparing against it
	 * with equals lets the engine skip a reinit when nothing changed.
	 */
	private static FaceOperateConfig sConfig;
	/**
	 * Number of instances currently holding the engine; it returns to zero when the last one calls
	 * unInit.
	 */
	private static int sInitCount;
	
	
	/**
	 * 是否初始化过了
	 */
	public synchronized boolean isInited()
	{
		return this.inited;
	}
	
	
	/**
	 * @see #init(Context, FaceOperateConfig)
	 */
	public boolean init(Context context)
	{
		if (context == null)
		{
			return false;
		}
		// A null config makes the two-argument init fall back to the Builder defaults.
		return init(context, null);
	}
	
	
	/**
	 * 初始化, 最开始操作前要调用这个方法一次, 结束操作后调用{@link #unInit()}方法
	 */
	public synchronized boolean init(Context context, FaceOperateConfig config)
	{
		if (context == null)
		{
			return false;
		}
		// The context is stored even if init later fails; setFaceOperateConfig reuses it to
		// reconfigure the engine.
		this.mContext = context;
		if (config == null)
		{
			config = new FaceOperateConfig.Builder().build();
		}
		
		// Calling init again on the same instance leaves sInitCount unchanged and only reapplies
		// the occlusion settings if the config differs from sConfig.
		if (this.inited)
		{
			MyLog.iTag(TAG, "It was inited.");
			
			synchronized (sync)
			{
				// When sConfig is null, equals returns false, so the engine is reconfigured.
				if (!config.equals(sConfig))
				{
					MyLog.dTag(TAG, "init, config changed.");
					// The three-argument engine init receives a fixed license file name; only the
					// occlusion switch and threshold come from config.
					FaceRecognize.init(context, "facex_record_android.lic", new FaceQualityConfig.Builder()
							.faceShelterSwitch(config.isFaceShelterSwitch())
							.shelterSwitchThr(config.getFaceShelterThreshold())
							.build());
					
					sConfig = config;
				}
			}
			return true;
		}
		
		
		synchronized (sync)
		{
			// Another instance already started the engine, so this one joins the count without
			// running the two-argument engine init again.
			if (sInitCount > 0)
			{
				MyLog.iTag(TAG, "It was inited by others.");
				sInitCount++;
				this.inited = true;
				
				// 其他的sdk中调用过init()，所以sInitCount是大于0的
				if (!config.equals(sConfig))
				{
					MyLog.dTag(TAG, "init, config changed.");
					FaceRecognize.init(context, "facex_record_android.lic", new FaceQualityConfig.Builder()
							.faceShelterSwitch(config.isFaceShelterSwitch())
							.shelterSwitchThr(config.getFaceShelterThreshold())
							.build());
					
					sConfig = config;
				}
				return true;
			}
			
			// Runs inside sync, so an instance starting at the same time waits here and then joins
			// the count above instead of bringing the engine up a second time.
			return initInner(context, config);
		}
	}
	
	/**
	 * Called from init while sync is held. The nested synchronized (sync) below re-enters the same
	 * monitor, so it cannot deadlock with init.
	 */
	private synchronized boolean initInner(Context context, FaceOperateConfig config)
	{
		if (config == null)
		{
			MyLog.eTag(TAG, "initInner, config is null");
			return false;
		}
		MyLog.dTag(TAG, "initInner, config:" + config.toString());
		
		long t0 = SystemClock.uptimeMillis();
		// Only this call's return value decides success, and only a state of 0 counts; the result
		// of the next call is not checked.
		int state = FaceRecognize.init(context.getApplicationContext(), config.getLicenseName());
		FaceRecognize.init(context, "facex_record_android.lic", new FaceQualityConfig.Builder()
				.faceShelterSwitch(config.isFaceShelterSwitch())
				.shelterSwitchThr(config.getFaceShelterThreshold())
				.build());
		
		MyLog.dTag(TAG, "initSate:" + state + " ," + "consumeTime:" + (SystemClock.uptimeMillis() - t0));
		// On failure, inited stays false and the static state is untouched, so init can be
		// retried.
		if (state == 0)
		{
			this.inited = true;
			synchronized (sync)
			{
				// Set to 1, not incremented: init reaches this path, under sync, only when no other
				// instance holds the engine.
				sInitCount = 1;
				sConfig = config;
			}
			return true;
		}
		else
		{
			return false;
		}
	}
	
	
	/**
	 * 反初始化, 当最后调用了{@link #init(Context, FaceOperateConfig)}方法，则需要调用这个方法，且与{@link #init(Context, FaceOperateConfig)}方法成对出现
	 */
	public synchronized void unInit()
	{
		MyLog.dTag(TAG, "unInit.");
		
		// This guard makes a repeated unInit do nothing. Without it, a second call would decrement
		// the count held by other instances.
		if (this.inited)
		{
			this.inited = false;
			
			synchronized (sync)
			{
				sInitCount--;
				// For example, two inited instances give a count of 2. The first unInit leaves 1
				// and the engine running, and the second reaches 0 and shuts it down. Clearing
				// sConfig sends the next init through initInner.
				if (sInitCount <= 0)
				{
					sConfig = null;
					
					long t0 = SystemClock.uptimeMillis();
					FaceRecognize.unInit();
					MyLog.dTag(TAG, "unInit, consumeTime:" + (SystemClock.uptimeMillis() - t0));
				}
			}
		}
	}
	
	
	/**
	 * 动态的修改{@link FaceOperateConfig}
	 */
	public synchronized boolean setFaceOperateConfig(FaceOperateConfig config)
	{
		if (config == null)
		{
			MyLog.eTag(TAG, "setFaceOperateConfig, config is null.");
			return false;
		}
		// The engine is shared, so a config applied here also changes behaviour for every other
		// inited instance.
		if (!this.inited)
		{
			MyLog.eTag(TAG, "setFaceOperateConfig, not inited.");
			return false;
		}
		
		synchronized (sync)
		{
			if (config.equals(sConfig))
			{
				MyLog.iTag(TAG, "setFaceOperateConfig, config not changed.");
			}
			else
			{
				FaceQualityConfig qualityConfig = new FaceQualityConfig.Builder()
						.faceShelterSwitch(config.isFaceShelterSwitch())
						.shelterSwitchThr(config.getFaceShelterThreshold())
						.build();
				// Uses the context stored by the last init call on this instance.
				FaceRecognize.init(this.mContext, "facex_record_android.lic", qualityConfig);
				
				sConfig = config;
			}
		}
		return true;
	}
	
	
	/**
	 * 人脸检测->抠脸，多张人脸(返回所有的脸, 第一张作为最大的脸)<p>
	 */
	public FaceDetectResult faceDetect(Bitmap bitmap)
	{
		FaceDetectResult result = new FaceDetectResult();
		if (bitmap == null || bitmap.isRecycled())
		{
			MyLog.eTag(TAG, "detectFace, bitmap is " + (bitmap != null ? "Recycled" : "null"));
			result.setRetCode(101);
			return result;
		}
		
		Bitmap bitmap_copy = null;
		// 使用拷贝的图片进行检测, 不直接传入参数图片
		try
		{
			// The copy keeps the source format and mutability. A null return or a thrown exception
			// are both reported as 101.
			bitmap_copy = bitmap.copy(bitmap.getConfig(), bitmap.isMutable());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (bitmap_copy == null)
		{
			MyLog.eTag(TAG, "detectFace, bitmap is copy fail.");
			result.setRetCode(101);
			return result;
		}
		
		long t0 = SystemClock.uptimeMillis();
		FaceInfo[] faceInfos = FaceRecognize.detFaceRgb(bitmap_copy);
		long consumeTime = SystemClock.uptimeMillis() - t0;
		MyLog.dTag(TAG, "detectFace, consumeTime:" + consumeTime);
		
		// An image with no face, or a null from the engine, is reported as 102 rather than as bad
		// input.
		if (faceInfos == null || faceInfos.length == 0)
		{
			MyLog.wTag(TAG, "detectFace, faceInfos is " + (faceInfos != null ? "empty" : "null"));
			result.setRetCode(102);
			return result;
		}
		
		result.setRetCode(100);
		// Element 0 is taken as the largest face, as the method comment states; this relies on the
		// order the engine returns.
		result.setMaxFaceInfo(faceInfos[0]);
		// The array is copied into an ArrayList, so the stored list can be modified without
		// touching the engine's array.
		result.setFaceInfos(new ArrayList<>(Arrays.asList(faceInfos)));
		return result;
	}
	
	/**
	 * 人脸检测(多张人脸)<p>
	 */
	public FaceDetectResult faceDetect(byte[] data, int imgWidth, int imgHeight, int rotationAngle)
	{
		FaceDetectResult result = new FaceDetectResult();
		// NV21 holds a full-size luma plane plus interleaved chroma at half that size. For 640x480
		// the check gives 640*480*3/2 = 460800 bytes; any other length returns 101.
		if (data == null || (data.length != (imgWidth * imgHeight * 3 / 2)))
		{
			MyLog.eTag(TAG, "detectFace, nv21 is " + (data != null ? "illegal length:" + data.length + ", real:" + imgWidth + "x" + imgHeight : "null"));
			result.setRetCode(101);
			return result;
		}
		// Only right-angle rotations are accepted; for example, 45 returns 101 before the engine
		// is called.
		if (rotationAngle != 0 && 90 != rotationAngle && 180 != rotationAngle && 270 != rotationAngle)
		{
			MyLog.eTag(TAG, "detectFace, rotationAngle is illegal value:" + rotationAngle);
			result.setRetCode(101);
			return result;
		}
		
		long t0 = SystemClock.uptimeMillis();
		FaceInfo[] faceInfos = FaceRecognize.detFaceYuv(data, imgWidth, imgHeight, rotationAngle);
		long consumeTime = SystemClock.uptimeMillis() - t0;
		MyLog.dTag(TAG, "detectFace, nv21 consumeTime:" + consumeTime);
		
		if (faceInfos == null || faceInfos.length == 0)
		{
			MyLog.wTag(TAG, "detectFace, faceInfos is " + (faceInfos != null ? "empty" : "null"));
			result.setRetCode(102);
			return result;
		}
		
		result.setRetCode(100);
		result.setMaxFaceInfo(faceInfos[0]);
		result.setFaceInfos(new ArrayList<>(Arrays.asList(faceInfos)));
		return result;
	}
	
	
	/**
	 * 人脸相似度比对<p>
	 * 1:1<p>
	 */
	public double faceCompare(String faceToken1, String faceToken2)
	{
		// A blank or null token returns -1, the same value the Bitmap overloads use when detection
		// fails.
		if (faceToken1 == null || faceToken1.trim().isEmpty() || faceToken2 == null || faceToken2.trim().isEmpty())
		{
			MyLog.eTag(TAG, "faceCompare, faceToken1 or faceToken2 is illegal value.");
			return -1;
		}
		
		long t0 = SystemClock.uptimeMillis();
		double score = FaceRecognize.comparisonFace(faceToken1, faceToken2);
		long consumeTime = SystemClock.uptimeMillis() - t0;
		MyLog.dTag(TAG, "faceCompare, score:" + score + " ," + "consumeTime:" + consumeTime);
		return score;
	}
	
	/**
	 * 人脸相似度比对<p>
	 * 1:1<p>
	 *
	 * @return score. 如果返回-1，代表bitmap2检测人脸失败
	 */
	public double faceCompare(String faceToken1, Bitmap bitmap2)
	{
		// 抠脸
		FaceDetectResult faceInfo_2 = faceDetect(bitmap2);
		// Here faceToken1 is not checked; only bitmap2 passes through faceDetect's checks, and any
		// failure code collapses to -1.
		if (!faceInfo_2.isSuccess())
		{
			MyLog.eTag(TAG, "faceCompare fail, bitmap2:" + faceInfo_2.getRetCode());
			return -1;
		}
		
		// Only the largest detected face in bitmap2 is compared; other faces in the image are
		// ignored.
		double score = FaceRecognize.comparisonFace(faceToken1, faceInfo_2.getMaxFaceInfo().faceToken);
		MyLog.dTag(TAG, "faceCompare, score:" + score);
		return score;
	}
	
	/**
	 * 人脸相似度比对<p>
	 * 1:1<p>
	 *
	 * @return score. 如果返回-1，代表bitmap1or2检测人脸失败
	 */
	public double faceCompare(Bitmap bitmap1, Bitmap bitmap2)
	{
		// 抠脸
		FaceDetectResult faceInfo_1 = faceDetect(bitmap1);
		// The first image is checked before the second is decoded, so a failure here skips
		// detection on bitmap2.
		if (!faceInfo_1.isSuccess())
		{
			MyLog.eTag(TAG, "faceCompare fail, bitmap1:" + faceInfo_1.getRetCode());
			return -1;
		}
		
		// 抠脸
		FaceDetectResult faceInfo_2 = faceDetect(bitmap2);
		if (!faceInfo_2.isSuccess())
		{
			MyLog.eTag(TAG, "faceCompare fail, bitmap2:" + faceInfo_2.getRetCode());
			return -1;
		}
		
		double score = FaceRecognize.comparisonFace(faceInfo_1.getMaxFaceInfo().faceToken, faceInfo_2.getMaxFaceInfo().faceToken);
		MyLog.dTag(TAG, "faceCompare, score:" + score);
		return score;
	}
	
	
	/**
	 * 人脸搜索<p>
	 * 1:N<p>
	 */
	public FaceSearchResult faceSearch(String faceToken, String[] arrayTokens)
	{
		FaceSearchResult finalResult = new FaceSearchResult();
		// An empty candidate array is rejected here as 101 before the engine is called.
		if (faceToken == null || faceToken.trim().isEmpty() || arrayTokens == null || arrayTokens.length == 0)
		{
			MyLog.eTag(TAG, "faceSearch, faceToken or faceTokens is illegal value.");
			finalResult.setRetCode(101);
			return finalResult;
		}
		
		long t0 = SystemClock.uptimeMillis();
		FaceRecognizeResult[] recognizeResults = FaceRecognize.recognizeFaces(faceToken, arrayTokens);
		long consumeTime = SystemClock.uptimeMillis() - t0;
		MyLog.dTag(TAG, "faceSearch ," + "consumeTime:" + consumeTime);
		
		finalResult.setRetCode(100);
		// Element 0 of the engine's results is stored as the best match, and the full list is kept
		// alongside it.
		finalResult.setPerfectResult(recognizeResults[0]);
		finalResult.setFaceRecognizeResults(new ArrayList<>(Arrays.asList(recognizeResults)));
		return finalResult;
	}
	
	/**
	 * 人脸搜索<p>
	 * 1:N<p>
	 */
	public FaceSearchResult faceSearch(Bitmap bitmap, String[] arrayTokens)
	{
		FaceSearchResult faceInfo_1 = new FaceSearchResult();
		FaceDetectResult faceInfo_2 = faceDetect(bitmap);
		if (!faceInfo_2.isSuccess())
		{
			MyLog.eTag(TAG, "faceSearch fail, faceBitmap:" + faceInfo_2.getRetCode());
			// Detection's 101 and 102 are passed through; any other failure code returns the
			// result without setting a code.
			if (faceInfo_2.getRetCode() == 101)
			{
				faceInfo_1.setRetCode(101);
				return faceInfo_1;
			}
			if (faceInfo_2.getRetCode() == 102)
			{
				faceInfo_1.setRetCode(102);
			}
			return faceInfo_1;
		}
		
		// Delegates to the token overload, so the arrayTokens checks and the 101 for an empty
		// array apply there.
		return faceSearch(faceInfo_2.getMaxFaceInfo().faceToken, arrayTokens);
	}
	
	
	/**
	 * 人脸矫正, 只将人脸区域进行图像矫正<p>
	 */
	public FaceCorrectResult faceCorrect(Bitmap bitmap)
	{
		FaceCorrectResult result = new FaceCorrectResult();
		if (bitmap == null || bitmap.isRecycled())
		{
			MyLog.eTag(TAG, "faceCorrect, faceBitmap is " + (bitmap != null ? "Recycled" : "null"));
			result.setRetCode(101);
			return result;
		}
		
		Bitmap bitmap_copy = null;
		// 使用拷贝的图片进行矫正, 不直接传入参数图片
		try
		{
			// The engine gets a copy, so the caller's bitmap object is never handed to it; a
			// failed copy is reported as 101.
			bitmap_copy = bitmap.copy(bitmap.getConfig(), bitmap.isMutable());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (bitmap_copy == null)
		{
			MyLog.eTag(TAG, "faceCorrect, faceBitmap is copy fail.");
			result.setRetCode(101);
			return result;
		}
		
		long t0 = SystemClock.uptimeMillis();
		Bitmap retBitmap = FaceRecognize.correctFace(bitmap_copy);
		long consumeTime = SystemClock.uptimeMillis() - t0;
		MyLog.dTag(TAG, "faceCorrect ," + "consumeTime:" + consumeTime);
		
		// A null corrected image is reported as 102, the same code the detection methods use for
		// finding no face.
		if (retBitmap == null)
		{
			MyLog.eTag(TAG, "faceCorrect, retBitmap is null, are you inited?");
			result.setRetCode(102);
			return result;
		}
		
		result.setRetCode(100);
		result.setRetBitmap(retBitmap);
		return result;
	}
	
	/**
	 * 人脸矫正, 只将人脸区域进行图像矫正<p>
	 *
	 * @see #faceCorrect(Bitmap)
	 */
	public FaceCorrectResult faceCorrect(byte[] data, int imgWidth, int imgHeight, int rotationAngle)
	{
		FaceCorrectResult result = new FaceCorrectResult();
		// Same NV21 length and rotation rules as the byte-array faceDetect; for example, 1280x720
		// needs 1382400 bytes.
		if (data == null || (data.length != (imgWidth * imgHeight * 3 / 2)))
		{
			MyLog.eTag(TAG, "faceCorrect, nv21 is " + (data != null ? "illegal length:" + data.length + ", real:" + imgWidth + "x" + imgHeight : "null"));
			result.setRetCode(101);
			return result;
		}
		if (rotationAngle != 0 && 90 != rotationAngle && 180 != rotationAngle && 270 != rotationAngle)
		{
			MyLog.eTag(TAG, "faceCorrect, rotationAngle is illegal value:" + rotationAngle);
			result.setRetCode(101);
			return result;
		}
		
		long t0 = SystemClock.uptimeMillis();
		Bitmap retBitmap = FaceRecognize.correctFaceYuv(data, imgWidth, imgHeight, rotationAngle);
		long consumeTime = SystemClock.uptimeMillis() - t0;
		MyLog.dTag(TAG, "faceCorrect ," + "nv21 consumeTime:" + consumeTime);
		
		if (retBitmap == null)
		{
			MyLog.eTag(TAG, "faceCorrect, retBitmap is null, are you inited?");
			result.setRetCode(102);
			return result;
		}
		
		result.setRetCode(100);
		result.setRetBitmap(retBitmap);
		return result;
	}
	
	
	/**
	 * 先矫正, 后抠脸; 矫正失败时用原图的拷贝抠脸<p>
	 *
	 * @see #faceDetect(Bitmap)
	 */
	public FaceDetectResult faceDetectAfterCorrect(Bitmap bitmap)
	{
		FaceDetectResult result = new FaceDetectResult();
		if (bitmap == null || bitmap.isRecycled())
		{
			MyLog.eTag(TAG, "faceDetectAfterCorrect, bitmap is " + (bitmap != null ? "Recycled" : "null"));
			result.setRetCode(101);
			return result;
		}
		
		Bitmap bitmap_copy = null;
		// 使用拷贝的图片进行处理, 不直接传入参数图片
		try
		{
			bitmap_copy = bitmap.copy(bitmap.getConfig(), bitmap.isMutable());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (bitmap_copy == null)
		{
			MyLog.eTag(TAG, "faceDetectAfterCorrect, bitmap is copy fail.");
			result.setRetCode(101);
			return result;
		}
		
		// A failed correction does not fail the call; detection then runs on the uncorrected copy.
		Bitmap retBitmap = FaceRecognize.correctFace(bitmap_copy);
		if (retBitmap == null)
		{
			MyLog.eTag(TAG, "faceDetectAfterCorrect, faceCorrect, retBitmap is null, are you inited?");
		}
		else
		{
			// From here, detection runs on the corrected image, so the returned FaceInfo entries
			// describe that image and not the caller's bitmap.
			bitmap_copy = retBitmap;
		}
		
		FaceInfo[] faceInfos = FaceRecognize.detFaceRgb(bitmap_copy);
		// Unlike faceDetect, this path does not time the engine calls; it still returns 102 when
		// no face is found.
		if (faceInfos == null || faceInfos.length == 0)
		{
			MyLog.wTag(TAG, "faceDetectAfterCorrect, faceInfos is " + (faceInfos != null ? "empty" : "null"));
			result.setRetCode(102);
			return result;
		}
		
		result.setRetCode(100);
		result.setMaxFaceInfo(faceInfos[0]);
		result.setFaceInfos(new ArrayList<>(Arrays.asList(faceInfos)));
		return result;
	}
}
