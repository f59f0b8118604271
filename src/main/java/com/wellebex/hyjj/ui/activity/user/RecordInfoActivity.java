/*
 * Shows a switch whose on or off state is kept in sp1 under the key RECORDINFO, plus two links.
 * One opens a fixed web address. The other opens an image whose address getData fetches when the
 * screen starts.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.os.Bundle;
import android.view.View;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.request.BaseRequest;
import com.wellebex.hyjj.network.response.RsponseString;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.widget.LagerImageDialog;
import com.wellebex.hyjj.widget.PhoneUtils;
import com.wellebex.hyjj.widget.SwitchButton;

public class RecordInfoActivity extends HyjjBasicActivity{

    SwitchButton sb_button;

    String url="";
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_record_info);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The listener writes "on" or "off" on each change. The starting state is read back below,
        // where a missing key returns "" and leaves the switch off.
        sb_button.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked){
                    sp1.putString("RECORDINFO","on");
                }else  sp1.putString("RECORDINFO","off");
            }
        });
        sb_button.setChecked(sp1.getString("RECORDINFO","").equals("on"));
        getData();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.color_title));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                hideKeyboard();
                finish();
                break;
            case R.id.tv_net_check:
                PhoneUtils.openUrl(getContext(),"https://beian.miit.gov.cn/");
                break;
            case R.id.tv_pic_check:
                // url starts empty and is set only by a successful getData, so a tap before the
                // reply arrives, or after a failed request, does nothing.
                if(StringUtil.isNotEmpty(url)){
                    new LagerImageDialog(getContext(),url).show();
                }
                break;
                default:
                    break;
        }
    }


    private void getData() {
        BaseRequest request = new BaseRequest();
        // Sends a GET with an empty BaseRequest; a failed reply or a network error leaves url as
        // it was.
        ApiUtils.doGet(getContext(), ApiInit.FINDRECORDNUMERWEBURL, request, false, new ApiUtils.IResponse<RsponseString>() {
            @Override
            public void failure(Throwable e) {
            }
            @Override
            public void success(RsponseString response) {
                if (response.isSucess()) {
                    url=response.data;
                }
            }
        });
    }

}
