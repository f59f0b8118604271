/*
 * Gets the check list from the "checkList" extra or from the server, then checks the items one at
 * a time. checkNext starts the current item's probe through CheckUtils and posts each probe result
 * to the main thread. onItemChecked then judges the result, advances mCurrent and calls checkNext
 * again. After the last item, onCheckFinish uploads all CheckData and shows the buttons. The
 * buttons or the back key finish the screen with a result code.
 */
package com.pelnerex.ai.audiorecordlib.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pelnerex.ai.audiorecordlib.R;
import com.pelnerex.ai.audiorecordlib.adpter.EnvironmentalCheckAdapter;
import com.pelnerex.ai.audiorecordlib.module.EnvironmentalCheckEntity;
import com.pelnerex.ai.audiorecordlib.module.ObjectTranslateHelper;
import com.pelnerex.ai.audiorecordlib.util.CheckUtils;
import com.pelnerex.ai.commonlib.api.ApiManager;
import com.pelnerex.ai.commonlib.base.MsBaseActivity;
import com.pelnerex.ai.commonlib.config.ChatConfig;
import com.pelnerex.ai.commonlib.net.OkHttpUtils;
import com.pelnerex.ai.commonlib.utils.DeviceUtils;
import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.ai.commonlib.utils.Tools;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 环境检测：依次检测列表中的噪音、电量、存储空间、上行和下行网速，按规则判定通过/预警/不通过并保存结果。
 * 检测列表由调用方以 "checkList" 传入，没有时向服务端获取。
 * 结果码：RESULT_PASS 检测通过，RESULT_FAIL 检测不通过，RESULT_CANCEL 用户取消
 */
public class EnvironmentCheckListctivity extends MsBaseActivity implements View.OnClickListener {

    private static final String TAG = "EnvironmentCheck";
    public static final int RESULT_PASS = 2000;
    public static final int RESULT_FAIL = 2001;
    public static final int RESULT_CANCEL = 2007;

    /**
     * 判定类型，与 EnvironmentalCheckAdapter 的显示一致
     */
    private static final int TYPE_PASS = 1;
    private static final int TYPE_WARN = 2;
    private static final int TYPE_NOT_ALLOWED = 3;
    /**
     * TYPE_NO_NET marks any item without a result, including unknown check types; a type of 0
     * means not yet judged.
     */
    private static final int TYPE_NO_NET = 4;
    /**
     * An item's status is 0 before its turn, STATUS_CHECKING while its probe runs and STATUS_DONE
     * once its result is recorded.
     */
    private static final int STATUS_CHECKING = 1;
    private static final int STATUS_DONE = 2;

