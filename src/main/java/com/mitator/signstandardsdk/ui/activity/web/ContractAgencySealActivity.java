/*
 * Shows the organization seal and the legal-representative seal fetched for the current user, and
 * lets the user confirm a signing only after at least two seal images have loaded. getIntentExtras
 * fills the routing tag, dialog text and file parameters; the Glide callbacks in setSeals fill
 * sealCount, isLoadComplate and legalSealBitmap, which menuClick and verifySuccess read later.
 * Confirming, with a sign password when Base.isVerifyPwd() is set, ends in verifySuccess, where
 * the "rxbug_tag" extra picks the presenter or HTTP call. The same tag is used to post the result
 * on RxBus before the activity finishes. mBuilder doubles as a guard so that only one confirmation
 * dialog exists at a time.
 */
package com.mitator.signstandardsdk.ui.activity.web;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.hwangjr.rxbus.RxBus;
import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.R;
import com.mitator.signstandardsdk.base.window.BaseMvpActivity;
import com.mitator.signstandardsdk.event.FinishAcitivtyEvent;
import com.mitator.signstandardsdk.event.HasSignPicEvent;
import com.mitator.signstandardsdk.http.HttpCallback;
import com.mitator.signstandardsdk.http.HttpMethod;
import com.mitator.signstandardsdk.http.bean.FileInfo;
import com.mitator.signstandardsdk.http.bean.OrderInfo;
import com.mitator.signstandardsdk.http.bean.OrderVisitEntity;
import com.mitator.signstandardsdk.http.bean.OssRemoteFile;
import com.mitator.signstandardsdk.http.bean.Seal;
import com.mitator.signstandardsdk.http.bean.SignFileParam;
import com.mitator.signstandardsdk.ui.contract.CommonSignContract;
import com.mitator.signstandardsdk.ui.presenter.CommonSignPresenter;
import com.mitator.signstandardsdk.utils.ImageLoadUtil;
import com.mitator.signstandardsdk.widget.dialog.SignSureDialog;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * 作用：代理链接的签署页面
 */
public class ContractAgencySealActivity extends BaseMvpActivity<CommonSignContract.IView, CommonSignContract.IPresenter> implements CommonSignContract.IView {

    ImageView imgOrgSeal;
    ImageView imgLegalSeal;

    private SignSureDialog.Builder mBuilder;
    private SignFileParam mSignFileParam;
    /**
     * The default title and content are replaced in getIntentExtras by the "title" and "content"
     * extras when those are non-empty; the content is used only when Base.getSignText() is empty.
     */
    private String mDialogTitle = "提示";
    private String mDialogContent = "是否确认提交？";
    /**
     * Selects the action in verifySuccess and is reused as the RxBus tag under which the result is
     * posted.
     */
    private String mRxBusTag;
    /**
     * Captured in onResourceReady for the legal seal view only; getLegalBitmapStrBase64 encodes it
     * for the "contract_visit" flow.
     */
    private BitmapDrawable legalSealBitmap;//法人章
    /**
     * isLoadComplate turns true on the first successful image load; sealCount counts every
     * successful load, and menuClick needs it above 1.
     */
    private boolean isLoadComplate = false;
    int sealCount = 0;
    private String userNo;
    private String fileIds;

    @Override
    public void getIntentExtras() {
        super.getIntentExtras();
        mRxBusTag = getIntent().getStringExtra("rxbug_tag");
        userNo = getIntent().getStringExtra("param_user_no");
        fileIds = getIntent().getStringExtra("param_file_id");

        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            mDialogTitle = getIntent().getStringExtra("title");
        }

        if (!TextUtils.isEmpty(getIntent().getStringExtra("content"))) {
            mDialogContent = getIntent().getStringExtra("content");
        }

