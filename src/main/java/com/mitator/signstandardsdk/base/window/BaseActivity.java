/*
 * Subclasses plug into onCreate through hook methods instead of overriding it. Their layout, given
 * by getLayoutId, is inflated into the layoutContent container of a shared frame, so every screen
 * gets the same toolbar. hasToolbar, setToolbarTitle and rxBusRegist tune the setup. onDestroy
 * reverses it by hiding the wait dialog and unregistering from RxBus.
 */
package com.mitator.signstandardsdk.base.window;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.hwangjr.rxbus.RxBus;
import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.R;
import com.mitator.signstandardsdk.utils.ToastUtil;
import com.mitator.signstandardsdk.widget.LoadingDialog;

/**
 * 界面基类：标题栏（返回、标题、右侧菜单）、加载框、RxBus 注册，
 * 创建顺序为 getIntentExtras -> 布局 -> initView -> initData
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The simple name of the runtime subclass, not of BaseActivity.
     */
    protected final String TAG = getClass().getSimpleName();

    protected LoadingDialog mLoadingDialog;

    /**
     * This, mTitle and mMenu stay null when hasToolbar returns false, because they are never
     * looked up then.
     */
    protected View mBack;

    private TextView mTitle;

    private TextView mMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before initToolbar, which reads colours from Base.style.
        Base.initStyle();
        // Called before getLayoutId, setToolbarTitle and hasToolbar, so values read from the
        // intent can feed them.
        getIntentExtras();
        setContentView(R.layout.ttd_activity_base);
        // With attachToRoot true, the subclass layout is added straight into layoutContent.
        LayoutInflater.from(this).inflate(getLayoutId(), (ViewGroup) findViewById(R.id.layoutContent), true);
        initToolbar();
        // rxBusRegist must return the same value here and in onDestroy, or registering and
        // unregistering will not pair up.
        if (rxBusRegist()) {
            RxBus.get().register(this);
        }
        initView();
        initData();
    }

    private void initToolbar() {
        View toolbar = findViewById(R.id.layoutToolbar);
        if (!hasToolbar()) {
            toolbar.setVisibility(View.GONE);
            return;
        }
        mBack = findViewById(R.id.mBack);
        mTitle = findViewById(R.id.mTitle);
        mMenu = findViewById(R.id.mMenu);
        // Color.parseColor throws IllegalArgumentException on text it cannot parse, so the style
        // colours must be strings such as #RRGGBB.
        toolbar.setBackgroundColor(Color.parseColor(Base.style.getToolbarColor()));
        mTitle.setTextColor(Color.parseColor(Base.style.getTitleColor()));
        mTitle.setText(setToolbarTitle());
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backClick();
            }
        });
        mMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuClick();
            }
        });
    }

    public abstract int getLayoutId();

    public void getIntentExtras() {
    }

    public void initView() {
    }

    public void initData() {
    }

    protected String setToolbarTitle() {
        return "";
    }

    protected boolean hasToolbar() {
        return true;
    }

    protected boolean rxBusRegist() {
        return false;
    }

    public void backClick() {
        finish();
    }

    /**
     * Does nothing by default; a subclass that calls setMenuVisible overrides this.
     */
    public void menuClick() {
    }

    /**
     * 显示标题栏右侧的提交菜单
     */
    public void setMenuVisible() {
        // A no-op when the toolbar is hidden, because mMenu was never found.
        if (mMenu != null) {
            mMenu.setVisibility(View.VISIBLE);
        }
    }

    public void showToastMsg(String msg) {
        ToastUtil.showShort(this, msg);
    }

    public void showWaitDialog(String msg) {
        // Avoids showing a new window over an activity that is going away.
        if (isFinishing()) {
            return;
        }
        // One dialog is created lazily and reused, so a second call while it shows only changes
        // its text.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.setText(msg);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void hideWaitDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy, so the dialog does not outlive its activity.
        hideWaitDialog();
        if (rxBusRegist()) {
            RxBus.get().unregister(this);
        }
        super.onDestroy();
    }
}
