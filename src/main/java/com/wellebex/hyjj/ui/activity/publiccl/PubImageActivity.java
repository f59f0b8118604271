/*
 * Shows one picture loaded from its url beneath a title, both taken from the extras; it sends no
 * requests and only closes on the back arrow.
 */
package com.wellebex.hyjj.ui.activity.publiccl;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.utils.StringUtil;

/**
 * A full-screen picture (an advert's or banner's target) under a title bar; extras "title" and
 * "imgUrl".
 */
public class PubImageActivity extends HyjjBasicActivity {
    TextView tv_title;
    ImageView iv_image;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_pub_image);
    }

    @Override
    protected void initView(Bundle bundle) {
        tv_title = findViewById(R.id.tv_title);
        iv_image = findViewById(R.id.iv_image);
        String title = getIntent().getStringExtra("title");
        // A null or empty title shows an empty title bar rather than the text null.
        tv_title.setText(StringUtil.isNotEmpty(title) ? title : "");
        // The picture loads through the base activity's displayImageFit with ic_default_bg; a
        // missing imgUrl is passed on as null.
        displayImageFit(getIntent().getStringExtra("imgUrl"), iv_image, R.drawable.ic_default_bg, 0);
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
        if (v.getId() == R.id.iv_left) {
            // The back arrow is the only view with a listener.
            finish();
        }
    }
}
