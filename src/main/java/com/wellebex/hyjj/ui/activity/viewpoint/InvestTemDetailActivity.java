/*
 * Shows one market entry handed over by the list screen. initView reads the MainBean from the
 * intent under "bean", picks a background from its temp and fills the text views. The share view
 * forwards the same bean to the share screen with a slide-up transition. The receive view opens
 * ComposeDetailActivity with a model id derived from marketType.
 */
package com.wellebex.hyjj.ui.activity.viewpoint;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.ui.activity.compose.ComposeDetailActivity;

/**
 * 投资温度计 详细内容
 */
public class InvestTemDetailActivity extends HyjjBasicActivity {

    TextView tv_type;
    TextView tv_tag1;
    TextView tv_tag2;
    TextView tv_comment;
    TextView tv_desc;
    TextView tv_date;
    ImageView iv_ic_detailbg;


    /**
     * Read from the intent in initView and reused by onClick when sharing or opening the model
     * screen.
     */
    MainBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onNetChanged(boolean lost, boolean restored) {

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_investtem_detail);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        bean = (MainBean) getIntent().getSerializableExtra("bean");
        // Uses the same three-way rule as the list cells but with the larger bg_ drawables: a temp
        // of exactly 10 picks bg_climate2, above 10 picks bg_climate1, and below picks
        // bg_climate3.
        if (Double.parseDouble(bean.temp) == 10) {
            iv_ic_detailbg.setImageResource(R.drawable.bg_climate2);
        } else if (Double.parseDouble(bean.temp) > 10) {
            iv_ic_detailbg.setImageResource(R.drawable.bg_climate1);
        } else {
            iv_ic_detailbg.setImageResource(R.drawable.bg_climate3);
        }
        tv_type.setText(bean.marketType);
        tv_tag1.setText(bean.brief1);
        tv_tag2.setText(bean.brief2);
        tv_comment.setText(bean.comments);
        tv_desc.setText(bean.description);
        tv_date.setText(bean.begDate + "-" + bean.endDate);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusBarTransparent();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                hideKeyboard();
                finish();
                break;
            case R.id.iv_share:
                if (bean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", bean);
                    UIManager.turnToAct(getContext(), InvestTemDetailShareActivity.class, bundle);
                    // Called right after starting the share screen so the
                    // slide_bottom_in/slide_bottom pair replaces the default transition; the share
                    // screen plays its own exit pair in finish.
                    overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom);
                }
                break;
            case R.id.tv_receive:
                // Maps the market type to a model id: "黄金" gives AggressAIAlloc, "债券" gives
                // MonthAIAlloc, and any other type falls back to ETFAIAlloc.
                String id = bean.marketType.equals("黄金") ? "AggressAIAlloc" : bean.marketType.equals("债券") ? "MonthAIAlloc" : "ETFAIAlloc";
                Bundle bundle = new Bundle();
                bundle.putString("modelId", id);
                UIManager.turnToAct(getContext(), ComposeDetailActivity.class, bundle);
                break;
        }
    }

}
