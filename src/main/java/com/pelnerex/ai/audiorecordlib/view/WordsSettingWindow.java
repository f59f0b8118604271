/*
 * Presents a bottom sheet offering three script font sizes, 12, 16 and 20, and previews the choice
 * on sample text. The constructor reads the stored size from DoubleRecordConfig, falling back to
 * 16 on an exception, and checks the matching button. Each selection goes through clickType, which
 * writes the size back while keeping the stored speech rate.
 */
package com.pelnerex.ai.audiorecordlib.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelnerex.ai.audiorecordlib.R;
import com.pelnerex.ai.commonlib.config.DoubleRecordConfig;

/**
 * 字体设置弹窗
 */
public class WordsSettingWindow extends Dialog {

    private final float SIZE_SMALL = 12f;
    private final float SIZE_DEFAULT = 16f;
    private final float SIZE_BIG = 20f;

    private Context mContext;
    private float oldSize;
    private TextView tvShow;
    private RadioButton rbSmall, rbDefault, rbBig;

    public WordsSettingWindow(Context context) {
        super(context);
    }

    /**
     * Only this constructor builds the views and listeners; the other two leave them and mContext
     * unset.
     */
    public WordsSettingWindow(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        LayoutInflater inflater = this.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_words_setting, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);

        try {
            oldSize = DoubleRecordConfig.getFontSize(mContext);
        } catch (Exception e) {
            oldSize = SIZE_DEFAULT;
        }
        tvShow = findViewById(R.id.tv_dialog_setting_words_show);
        rbSmall = findViewById(R.id.rb_dialog_setting_words_small);
        rbDefault = findViewById(R.id.rb_dialog_setting_words_default);
        rbBig = findViewById(R.id.rb_dialog_setting_words_big);
        findViewById(R.id.tv_dialog_setting_words_done).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        final RadioGroup rg = view.findViewById(R.id.rg_dialog_setting_words_);

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_dialog_setting_words_small) {
                    clickType(12f);
                } else if (checkedId == R.id.rb_dialog_setting_words_default) {
                    clickType(16f);
                } else if (checkedId == R.id.rb_dialog_setting_words_big) {
                    clickType(20f);
                }
            }
        });

        // The listener is already attached, so this initial check also fires clickType. A stored
        // 20 is written back as 20. A size matching none of the three, such as 14, checks the
        // default button and is saved as 16.
        if (SIZE_SMALL == oldSize) {
            rbSmall.setChecked(true);
        } else if (SIZE_BIG == oldSize) {
            rbBig.setChecked(true);
        } else {
            rbDefault.setChecked(true);
        }
    }

    protected WordsSettingWindow(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anchors the window to the bottom and sets its width to the full display width.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawableResource(R.drawable.radius_voice_diaolog_bg);
        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为屏幕的1.0
        getWindow().setAttributes(p);
    }


    /**
     * Reads the current sound rate so only the font size changes in the saved TTS info. The
     * preview uses setTextSize(float), which is in sp, so the sample text shows the chosen size
     * directly.
     */
    private void clickType(float type) {
        float TTSSpeed = DoubleRecordConfig.getSoundRate(mContext.getApplicationContext());
        DoubleRecordConfig.initTTSInfo(mContext.getApplicationContext(), type, TTSSpeed);
        tvShow.setTextSize(type);
        oldSize = type;
    }
}
