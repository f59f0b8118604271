/*
 * Wraps a native OCR object for card recognition and forwards each request to it. Java-side data
 * such as Rect objects and Unicode paths is converted into int arrays and GBK byte arrays first.
 * Native engine and image pointers are kept both in single-slot long arrays, which are passed
 * where a pointer is received by reference, and in long fields, which are passed by value.
 * closeOCR and freeImage reset both forms to zero after the native release.
 */
package com.fenvatia.cc.idcard.engine;

import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;

import com.ym.idcard.reg.NativeOcr;
import com.fenvatia.android.other.StringUtil;

import java.io.UnsupportedEncodingException;

public class OcrEngine {
	/**
	 * Each array has one slot for a native call to write a pointer into; only the engine and image
	 * arrays are allocated by the constructors.
	 */
	protected long[] m_ppEngine 				= null;
	protected long[] m_ppImage 					= null;
	protected long[] m_ppField 					= null;
	protected long m_pEngine 					= 0;			//引擎指针
	protected long m_pImage 					= 0;			//图像指针
	protected long m_pField 					= 0;			//字符指针列表
	protected long m_pCurField 					= 0;			//当前字符指针
	
	protected NativeOcr mOcr 					= null;			//本地接口对象

	public OcrEngine() {
		m_ppEngine 	= new long[1];
		m_ppImage 	= new long[1];
		mOcr = new NativeOcr();
	}

	public OcrEngine(Handler handler) {	
		m_ppEngine 	= new long[1];	
		m_ppImage 	= new long[1];
		mOcr = new NativeOcr(handler);
	}

	/************************************************
	 *                          释放内存   或  清空值
	 * ************************************************/
	@Override
	public void finalize() {
		// Drops Java references and zeros the cached pointers without any native release call, so
		// closeOCR and freeImage have to be called before this runs.
		m_ppEngine = null;
		m_ppImage = null;
		m_ppField = null;

		mOcr = null;
		
		m_pEngine = 0;
		m_pImage = 0;
		m_pField = 0;
	}
	/**
	 * 初始化
	 */
	public int Initialize() {
		return mOcr.Initialize();
	}
	/**
	 * 关闭识别引擎
	 */
	public void closeOCR() {
		// Checks the array as well as the native object, so a call made after finalize has nulled
		// them does nothing instead of throwing.
		if (m_ppEngine != null && mOcr != null) {
			mOcr.closeOCR(m_ppEngine);
			// Zeros the slot and the cached field together so later calls that pass m_pEngine get
			// 0 rather than a pointer to a closed engine.
			m_ppEngine[0] = 0;
			m_pEngine = 0;
		}
	}
	/*
	 * 关闭图像
	 */
	public void freeImage() {
		if (mOcr != null) {
			// Passes the image slot by reference alongside the engine pointer, then clears both
			// Java copies of the image pointer.
			mOcr.freeImage(m_pEngine, m_ppImage);
			m_ppImage[0] = 0;
			m_pImage = 0;
		}
	}
	/**
	 * 保存图像
	 * 
	 * @param image	要保存的图像
	 * @param filePath	保存的文件路径
	 */
	
