/*
 * Edits the rise and fall reminder settings that arrive as a MainBean in the "remindConfig" intent
 * extra. initView stores that bean and its modelId, and setListener reads it, so setListener
 * depends on initView having run first. setListener makes each SwitchButton enable or disable its
 * row's step buttons, rate field and percent label, then fills the switches and fields from the
 * bean's status and rate values. onClick steps a rate by one or handles back and confirm. save
 * checks that each switched-on row has a rate, then posts both states and rates with modelId and
 * the token, and closes the screen on a successful response.
 */
package com.wellebex.hyjj.ui.activity.compose;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.request.RequestCompose;
import com.wellebex.hyjj.network.response.BaseResponse;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.widget.SwitchButton;

public class ComposeRiseRemindActivity extends HyjjBasicActivity {

    @Bind(R.id.tv_reduce1)
    TextView tv_reduce1;
    @Bind(R.id.tv_reduce2)
    TextView tv_reduce2;
    @Bind(R.id.tv_add1)
    TextView tv_add1;
    @Bind(R.id.tv_add2)
    TextView tv_add2;
    @Bind(R.id.et_lv1)
    EditText et_lv1;
    @Bind(R.id.et_lv2)
    EditText et_lv2;
    @Bind(R.id.tv_lvprecent1)
    TextView tv_lvprecent1;
    @Bind(R.id.tv_lvprecent2)
    TextView tv_lvprecent2;
    @Bind(R.id.sb_button1)
    SwitchButton sb_button1;
    @Bind(R.id.sb_button2)
    SwitchButton sb_button2;

    /**
     * Identifies the reminder configuration in the save request; replaced with the bean's modelId
     * in initView.
     */
    String modelId ="";

