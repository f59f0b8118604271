/*
 * Declares the Java entry points of the bank-card engine library, which is loaded once when the
 * class is first used. Status reports come back through GetState, which turns numeric codes into
 * messages on a handler stored in a static field. Because that field is static, the most recent
 * handler passed to a constructor receives the messages for all instances. Pointer-returning calls
 * such as startOCR and freeImage take single-slot long arrays so the native side can write or
 * clear the pointer.
 */
package ym.bankcard.ocr;

import android.os.Handler;
import android.util.Log;

/**
 * 本地代码接口
 */
public class NativeBcOcr
{
	// 引擎动态库名称
	private static final String LIB = "BcEngine";

    /**
     * Runs once at class initialisation, so every native method below is bound before any instance
     * exists.
     */
    static
    {
    	try
    	{
    		// 加载引擎动态库
            System.loadLibrary(LIB);    		    		
    	}
    	catch(Exception ex)
    	{
    		
    	}
    }

    // 回调句柄
	private static Handler mHandler = null;

	/**
	 * Leaves the static handler unchanged, so an instance built this way still reports to whatever
	 * handler was stored last.
	 */
	public NativeBcOcr()
    {
    }

	/**
	 * 构造函数
	 * 
	 * @param handler	回调句柄
	 */
    public NativeBcOcr(Handler handler)
    {
    	// Overwrites the handler shared by every instance of this class.
    	mHandler = handler;
    }


    /**
     * 初始化
     * @return 返回初始化结果
     */
    public native int Initialize();

    public native int CheckTextBinInfo(byte [] bankId, byte[] bankName, int bankLen);
    
    public native int RecognizeFile(byte[] fname, byte[] app, int bank, byte[] resPath);
    
    /**
     * 打开引擎
     * 
     * @param pEngine	引擎指针地址
     * @param path		数据路径
     */
    public native int startOCR(long[] pEngine, byte[] path, byte[] arr);

    /**
     * 关闭引擎
     * 
     * @param pEngine	引擎指针
     */
    public native int closeOCR(long[] pEngine);
    
    /**
     * 加载图像
     * 
     * @param pEngine	引擎指针
     * @param imgBuffer	图像数据
     * 
     * @return 返回图像指针
     */
    public native long loadImageMem(long pEngine, long imgBuffer, int info, int type, int angle);
    
    public native int doLineOCR(long pEngine, long pImage, byte[] fileId, int bgr);
    
    /**
     * 保存jpg文件
     * 
     * @param pImage	图像指针
     * @param path		保存路径
     * 
     * @return 保存结果
     */
    public native long SaveImageJpg(long pImage, byte[] path);
    
    /**
     * 关闭图像
     * 
     * @param pEngine	引擎指针
     * @param pImage	图像指针
     * 
     * @return 关闭结果
     */
    public native int freeImage(long pEngine, long[] pImage);
    
    //yuv recog
    public native int RecYuvImg(byte[] y, int width, int height, int[] info, int[] rect, byte[] license);
    
    public native long GetCardNum(byte[] cardNum, int length);
    
    public native long GetTrnImageThread();
    
    public native int GetCardNumRectThread(int[] info);
    
    public native int GetCharInfoThread(int[] head, int len);
    
    public native int GetCardBinInfo(long pEngine, byte[] info, int length);
    
    public native int LicenseStr(byte[] str_license);

    /**
     * OCR状态回调函数
     * 
     * @param code	OCR状态
     * @return 返回
     */
    private static int GetState(int code)
    {
    	Log.d("tag", "-----state--1-------->" + code);
    	Log.d("ocrdebug", "-----state--1-------->" + code);
    	// Codes 0, 1, 2, 100 and 200 send empty messages 205, 201, 208, 203 and 204. Codes 101,
    	// 300, 900 and 901 send message 204 with the code boxed as its obj. Any other code sends
    	// nothing.
    	switch (code)
    	{
    	case 0:
    		mHandler.sendEmptyMessage(205);
    		break;
    	case 1:
    		mHandler.sendEmptyMessage(201);
    		break;
		case 2:
			mHandler.sendEmptyMessage(208);
			break;
    	case 100:
    		mHandler.sendEmptyMessage(203);
    		break;
		case 101:
			// Unlike code 200, which sends 204 empty, this case attaches the code so the receiver
			// can tell which condition produced message 204.
			mHandler.sendMessage(mHandler.obtainMessage(204, code));
			break;
    	case 200:
    		mHandler.sendEmptyMessage(204);
    		break;
		case 300:
			mHandler.sendMessage(mHandler.obtainMessage(204, code));
			break;
    	case 900:
    		mHandler.sendMessage(mHandler.obtainMessage(204, code));
    		break;
		case 901:
			mHandler.sendMessage(mHandler.obtainMessage(204, code));
			break;
    	}

    	// Returns the same constant whatever the code, including codes that send no message.
    	return 1234;
    }
}
