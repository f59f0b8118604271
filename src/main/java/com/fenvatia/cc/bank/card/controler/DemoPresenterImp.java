/*
 * A single shared presenter runs bank-card recognition over every file in the "before" folder on
 * an AsyncTask. It shows progress on the view and appends one record per recognized image to a
 * timestamped text file under the result folder. setDemoView must come before startTest, because
 * the background work asks the view for the Context that OcrManager needs. isRecorgnize is true
 * from onPreExecute until onPostExecute. The time and recordCount fields tie each batch's records
 * to one file and number them.
 */
package com.fenvatia.cc.bank.card.controler;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.fenvatia.cc.bank.card.vo.BankCardInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DemoPresenterImp implements DemoPresenter {
	private DemoView demoView;
	/**
	 * Sequence number of the record being written in the current batch, raised in
	 * saveBizcardFieldList and set back to 0 after a batch that processed every file.
	 */
	private int recordCount = 0;
	private boolean isRecorgnize;
	// 存放结果文件
	private String resultPath = Environment.getExternalStorageDirectory() + "/ymtest/bcr_bankcard/result/";
	// 待识别图片路径
	String before = Environment.getExternalStorageDirectory() + "/ymtest/bcr_bankcard/before/";
	String crop = Environment.getExternalStorageDirectory() + "/ymtest/bcr_bankcard/crop/";
	private File beforefile = new File(before);
	/**
	 * Batch timestamp in the 12-digit yyMMddHHmmss form, set once per batch so every record of
	 * that run lands in resultPath + time + ".txt".
	 */
	private String time;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss",
			Locale.getDefault());

	private Handler mHandler;

	private static DemoPresenter instance;

	/**
	 * The no-argument Handler binds to the Looper of the thread that first calls getInstance.
	 */
	private DemoPresenterImp() {
		if (!beforefile.exists()) {
			beforefile.mkdirs();
		}
		mHandler = new Handler();
	}

	/**
	 * The first call creates the instance and later calls return it, so the view, the flag and the
	 * counters are shared by all callers.
	 */
	public static DemoPresenter getInstance() {
		if (instance == null) {
			instance = new DemoPresenterImp();
		}
		return instance;
	}

	@Override
	public void setDemoView(DemoView demoView) {
		this.demoView = demoView;

	}

	@Override
	public void startTest() {
		new AsyncTask<Void, String, String>() {
			protected void onPreExecute() {
				super.onPreExecute();
				File cropFile = new File(crop);
				if (!cropFile.exists()) {
					cropFile.mkdirs();
				}
				// Set on the UI thread before the background work starts, so isRecorgnize()
				// already reports a running batch.
				isRecorgnize = true;
			};

			@Override
			protected String doInBackground(Void... params) {
				if (beforefile.exists()) {
					File[] files = beforefile.listFiles();
					time = sdf.format(new Date());
					OcrManager ocrManager = new OcrManager(mHandler,
							demoView.getActiviti());
					for (int i = 0; i < files.length; i++) {
						// The progress text is the 1-based index and the file name, e.g. the third
						// file "a.jpg" gives "3<>a.jpg", which onProgressUpdate shows.
						publishProgress((i + 1) + "<>" + files[i].getName());
						Log.i("ocr_debug", "text=" + (i + 1) + "<>"
								+ files[i].getName());
						BankCardInfo bankCardInfo = ocrManager.recognBC(
								files[i].getAbsolutePath(), "");
						// Statuses 7 to 13 are the OcrManager licence and engine codes. Any of
						// them ends the whole batch at this file with the matching message, and
						// the lines after the loop don't run. RECOGN_OK and RECOGN_FAIL fall
						// through and are recorded.
						if(bankCardInfo!=null){
							if(bankCardInfo.getRecStatus() == 7){
							return  "引擎过期101";
							}
							else if(bankCardInfo.getRecStatus() == 8){
							return "授权失败";	
							}
							else if(bankCardInfo.getRecStatus() == 10){
							return	"识别次数超过";
							}
							else if(bankCardInfo.getRecStatus() == 9){
							return	"引擎初始化失败";
							}
							else if(bankCardInfo.getRecStatus() == 11){
							return	"引擎过期100";
							}
							else if(bankCardInfo.getRecStatus() == 12){
							return	"引擎初始化失败900";
							}
							else if(bankCardInfo.getRecStatus() == 13){
							return	"引擎初始化失败901";
							}
						}
						if (bankCardInfo != null) {
							saveBizcardFieldList(bankCardInfo,
									files[i].getName());
						}
					}
					ocrManager.closeEngine();
					recordCount = 0;
					return "批量测试结束！";

				}
				return "找不到文件";

			}

			protected void onProgressUpdate(String[] values) {
				demoView.setMessage(values[0]);
			};

			@Override
			protected void onPostExecute(String message) {
				isRecorgnize = false;
				if (message != null && demoView != null) {
					demoView.setMessage(message);
				}
			}

		}.execute();

	}
	/**
	 * Appends one record: a numbered header with the image path, then the JSON from doJson on
	 * success or the failure text otherwise, then a separator.
	 */
	private void saveBizcardFieldList(BankCardInfo bankCardInfo, String name) {
		recordCount++;
		File fileResult = new File(resultPath);
		if (!fileResult.exists()) {
			fileResult.mkdirs();
		}
		File recordFile = new File(resultPath + time + ".txt");
		if (!recordFile.exists()) {
			try {
				recordFile.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		try {
			// Append mode lets successive calls in one batch add to the same file.
			FileOutputStream fos = new FileOutputStream(recordFile, true);
			String count = String.valueOf(recordCount);
			fos.write(("***" + count + "Load image file :" + before + name
					+ "\r\n").getBytes());
			if (bankCardInfo.getRecStatus() == OcrManager.RECOGN_OK) {
				try {
					fos.write(bankCardInfo.doJson(bankCardInfo).getBytes());
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			} else {
				fos.write("识别失败".getBytes());
			}
			fos.write("\r\r\n\n".getBytes());
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	@Override
	 public boolean isRecorgnize() {
		 return isRecorgnize;
	 }
}
