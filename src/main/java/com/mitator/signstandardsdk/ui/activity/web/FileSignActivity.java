/*
 * Signing screen for one file. It reads the file and its signing parameters from the intent,
 * previews the file through the base preview activity, and routes the bottom button to a signing
 * panel. Sign type 2 opens the panel at once, while other types first load the user's
 * configuration through the presenter (setUserConfig or onError). The panel reports back over
 * RxBus with the "file_sign" tag. A signed result goes to the host, and a FinishAcitivtyEvent is
 * broadcast, which this activity also receives and closes on.
 */
package com.mitator.signstandardsdk.ui.activity.web;

import android.os.Bundle;
import android.text.TextUtils;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.R;
import com.mitator.signstandardsdk.event.FinishAcitivtyEvent;
import com.mitator.signstandardsdk.http.bean.FileInfo;
import com.mitator.signstandardsdk.http.bean.OssRemoteFile;
import com.mitator.signstandardsdk.http.bean.SignFileParam;
import com.mitator.signstandardsdk.ui.activity.ContractWebviewPanelActivity;
import com.mitator.signstandardsdk.ui.contract.FileSignContract;
import com.mitator.signstandardsdk.ui.presenter.FileSignPersenter;
import com.mitator.signstandardsdk.utils.ActivityUtil;

public class FileSignActivity extends BaseContractPreviewActivity<FileSignContract.IView, FileSignContract.IPresenter> implements FileSignContract.IView {

    private FileInfo mFileInfo;

    private SignFileParam mSignFileParam;


    @Override
    public void getIntentExtras() {
        super.getIntentExtras();
        mFileInfo = (FileInfo) getIntent().getExtras().getSerializable("fileInfo");
        mSignFileParam = (SignFileParam) getIntent().getExtras().getSerializable("signFileParam");
    }

    @Override
    protected String setToolbarTitle() {
        // mFileInfo may be null when the "fileInfo" extra is absent; the default title is used
        // then.
        return mFileInfo != null && mFileInfo.getTypeName() != null ? mFileInfo.getTypeName() : "文件签署";
    }

    @Override
    public void initView() {
        super.initView();

        // Both extras are required. If either is missing, error code 2 is reported and the finish
        // event is broadcast, which closes every subscribed activity and not just this one.
        if (mFileInfo != null && mSignFileParam != null) {
            // Only the URL is copied into the file object passed to the preview.
            OssRemoteFile file = new OssRemoteFile();
            file.setUrl(mFileInfo.getUrl());
            initWebview(file);
        } else {
            Base.callBackListener.onError(2,"订单数据异常");
            RxBus.get().post(new FinishAcitivtyEvent());
        }

        setMybackListener("文件");
    }

    /**
     * The toolbar back button and the system back button both show the same confirmation dialog.
     */
    @Override
    public void backClick() {
        showBackDialog("");
    }

    @Override
    public void onBackPressed() {
        showBackDialog("");
    }

    @Override
    public void setButtonIsVisible(boolean isVisible) {
        super.setButtonIsVisible(isVisible);
    }

    @Override
    public FileSignContract.IPresenter initPresenter() {
        return new FileSignPersenter();
    }

    @Subscribe
    public void finishActivity(FinishAcitivtyEvent finishAcitivtyEvent) {
        finish();
    }

    /**
     * The tag matches the "rxbug_tag" value that toPanelActivity passes to the panel.
     */
    @Subscribe(tags = {@Tag("file_sign")})
    public void fileSigned(FileInfo fileInfo) {
        // A missing result or an empty file id is reported as error code 2 and closes the flow.
        if (fileInfo == null || TextUtils.isEmpty(fileInfo.getFileId())) {
            Base.callBackListener.onError(2,"文件签署返回的数据为空");
            RxBus.get().post(new FinishAcitivtyEvent());
            return;
        }

        saveFileSuccess(fileInfo);
    }

    @Override
    public String setBtnTxt() {
        return "确认内容并签署";
    }

    @Override
    public void onClickBottomBtnEvent() {
        // signType is a string and is parsed here; for example "2" skips the config fetch.
        if(Integer.valueOf(mSignFileParam.getSignType()) == 2) {
            toPanelActivity();
            return;
        }
        mPresenter.getUserConifg(mSignFileParam.getUserNo());
    }

    private void toPanelActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("rxbug_tag", "file_sign");
        bundle.putString("title", "文件签署");
        bundle.putString("content", getString(R.string.contract_webview_panel_dialog_content, "文件"));
        // true only on the sign type 2 path; when the panel is reached through setUserConfig it is
        // false.
        bundle.putBoolean("financial", Integer.valueOf(mSignFileParam.getSignType()) == 2);
        bundle.putSerializable("signFileParam", mSignFileParam);
        // The panel is chosen from Base.isIsOrg. On the sign type 2 path that value is whatever
        // Base already holds, because setUserConfig was not called.
        ActivityUtil.next(FileSignActivity.this,    Base.isIsOrg() ? ContractAgencySealActivity.class : ContractWebviewPanelActivity.class, bundle, false);
    }

    @Override
    public void saveFileSuccess(FileInfo fileInfo) {
        Base.callBackListener.signFileSuccess(fileInfo);
        RxBus.get().post(new FinishAcitivtyEvent());
    }

    @Override
    public void setFootTips() {

    }

    @Override
    protected boolean rxBusRegist() {
        return true;
    }

    @Override
    public void setUserConfig(boolean isOrg, String signatureImage, boolean existPwd) {
        // The configuration is written into Base before the panel opens, because toPanelActivity
        // reads Base.isIsOrg.
        Base.setUserNo(mSignFileParam.getUserNo());
        Base.setIsOrg(isOrg);
        Base.existPwd(existPwd);
        Base.setSignatureImage(signatureImage);

        toPanelActivity();
    }

    @Override
    public void onError() {
        // A failed config fetch only shows a message, so the screen stays open and the user can
        // press the button again.
        showMsg("获取签署配置失败，请稍后重试");
    }
}