    /**
     * Set from the "remindConfig" extra in initView and read by setListener for the initial switch
     * states and rates.
     */
    MainBean userIncomeRateRemind = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_compose_rise_remind);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The cast requires the caller to have put a MainBean under this key.
        userIncomeRateRemind = (MainBean) getIntent().getSerializableExtra("remindConfig");
        modelId = userIncomeRateRemind.modelId;
    }

    @Override
    protected void setListener() {
        // Row 1 is the rise reminder: toggling its switch enables or disables the row's four views
        // together, so a switched-off row cannot be stepped or typed into.
        sb_button1.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                tv_add1.setEnabled(isChecked);
                tv_reduce1.setEnabled(isChecked);
                et_lv1.setEnabled(isChecked);
                tv_lvprecent1.setEnabled(isChecked);

            }
        });


        // Row 2, the fall reminder, follows the same rule with its own four views.
        sb_button2.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                tv_add2.setEnabled(isChecked);
                tv_reduce2.setEnabled(isChecked);
                et_lv2.setEnabled(isChecked);
                tv_lvprecent2.setEnabled(isChecked);

            }
        });

        // A status counts as on only when it is exactly "1"; null, empty or any other value leaves
        // the switch off.
        boolean isUP = false;
        boolean isDown = false;
        if (StringUtil.isNotEmpty(userIncomeRateRemind.upStatus) && userIncomeRateRemind.upStatus.equals("1")) {
            isUP = true;
        }
        if (StringUtil.isNotEmpty(userIncomeRateRemind.downStatus) && userIncomeRateRemind.downStatus.equals("1")) {
            isDown = true;
        }
        // Each row's enabled state is set directly next to setChecked, so the row matches its
        // switch whether or not setChecked invokes the listener.
        sb_button1.setChecked(isUP);
        tv_add1.setEnabled(isUP);
        tv_reduce1.setEnabled(isUP);
        et_lv1.setEnabled(isUP);
        tv_lvprecent1.setEnabled(isUP);

        sb_button2.setChecked(isDown);
        tv_add2.setEnabled(isDown);
        tv_reduce2.setEnabled(isDown);
        et_lv2.setEnabled(isDown);
        tv_lvprecent2.setEnabled(isDown);

        // show the configured rates without their decimal part
        if (StringUtil.isNotEmpty(userIncomeRateRemind.upRate))
            et_lv1.setText(userIncomeRateRemind.upRate.contains(".") ? userIncomeRateRemind.upRate.substring(0, userIncomeRateRemind.upRate.lastIndexOf(".")) : userIncomeRateRemind.upRate);
        // For example "3.50" becomes "3"; cutting at lastIndexOf keeps everything before the final
        // dot, and a value without a dot is shown unchanged.
        if (StringUtil.isNotEmpty(userIncomeRateRemind.downRate))
            et_lv2.setText(userIncomeRateRemind.downRate.contains(".") ? userIncomeRateRemind.downRate.substring(0, userIncomeRateRemind.downRate.lastIndexOf(".")) : userIncomeRateRemind.downRate);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.color_title));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                hideKeyboard();
                finish();
                break;
            case R.id.tv_ensure:
                save();
                break;
            // For an empty field the first tap only writes "0" and returns, so stepping starts
            // from zero on the next tap; otherwise "3" becomes "2", and with no lower bound "0"
            // becomes "-1".
            case R.id.tv_reduce1:
                if (StringUtil.isEmpty(et_lv1.getText().toString())) {
                    et_lv1.setText("0");
                    return;
                }
                // Integer.parseInt expects a whole number, which matches setListener showing the
                // rates without their decimal part.
                et_lv1.setText((Integer.parseInt(et_lv1.getText().toString())-1)+"");
                break;
            case R.id.tv_reduce2:
                if (StringUtil.isEmpty(et_lv2.getText().toString())) {
                    et_lv2.setText("0");
                    return;
                }
                et_lv2.setText((Integer.parseInt(et_lv2.getText().toString())-1)+"");
                break;
            // Mirrors the reduce cases: "3" becomes "4", and an empty field is first set to "0".
            case R.id.tv_add1:
                if (StringUtil.isEmpty(et_lv1.getText().toString())) {
                    et_lv1.setText("0");
                    return;
                }
                et_lv1.setText((Integer.parseInt(et_lv1.getText().toString())+1)+"");
                break;
            case R.id.tv_add2:
                if (StringUtil.isEmpty(et_lv2.getText().toString())) {
                    et_lv2.setText("0");
                    return;
                }
                et_lv2.setText((Integer.parseInt(et_lv2.getText().toString())+1)+"");
                break;
        }
    }

    private void save() {
        // A rate is required only for a switched-on row; a switched-off row may be empty, and its
        // text is still sent as it stands.
        if (sb_button1.isChecked()&&StringUtil.isEmpty(et_lv1.getText().toString())) {
            showToast("请设置上涨提醒收益率");
            return;
        }
        if (sb_button2.isChecked()&&StringUtil.isEmpty(et_lv2.getText().toString())) {
            showToast("请设置下跌提醒收益率");
            return;
        }
        // Arguments follow RequestCompose's constructor order: model id, token, an empty string,
        // then status and rate for the rise row and for the fall row; each status is "1" or "0",
        // the same encoding setListener reads.
        RequestCompose requestCompose = new RequestCompose(modelId
                ,getToken(),"",sb_button1.isChecked()? "1" : "0"
                ,et_lv1.getText().toString()
                ,sb_button2.isChecked()? "1" : "0"
                ,et_lv2.getText().toString());
        // On a reply the screen closes only when the response reports success; otherwise the
        // server's message is shown and the user can correct the values and save again.
        ApiUtils.doPost(getContext(), ApiInit.SAVEINCOMERATEREMIND, requestCompose, true, new ApiUtils.IResponse<BaseResponse>() {
            @Override
            public void success(BaseResponse response) {
                if (response.isSucess()) {
                    showToast("设置成功");
                    finish();
                } else {
                    showToast(response.message);
                }
            }

            @Override
            public void failure(Throwable error) {
            }
        });
    }
}