        // Only the "file_sign" flow reads this parameter.
        if (getIntent().getSerializableExtra("signFileParam") != null) {
            mSignFileParam = (SignFileParam) getIntent().getSerializableExtra("signFileParam");
        }
    }

    @Override
    public CommonSignContract.IPresenter initPresenter() {
        return new CommonSignPresenter();
    }

    @Override
    protected String setToolbarTitle() {
        return "印章确认";
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_contract_agency_seal;
    }

    @Override
    public void initView() {
        super.initView();
        imgOrgSeal = findViewById(R.id.imgOrgSeal);
        imgLegalSeal = findViewById(R.id.imgLegalSeal);
        setMenuVisible();
        // Seals are requested for Base.getUserNo(), not the userNo extra; the list comes back
        // through setSeals.
        mPresenter.getSeals(Base.getUserNo());
    }

    @Override
    public void menuClick() {
        // With one seal loaded, sealCount is 1, so the loading message is shown and no dialog
        // opens; a click before any load behaves the same.
        if (!isLoadComplate || sealCount <= 1) {
            showMsg("正在加载印章");
            return;
        }
        showDialog();
    }

    @Override
    public void setSeals(List<Seal> sealList) {
        // Sizes are derived from the screen width in pixels; for 1080 the org seal becomes 720x720
        // and the legal seal 360x360.
        int spaceRate = getScreenWidth();
        //设置印章布局比例
        ViewGroup.LayoutParams orgParams = imgOrgSeal.getLayoutParams();
        orgParams.width = spaceRate * 2 / 3;
        orgParams.height = orgParams.width;
        imgOrgSeal.setLayoutParams(orgParams);

        ViewGroup.LayoutParams legalParams = imgLegalSeal.getLayoutParams();
        legalParams.width = spaceRate / 3;
        legalParams.height = legalParams.width;
        imgLegalSeal.setLayoutParams(legalParams);


        // Seals whose type is neither SEAL_TYPE_ORG nor SEAL_TYPE_LEGAL are skipped, as are seals
        // whose sealCode JSON gives no URL.
        for (Seal seal : sealList) {
            if (!Arrays.asList(new String[]{"SEAL_TYPE_ORG", "SEAL_TYPE_LEGAL"}).contains(seal.getSealType())) {
                continue;
            }
            OssRemoteFile sealCode = JSON.parseObject(seal.getSealCode(), OssRemoteFile.class);
            if (sealCode == null || TextUtils.isEmpty(sealCode.getUrl())) {
                continue;
            }

            // After the filter above, any seal that is not ORG is LEGAL, so it goes to the legal
            // view.
            ImageView imageView = seal.getSealType().equals("SEAL_TYPE_ORG") ? imgOrgSeal : imgLegalSeal;
            ImageLoadUtil.loadImage(this, sealCode.getUrl(), imageView, new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // A single failed image is enough to show the failure message and close the
                    // whole screen.
                    onError();
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    sealCount++;
                    isLoadComplate = true;
                    // The target is cast to DrawableImageViewTarget only to find which view it
                    // fills; the legal drawable is kept, and the cast assumes it is a
                    // BitmapDrawable.
                    if (((DrawableImageViewTarget) target).getView().getId() == R.id.imgLegalSeal) {
                        legalSealBitmap = (BitmapDrawable) resource;
                    }
                    // Returning false lets Glide still put the drawable into the view.
                    return false;
                }
            });
        }
    }

    @Override
    public void onError() {
        showMsg("印章加载失败");
        finish();
    }

    @Override
    public void exit() {
        // Posting FinishAcitivtyEvent lets subscribers such as ContractPreviewActivity close as
        // well.
        RxBus.get().post(new FinishAcitivtyEvent());
        finish();
    }


    private synchronized void showDialog() {
        // A non-null builder means a dialog is already open, so repeated clicks are ignored until
        // confirm or cancel clears it.
        if (mBuilder != null) {
            return;
        }
        mBuilder = new SignSureDialog.Builder(this);
        mBuilder.setTitle(mDialogTitle)
                .setInputEable(Base.isVerifyPwd())
                .setMessage(TextUtils.isEmpty(Base.getSignText()) ? mDialogContent : Base.getSignText())
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        if (Base.isVerifyPwd()) {
                            final String pwdStr = mBuilder.getPwdStr();
                            // The dialog is passed along so that verifySuccess can dismiss it; a
                            // wrong password arrives at verifyError instead.
                            mPresenter.verifySignPwd(null, Base.getUserNo(), pwdStr, dialog);
                        } else {
                            verifySuccess(null, dialog);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Clearing the builder lets menuClick open a new dialog later.
                        mBuilder = null;
                    }
                }).create().show();
    }

    @Override
    public void verifySuccess(HasSignPicEvent signPicEvent, DialogInterface dialog) {
        dialog.dismiss();
        // The builder is cleared so that a later click can build a fresh dialog.
        mBuilder = null;

        if (mRxBusTag.equals("contract_sign")) {
            // The three order flows send the same bundled indicator_img image and differ only in
            // the trailing type value: 1, 2 or 3.
            mPresenter.signOrderFile(Base.orderNo, getDefaultBitmapStrBase64(), 1);
        } else if (mRxBusTag.equals("risk_investor_sign")) {
            mPresenter.signOrderFile(Base.orderNo, getDefaultBitmapStrBase64(), 2);
        } else if (mRxBusTag.equals("supplement_sign")) {
            mPresenter.signOrderFile(Base.orderNo, getDefaultBitmapStrBase64(), 3);
        } else if (mRxBusTag.equals("file_sign")) {
            mPresenter.signFile(mSignFileParam, null);
        } else if (mRxBusTag.equals("contract_visit")) {
            String visitCode = getIntent().getStringExtra("param_visit_code");
            String visitRequest = getIntent().getStringExtra("param_visit_requestion");
            // The visit flow sends the legal seal image; if it is not loaded yet, the helper shows
            // a message and null is passed on.
            mPresenter.visitSure(visitCode, Base.orderNo, visitRequest, getLegalBitmapStrBase64());
        } else if (mRxBusTag.equals("order_files_sign")) {
            // This flow bypasses the presenter and uses the userNo and fileIds extras directly; on
            // success 0 is posted under the tag, and either outcome closes the screen.
            HttpMethod.signOrderFiles(this, userNo, fileIds, null, new HttpCallback() {
                @Override
                public void onNext(Object o) {
                    RxBus.get().post(mRxBusTag, 0);
                    finish();
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    finish();
                }
            });
        }
    }

    @Override
    public void verifyError() {
        // mBuilder is not cleared here, so the dialog stays open with the warning and the user can
        // re-enter the password.
        mBuilder.setPwdWarning("密码输入错误");
    }


    @Override
    public void signOrderFileSuccess(OrderInfo signResult) {
        // ContractPreviewActivity subscribes to the "contract_sign" tag and receives this
        // OrderInfo.
        RxBus.get().post(mRxBusTag, signResult);
        finish();
    }


    @Override
    public void signSignalFileSuccess(FileInfo fileInfo) {
        RxBus.get().post(mRxBusTag, fileInfo);
        finish();
    }

    @Override
    public void signVisitFileSuccess(OrderVisitEntity orderVisitEntity) {
        RxBus.get().post(mRxBusTag, orderVisitEntity);
        finish();
    }

    @Override
    public void signFailed() {
        finish();
    }

    /**
     * Returns null, after a message, both when the legal seal has not loaded and when encoding
     * throws.
     */
    private String getLegalBitmapStrBase64() {
        try {
            if (legalSealBitmap == null) {
                showMsg("印章加载未完成，请稍后重试");
                return null;
            }

            Bitmap bitmap = legalSealBitmap.getBitmap();

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

            return Base64.encodeToString(outputStream.toByteArray(),
                    Base64.DEFAULT);
        } catch (Exception e) {
            showMsg("操作失败，请稍后重试");
            return null;
        }

    }

    /**
     * Decodes the bundled indicator_img resource on every call and returns it as a Base64 PNG.
     */
    private String getDefaultBitmapStrBase64() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.indicator_img, null);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

        return Base64.encodeToString(outputStream.toByteArray(),
                Base64.DEFAULT);
    }

    /**
     * Measures the default display's full width in pixels, which setSeals uses to size both seal
     * views.
     */
    private int getScreenWidth() {

        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
