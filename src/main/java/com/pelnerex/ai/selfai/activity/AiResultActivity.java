package com.pelnerex.ai.selfai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnerex.ai.commonlib.base.MsBaseActivity;
import com.pelnerex.ai.selfai.R;

/**
 * 认证结果页：成功时“完成”，失败时可“重新认证”（结果中 retry 为 true）
 */
public class AiResultActivity extends MsBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_result);
        setTitle(getIntent().getStringExtra("title"));
        getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final boolean result = getIntent().getBooleanExtra("result", false);
        String message = getIntent().getStringExtra("liveRetMessage");
        ImageView resultImg = findViewById(R.id.ai_result_img);
        TextView resultText = findViewById(R.id.ai_result_text);
        Button resultBtn = findViewById(R.id.ai_result_btn);
        resultImg.setImageResource(result ? R.drawable.common_icon_sfsb_ok : R.drawable.common_icon_sfsb_error);
        resultText.setText(result ? "认证成功" : TextUtils.isEmpty(message) ? "认证失败" : "认证失败：" + message);
        resultBtn.setText(result ? "完成" : "重新认证");
        resultBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("retry", !result));
                finish();
            }
        });
    }
}
