/*
 * Shows a bottom survey dialog on satisfaction with private funds and posts the answer. The user
 * checks one of three radio options, which sets satLevel; only the first option reveals a
 * two-column grid of four preset reasons, each toggled by tapping. Submitting posts satLevel with
 * the stored token and, for the first option, the chosen reasons joined by commas; on success the
 * form is replaced by a finished panel, tracking event "3" is sent and the OnClick callback fires.
 * The "more feedback" row closes the dialog, opens FeedbackActivity and sends tracking event "4".
 */
package com.wellebex.hyjj.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.application.SoftApplication;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.request.RequestToken;
import com.wellebex.hyjj.network.response.BaseResponse;
import com.wellebex.hyjj.ui.activity.user.FeedbackActivity;
import com.wellebex.hyjj.ui.adapter.rvbase.BaseRecyclerAdapter;
import com.wellebex.hyjj.ui.adapter.rvbase.SmartViewHolder;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PriFundWjdcDialog extends Dialog {

    /**
     * Used for network calls, toasts, the grid's layout manager and navigation.
     */
    Context mContext;
    View view;


    RecyclerView recyclerView;

    RadioGroup rg1;
    TextView tv_submit,tv_finish;
    LinearLayout ll_sub_more,ll_finish,ll_submit;
    ImageView iv_close;
    /**
     * Optional; notified only after the server accepts a submission.
     */
    public OnClick click;

    /**
     * Initial value, kept until a radio option is checked; the handlers below set only "0", "1" or
     * "2".
     */
    String satLevel = "3";
    /**
     * Shared by the adapter and addCustPriFeedback; each entry's isSelect flag is the only record
     * of which reasons are chosen.
     */
    List<MainBean>dataList = new ArrayList<>();

    /**
     * The whole view is built here, so every field is ready before show is called.
     */
    public PriFundWjdcDialog(Context context, OnClick click) {
        super(context, R.style.AddressSelectStyle);
        this.mContext = context;
        this.click = click;
        initDialog(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void initDialog(Context context) {
        view = getLayoutInflater().inflate(R.layout.view_prifund_wjdc, null);
        setContentView(view);
        Window window = getWindow();
        // Bottom-anchored, full width and content height, with the background dimmed to 0.7;
        // touches outside do not close it.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        getWindow().setDimAmount(0.7f);
        setCanceledOnTouchOutside(false);


        recyclerView=view.findViewById(R.id.recyclerView);
        rg1 = view.findViewById(R.id.rg1);
        tv_submit=view.findViewById(R.id.tv_submit);
        ll_sub_more=view.findViewById(R.id.ll_sub_more);
        tv_finish=view.findViewById(R.id.tv_finish);
        ll_finish=view.findViewById(R.id.ll_finish);
        ll_submit=view.findViewById(R.id.ll_submit);
        iv_close=view.findViewById(R.id.iv_close);

        rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching away from rb11 hides the grid but leaves reason flags set; they are
                // ignored on submit because satLevel is then no longer "0".
                switch (checkedId) {
                    case R.id.rb11:
                        satLevel = "0";
                        recyclerView.setVisibility(View.VISIBLE);
                        tv_submit.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb22:
                        satLevel = "1";
                        recyclerView.setVisibility(View.GONE);
                        tv_submit.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb33:
                        satLevel = "2";
                        recyclerView.setVisibility(View.GONE);
                        tv_submit.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });


        // Clearing first keeps the list at exactly these four reasons.
        dataList.clear();
        dataList.add(new MainBean("投资产品无亮点",false));
        dataList.add(new MainBean("操作复杂",false));
        dataList.add(new MainBean("太卡了",false));
        dataList.add(new MainBean("选基工具不完善",false));

        recyclerView.setLayoutManager(new GridLayoutManager(mContext,2));
        recyclerView.setAdapter(new BaseRecyclerAdapter<MainBean>(dataList,R.layout.item_rv_pri_wjdc_select) {
            @Override
            protected void onBindViewHolder(SmartViewHolder smartViewHolder, MainBean bean, int position) {

                // Both the selected state and the typeface are set in each branch, because
                // recycled holders keep whatever the previous binding left.
                TextView viewById = ((TextView) smartViewHolder.itemView.findViewById(R.id.tv_name));
                smartViewHolder.text(R.id.tv_name,StringUtil.isNotEmpty(bean.title)?bean.title:"");

                if(bean.isSelect){
                    viewById.setSelected(true);
                    viewById.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }else {
                    viewById.setSelected(false);
                    viewById.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                smartViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Toggles the flag in dataList using the position captured at bind time,
                        // then rebinds every item so the highlight follows; this holds because the
                        // list never changes after setup.
                        dataList.get(position).isSelect = !dataList.get(position).isSelect;
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                });

            }
        });





        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click for which UIManager.isFastDoubleClick500 returns true is dropped, the
                // same guard used by the other buttons.
                if (UIManager.isFastDoubleClick500()) {
                    return;
                }
                dismiss();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UIManager.isFastDoubleClick500()) {
                    return;
                }
                dismiss();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UIManager.isFastDoubleClick500()) {
                    return;
                }
                addCustPriFeedback();
            }
        });
        ll_sub_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UIManager.isFastDoubleClick500()) {
                    return;
                }
                dismiss();
                // The dialog is dismissed before navigating; the tracking post runs after the new
                // screen is requested.
                UIManager.turnToAct(mContext,FeedbackActivity.class);
                addCustPriFeedbackBury("4");
            }
        });
    }

    /** 用户私募基金调查问卷 */
    private void addCustPriFeedback(){
        // Each request carries the token read from the application's stored preferences under
        // "TOKEN".
        RequestToken requestTokenDialog = new RequestToken(SoftApplication.softApplication.sp.getString("TOKEN"));
        requestTokenDialog.setSatLevel(satLevel);
        // Reasons are sent only for the first radio option; any other level is posted without
        // satMsg.
        if(satLevel.equals("0")){
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i <dataList.size() ; i++) {
                if( dataList.get(i).isSelect){
                    stringBuffer.append(dataList.get(i).title);
                    stringBuffer.append(",");
                }
            }
            // Choosing "操作复杂" and "太卡了" builds "操作复杂,太卡了,", and the substring drops the trailing
            // comma; with nothing chosen the string is empty and satMsg is left unset.
            String s = stringBuffer.toString();
            if(StringUtil.isNotEmpty(s)){
                requestTokenDialog.setSatMsg(s.substring(0,s.length()-1));
            }
        }

        ApiUtils.doPost(mContext, ApiInit.ADDCUSTPRIFEEDBACK,requestTokenDialog,true,new ApiUtils.IResponse<BaseResponse>() {
            @Override
            public void success(BaseResponse response) {
                // A rejected submission only shows the server message and keeps the form, and the
                // empty failure callback also leaves it unchanged.
                if(response.isSucess()){
                    ll_submit.setVisibility(View.GONE);
                    ll_finish.setVisibility(View.VISIBLE);
                    addCustPriFeedbackBury("3");
                    if(click!=null){
                        click.onclick();
                    }
                }else{
                    ToastUtil.showShortToast(mContext,response.message);
                }
            }
            @Override
            public void failure(Throwable throwable) {
            }
        });
    }
    /**
     * Posts a tracking event of the given type; the response is not acted on either way.
     */
    private void addCustPriFeedbackBury(String buryType){
        RequestToken requestTokenDialog = new RequestToken(SoftApplication.softApplication.sp.getString("TOKEN"));
        requestTokenDialog.setBuryType(buryType);
        ApiUtils.doPost(mContext, ApiInit.ADDCUSTPRIFEEDBACKBURY,requestTokenDialog,false,new ApiUtils.IResponse<BaseResponse>() {
            @Override
            public void success(BaseResponse response) {
                if(response.isSucess()){

                }
            }
            @Override
            public void failure(Throwable throwable) {
            }
        });
    }





    /**
     * Callback fired only after a successful survey submission.
     */
    public interface OnClick{
        void onclick();
    }

}
