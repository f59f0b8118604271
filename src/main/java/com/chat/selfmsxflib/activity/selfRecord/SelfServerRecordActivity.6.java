package com.chat.selfmsxflib.activity.selfRecord;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.chat.selfmsxflib.customView.LoadingDialog;
import com.chat.selfmsxflib.entity.AiLogRes;
import com.chat.selfmsxflib.entity.ProcessInfo;
import com.chat.selfmsxflib.entity.UserInfo;
import com.chat.selfmsxflib.receiver.PhoneStateReceiver;
import com.chat.selfmsxflib.util.ProgressView;
import com.chat.selfmsxflib.util.QuestionTTSUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.Gson;
import com.pelnerex.ai.commonlib.api.ApiManager;
import com.pelnerex.ai.commonlib.bean.FlowNodeListVo;
import com.pelnerex.ai.commonlib.config.ChatConfig;
import com.pelnerex.ai.commonlib.net.OkHttpUtils;
import com.pelnerex.ai.commonlib.utils.LinkedLogUtils;
import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.ai.commonlib.utils.Tools;
import com.pelnerex.ai.commonlib.utils.WatermarkAfterUtils;
import com.pelnerex.ai.commonlib.utils.WatermarkUtils;
import com.pelnerex.ai.commonlib.view.MsxfChatSignatureWrapperSelf;
import com.pelnerex.ai.commonlib.view.MultiMaskViewGroup;
import com.pelnerex.ai.commonlib.view.QuestionDialog;
import com.pelnerex.ai.commonlib.view.TtsView;
import com.pelnerex.dr.av.base.IRTC;
import com.pelnerex.dr.av.base.util.MsBusinessRequest;
import com.pelnerex.localrec.lib.model.Node;
import com.pelnerex.localrec.lib.model.NodeEntity;
import com.pelnerex.localrec.lib.model.PeriodData;
import com.pelnerex.localrec.lib.model.ProcessManager;
import com.pelnerex.localrec.lib.model.VoiceTextManager;
import com.pelnerex.localrec.lib.util.MediaPlayerUtil;
import com.pelnerex.localrec.lib.util.VirtualPortraitUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfServerRecordActivity extends SelfRecordBaseActivity implements View.OnClickListener, SelfRecordContract.View {

	private final String TAG;
	private SelfServerRecordPresenter mSelfRecordPresenter;
	private ProgressView mProgressView;
	private HandlerThread mBackgroundThread;
	private int mStyle;
	private TtsView mTtsContextPdf;
	private ImageView ivTTSPlay;
	private TextView tvTTSPlay, mTtsAnswer, mPDfAudioTime;
	TelephonyManager mTelephonyManager;
	private PhoneStateListener mPhoneStateListener;
	private PhoneStateReceiver phoneStateReceiver;
	private ScrollView svTTSPdf;
	private HorizontalScrollView mHorizontalScrollView;
	private MultiMaskViewGroup mMaskView;
	private ImageView mImgCount;
	private LinearLayout mLlyBottom;
	private MsxfChatSignatureWrapperSelf<PeriodData.ContractSignNodeDetail.ContractSignRole> mMsxfChatSignatureWrapper;
	private boolean isOpenPDF;
	private UserInfo mUserInfo;
	private String processStatus,mTtsPlayStartTime,mTtsPlayEndTime;
	private boolean isIdcard, isEditOrder;
	boolean isDestory;
	private boolean isStartRecord, mIsStop;
	private boolean mStopCurrentProcess;
	private int mExecuteType;

	//特写截图坐标参数
	protected int mMVLeft2;
	protected int mMVTop2;
	protected int mMVWidth2;
	protected int mMVHeight2;

	private long endTime, startRecordTime;
	private String mOrderCommitStatusCode, mOrderStatus, mCallbackMsg;
	private Handler mHandler;
	private IRTC mIRTC;

	private ExecutorService mTTSService;
	private ScheduledExecutorService mASRService;
	private ScheduledExecutorService mScheduledUIService;
	private TTSHeightRunnable mTTSRunnable;
	private ASRRunnable mASRRunnable;
	private ScheduleUIRunnable mScheduleUIRunnable;
	private PDFView mPdfView;
	private Handler mWeakHandler;
	private Runnable netTimeOutRunnable;
	private Runnable finishRecordByBackground;
	private ImageRunale imageRunale;
	private Timer mASRTimer;
	private TimerTask mASRTimerTask;
	private ThreadPoolExecutor detectPoolExecutor;
	private Node.Component pdfMediaNodeComponent;
	private Handler mBackgroundHandler;
	boolean mStartIdcard;
	private boolean mIsNormalExit;
	private boolean isAudio;

	/**
	 * Called when a TTS prompt finishes. It records the playback window and, if the spoken text
	 * maps to a stored audio file, attaches that file as a wav attachment with sourceType 2. Then
	 * it moves to the next node.
	 */
	private void tssPlayCompletion() {
		MsLog.d(TAG, "播放TTS完成");
		mTtsPlayEndTime = Tools.getDateTime();
		// While a PDF is open its audio is tracked elsewhere, so only regular prompts are written
		// to the AI log.
		if (!isOpenPDF && mSelfRecordPresenter != null) {
			ProcessInfo currProcessInfo = mSelfRecordPresenter.getCurrProcessInfo();
			currProcessInfo.setFixTime(mTtsPlayStartTime);
			currProcessInfo.setFixEndTime(mTtsPlayEndTime);
			String fileId = MsBusinessRequest.getFileIdByTtsContent(currProcessInfo.getContent());
			if (!TextUtils.isEmpty(fileId)) {
				currProcessInfo.setStandardSource(currProcessInfo.getContent());
				List<AiLogRes> attachments = new ArrayList<>();
				AiLogRes res = new AiLogRes();
				res.fileId = fileId;
				res.fixTime = mTtsPlayStartTime;
				res.suffix = "wav";
				res.sourceType = 2;
				attachments.add(res);
				currProcessInfo.attachments = attachments;
			}
			MsLog.e(TAG, "tssPlayCompletion fileId:" + fileId + ",text:" + currProcessInfo.getContent());
			currProcessInfo.setResult(1);
			mSelfRecordPresenter.setTTSProcessInfo(currProcessInfo);
			mSelfRecordPresenter.addAILog();
		}
		resetTTSParams();
		nextNode();
	}

	/**
	 * failType picks the follow-up. 17 pauses the contract PDF audio, 18 restarts ID card capture,
	 * 1 and 4 start an answer countdown with ASR, and 16 re-runs the current execute type.
	 */
	private void failTTSPlayCompletion(int failType) {
		Log.d("MyTtsTag", "failTTSPlayCompletion" + failType);
		if (failType == 17) {
			Log.d("MyTtsTag", "failTTSPlayCPDF" + failType);
			((ViewGroup) ivTTSPlay.getParent()).setVisibility(View.GONE);
			ivTTSPlay.setSelected(false);
			tvTTSPlay.setText("合同音频 已暂停");
			// Duration in ms is shown as mm:ss. For example 125000 ms gives 125 s, shown as
			// "02:05".
			int totalSeconds = (int) (mSelfRecordPresenter.getPdfAudioDuration() / 1000L);
			int minutes = totalSeconds / 60;
			String minuteText = minutes < 10 ? "0" + minutes : "" + minutes;
			int seconds = totalSeconds % 60;
			String secondText = seconds < 10 ? "0" + seconds : "" + seconds;
			mPDfAudioTime.setText(minuteText + ":" + secondText);
			return;
		}
		if (failType == 18) {
			// The float capture rectangle is shown again only while the OCR upload has not
			// happened.
			if (!VoiceTextManager.getInstance().mIsOCRUpload) {
				mMaskView.showFloatRectBySize(mSelfRecordPresenter.isIdCardBack, 3, Color.parseColor("#5a5a5a5a"), -1,
						mMVLeft2, mMVTop2, mMVWidth2, mMVHeight2, 10);
			}
			mSelfRecordPresenter.againStartIdcard();
			return;
		}
		// Types 17 and 18 return before this point, so the TTS params are kept while the PDF
		// pauses or the ID card is retried.
		resetTTSParams();
		if (failType == 1) {
			// A stopped process must not start a new countdown or ASR session.
			if (!mStopCurrentProcess) {
				runScheduledService(15, 0, "", 0, 0);
				startCountDownAnimation();
				startRecordASR();
			}
		} else if (failType == 4) {
			mTtsAnswer.setText("请回答：同意");
			startCountDownAnimation();
			startRecordASR();
		} else if (failType == 16) {
			doByExecuteType(mExecuteType, true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (netTimeOutRunnable != null) {
			mWeakHandler.removeCallbacks(netTimeOutRunnable);
		}
		if(mMsxfChatSignatureWrapper != null){
			mMsxfChatSignatureWrapper.release();
			mMsxfChatSignatureWrapper = null;
		}
		releaseRiskFacsimileDialog();
		VirtualPortraitUtil.getInstance().setFlashBoxParent(null);
		if (phoneStateReceiver != null) {
			this.unregisterReceiver(phoneStateReceiver);
		}
		// If releaseAll has not run yet, the activity is being destroyed without a normal end, so
		// the order is marked with commit code "4" and status "2" before release() sends the edit
		// request that reads them.
		if(!isDestory){
			mOrderCommitStatusCode = "4";
			mOrderStatus = "2";
		}
		// release() only posts releaseAll, so it runs after onDestroy has returned, not inline
		// here.
		release();
		WatermarkUtils.getInstance().release();
		WatermarkAfterUtils.getInstance().release();

		//业务统计
		updAndStop(true, startRecordTime + "", System.currentTimeMillis() + "");
	}

	/**
	 * Runs at most once: isDestory is set below, so a second call from onDestroy or stopRecord
	 * returns here and does not shut down executors twice or send the order edit request again.
	 */
	private void releaseAll() {
		if(isDestory){
			return;
		}
		isAudio = false;
		removeDelayRunnable();
		updateQuality();
		VirtualPortraitUtil.getInstance().stopVP();
		mIsStop = true;
		isDestory = true;
		if (mTelephonyManager != null) {
			mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		if (mSelfRecordPresenter != null) {
			mSelfRecordPresenter.setGlobalAIEnabled(false);
		}
		mMaskView.dissmissFloatRec(3);
		dissmissFaceHint();
		LoadingDialog.getInstance().destory();
		dismissUploadProgressDialog();
		if(mPdfView != null){
			mPdfView.recycle();
			mPdfView = null;
		}
		isStartRecord = false;
		if(mHandler != null){
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		// shutdownNow stops queued TTS, ASR and UI tasks; the fields are set to null so later
		// checks skip the work.
		if(mTTSService != null){
			mTTSService.shutdownNow();
			mTTSService = null;
			mTTSRunnable = null;
		}
		if(mASRService != null){
			mASRService.shutdownNow();
			mASRService = null;
			mASRRunnable = null;
		}
		if(mScheduledUIService != null){
			mScheduledUIService.shutdownNow();
			mScheduledUIService = null;
			mScheduleUIRunnable = null;
		}
		MediaPlayerUtil.getMediaPlayer().close();
		if(mSelfRecordPresenter != null){
			mSelfRecordPresenter.stopASRRecord();
			mSelfRecordPresenter.stopRecord();
			mSelfRecordPresenter.releaseMediaRecorder();
			mSelfRecordPresenter.release();
			mSelfRecordPresenter = null;
		}
		stopASRTimer();
		closeAnimation();
		mImgCount.clearAnimation();
		// isEditOrder guards the order edit request so it goes out at most once per activity.
		if(!isEditOrder){
			isEditOrder = true;
			editOrderRequest();
		}
		if(mProgressView != null){
			mProgressView.close();
		}
		QuestionDialog.getInstance().destroy();
		QuestionTTSUtils.getInstance(this).setOnPlayTTSListener(null);
		if (detectPoolExecutor != null) {
			detectPoolExecutor.shutdownNow();
			detectPoolExecutor = null;
		}
		imageRunale = null;
		closeAsrFile();
	}

	/**
	 * releaseAll touches views and is always run on the UI thread; it can be called from the
	 * worker thread in stopRecord as well as from onDestroy.
	 */
	private void release() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				releaseAll();
			}
		});
	}

	private void stopBackgroundThread() {
		if (mBackgroundThread != null) {
			mBackgroundThread.quitSafely();
			try {
				mBackgroundThread.join();
				mBackgroundThread = null;
				mBackgroundHandler = null;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 照片比对回调
	 */
	@Override
	public void faceCompareResult(boolean isFlag, String blurryPic) {
		// The result goes to the UI handler as message 23 on a match or 24 on no match; obj
		// carries the blurry picture path.
		Message msg = new Message();
		msg.what = isFlag ? 23 : 24;
		msg.obj = blurryPic;
		mWeakHandler.sendMessage(msg);
	}

	@Override
	public void faceRemarkResult(boolean isFlag, String blurryPic) {
		Message msg = Message.obtain();
		// This works like faceCompareResult but uses message codes 28 and 29.
		msg.what = isFlag ? 28 : 29;
		msg.obj = blurryPic;
		mWeakHandler.sendMessage(msg);
	}

	@Override
	public void showDialog(String message) {
		endTime = System.nanoTime();
		Tools.showToast(this, message, Toast.LENGTH_LONG);
	}

	@Override
	public void toastShow(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Tools.showToast(SelfServerRecordActivity.this, message, Toast.LENGTH_LONG);
			}
		});
	}

	/**
	 * 身份证识别成功
	 *
	 */
	@Override
	public void idcardDetectSuccess(boolean isFlag) {
		mStartIdcard = false;
		isIdcard = false;
		// Recognition has ended, so the video capture period goes back to 2000 ms.
		mIRTC.setVideoTimerPeriod(2000);
		mWeakHandler.sendEmptyMessage(10);

		HashMap<String, String> paramMap = new HashMap<>();
		paramMap.put("是否识别成功", "true");
		LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("show_id", "", 0), paramMap);
	}

	@Override
	public void idcardDetectFail(boolean isFlag, final String hint) {
		mStartIdcard = false;
		isIdcard = false;
		mIRTC.setVideoTimerPeriod(2000);
		// The mismatch dialog and failure log happen only when isFlag is true. An empty hint falls
		// back to a default text.
		if (isFlag) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (TextUtils.isEmpty(hint)) {
						showEndAlertDialog("检测到与实名认证信息不符");
					} else {
						showEndAlertDialog(hint);
					}
				}
			});

			HashMap<String, String> paramMap = new HashMap<>();
			paramMap.put("是否识别成功", "false");
			paramMap.put("失败原因","检测到与实名认证信息不符");
			LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("show_id", "", 0), paramMap);
		}
	}

	@Override
	public void refreshNodeList(List<NodeEntity> nodeList) {
		// Progress is hidden when there are fewer than two nodes.
		if (nodeList == null || nodeList.size() == 0) {
			mProgressView.setVisibility(View.INVISIBLE);
		} else {
			if (nodeList.size() == 1) {
				mProgressView.setVisibility(View.INVISIBLE);
			} else {
				mProgressView.setVisibility(View.VISIBLE);
				mProgressView.setFinishPercentage(nodeList);
				// With 10 or more nodes the bar is wider than the screen. Once 8 or more are
				// finished it scrolls to the bar's offset; otherwise it stays at the start. The
				// scroll is posted so it runs after layout.
				if(nodeList.size() >= 10){
					mHorizontalScrollView.post(new Runnable() {
						@Override
						public void run() {
							if(mProgressView.getFinishNum() >= 8){
								mHorizontalScrollView.scrollTo(mProgressView.getScroll(), 0);
							}else{
								mHorizontalScrollView.scrollTo(0, 0);
							}
						}
					});
				}
			}
		}

		// In PDF mode, reset and show the contract subtitles from the top, then send message 21
		// with "0" to the handler.
		if (isOpenPDF) {
			resetTTSParams();
			svTTSPdf.scrollTo(0,0);
			mTtsContextPdf.setNewText(pdfMediaNodeComponent.periodData.mediaNodeDetail.subtitleContent);
			Message msg = new Message();
			msg.what = 21;
			msg.obj = "0";
			mWeakHandler.sendMessage(msg);
		} else {
			mLlyBottom.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * 录制视频
	 */
	public void startRecord() {
		// The same entry point toggles between stopping and starting: a running recording is
		// stopped, otherwise the intake info is uploaded.
		if (mSelfRecordPresenter.isRecordingVideo()) {
			stopRecord();
		} else {
			addQualityExt();
		}
	}


	/**
	 * 停止录制
	 */
	private void stopRecord() {
		// Stop playback first, then wait 800 ms before releasing, and another 1000 ms before
		// finishing with record_result 1000, so the release is done before the result goes back to
		// the caller.
		MediaPlayerUtil.getMediaPlayer().stop();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(800);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// These values are set before release() so that the edit request sent from
						// releaseAll reports this run as a success.
						mCallbackMsg = "业务办理成功";
						processStatus = "1";
						release();
					}
				});
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						finish(RESULT_OK, new Intent().putExtra("record_result", 1000));
					}
				});
			}
		}).start();


	}

	/**
	 * 上传进件信息
	 */
	private void addQualityExt() {

		final HashMap paramMap = new HashMap<>();
		paramMap.put("businessCode", ChatConfig.getMerchantCode(getApplicationContext()));
		paramMap.put("customerSerialNumber", mSerialNumber);
		paramMap.put("customerName", mUserInfo.getName());
		paramMap.put("orderSerialNumber", mOrderNumber);
		paramMap.put("doubleType", "2");
		paramMap.put("productCode", mProCode);
		paramMap.put("applicationChannel", "1");
		paramMap.put("paragraphCode", mParagraphCode);
		paramMap.put("videoSource", "0");
		paramMap.put("videoType", mVideoType + "");
		MsLog.d(TAG, "addQualityExt params " + new Gson().toJson(paramMap));
		// The flow node list is added after the first log line, so that line does not include it.
		List<FlowNodeListVo> nodeList = ProcessManager.getInstance().getProcess().nodeList;
		paramMap.put("flowNodeInfo", new Gson().toJson(nodeList));
		MsLog.d(TAG, "flowNodeInfo=" + new Gson().toJson(paramMap));
		if(sInterchangeBeans != null && sInterchangeBeans.size() > 0){
			paramMap.put("otherInfo", new Gson().toJson(sInterchangeBeans));
		}
		paramMap.put("roomId", mRoomID);
		ApiManager.addQualityExtV3(getApplication(), paramMap, false, new OkHttpUtils.BaseCallback<String>() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject baseJson = new JSONObject(response);
					baseJson.getInt("code");
				} catch (JSONException e) {
					MsLog.e(TAG, "addQualityExt onSuccess:" + e.getMessage());
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Exception e) {
				MsLog.e(TAG, "addQualityExt onFailure:" + e.getMessage());
			}
		});
	}

	@Override
	protected void finish(int resultCode, Intent data) {
		// A missing record_result counts as 1005, so any result except 1000 is logged as a run
		// that did not end on its own.
		if(data != null && data.getIntExtra("record_result", 1005) != 1000){
			HashMap<String, String> paramMap = new HashMap<>();
			paramMap.put("自动结束", "false");
			LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("zz_end", "", 0), paramMap);
		}
		// These flags are set before the isFinishing check, so a repeat call still marks the stop
		// and then returns without setting the result again.
		mIsStop = true;
		mIsNormalExit = true;
		if (isFinishing() || isDestroyed()) {
			return;
		}
		if(finishRecordByBackground != null){
			mWeakHandler.removeCallbacks(finishRecordByBackground);
		}
		if (data != null) {
			data.putExtra("record_msg", mCallbackMsg);
			data.putExtra("style", mStyle);
			setResult(resultCode, data);
		}else{
			setResult(resultCode);
		}
		finish();
	}

	public void startRecordASR(View v) {
		// The view's tag is flipped between "volum" and an empty string each time it is tapped.
		if(v.getTag() == null || TextUtils.isEmpty(v.getTag().toString())){
			v.setTag("volum");
		}else{
			v.setTag("");
		}
		mSelfRecordPresenter.recordASR();
	}

	private void startASRTimer(){
		// The timer and task are created lazily and kept, so a later call reuses them instead of
		// building new ones.
		if(mASRTimer == null){
			mASRTimer = new Timer();
		}
		if(mASRTimerTask == null){
			mASRTimerTask = new TimerTask() {
				@Override
				public void run() {
					// The timer task can fire after releaseAll has shut the ASR executor down or
					// set it to null, so it only submits while the executor is still live.
					if (mASRRunnable != null && mASRService != null && !mASRService.isShutdown()) {
						mASRRunnable.sendResult(19);
						mASRService.execute(mASRRunnable);
					}
				}
			};
		}
		if(mASRTimer != null && mASRTimerTask != null){
			// One-shot delay of 6000 ms (3000*2). The task is created once and reused, but a
			// java.util.Timer task can be scheduled only once.
			mASRTimer.schedule(mASRTimerTask,3000*2);
		}
	}

}