    /**
     * Handler on the main looper, so probe callbacks update the list and adapter on the main
     * thread whatever thread they arrive on.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ArrayList<EnvironmentalCheckEntity> mCheckList = new ArrayList<>();
    private EnvironmentalCheckAdapter mAdapter;
    private CheckUtils mCheckUtils;
    private TextView mBtnRetry;
    private TextView mBtnNext;
    private String mUserPhone;
    /**
     * Index of the item under check; it is also the adapter position refreshed when that item's
     * result arrives.
     */
    private int mCurrent;
    /**
     * True from startCheck until onCheckFinish; finishWith uses it to release probes only while a
     * check is running.
     */
    private boolean mIsChecking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_environment_check_list);
        setTitle("环境检测");
        getBackButton().setOnClickListener(this);
        mBtnRetry = findViewById(R.id.btn_environment_check_retry);
        mBtnNext = findViewById(R.id.btn_environment_check_next);
        mBtnRetry.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.rv_environment_check);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new EnvironmentalCheckAdapter(this, mCheckList);
        recyclerView.setAdapter(mAdapter);
        mCheckUtils = new CheckUtils(this);
        mUserPhone = getIntent().getStringExtra("userPhone");
        // An intent list starts checking at once; otherwise the list is fetched, and checking
        // starts only if the fetch succeeds.
        ArrayList<EnvironmentalCheckEntity> list = getIntent().getParcelableArrayListExtra("checkList");
        if (list != null) {
            mCheckList.addAll(list);
            startCheck();
        } else {
            loadCheckList();
        }
    }

    /**
     * 从服务端取检测列表
     */
    private void loadCheckList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("merchantCode", ChatConfig.getMerchantCode(this));
        // The device value depends only on whether DeviceUtils reports HarmonyOS.
        map.put("device", DeviceUtils.isHarmonyOS() ? "3" : "2");
        showLoadingDialog("数据加载中...", false);
        ApiManager.getCheckList(this, map, new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                dismissLoadingDialog();
                // data stays null when the code is not 200 or the body fails to parse, and it is
                // still passed to parseCheckList. Its callback then chooses between starting the
                // check and onLoadFail.
                String data = null;
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.optInt("code") == 200) {
                        data = json.optString("data");
                    }
                } catch (Exception e) {
                    MsLog.e(TAG, "check list error:" + e.getMessage());
                }
                ObjectTranslateHelper.parseCheckList(data, new ObjectTranslateHelper.OnCheckListRes() {
                    @Override
                    public void onCheckList(boolean isSucc, ArrayList<EnvironmentalCheckEntity> list) {
                        if (isSucc && list != null) {
                            // Appending is fine because this path runs only while the list is
                            // empty: onCreate and retry call loadCheckList only then.
                            mCheckList.addAll(list);
                            startCheck();
                        } else {
                            onLoadFail();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Exception e) {
                dismissLoadingDialog();
                onLoadFail();
            }
        });
    }

    private void onLoadFail() {
        Tools.showToast(this, "检测列表获取失败", Toast.LENGTH_SHORT);
        mBtnRetry.setVisibility(View.VISIBLE);
        mBtnNext.setVisibility(View.GONE);
    }

    private void startCheck() {
        for (EnvironmentalCheckEntity entity : mCheckList) {
            // Resetting every item lets a retry rerun the whole list from a clean state.
            entity.status = 0;
            entity.progress = 0;
            entity.type = 0;
        }
        mAdapter.notifyDataSetChanged();
        mBtnRetry.setVisibility(View.GONE);
        mBtnNext.setVisibility(View.GONE);
        mIsChecking = true;
        mCurrent = 0;
        checkNext();
    }

    private void checkNext() {
        // Once the activity is finishing, the chain stops, so late probe results start no further
        // checks.
        if (isFinishing()) {
            return;
        }
        if (mCurrent >= mCheckList.size()) {
            onCheckFinish();
            return;
        }
        final EnvironmentalCheckEntity entity = mCheckList.get(mCurrent);
        entity.status = STATUS_CHECKING;
        mAdapter.notifyItemChanged(mCurrent);
        String type = entity.mCheckData.checkType;
        if ("noise".equals(type)) {
            mCheckUtils.getNoiseLevel(new CheckUtils.NoiseCallbcak() {
                @Override
                public void completeCheck(double db) {
                    // A NaN reading counts as 0; otherwise the decibel value is truncated, so 42.7
                    // becomes 42.
                    post(entity, Double.isNaN(db) ? 0 : (int) db, true);
                }

                @Override
                public void getNoiseSize(double db) {
                }
            });
        } else if ("electricity".equals(type)) {
            mCheckUtils.doElectricityInfo(new CheckUtils.ElectricityCallback() {
                @Override
                public void call(boolean isCharge, int level) {
                    // While the device is charging, the level is reported as 100, so it is judged
                    // as full.
                    post(entity, isCharge ? 100 : level, true);
                }
            });
        } else if ("storage".equals(type)) {
            // Storage is measured synchronously but still goes through post, so its result is
            // handled after checkNext returns, like the asynchronous probes.
            post(entity, (int) mCheckUtils.getSDAvailableSize(), true);
        } else if ("upNet".equals(type)) {
            mCheckUtils.doUpNetWorkInfo(netCallback(entity));
        } else if ("downNet".equals(type)) {
            mCheckUtils.doDownNetWorkInfo(netCallback(entity));
        } else {
            // Unknown check types are not measured. They post 0 with no result, become TYPE_NO_NET
            // and make the overall check fail.
            post(entity, 0, false);
        }
    }

    private CheckUtils.NetWorkCallback netCallback(final EnvironmentalCheckEntity entity) {
        return new CheckUtils.NetWorkCallback() {
            @Override
            public void onComplete(boolean isEntry, int maxSpeed) {
                // isEntry decides whether maxSpeed is judged at all; false marks the item
                // TYPE_NO_NET.
                post(entity, maxSpeed, isEntry);
            }

            @Override
            public void callProcess(int process) {
            }
        };
    }

    private void post(final EnvironmentalCheckEntity entity, final int value, final boolean hasResult) {
        // Posting keeps onItemChecked and the next checkNext on the main thread and off the
        // probe's call stack, so calls do not nest across items.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onItemChecked(entity, value, hasResult);
            }
        });
    }

    private void onItemChecked(EnvironmentalCheckEntity entity, int value, boolean hasResult) {
        entity.progress = 100;
        entity.status = STATUS_DONE;
        // The value and verdict are written into CheckData, which is what onCheckFinish uploads.
        entity.type = hasResult ? judge(entity.mCheckRule, value) : TYPE_NO_NET;
        entity.mCheckData.checkValue = String.valueOf(value);
        entity.mCheckData.checkResult = entity.type;
        entity.mCheckData.checkName = entity.title;
        MsLog.d(TAG, entity.mCheckData.checkType + ":" + value + " -> " + entity.type);
        // mCurrent still points at this item, so the refresh must happen before the index
        // advances.
        mAdapter.notifyItemChanged(mCurrent);
        mCurrent++;
        checkNext();
    }

    /**
     * 预警区间优先；规则的通过值大于不通过值时数值越大越好（电量、存储、网速），否则越小越好（噪音）
     */
    static int judge(EnvironmentalCheckEntity.CheckRule rule, int value) {
        // Larger-is-better example with pass 50, not allowed 20 and warning range 30 to 40. 35
        // gives TYPE_WARN, 60 TYPE_PASS and 10 TYPE_NOT_ALLOWED. 25 lies between the thresholds
        // but outside the range, and also gives TYPE_WARN.
        if (value >= rule.warnBeginValue && value <= rule.warnEndValue) {
            return TYPE_WARN;
        }
        if (rule.passValue >= rule.notAllowedValue) {
            if (value >= rule.passValue) {
                return TYPE_PASS;
            }
            return value <= rule.notAllowedValue ? TYPE_NOT_ALLOWED : TYPE_WARN;
        }
        // Smaller-is-better example with pass 40 and not allowed 70: 30 gives TYPE_PASS, 80
        // TYPE_NOT_ALLOWED and 55 TYPE_WARN. Equal pass and not-allowed values take the
        // larger-is-better branch.
        if (value <= rule.passValue) {
            return TYPE_PASS;
        }
        return value >= rule.notAllowedValue ? TYPE_NOT_ALLOWED : TYPE_WARN;
    }

    private void onCheckFinish() {
        mIsChecking = false;
        ArrayList<EnvironmentalCheckEntity.CheckData> results = new ArrayList<>();
        for (EnvironmentalCheckEntity entity : mCheckList) {
            results.add(entity.mCheckData);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("merchantCode", ChatConfig.getMerchantCode(this));
        params.put("mobile", mUserPhone == null ? "" : mUserPhone);
        // The upload's outcome is only logged and does not affect the buttons shown below.
        params.put("checkResult", new Gson().toJson(results));
        ApiManager.saveCheckResult(this, params, new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                MsLog.d(TAG, "saveCheckResult:" + response);
            }

            @Override
            public void onFailure(Exception e) {
                MsLog.e(TAG, "saveCheckResult:" + e.getMessage());
            }
        });
        mBtnNext.setVisibility(View.VISIBLE);
        // The Next label and the retry button's visibility both follow isPassed, so a failed check
        // offers retry next to the button that ends the session.
        mBtnNext.setText(isPassed() ? "下一步" : "结束办理");
        mBtnRetry.setVisibility(isPassed() ? View.GONE : View.VISIBLE);
    }

    private boolean isPassed() {
        for (EnvironmentalCheckEntity entity : mCheckList) {
            // Warnings do not fail the check; only TYPE_NOT_ALLOWED or TYPE_NO_NET items do.
            if (entity.type == TYPE_NOT_ALLOWED || entity.type == TYPE_NO_NET) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_environment_check_retry) {
            // An empty list means loading failed, so retry fetches it again; otherwise the
            // existing list is rechecked.
            if (mCheckList.isEmpty()) {
                loadCheckList();
            } else {
                startCheck();
            }
        } else if (id == R.id.btn_environment_check_next) {
            finishWith(isPassed() ? RESULT_PASS : RESULT_FAIL);
        } else if (id == R.id.title_left_img_btn) {
            finishWith(RESULT_CANCEL);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and always reports RESULT_CANCEL, even in the middle of a check.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWith(RESULT_CANCEL);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishWith(int resultCode) {
        if (mIsChecking) {
            // Probes are released here only while a check is running; onDestroy releases them
            // again in every case.
            mCheckUtils.release();
        }
        setResult(resultCode);
        finish();
    }

    @Override
    protected void onDestroy() {
        mCheckUtils.release();
        // Dropping queued posts keeps a pending result from running onItemChecked after the
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
