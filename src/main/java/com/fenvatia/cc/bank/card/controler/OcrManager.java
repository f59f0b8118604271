/*
 * Wraps OcrEngine for bank-card recognition and passes a licence read from the app's assets into
 * each recognition call. Camera frames go through recognBC(byte[], ...), which posts its outcome
 * to the Handler given at construction. Image files go through recognBC(String, String), which
 * returns a BankCardInfo whose status is the engine's return code mapped to a RECOGN_* constant.
 * On success the card fields come from engine getters plus a GBK-encoded JSON string parsed by
 * doJson. getResult reads the same fields from the engine's current state without running
 * recognition.
 */
package com.fenvatia.cc.bank.card.controler;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;

import com.fenvatia.cc.idcard.engine.OcrEngine;
import com.fenvatia.cc.bank.card.vo.BankCardInfo;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/***
 * engine manager
 * 
 */
public class OcrManager {
	private String TAG = "ocr_manager";
	private static final int RECOGN_CANCEL = -1;
	private static final int RECOGN_NONE = 0;
	public static final int RECOGN_OK = 1;
	public static final int RECOGN_FAIL = -2;
	public static final int RECOGN_BLUR = 3;
	public static final int RECOGN_LANGUAGE = 4;
	private static final int RECOGN_IMEI_ERROR = 5;
	private static final int RECOGN_FAIL_CDMA = 6;
	/**
	 * For file recognition, engine code 101 becomes 7, 200 becomes 8, 300 becomes 10, 100 becomes
	 * 11, 900 becomes 12 and 901 becomes 13. DemoPresenterImp tests these by number.
	 */
	public static final int RECOGN_TIME_OUT = 7;
	public static final int RECOGN_OCRMSG_ERROR = 8;
	/**
	 * 引擎初始化失败
	 */
	public static final int RECOGN_ENGINE_INIT_ERROR = 9;
	/**
	 * 识别次数超过
	 */
	public static final int RECOGN_ENGINE_NUMBER_OUT = 10;
	
	/**
	 * 引擎过期
	 */
	public static final int RECOGN_LOCAL_TIME_OUT = 11;
	
	public static final int RECOGN_NUMBER_TO_CRETAE_FAILED = 12;
	
	public static final int RECOGN_TIME_TO_CRETAE_FAILED = 13;

	private OcrEngine ocrEngine;
	private Handler mHandler;
	private Context mContext;
	/**
	 * A 256-byte buffer filled from assets/license.info and passed to every RecYuvImg and
	 * RecognizeFile call.
	 */
	private byte[] license;

	/**
	 * construct
	 */
	public OcrManager() {

		ocrEngine = new OcrEngine();

	}

	public OcrManager(Handler sethandle, Context context) {

		mHandler = sethandle;

		ocrEngine = new OcrEngine(mHandler);
		// 调用引擎的时候必须调用 Initialize 函数进行初始化
		ocrEngine.Initialize();
		license = new byte[256];
        AssetManager am = context.getAssets();
        InputStream licenseStream = null;
        // A single read call fills at most 256 bytes. An IOException is ignored and construction
        // still completes.
        try {
			
			/** 从 assets 读取 license */
			
			licenseStream = am.open("license.info");
			licenseStream.read(license);
			licenseStream.close();
		} catch (IOException e) {
		}

	}

	public void closeEngine() {
		ocrEngine.closeOCR();
	}

	/**
	 * 以下开放给开发者去调用，结果通过handler返回给主线程 相机取景使用
	 */
	public void recognBC(byte[] frameYuv, int frameYuvLen, int frameYuvColor, Rect uRect, Rect setRect) {
		Log.d("tag", "------start----");
		int iRet = ocrEngine.RecYuvImg(frameYuv, frameYuvLen, frameYuvColor, uRect,setRect,license);
		if (iRet == 100) {
			mHandler.sendEmptyMessage(203);
		} else if (iRet == 101) {
			mHandler.sendMessage(mHandler.obtainMessage(204,iRet));
		} else if (iRet == 200) {
			mHandler.sendMessage(mHandler.obtainMessage(204,iRet));
		} else if (iRet == 300) {
			mHandler.sendMessage(mHandler.obtainMessage(204,iRet));
		} else if (iRet == 900) {
			mHandler.sendMessage(mHandler.obtainMessage(204,iRet));
		} else if (iRet == 901) {
			mHandler.sendMessage(mHandler.obtainMessage(204,iRet));
		} else if (iRet == 0) {
			mHandler.sendEmptyMessage(205);
		} else {
			mHandler.sendMessage(mHandler.obtainMessage(207, iRet));
		}
		Log.d("tag", "------end---->" + iRet);
	}

