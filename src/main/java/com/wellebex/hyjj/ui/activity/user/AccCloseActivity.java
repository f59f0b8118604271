/*
 * Screen for the AccClose flow. processLogic colours the status bar and calls getPhone, whose POST
 * fills tv_phone with the masked number and saves the full number under the PHONE key via sp.
 * Tapping tv_next opens a PhoneCodeDialog built from that saved number and the text now in
 * tv_phone. The dialog's listener opens AccCloseCallActivity, and iv_back hides the keyboard and
 * finishes.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.request.RequestToken;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.widget.PhoneCodeDialog;

public class AccCloseActivity extends HyjjBasicActivity {


    /**
     * Assigned directly by the ButterKnife binder in this package, so it cannot be private;
     * getPhone's callback writes the masked number into it.
     */
    TextView tv_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_account_close);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.color_title));

        getPhone();
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View view) {
        // Returns before any case runs whenever UIManager.isFastDoubleClick() reports a rapid
        // repeat tap.
        if (UIManager.isFastDoubleClick()) return;
        switch (view.getId()) {
            case R.id.iv_back:
                hideKeyboard();
                finish();
                break;
            case R.id.tv_next:
                // The dialog gets the full number read back from sp under PHONE and the masked
                // text from tv_phone. If tapped before getPhone succeeds, both are whatever they
                // held at that moment.
                final PhoneCodeDialog codeDialog = new PhoneCodeDialog(getContext(), sp.getString("PHONE"), tv_phone.getText().toString(),
                        new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Runs only if the dialog invokes this listener; it opens
                                // AccCloseCallActivity without finishing this screen.
                                UIManager.turnToAct(getContext(), AccCloseCallActivity.class);
                            }
                        });
                codeDialog.show();
                break;
        }
    }

    @Override
    public void onNetChanged(boolean lost, boolean restored) {

    }

    private void getPhone(){
        RequestToken requestToken = new RequestToken(getToken());
        // Sends the user token to ACCOUNTCENTERLIST; the reply is handled in the callback below.
        ApiUtils.doPost(getContext(), ApiInit.ACCOUNTCENTERLIST, requestToken, false, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean resp) {
                // On success the masked number is shown and the full one is stored for tv_next's
                // dialog. On a non-success reply the server's message is toasted and nothing is
                // stored.
                if (resp.isSucess()) {
                    //设置数据
                    tv_phone.setText(resp.data.mobileTelNoHide);
                    sp.putString("PHONE", resp.data.mobileTelNo);
                }else{
                    showToast(resp.message);
                }
            }

            @Override
            public void failure(Throwable error) {

            }
        });
    }



}
