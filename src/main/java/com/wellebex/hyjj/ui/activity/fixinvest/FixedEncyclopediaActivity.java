/*
 * Shows a static page defined by its layout: it sets the title, paints the status bar white and
 * closes on the back arrow, with no requests.
 */
package com.wellebex.hyjj.ui.activity.fixinvest;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;

/**
 * 定投百科: what fixed investment is and how it works (the text is in the layout).
 */
public class FixedEncyclopediaActivity extends HyjjBasicActivity {

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_fixed_encyclopedia);
    }

    @Override
    protected void initView(Bundle bundle) {
        ((TextView) findViewById(R.id.tv_title)).setText("定投百科");
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_left).setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle bundle) {
        setStatusColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow has a listener, so no other id reaches onClick.
        if (v.getId() == R.id.iv_left) {
            finish();
        }
    }
}