	/**
	 * 读本地图片文件使用
	 */
	public BankCardInfo recognBC(String path, String exportImg) {
		BankCardInfo bankCardInfo = new BankCardInfo();
		// The engine writes the card's bin info, as a GBK JSON string, into this 512-byte buffer.
		byte[] ReturnCardBinInfo = new byte[512];
		int iResult = ocrEngine.RecognizeFile(path, ReturnCardBinInfo, license);
		if (iResult == RECOGN_OK) {
			// Any exception here is caught and printed, so the caller still gets the object with
			// whatever fields were set before it. The status is assigned only after the image,
			// rectangle and character calls succeed.
			try {
				Log.d("tag", "-------result-1----->>");

				bankCardInfo.setNum(getNum());
				Log.d("tag", "-------result-2----->>"+bankCardInfo.getNum());

				long trnImgAddr = ocrEngine.GetTrnImageThread();
				Log.d("tag", "-------result-3----->>");

				ocrEngine.saveImgJpg(trnImgAddr, exportImg);
				Log.d("tag", "-------result-4----->>");
				bankCardInfo.setImgPath(exportImg);
				int mrect[] = new int[4];
				ocrEngine.GetCardNumRectThread(mrect);
				bankCardInfo.setNumRect(mrect);
				int mcharinfo[] = new int[128];
				ocrEngine.GetCharInfoThread(mcharinfo);
				bankCardInfo.setCharInfo(mcharinfo);
				bankCardInfo.setRecStatus(iResult);
				// trim() removes the NUL padding left in the unused part of the 512-byte buffer.
				String binInfo = new String(ReturnCardBinInfo, "gbk").trim();
				doJson(bankCardInfo, binInfo);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if(iResult == 100){
				bankCardInfo.setRecStatus(RECOGN_LOCAL_TIME_OUT);
			}else if(iResult == 101){
				bankCardInfo.setRecStatus(RECOGN_TIME_OUT);
			}else if(iResult == 200){
				bankCardInfo.setRecStatus(RECOGN_OCRMSG_ERROR);
			}else if(iResult == 300){
				bankCardInfo.setRecStatus(RECOGN_ENGINE_NUMBER_OUT);
			}else if(iResult == 900){
				bankCardInfo.setRecStatus(RECOGN_NUMBER_TO_CRETAE_FAILED);
			}else if(iResult == 901){
				bankCardInfo.setRecStatus(RECOGN_TIME_TO_CRETAE_FAILED);
			}else{
				bankCardInfo.setRecStatus(RECOGN_FAIL);
			}
		}
		// Runs on every path of this method, so the engine is closed each time a file has been
		// recognized.
		closeEngine();
		return bankCardInfo;
	}

	private String getNum() {
		String NumInfo = ocrEngine.GetCardNum();
		return NumInfo;
	}

	/**
	 * //识别结果
	 */
	public BankCardInfo getResult(String exportImg) {

		BankCardInfo bankCardInfo = new BankCardInfo();
		Log.d("tag", "-------result-1----->>");

		bankCardInfo.setNum(getNum());

		Log.d("tag", "-------result-2----->>"+bankCardInfo.getNum());

		// 获得当前训练位图在内存中的地址
		long trnImgAddr = ocrEngine.GetTrnImageThread();
		Log.d("tag", "-------result-3----->>");

		// 保存JPG图片
		ocrEngine.saveImgJpg(trnImgAddr, exportImg);
		Log.d("tag", "-------result-4----->>");
		bankCardInfo.setImgPath(exportImg);
		Log.i("ocr_debug", "getResult=");
		int mrect[] = new int[4];
		ocrEngine.GetCardNumRectThread(mrect);
		bankCardInfo.setNumRect(mrect);
		int mcharinfo[] = new int[128];
		ocrEngine.GetCharInfoThread(mcharinfo);
		bankCardInfo.setCharInfo(mcharinfo);
		byte[] ReturnCardBinInfo = new byte[512];
		ocrEngine.GetCardBinInfo(ReturnCardBinInfo);

		try {
			String binInfo = new String(ReturnCardBinInfo, "gbk").trim();
			doJson(bankCardInfo, binInfo);

		} catch (Exception e) {

			e.printStackTrace();
			Log.d("tag", "----->>" + e);
		}
		return bankCardInfo;
	}

	/**
	 * Each getString throws if its key is missing. Fields set before that key stay set, and the
	 * exception reaches the caller's catch.
	 */
	private void doJson(BankCardInfo bankCardInfo, String result)
			throws Exception {

		JSONObject jsonObject = null;
		Log.d("tag", "----->" + result);
		jsonObject = new JSONObject(result);
		/** 卡号 */
		String cardNum = jsonObject.getString("Num");
		bankCardInfo.setNum(cardNum);
		/** 卡类型 */
		String cardType = jsonObject.getString("Cardtype");
		bankCardInfo.setCardType(cardType);
		/** 卡名称 */
		String cardName = jsonObject.getString("Cardname");
		bankCardInfo.setCardName(cardName);
		/** 银行名称 */
		String bankName = jsonObject.getString("Bankname");
		bankCardInfo.setBankName(bankName);
		/** 持卡人姓名 */
		String nameCode = jsonObject.getString("name_code");
		bankCardInfo.setNameCode(nameCode);
	}

	/**
	 * 查询文本对应的卡 BIN 信息
	 */
	public String CheckTextBinInfo(String Num) {
		String ReturnCardBinInfo = "";
		byte[] Num_info = new byte[512];
		ocrEngine.CheckTextBinInfo(Num.getBytes(), Num_info);
		try {
			ReturnCardBinInfo = new String(Num_info, "gbk").trim();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ReturnCardBinInfo;
	}

	public String getLicense() {
		return ocrEngine.getLicense();
	}

	/**
	 * Returns the engine's own result code unchanged.
	 */
	public int Initialize() {
		return ocrEngine.Initialize();
	}
}
