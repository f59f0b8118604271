/*
 * Shows a web page in a dialog with a title bar, a back button and a small draggable frame that an
 * external listener can fill with a remote view. getLayoutView inflates the layout, finds the
 * title, back button and frame, assigns the inherited mWebView and then configures it through the
 * base class. initFlSmallView works only after that layout exists, because it uses the frame found
 * there. The frame is dragged through onTouch, and pressing back dismisses the dialog and empties
 * the frame.
 */
package com.pelnerex.ai.commonlib.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnerex.ai.commonlib.R;
import com.pelnerex.ai.commonlib.utils.ImUtil;
import com.pelnerex.ai.commonlib.utils.MsLog;

public class ImWebDialog extends WebDialog implements View.OnTouchListener {
    private FrameLayout mFlSmall;
    /**
     * Last raw screen position of the drag, updated after each move so each move shifts the frame
     * only by the step since the previous event.
     */
    private int touchStartX;
    private int touchStartY;
    private TextView mTvTitle;
    private ImageView mIvBack;

    public ImWebDialog(Activity context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: setCanceledOnTouchOutside(true) also turns cancelable on, so
        // setCancelable(false) has to follow it.
        setCanceledOnTouchOutside(true);
        setCancelable(false);
    }

    @Override
    protected View getLayoutView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.sdk_dialog_im_web_layout, null);
        initView(rootView);
        // mWebView must be assigned before initWebView and initListener, which both receive it.
        mWebView = rootView.findViewById(R.id.webView);
        initWebView(mWebView);
        initListener(mWebView);
        return rootView;
    }

    private void initView(View rootView) {
        mTvTitle = rootView.findViewById(R.id.tv_title);
        mIvBack = rootView.findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(v -> {
            dismiss();
            // Emptying the frame detaches any remote view that was added to it.
            releaseFlSmallView();
        });
        mFlSmall = rootView.findViewById(R.id.fl_small);

    }

    @Override
    protected void refreshTitle(String title) {
        // A null or empty title keeps the current text, and nothing happens before getLayoutView
        // has found the title view.
        if (mTvTitle != null && !TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
    }

    private void releaseFlSmallView() {
        if (mFlSmall != null)
            mFlSmall.removeAllViews();
    }

    public void initFlSmallView() {
        // With no listener the frame stays empty but is still made draggable.
        if (ImUtil.getInstance().getImListener() != null)
            ImUtil.getInstance().getImListener().addRemoteView(mFlSmall);
        mFlSmall.setOnTouchListener(this);
        mFlSmall.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                MsLog.e(TAG, "11mIsRedirect:" + mIsRedirect + "isReloadToOld:" + isReloadToOld);
                // After a redirect, the first layout pass puts the frame back at its previous
                // bounds, and the flag keeps this to one time while it stays set.
                if (mIsRedirect && !isReloadToOld) {
                    isReloadToOld = true;
                    mFlSmall.layout(oldLeft, oldTop, oldRight, oldBottom);
                }
                MsLog.e(TAG, "22mIsRedirect:" + mIsRedirect + "isReloadToOld:" + isReloadToOld);
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the frame is handled, yet every event is reported as consumed.
        if (v.getId() == R.id.fl_small) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchStartX = (int) event.getRawX();
                    touchStartY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int x = (int) event.getRawX();
                    int y = (int) event.getRawY();
                    // Example: down at raw (100, 200), then a move to (130, 190) gives dx = 30 and
                    // dy = -10, so the frame moves 30 right and 10 up.
                    int dx = x - touchStartX;
                    int dy = y - touchStartY;
                    int l = mFlSmall.getLeft();
                    int r = mFlSmall.getRight();
                    int t = mFlSmall.getTop();
                    int b = mFlSmall.getBottom();
                    mFlSmall.layout(l + dx, t + dy, r + dx, b + dy);
                    touchStartX = (int) event.getRawX();
                    touchStartY = (int) event.getRawY();
                    break;

                default:
                    break;
            }
        }

        return true;
    }
}
