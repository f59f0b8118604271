/*
 * Displays a PDF inside the app, either from a local path in the launching intent or downloaded by
 * file id. onCreate reads the intent extras, binds the views and calls doDownload. doDownload
 * either posts the existing local path straight to mHandler, or shows the progress panel and
 * starts a download whose callbacks post progress, success or failure messages. mHandler runs
 * those messages in order and switches between the progress, error and PDF panels, and doShowPdf
 * checks the file before loading it. Back, from the key or the toolbar button, returns RESULT_OK
 * with the accepted path under "filePath".
 */
package com.pelnerex.localrec.lib.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.pelnerex.ai.commonlib.base.MsBaseActivity;
import com.pelnerex.ai.commonlib.utils.MsFileUtils;
import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.ai.commonlib.utils.UpAndDownUtils;
import com.pelnerex.localrec.lib.R;

import java.io.File;

public class PdfPreviewActivity extends MsBaseActivity implements View.OnClickListener {

	private final String TAG = PdfPreviewActivity.class.getName();

	/**
	 * Extra keys shared by startPreview and onCreate; the path extra is optional and only the
	 * four-argument startPreview sets it.
	 */
	public static final String INTENT_KEY_FILE_ID = "intentKeyFileId";
	public static final String INTENT_KEY_FILE_NAME = "intentKeyFileName";
	public static final String INTENT_KEY_FILE_PATH = "intentKeyFilePath";

	private LinearLayout mLlProgress;
	private ProgressBar mPbDownload;
	private LinearLayout mLlError;
	private TextView mTvTryAgain;
	private PDFView mPdfView;
	private String mFileId;
	private String mFileName;
	/**
	 * Created on the first download that needs it, reused by retries, and released with cleanDown
	 * in onDestroy.
	 */
	UpAndDownUtils mUpAndDownUtils;

	/**
	 * These message codes only need to differ from each other, since mHandler dispatches on them.
	 */
	private final int MESSAGE_SHOW_ERROR = 111;
	private final int MESSAGE_SHOW_PDF = 222;
	private final int MESSAGE_SHOW_PROGRESS = 333;
	private Handler mHandler;
	private String mPath;

	/**
	 * Path handed back to the caller; it stays null until doShowPdf accepts a file's type, and it
	 * is set before the existence check.
	 */
	private String pdfFilePath;

