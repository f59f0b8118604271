/*
 * Base Activity that applies the theme from MsConfig and wraps the shared LoadingDialog and the
 * title-bar view lookups for subclasses.
 */
package com.pelnerex.ai.commonlib.base;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelnerex.ai.commonlib.R;
import com.pelnerex.ai.commonlib.config.MsConfig;
import com.pelnerex.ai.commonlib.view.LoadingDialog;

/**
 * SDK页面基类：使用 MsConfig 的主题，提供标题栏（ms_common_include_title_bar）和加载框
 */
public class MsBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and before any layout is inflated; otherwise
        // the views keep the manifest theme.
        setTheme(MsConfig.getTheme());
        super.onCreate(savedInstanceState);
    }

    public void showLoadingDialog(String msg, boolean isCanCancel) {
        LoadingDialog.getInstance().showDialog(this, msg, isCanCancel);
    }

    public void dismissLoadingDialog() {
        LoadingDialog.getInstance().close();
    }

    /**
     * 标题栏返回按钮
     */
    public ImageButton getBackButton() {
        // Returns null when the subclass layout does not include the title bar.
        return findViewById(R.id.title_left_img_btn);
    }

    /**
     * 标题栏标题
     */
    public void setTitle(String title) {
        // Does nothing when the current layout has no title_text view.
        TextView titleText = findViewById(R.id.title_text);
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    /**
     * 设置状态栏颜色
     */
    protected void setStatusBarColor2(int statusBarColor) {
        // Takes a colour int, not a resource id.
        getWindow().setStatusBarColor(statusBarColor);
    }
}
