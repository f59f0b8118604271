/*
 * Shows the files of one order for batch signing and tracks them until all are signed or the
 * signing fails. initView loads the list through getFilesAndState(0), and setFilesAndState
 * re-applies the read marks. processData then updates the screen and may poll again every 3
 * seconds. RxBus events record which files the user has read, kept in riskSets and otherSets. They
 * also start type-2 polling once the signing panel reports back. Type 0 is the first load, type 1
 * polls when signing was already in progress, and type 2 polls after this screen's own signing.
 */
package com.mitator.signstandardsdk.ui.activity.web;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.R;
import com.mitator.signstandardsdk.base.http.retrofit.HttpDataResutl;
import com.mitator.signstandardsdk.base.view.IBaseLoadingDialogView;
import com.mitator.signstandardsdk.base.window.BaseActivity;
import com.mitator.signstandardsdk.event.OnRecyclerViewClickListener;
import com.mitator.signstandardsdk.http.HttpCallback;
import com.mitator.signstandardsdk.http.HttpMethod;
import com.mitator.signstandardsdk.http.bean.FileInfoEx;
import com.mitator.signstandardsdk.http.bean.OrderInfo;
import com.mitator.signstandardsdk.http.bean.OssRemoteFile;
import com.mitator.signstandardsdk.http.bean.PreviewEntity;
import com.mitator.signstandardsdk.http.bean.RiskReveal;
import com.mitator.signstandardsdk.ui.activity.ContractWebviewPanelActivity;
import com.mitator.signstandardsdk.ui.adapter.OrderFileAdapter;
import com.mitator.signstandardsdk.utils.ActivityUtil;
import com.mitator.signstandardsdk.utils.Utils;
import com.mitator.signstandardsdk.widget.LoadingDialog;
import com.mitator.signstandardsdk.widget.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OrderFilesSignActivity extends BaseActivity implements IBaseLoadingDialogView {

    private RecyclerView recyclerView;

    /**
     * Handed to the adapter at construction; setFilesAndState clears and refills this same list
     * instead of replacing it.
     */
    private List<FileInfoEx> mList = new ArrayList<>();

    private OrderFileAdapter mAdapter;

    private TextView tvwTips;
    private LinearLayout btnHandWrite;
    private TextView btnSign;

    private String userNo;

    /**
     * Comma-separated file ids, sent with every file query and split on "," when batch success is
     * reported.
     */
    private String fileIds;

    /**
     * Ids of files of type 4 or above to place before the other files; sort's ordering rests on
     * these arrays.
     */
    private String[] topFiles;
    private String[] bottomFiles;

    /**
     * Object keys of files the user has read, kept apart from mList so the read marks survive each
     * reload of the list from the server.
     */
    private Set<String> riskSets = new HashSet<>(), otherSets = new HashSet<>();

    @Override
    protected boolean rxBusRegist() {
        return true;
    }

    @Override
    protected String setToolbarTitle() {
        return "签约文件";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_files_sign;
    }

    @Override
    public void getIntentExtras() {
        super.getIntentExtras();
        userNo = getIntent().getStringExtra("param_user_no");
        fileIds = getIntent().getStringExtra("param_file_id");
        topFiles = getIntent().getStringArrayExtra("param_top_file_id");
        bottomFiles = getIntent().getStringArrayExtra("param_bottom_file_id");

    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = findViewById(R.id.recyclerView);
        tvwTips = findViewById(R.id.tvwTips);
        btnHandWrite = findViewById(R.id.btnHandWrite);
        btnSign = findViewById(R.id.btnSign);
        Utils.setBtnDrawable(btnSign, this);

        mAdapter = new OrderFileAdapter(this, mList);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setListener(listener);

        btnSign.setOnClickListener(new SignListener());

        getFilesAndState(0);
    }

    @Override
    public void backClick() {
        // A file with state 1 still counts as unsigned, so leaving with any such file first asks
        // for confirmation.
        for (FileInfoEx fileInfoEx : mList) {
            if (fileInfoEx.getState() == 1) {
                showBackDialog("文件");
                return;
            }
        }
        Base.callBackListener.onBack();
        finish();
    }

    @Override
    public void onBackPressed() {
        backClick();
    }

    @Subscribe(tags = {
            @Tag("order_files_sign")
    })
    public void onSignSuccess(Integer data) {
        // Only a result of 0 from the signing panel starts type-2 polling; any other value is
        // ignored.
        if (data != 0) return;
        showLoadingDialog("正在签署");
        getFilesAndState(2);
    }

    @Subscribe(tags = {
            @Tag("order_file_readed")
    })
    public void onFileReaded(FileInfoEx fileInfoEx) {
        // fileUrl holds a JSON OssRemoteFile, and its objectKey is the identity used to match
        // files across events and reloads.
        String objKey = JSON.parseObject(fileInfoEx.getFileUrl(), OssRemoteFile.class).getObjectKey();
        // The key is only recorded here; riskState changes when the read-complete event calls
        // refreshOtherFileState.
        otherSets.add(objKey);
    }

    @Subscribe(tags = {
            @Tag("order_file_readed_complate")
    })
    public void onExitReaded(Integer data) {
        // Applies every key gathered by onFileReaded in one pass, then redraws the list.
        refreshOtherFileState();
        updListState();
    }

    @Subscribe(tags = {
            @Tag("risk_investor_read")
    })
    public void onReadRiskLeveal(RiskReveal r) {
        // A read risk disclosure is marked at once, unlike other files, which wait for the
        // read-complete event.
        String objKey = JSON.parseObject(r.getMaterialValue(), OssRemoteFile.class).getObjectKey();
        riskSets.add(objKey);
        refreshRiskState();
        updListState();
    }

    private void refreshOtherFileState() {
        // Read marks on files other than risk disclosures count only when every file must be read;
        // otherwise their riskState is left unchanged.
        if (!Base.isSignBatchWithNeedReadAllFiles() || mList == null || mList.size() == 0) return;
        for (FileInfoEx fileInfoEx : mList) {
            // Type 1 files are risk disclosures and are handled by refreshRiskState.
            if (fileInfoEx.getFileType() == 1) continue;
            String objKey = JSON.parseObject(fileInfoEx.getFileUrl(), OssRemoteFile.class).getObjectKey();
            if (otherSets.contains(objKey)) {
                fileInfoEx.setRiskState(1);
            }
        }
    }

    private void refreshRiskState() {
        if (mList == null || mList.size() == 0) return;
        for (FileInfoEx fileInfoEx : mList) {
            if (fileInfoEx.getFileType() != 1) continue;
            String objKey = JSON.parseObject(fileInfoEx.getFileUrl(), OssRemoteFile.class).getObjectKey();
            if (riskSets.contains(objKey)) {
                fileInfoEx.setRiskState(1);
            }
        }
    }

    private void updListState() {
        mAdapter.notifyDataSetChanged();
    }

    private void readRiskLeveal(FileInfoEx fileInfoEx) {
        OssRemoteFile ossRemoteFile = JSON.parseObject(fileInfoEx.getFileUrl(), OssRemoteFile.class);
        // The order's risk disclosures are fetched again so the screen can be opened with the
        // matching RiskReveal, the same type onReadRiskLeveal receives.
        HttpMethod.getOrderInfo(this, Base.orderNo, new HttpCallback<List<OrderInfo>>() {

            @Override
            public void onNext(List<OrderInfo> data) {
                if (data == null) return;
                RiskReveal riskReveal = null;
                if (data != null && data.size() > 0) {
                    OrderInfo orderInfo = data.get(0);
                    // Only the first order entry is checked; if its user differs from the signing
                    // user, the error is reported and the screen closes.
                    if (!orderInfo.getUserNo().equals(userNo)) {
                        Base.callBackListener.onError(-1, "签署UserNo与创建订单UserNo不一致");
                        finish();
                        return;
                    }
                    List<RiskReveal> list = data.get(0).getRisks();
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            OssRemoteFile riskRemoteFile = JSON.parseObject(list.get(i).getMaterialValue(), OssRemoteFile.class);
                            // Picks the disclosure whose object key equals the tapped file's,
                            // stopping at the first match.
                            if (riskRemoteFile.getObjectKey().equals(ossRemoteFile.getObjectKey())) {
                                riskReveal = list.get(i);
                                break;
                            }
                        }
                    }
                }
                // No match, or an empty order list, ends the screen with an error rather than
                // opening an empty preview.
                if (riskReveal == null) {
                    Base.callBackListener.onError(-1, "未查询到该文件，请稍后重试");
                    finish();
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("url", JSON.parseObject(riskReveal.getMaterialValue(), OssRemoteFile.class).getUrl());
                bundle.putString("title", fileInfoEx.getFileName());
                bundle.putString("btnTxt", Base.getRiskSureTxt());
                bundle.putInt("type", 1);
                bundle.putParcelable("data", riskReveal);
                ActivityUtil.next(OrderFilesSignActivity.this, PreviewActivity.class, bundle);
            }
        });
    }

    private void previewFile(FileInfoEx fileInfoEx) {
        OssRemoteFile ossRemoteFile = JSON.parseObject(fileInfoEx.getFileUrl(), OssRemoteFile.class);
        HttpMethod.getFileUrl(this, ossRemoteFile.getBucketName(), ossRemoteFile.getObjectKey(), new HttpCallback<PreviewEntity>() {

            @Override
            public void onNext(PreviewEntity data) {
                if (data == null) return;
                PreviewEntity previewEntity = data;
                if (previewEntity == null || TextUtils.isEmpty(previewEntity.getUrl())) {
                    showMsg("查询浏览url失败");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("url", previewEntity.getUrl());
                bundle.putSerializable("title", fileInfoEx.getFileName());
                // The confirm button is added only for an unsigned file not yet read while every
                // file must be read, so it appears only where a read still has to be confirmed.
                if (fileInfoEx.getState() != 2 && fileInfoEx.getRiskState() == 0 && Base.isSignBatchWithNeedReadAllFiles()) {
                    bundle.putSerializable("btnTxt", "确认");
                }
                ActivityUtil.next(OrderFilesSignActivity.this, PreviewActivity.class, bundle);
            }
        });
    }

    private void getFilesAndState(final int type) {

        Integer fileNameModel = null;
        // fileNameModel is sent only when it is positive; null leaves the query without it.
        if (Base.style != null && Base.style.getBatchSignStyle() != null && Base.style.getBatchSignStyle().getFileNameModel() > 0) {
            fileNameModel = Base.style.getBatchSignStyle().getFileNameModel();
        }

        // The activity is passed only on the first load; polls pass null.
        HttpMethod.getFiles(type == 0 ? this : null, Base.orderNo, fileIds, fileNameModel, new HttpCallback<HttpDataResutl<HashMap<String, Integer>, FileInfoEx>>() {
            @Override
            public void onNext(HttpDataResutl<HashMap<String, Integer>, FileInfoEx> result) {
                if (result == null) {
                    // A missing result ends the screen only on the first load; during polling it
                    // just hides the loading dialog.
                    if (type == 0) {
                        Base.callBackListener.onError(-1, "未获取到待签署文件");
                        finish();
                    } else {
                        loadingDialogDismiss();
                    }
                    return;
                }
                if (result.getList() == null || result.getList().size() == 0) {
                    if (type == 0) {
                        Base.callBackListener.onError(-1, "未获取到待签署文件");
                        finish();
                        return;
                    }
                    loadingDialogDismiss();
                    return;
                }
                // signState comes from the "signState" entry of the map that arrives with the file
                // list.
                setFilesAndState(result.getList(), result.getBean().get("signState"), type);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (type == 0) {
                    Base.callBackListener.onError(1, msg);
                    finish();
                } else {
                    loadingDialogDismiss();
                }
            }
        });
    }

    private void setFilesAndState(List<FileInfoEx> fileInfoExes, int signState, int type) {
        mList.clear();
        // Reloaded files are new objects with fresh riskState values, so the two refresh calls
        // re-apply the kept read marks before redrawing.
        mList.addAll(sort(fileInfoExes));
        refreshRiskState();
        refreshOtherFileState();
        updListState();

        // processData runs 500 ms later through a Handler on the thread that made it, after the
        // list has been redrawn.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                processData(signState, type);
            }
        }, 500);
    }

    // Files with type 4 and above are placed before or after the others according to the given top/bottom file ids
    private List<FileInfoEx> sort(List<FileInfoEx> originList) {
        List<FileInfoEx> resultList = new ArrayList<>();

        // Files of type 4 or above are kept only if their id appears in topFiles or bottomFiles.
        // For example, topFiles {"A"} and bottomFiles {"B"} with [c(type 2), A(4), B(5), D(4)]
        // give [A, c, B], and D is left out.
        if (originList == null || originList.size() == 0) return resultList;
        if (topFiles != null && topFiles.length > 0) {
            for (String topId : topFiles) {
                for (FileInfoEx fileInfoEx : originList) {
                    // Outer loop over ids keeps the order of topFiles, not the server's order, for
                    // these files.
                    if (fileInfoEx.getFileType() < 4) continue;
                    if (topId.equals(fileInfoEx.getFileId())) {
                        resultList.add(fileInfoEx);
                    }
                }
            }
        }
        for (FileInfoEx fileInfoEx : originList) {
            if (fileInfoEx.getFileType() >= 4) continue;
            resultList.add(fileInfoEx);
        }
        if (bottomFiles != null && bottomFiles.length > 0) {
            for (String bottomId : bottomFiles) {
                for (FileInfoEx fileInfoEx : originList) {
                    if (fileInfoEx.getFileType() < 4) continue;
                    if (bottomId.equals(fileInfoEx.getFileId())) {
                        resultList.add(fileInfoEx);
                    }
                }
            }
        }
        return resultList;
    }

    private void processData(int signState, int type) {
        // isSigned is false when any file still has state 1 or the list is empty.
        boolean isSigned = isComplete();
        tvwTips.setText(isSigned ? "您已签署以下文件：" : "您即将签署以下文件：");
        btnHandWrite.setVisibility(isSigned ? View.GONE : View.VISIBLE);

        // Reads as (type != 2 and signState 1) or (type 2 and not all signed and signState 1).
        // With type 0 or 1 and signState 1 it polls as type 1 after 3 s. With type 2 it polls as
        // type 2 only while a file is unsigned, so a finished batch stops even if signState is
        // still 1.
        if (type != 2 && signState == 1 || type == 2 && !isSigned && signState == 1) {
            showLoadingDialog("正在签署");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getFilesAndState(type == 0 ? 1 : 2);
                }
            }, 3000);
        } else {
            loadingDialogDismiss();
            if (isSigned) {
                // Files already signed on the first load are only shown; success is reported only
                // after a poll.
                if (type == 0) return;
                Base.callBackListener.onSignBatchSuccess(userNo, Base.orderNo, fileIds.split(","));
                finish();
                return;
            }
            // signState 2 after a poll shows which files failed; on the first load it only changes
            // the header text and button.
            if (signState == 2 && type != 0) {
                showFailedDialog();
            }
        }
    }

    private boolean isComplete() {
        // An empty list never counts as complete, so success is never reported for no files.
        if (mList == null || mList.size() == 0) return false;
        for (FileInfoEx fileInfoEx : mList) {
            if (fileInfoEx.getState() == 1) return false;
        }
        return true;
    }

    class SignListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (mList == null || mList.size() == 0) {
                showMsg("没有待签署文件");
                return;
            }
            for (FileInfoEx fileInfoEx : mList) {
                // Signing is blocked by any unsigned, unread file that must be read: risk
                // disclosures always, other files only when every file must be read.
                if (fileInfoEx.getState() == 1 && fileInfoEx.getRiskState() == 0 && (fileInfoEx.getFileType() == 1 || Base.isSignBatchWithNeedReadAllFiles())) {
                    showMsg(Base.isSignBatchWithNeedReadAllFiles() ? "请先阅读完所有文件内容" : "请先确认风险揭示书内容");
                    return;
                }
            }
            HttpMethod.getUserConifg(OrderFilesSignActivity.this, userNo, new HttpCallback<HashMap<String, Object>>() {
                @Override
                public void onNext(HashMap<String, Object> data) {
                    HashMap<String, Object> map = data;
                    // The user's password flag, organisation flag and signature image are stored
                    // in Base before the panel opens.
                    String pwd = (String) map.get("signPassword");
                    Base.setUserNo(userNo);
                    Base.setIsOrg((Boolean) map.get("isOrg"));
                    Base.existPwd(TextUtils.isEmpty(pwd) ? false : true);
                    Base.setSignatureImage((String) map.get("signatureImage"));
                    toPanelActivity();
                }
            });
        }
    }

    private void toPanelActivity() {
        Bundle bundle = new Bundle();
        // This tag matches onSignSuccess's subscription, which is where the panel's result
        // returns.
        bundle.putString("rxbug_tag", "order_files_sign");
        bundle.putString("title", "文件批量签署");
        bundle.putString("content", "尊敬的投资者，请确认您已阅读所有文件，并提交此次签署。");
        bundle.putBoolean("financial", false);
        bundle.putString("param_file_id", fileIds);
        bundle.putString("param_user_no", userNo);
        // Users marked as organisations go to the agency seal screen, all others to the web
        // signing panel.
        ActivityUtil.next(this, Base.isIsOrg() ? ContractAgencySealActivity.class : ContractWebviewPanelActivity.class, bundle, false);
    }

    private OnRecyclerViewClickListener listener = new OnRecyclerViewClickListener() {

        @Override
        public void onItemClick(View view, Object objData, int position) {
            super.onItemClick(view, objData, position);

            FileInfoEx fileInfoEx = (FileInfoEx) objData;
            // An unsigned risk disclosure not yet confirmed always opens through readRiskLeveal,
            // whatever the read-all setting.
            if (fileInfoEx.getFileType() == 1 && fileInfoEx.getState() == 1 && fileInfoEx.getRiskState() == 0) {
                readRiskLeveal(fileInfoEx);
                return;
            }
            if (!Base.isSignBatchWithNeedReadAllFiles()) {
                previewFile(fileInfoEx);
            } else {
                if (fileInfoEx.getState() == 2 || fileInfoEx.getFileType() == 1) {
                    previewFile(fileInfoEx);
                } else {
                    // Only unsigned files that are not risk disclosures are collected, and index
                    // is the tapped file's place in that list. For example, with mList [risk R,
                    // signed X, Y, Z], tapping Z gives files [Y, Z] and index 1.
                    List<FileInfoEx> fileInfoExes = new ArrayList<>();
                    String objKey = JSON.parseObject(mList.get(position).getFileUrl(), OssRemoteFile.class).getObjectKey();
                    int index = -1;
                    for (FileInfoEx tmp : mList) {
                        if (tmp.getFileType() == 1 || tmp.getState() == 2) continue;
                        fileInfoExes.add(tmp);
                        // Matching by object key and taking only the first hit gives the first
                        // file with the same key when keys repeat.
                        if (index == -1 && objKey.equals(JSON.parseObject(tmp.getFileUrl(), OssRemoteFile.class).getObjectKey())) {
                            index = fileInfoExes.size() - 1;
                        }
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("files", (ArrayList<? extends Parcelable>) fileInfoExes);
                    bundle.putInt("index", index);
                    ActivityUtil.next(OrderFilesSignActivity.this, PreviewAllActivity.class, bundle);
                }
            }
        }
    };

    @Override
    public void showMsg(String msg) {
        showToastMsg(msg);
    }

    @Override
    public void showLoadingDialog(String tips) {
        if (isFinishing()) return;
        // One loading dialog is created lazily and reused; later calls only change its text and
        // show it if hidden.
        if (mLoadingDialog == null) mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setText(tips);
        // Not cancelable, so the user cannot dismiss it while signing is polled.
        mLoadingDialog.setCancelable(false);
        if (!mLoadingDialog.isShowing()) mLoadingDialog.show();
    }

    @Override
    public void loadingDialogDismiss() {
        hideWaitDialog();
    }

    private void showFailedDialog() {
        StringBuffer sb = new StringBuffer();
        boolean isContract = false;
        // Every unsigned type 4 file is listed, but unsigned files of any other type add only the
        // first one's name. For example, unsigned [p(4), q(2), r(3)] lists p and q.
        for (FileInfoEx fileInfoEx : mList) {
            if (fileInfoEx.getState() == 1) {
                if (fileInfoEx.getFileType() == 4) {
                    sb.append(fileInfoEx.getFileName()).append("\n");
                } else if (!isContract) {
                    isContract = true;
                    sb.append(fileInfoEx.getFileName()).append("\n");
                }
            }
        }
        // "Continue signing" only closes the dialog; "Exit signing" reports error code 4 and
        // closes the screen.
        showDialog(String.format("以下文件签署失败：\n%1$s", sb.toString().trim()), "继续签署", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }, "退出签署", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                Base.callBackListener.onError(4, "批量签署异常结束");
                finish();
            }
        }, false);
    }

    private void showBackDialog(String data) {
        // The string resource is formatted with data, "文件" here, and confirming calls onBack
        // before closing.
        showDialog(getString(R.string.contract_back_dialog_tips, data), "确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                Base.callBackListener.onBack();
                finish();
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }, false);
    }

    private CustomDialog mDialog;

    private void showDialog(String msg, String btn1Str, DialogInterface.OnClickListener clickListener1, String btn2Str, DialogInterface.OnClickListener clickListener2, boolean cancelable) {
        // Does nothing once the activity is finishing, so no dialog is attached to a closing
        // window.
        if (isFinishing()) return;
        mDialog = new CustomDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage(msg)
                .setPositiveButton(btn1Str, clickListener1)
                .setNegativeButton(btn2Str, clickListener2).create();
        // Both callers pass false, so the user must pick one of the two buttons.
        mDialog.setCanceledOnTouchOutside(cancelable);
        mDialog.setCancelable(cancelable);
        mDialog.show();
    }
}
