/*
 * Shows a settings screen whose two tappable rows open bottom-sheet dialogs for word-count and
 * audio settings, whose main button starts EnvironmentCheckListctivity, and whose title-bar back
 * button closes the screen. Each dialog is built on its first tap and kept in a field, so later
 * taps show that same instance again. Click handling is wired in initView, which must run after
 * the layout is set.
 */
package com.pelnerex.ai.audiorecordlib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelnerex.ai.audiorecordlib.R;
import com.pelnerex.ai.audiorecordlib.view.VoiceSettingWindow;
import com.pelnerex.ai.audiorecordlib.view.WordsSettingWindow;
import com.pelnerex.ai.commonlib.base.MsBaseActivity;

public class VoiceAndWordsSettingActivityMs extends MsBaseActivity implements View.OnClickListener {
    /**
     * 字数设置弹窗
     */
    private WordsSettingWindow mWordsSettingWindow;
    /**
     * 音频设置弹窗
     */
    private VoiceSettingWindow mVoiceSettingWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_and_words);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clears the title each time the screen becomes visible, not only when it is first
        // created.
        setTitle("");
    }

    private void initView() {
        // These lookups need the layout from setContentView; called any earlier, findViewById
        // returns null and setOnClickListener throws.
        findViewById(R.id.lly_voice_words_words).setOnClickListener(this);
        findViewById(R.id.lly_voice_words_voice).setOnClickListener(this);
        findViewById(R.id.btn_voice_words).setOnClickListener(this);
        findViewById(R.id.title_left_img_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lly_voice_words_words) {
            showWordsSettingWindow();
        } else if (id == R.id.lly_voice_words_voice) {
            showVoiceSettingWindow();
        } else if (id == R.id.btn_voice_words) {
            startActivity(new Intent(this, EnvironmentCheckListctivity.class));
        } else if (id == R.id.title_left_img_btn) {
            finish();
        }
    }

    /**
     * 显示字数设置弹窗
     */
    private void showWordsSettingWindow() {
        // Creating the dialog only once keeps one instance, so repeated taps reuse it instead of
        // stacking new dialogs.
        if (mWordsSettingWindow == null) {
            mWordsSettingWindow = new WordsSettingWindow(this, R.style.BottomFullDialog);
        }
        mWordsSettingWindow.setCancelable(true);// 设置dialog是否可以用返回键关闭
        mWordsSettingWindow.setCanceledOnTouchOutside(true); // 设置点击dialog外是否可以消失
        mWordsSettingWindow.show();

    }

    /**
     * 显示音频设置弹窗
     */
    private void showVoiceSettingWindow() {
        // Same lazy, reused creation as the word-count dialog.
        if (mVoiceSettingWindow == null) {
            mVoiceSettingWindow = new VoiceSettingWindow(this, R.style.BottomFullDialog);
        }
        mVoiceSettingWindow.setCancelable(true);// 设置dialog是否可以用返回键关闭
        mVoiceSettingWindow.setCanceledOnTouchOutside(true); // 设置点击dialog外是否可以消失
        mVoiceSettingWindow.show();

    }
}