	public void saveImgJpg(long image, String filePath) {
		if (mOcr != null) {
			StringBuffer stBuffer = new StringBuffer(filePath);
			// The extra character reserves one trailing byte, which is overwritten with 0 below.
			// For example, "a.jpg" becomes "a.jpg0" and is sent as the GBK bytes of "a.jpg"
			// followed by a zero byte.
			stBuffer.append('0');
			byte[] bytes = null;
			try {
				bytes = stBuffer.toString().getBytes("gbk");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			// Replaces the placeholder '0' with a NUL terminator, giving the native side a
			// zero-terminated GBK path.
			bytes[bytes.length - 1] = 0;
			mOcr.SaveImage(image, bytes);
		}
	}
	/**
	 * 保存图像
	 * 
	 * @param filePath	保存的文件路径
	 */
	public void saveImgJpg(String filePath) {
		if (mOcr != null) {
			StringBuffer stBuffer = new StringBuffer(filePath);
			stBuffer.append('0');

			byte[] bytes = null;
			try {
				bytes = stBuffer.toString().getBytes("gbk");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			bytes[bytes.length - 1] = 0;
			// Same conversion as the overload above, but saves the image whose pointer is cached
			// in m_pImage.
			mOcr.SaveImage(m_pImage, bytes);
		}
	}
	/**
	 * 识别图像
	 * 
	 * @param y	图像数据
	 * @param w	图像宽度
	 * @param h	图像高度
	 * 
	 * @param rect 识别区域 
	 * 
	 * @param headPath 头像图片保存路径 
	 * @param imgPath 图片保存路径 
	 * @return 返回识别结果
	 */
	public int RecYuvImg(byte[] y, int w, int h, Rect rect, byte[] license, String headPath, String imgPath) {
		
		
		// Flattens the region in left, top, right, bottom order; Rect(10, 20, 300, 200) becomes
		// {10, 20, 300, 200}.
		int Rect[] = new int[4];
		Rect[0] = rect.left;
		Rect[1] = rect.top;
		Rect[2] = rect.right;
		Rect[3] = rect.bottom;
		
		// Both save paths are converted to GBK bytes before the native call.
		byte[] dstImage = StringUtil.convertUnicodeToGbk(imgPath);
		byte[] headImage = StringUtil.convertUnicodeToGbk(headPath);
		int ret = mOcr.RecYuvImg(y, w, h, Rect, license, headImage, dstImage);
		
		return ret;
	}
	public int RecYuvImg(byte[] y, int w, int h,  Rect rect, byte[] license) {
		int Rect[] = new int[4];
		Rect[0] = rect.left;
		Rect[1] = rect.top;
		Rect[2] = rect.right;
		Rect[3] = rect.bottom;		
		int ret = mOcr.RecYuvImg(y, w, h, Rect, license);
		return ret;
	}
	public int RecYuvImg(byte[] y, int w, int h, Rect rect, byte[] license, int type) {
		int Rect[] = new int[4];
		Rect[0] = rect.left;
		Rect[1] = rect.top;
		Rect[2] = rect.right;
		Rect[3] = rect.bottom;		
		int ret = mOcr.RecYuvImg(y, w, h, Rect, license, type);
		return ret;
	}
	/**
	 * 识别银行卡图像
	 * 
	 * @param info 图像区域
	 * @param rect 识别区域
	 */
	public int RecYuvImg(byte[] y, int w, int h, Rect info, Rect rect, byte[] license) {
		// The image-area rectangle and the recognition rectangle are each flattened in left, top,
		// right, bottom order.
		int Info[] = {info.left, info.top, info.right, info.bottom};
		int Rect[] = {rect.left, rect.top, rect.right, rect.bottom};
		return mOcr.RecYuvImg(y, w, h, Info, Rect, license);
	}
	/**
	 * 识别银行卡图片文件
	 * 
	 * @param path	图片路径
	 * @param binInfo	卡 BIN 信息（GBK 文本）存放处
	 */
	public int RecognizeFile(String path, byte[] binInfo, byte[] license) {
		// binInfo.length is passed along with the buffer, so the native side receives the output
		// capacity; a null binInfo throws before the native call.
		return mOcr.RecognizeFile(StringUtil.convertUnicodeToGbk(path), license, binInfo.length, binInfo);
	}
	/**
	 * 查询卡号文本对应的卡 BIN 信息
	 */
	public int CheckTextBinInfo(byte[] num, byte[] binInfo) {
		return mOcr.CheckTextBinInfo(num, binInfo, num.length);
	}
	/**
	 * 获取卡号
	 * 
	 * @return 返回识别结果
	 */
	public String GetCardNum() {
		// Fixed 32-byte buffer. Its length is passed so the native write has a bound, and the
		// String is built from all 32 bytes using the default charset.
		byte[] result = new byte[32];
		mOcr.GetCardNum(result, result.length);
		return new String(result);
	}
	public long GetTrnImageThread() {
		return mOcr.GetTrnImageThread();
	}
	public int GetCardNumRectThread(int[] cardRect) {
		return mOcr.GetCardNumRectThread(cardRect);
	}
	public int GetCharInfoThread(int[] charInfo) {
		return mOcr.GetCharInfoThread(charInfo, charInfo.length);
	}
	
	/**
	 * 提取银行卡识别结果
	 * 
	 * @param info	识别结果存储存
	 * 
	 * @return 返回识别结果长度
	 */
	public int GetResult(byte[] info) {
		return mOcr.GetResult(info, info.length);
	}
	
	/**
	 * 提取银行卡识别结果
	 * 
	 * @param info	识别结果存储存
	 * 
	 * @return 返回识别结果长度
	 */
	public int GetCardBinInfo(byte[] info) {
		// Passes the cached engine pointer by value, so it relies on m_pEngine holding the current
		// engine.
		int ret = mOcr.GetCardBinInfo(m_pEngine, info, info.length);	
		Log.d("tag", "--x-bin-------->>" + ret);
		return ret;
	}
	/**
	 * 获取头像
	 * @param head 头像矫正数据
	 */
	public long GetHeadInfo(int[] head) {
		return mOcr.GetHeadInfo(head);
	}
	/**
	 * 复制图像
	 * 
	 * @param image	要复制的图像指针
	 * @param rect	要复制的区域
	 * 
	 * @return 复制后的图像指针
	 */
	public long DupImage(long image, int[] rect) {
		// Stays -1 when the native object has already been released, which tells callers that no
		// copy was made.
		long dupImage = -1;	

		if (mOcr != null) {
			dupImage = mOcr.DupImage(image, rect);
		}
		return dupImage;
	}
	
	public String getLicense() {
		// 1024-byte buffer filled natively and decoded as GBK; if GBK decoding is unsupported, the
		// exception text is returned in place of the license.
		byte[] str_license = new byte[1024];
		mOcr.LicenseStr(str_license);
		String res;
		try {
			res = new String(str_license, "gbk");
		} catch (UnsupportedEncodingException e) {
			res = e.toString();
			e.printStackTrace();
		}
		return res;
	}
	public void clearAll(int yes) {
		mOcr.ClearAll(yes);
	}
}
