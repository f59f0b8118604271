package com.pelnerex.ai.selfai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelnerex.ai.finance.livingbody.LivingBodyDetection;
import com.pelnerex.ai.finance.livingbody.model.LivingBodyResponse;
import com.pelnerex.ai.selfai.entity.lby.MSFaceCompareImageType;
import com.pelnerex.ai.selfai.entity.lby.MSLiveStatus;

/**
 * 活体检测后与底图比对（可再做公安比对）的过渡页：结果为活体照片路径，失败时为 null
 */
public class LiveTransitionActivity extends Activity {

    private static MSLiveManager.Callback<String> mCallback;

    private static LiveTransitionActivity sCurrent;

    /**
     * 活体检测 + 人证比对
     */
    public static void open(Context context, String firstImgPath, MSFaceCompareImageType firstImgType, double threshold,
                            MSLiveManager.Callback<String> callback) {
        open(context, null, null, firstImgPath, firstImgType, threshold, callback);
    }

    /**
     * 活体检测 + 人证比对 + 公安比对（姓名、身份证号为空时不做公安比对）
     */
    public static void open(Context context, String name, String idNum, String firstImgPath, MSFaceCompareImageType firstImgType,
                            double threshold, MSLiveManager.Callback<String> callback) {
        Intent intent = new Intent(context, LiveTransitionActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("idNum", idNum);
        intent.putExtra("img", firstImgPath);
        intent.putExtra("type", firstImgType);
        intent.putExtra("threshold", threshold);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mCallback = callback;
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sCurrent = this;
        if (savedInstanceState != null) {
            if (mCallback == null) {
                finish();
            }
            return;
        }
        LivingBodyDetection.builder().start(this, "", new LivingBodyDetection.CallBack() {
            @Override
            public void onResponse(LivingBodyResponse response) {
                if (!"1000".equals(response.code)) {
                    MSLiveStatus status = "1001".equals(response.code) ? MSLiveStatus.INIT_FAIL
                            : "1004".equals(response.code) ? MSLiveStatus.FACE_REMAKE
                            : "1099".equals(response.code) ? MSLiveStatus.PERMISSION_ERROR
                            : "1100".equals(response.code) ? MSLiveStatus.USER_CANCEL
                            : MSLiveStatus.LIVE_FAIL;
                    done(status, null);
                    return;
                }
                compare(response.getData() != null ? response.getData().imgPath : null);
            }
        });
    }

    private void compare(final String liveImg) {
        Intent intent = getIntent();
        MSFaceCompareImageType type = (MSFaceCompareImageType) intent.getSerializableExtra("type");
        String firstImg = intent.getStringExtra("img");
        if (!MSLiveManager.getInstance().faceCompareWithFirstImage(this, firstImg, type, liveImg, MSFaceCompareImageType.Normal,
                intent.getDoubleExtra("threshold", 0))) {
            done(MSLiveStatus.FACE_COMPARE_FAIL, null);
            return;
        }
        String name = intent.getStringExtra("name");
        String idNum = intent.getStringExtra("idNum");
        if (name == null || idNum == null) {
            done(MSLiveStatus.SUCCESS, liveImg);
            return;
        }
        MSLiveManager.getInstance().policeCheckWithName(this, name, idNum, liveImg, MSFaceCompareImageType.Normal,
                new MSLiveManager.Callback<Double>() {
                    @Override
                    public void onResponse(MSLiveStatus code, Double score) {
                        done(code, code == MSLiveStatus.SUCCESS ? liveImg : null);
                    }
                });
    }

    private void done(MSLiveStatus status, String liveImg) {
        MSLiveManager.Callback<String> callback = mCallback;
        mCallback = null;
        if (callback != null) {
            callback.onResponse(status, liveImg);
        }
        LiveTransitionActivity current = sCurrent;
        if (current != null && current != this) {
            current.finish();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        if (sCurrent == this) {
            sCurrent = null;
        }
        super.onDestroy();
    }
}