	public PdfPreviewActivity() {
		// A Handler built without a Looper binds to the thread creating the activity, so download
		// callbacks reach the views through its queue instead of touching them directly.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case MESSAGE_SHOW_ERROR:
						doShowError();
						break;
					case MESSAGE_SHOW_PDF:
						doShowPdf((String) msg.obj);
						break;
					case MESSAGE_SHOW_PROGRESS:
						// arg1 carries the value passed to onProgress.
						mPbDownload.setProgress(msg.arg1);
						break;
				}
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_rec_activity_pdf_preview);
		mFileId = getIntent().getStringExtra(INTENT_KEY_FILE_ID);
		mFileName = getIntent().getStringExtra(INTENT_KEY_FILE_NAME);
		mPath = getIntent().getStringExtra(INTENT_KEY_FILE_PATH);
		initView();
		doDownload();
	}

	@Override
	protected void onStart() {
		super.onStart();
		setTitle(mFileName);
		getBackButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishPdf();
			}
		});
	}

	private void finishPdf() {
		// The result is always RESULT_OK; the extra is null when no file passed the type check.
		setResult(RESULT_OK, new Intent().putExtra("filePath", pdfFilePath));
		finish();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true stops the default back handling, so the result from finishPdf is the one
		// delivered.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishPdf();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initView() {
		mLlProgress = findViewById(R.id.llProgress);
		mPbDownload = findViewById(R.id.pbDownload);
		mLlError = findViewById(R.id.ll_error);
		mTvTryAgain = findViewById(R.id.tv_try_again);
		mTvTryAgain.setOnClickListener(this);
		mPdfView = findViewById(R.id.pdfView);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_try_again) {
			doDownload();
		}
	}

	private void doDownload() {
		// A given path is used only if it is non-empty and the file exists; otherwise the file is
		// fetched by mFileId, even when a path was supplied.
		if (!TextUtils.isEmpty(mPath) && new File(mPath).exists()) {
			mHandler.sendMessage(Message.obtain(mHandler, MESSAGE_SHOW_PDF, mPath));
		} else {
			// Shows only the progress panel, which also hides an earlier error when retry is
			// tapped.
			mLlProgress.setVisibility(View.VISIBLE);
			mLlError.setVisibility(View.GONE);
			mPdfView.setVisibility(View.GONE);
			if (mUpAndDownUtils == null) {
				mUpAndDownUtils = new UpAndDownUtils(this);
			}
			mUpAndDownUtils.downloadFile(mFileId, new UpAndDownUtils.Callback() {
				@Override
				public void onSuccess(String path) {
					// Each callback drops its result once the activity is finishing or destroyed,
					// so no new message is queued for views being torn down.
					if (!isFinishing() && !isDestroyed())
						mHandler.sendMessage(Message.obtain(mHandler, MESSAGE_SHOW_PDF, path));
				}

				@Override
				public void onFail(int code, String errorMsg) {
					if (!isFinishing() && !isDestroyed())
						mHandler.sendEmptyMessage(MESSAGE_SHOW_ERROR);
				}

				@Override
				public void onProgress(int progress) {
					if (!isFinishing() && !isDestroyed())
						mHandler.sendMessage(Message.obtain(mHandler, MESSAGE_SHOW_PROGRESS, progress, 0));
				}
			});
		}
	}

	private void doShowError() {
		mLlProgress.setVisibility(View.GONE);
		mLlError.setVisibility(View.VISIBLE);
		mPdfView.setVisibility(View.GONE);
	}

	private void doShowPdf(String path) {
		String fileType = MsFileUtils.getFileType(path);
		// Type and existence failures post MESSAGE_SHOW_ERROR rather than calling doShowError, so
		// the panel switch runs as the next queued message.
		if (!"pdf".equals(fileType)) {
			MsLog.d(TAG, "下载到的文件名称不是pdf");
			mHandler.sendEmptyMessage(MESSAGE_SHOW_ERROR);
			return;
		}
		pdfFilePath = path;

		File file = new File(path);
		if (!file.exists()) {
			MsLog.d(TAG, "下载到的文件不存在");
			mHandler.sendEmptyMessage(MESSAGE_SHOW_ERROR);
			return;
		}
		mLlProgress.setVisibility(View.GONE);
		mLlError.setVisibility(View.GONE);
		mPdfView.setVisibility(View.VISIBLE);
		// Opens at the first page with vertical scrolling, a spacing of 10 between pages and pages
		// fitted to the view width; a load error switches to the error panel.
		mPdfView.fromFile(file)
				.defaultPage(0)
				.onError(t -> {
					MsLog.d(TAG, "打开PDF文件失败");
					mHandler.sendEmptyMessage(MESSAGE_SHOW_ERROR);
				})
				.enableAnnotationRendering(true)
				.swipeHorizontal(false)
				.spacing(10)
				.pageFitPolicy(FitPolicy.WIDTH)
				.fitEachPage(false)
				.load();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The helper exists only if a download was started.
		if (mUpAndDownUtils != null) {
			mUpAndDownUtils.cleanDown();
		}
	}

	/**
	 * 开启pdf文件预览
	 *
	 * @param activity calling activity
	 * @param fileName displayed in toolbar.
	 * @param fileId   which file need to be preview.
	 */
	public static void startPreview(Activity activity, String fileId, String fileName) {
		Intent intent = new Intent();
		intent.putExtra(INTENT_KEY_FILE_ID, fileId);
		intent.putExtra(INTENT_KEY_FILE_NAME, fileName);
		intent.setClass(activity, PdfPreviewActivity.class);
		// Both overloads use request code 100; with no path extra, this one always downloads.
		activity.startActivityForResult((intent), 100);
	}

	/**
	 * 开启pdf文件预览
	 *
	 * @param activity calling activity
	 * @param fileId   file to download when no local file is available.
	 * @param fileName displayed in toolbar.
	 * @param filePath local file to preview, if it exists.
	 */
	public static void startPreview(Activity activity, String fileId, String fileName, String filePath) {
		Intent intent = new Intent();
		intent.putExtra(INTENT_KEY_FILE_ID, fileId);
		intent.putExtra(INTENT_KEY_FILE_PATH, filePath);
		intent.putExtra(INTENT_KEY_FILE_NAME, fileName);
		intent.setClass(activity, PdfPreviewActivity.class);
		activity.startActivityForResult((intent), 100);
	}
}
