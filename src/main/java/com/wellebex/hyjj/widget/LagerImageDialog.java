/*
 * Shows the image at a URL in a full-screen, zoomable dialog drawn behind transparent system bars.
 * onCreate sizes the window to the whole screen, loads the picture through Glide into the
 * PhotoView, and dismisses the dialog when the photo is tapped. The back key is consumed, while a
 * touch reaching the dialog at or past its decor view edges cancels it. A progress dialog can be
 * shown and hidden through a field that keeps the latest instance.
 */
package com.wellebex.hyjj.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.wellebex.hyjj.R;

public class LagerImageDialog extends Dialog {


    /**
     * Holds the last progress dialog built by showProgressDialog; it is cleared on dismissal so a
     * later call creates a new one.
     */
    CustomerProgressDialog progressDialog;
    private Activity mContext;
    private String url;
    private PhotoView mPhotoView;

    public LagerImageDialog(Activity context, String url) {
        super(context, R.style.mydialog);
        this.mContext = context;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because a window feature has to be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_large_image);
        Window window = getWindow();
        // Lets the layout extend under the status bar, so with the transparent bar colours below
        // the image shows behind the system bars.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setNavigationBarColor(android.graphics.Color.TRANSPARENT);
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            wl.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // The MATCH_PARENT size and the cutout mode set on wl only take effect once the attributes
        // are written back here.
        window.setAttributes(wl);
        mPhotoView = findViewById(R.id.mPhotoView);

        // SIZE_ORIGINAL loads the bitmap at its full pixel size rather than scaled to the view, so
        // zooming in keeps detail.
        Glide.with(mContext).load(url).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(mPhotoView);

        mPhotoView.setOnClickListener(v -> dismiss());
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key before the default Dialog handling sees it; other
        // keys fall through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //判断点击是否在对话框之外
        Window window = getWindow();
        if (window == null) {
            return false;
        }
        View decorView = window.getDecorView();
        if (isShowing() && shouldCloseOnTtouch(event, decorView)) {
            cancel();
            return true;
        }
        return false;
    }

    private boolean shouldCloseOnTtouch(MotionEvent event, View decorView) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        // touches at or beyond the edges of the decor view count as outside
        if (x > 0 && y > 0) {
            // With a 1080x1920 decor view, x 0 returns true, x 1080 with y 1920 returns false, and
            // x 1081 returns true.
            if (x <= decorView.getWidth() && y <= decorView.getHeight()) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }


    public void showProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        } else {
            progressDialog = new CustomerProgressDialog(getContext());
            progressDialog.show();
        }
    }

    /**
     * Errors from dismiss are logged and the field is still cleared, so the next
     * showProgressDialog starts fresh.
     */
    public void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog = null;
        }
    }

}
