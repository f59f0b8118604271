/*
 * Runs the identity-card capture: the user supplies a front image, then a back image. Each image
 * goes to an OCR endpoint, is checked, and is then uploaded. The server URL from each upload is
 * kept for the final step. Control runs onClick → select → permission check → SelectAuthWindow →
 * ImagePicker callback → getOcrIdcard → dealInfo → uploadImg, whose success stores the side's path
 * and shows its thumbnail. cardType is shared state: it is written when the user picks an option,
 * and dealInfo and uploadImg read the field itself rather than a captured copy. On finishing, a
 * new user (isNew) carries the collected fields to UserAuthDetailActivity; otherwise savePic
 * submits the two uploaded URLs directly.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.constant.AppConfig;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.framework.WeChatPresenter;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.request.RequestAuth;
import com.wellebex.hyjj.network.request.RequestToken;
import com.wellebex.hyjj.network.request.RequestUpLoad;
import com.wellebex.hyjj.network.response.BaseResponse;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.network.response.RsponseIdCard;
import com.wellebex.hyjj.utils.DeviceUtil;
import com.wellebex.hyjj.utils.ImageUtils;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.widget.SelectAuthWindow;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 用户实名认证
 */
public class UserAuthActivity extends HyjjBasicActivity {
    ImageView iv_cardfront;
    ImageView iv_cardback;
    RelativeLayout rl_front;
    RelativeLayout rl_back;
    TextView tv_old;
    TextView tv_reason;
    TextView tv_new;
    TextView tv_next;
    TextView tv_skip;

    /**
     * frontPath and backPath are set only after a side's upload succeeds. The temp paths hold the
     * latest picked file while OCR and upload are pending. The onClick gates check only the
     * non-temp paths, so a picked but rejected image does not count as uploaded.
     */
    String frontPath = "";
    String frontTempPath = "";
    String backPath = "";
    String backTempPath = "";
    /**
     * Set inside select's option callback. uploadImg sends it as cardType + 1, so the server sees
     * "1" for the front and "2" for the back.
     */
    int cardType = 0;//0  正面   1 背面

    String certificateNo = "";//证件号
    String name = "";//姓名
    String sex = "";//性别
    String birth = "";//生日
    String valid = "";//有效期
    String pCode = "";//省编码
    String cCode = "";//市编码
    String dCode = "";//地区编码
    String cityAddress = "";//省市区
    String detailAddress = "";//详细地址
    /**
     * These hold the serverUrl values returned by uploadImg. They feed both the MainBean for new
     * users and savePic for returning users.
     */
    String prosAddr = "";//正面照
    String consAddr = "";//反面照
    /**
     * Keeps "0" unless the launching intent supplies a non-empty value. The value is passed on
     * unchanged to the detail screen.
     */
    String custRiskLevelFlag = "0";//是否进行了风险评测

    boolean isNew = true;//是否是第一次上传证件照信息
    boolean pvauth = false;//是否是从pv认证跳过来

    /**
     * Set when permissions are refused, so the delayed tip posted in select is not shown after the
     * denial has already been handled.
     */
    boolean isDeny = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_user_auth);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Missing extras fall back to a first upload (isNew true) that did not come from the pv
        // flow.
        isNew = getIntent().getBooleanExtra("isNew", true);
        pvauth = getIntent().getBooleanExtra("pvauth", false);
        if (StringUtil.isNotEmpty(getIntent().getStringExtra("custRiskLevelFlag"))) {
            custRiskLevelFlag = getIntent().getStringExtra("custRiskLevelFlag");
        }
        // A first upload shows "下一步" (next) and offers skip unless the user arrived from the pv
        // flow. A re-upload shows "完成" (done), hides skip and fetches the server's reason via
        // getTip.
        if (isNew) {
            tv_old.setVisibility(View.GONE);
            tv_new.setVisibility(View.VISIBLE);
            tv_next.setText("下一步");
            if (pvauth) {
                tv_skip.setVisibility(View.GONE);
            } else {
                tv_skip.setVisibility(View.VISIBLE);
            }
        } else {
            tv_old.setVisibility(View.VISIBLE);
            tv_new.setVisibility(View.GONE);
            getTip();
            tv_next.setText("完成");
            tv_skip.setVisibility(View.GONE);
        }
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_front.getLayoutParams();
        // Sizes the front and back frames at 8/15 of the screen width minus 80 dp. For example,
        // 1080 px wide at 3x density gives (1080 − 240) / 15 = 56, then 56 × 8 = 448 px. Because
        // integer division runs first, the height is a multiple of 8.
        int height = (dm.widthPixels - DeviceUtil.dip2px(getContext(), 80)) / 15 * 8;
        layoutParams.height = height;
        rl_front.setLayoutParams(layoutParams);
        // rl_back receives the same LayoutParams instance as rl_front, so both frames share one
        // height.
        rl_back.setLayoutParams(layoutParams);

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.color_title));
    }

    @Override
    public void onNetChanged(boolean lost, boolean restored) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_front:
                select(0);
                break;
            case R.id.rl_back:
                // The back side is allowed only after the front has been uploaded. dealInfo relies
                // on that order, because the back upload sends certificateNo, which only the front
                // scan fills in.
                if (StringUtil.isEmpty(frontPath)) {
                    showToast("请先上传正面");
                    return;
                }
                select(1);
                break;
            case R.id.tv_next:
                if (StringUtil.isEmpty(frontPath) || StringUtil.isEmpty(backPath)) {
                    showToast("请上传身份证");
                    return;
                }
                // New users continue to the detail screen with everything collected so far. This
                // activity then finishes, so going back skips it.
                if (isNew) {
                    MainBean mainBean = new MainBean(name, sex, birth, certificateNo, valid,
                            pCode, cCode, dCode, cityAddress, detailAddress, prosAddr, consAddr);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", mainBean);
                    bundle.putString("custRiskLevelFlag", custRiskLevelFlag);
                    bundle.putBoolean("pvauth", pvauth);
                    UIManager.turnToAct(getContext(), UserAuthDetailActivity.class, bundle);
                    finish();
                } else {
                    savePic();
                }
                break;
            case R.id.tv_skip:
                finish();
                break;
        }
    }

    /**
     * Called once per OCR result. Fields that do not belong to the current side arrive as empty
     * strings. Any failed check shows a toast and returns before uploadImg, so the image is never
     * uploaded and the side stays unset.
     */
    public void dealInfo(final String name, final String certificateNo, final String sex, final String birth, final String address, String valid) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日");
        // Expiry is checked only for the back side when it is not "长期" (long-term). For example,
        // "20301231" parses to midnight at the start of that day and is compared with now. Because
        // the parsed time is start-of-day, a card whose expiry day is today is already treated as
        // expired.
        if (cardType == 1 && !valid.contains("长期")) {
            Date validDate = null;
            try {
                validDate = sdf1.parse(valid);
            } catch (ParseException e) {
                e.printStackTrace();
                showToast("身份证有效期识别失败，请重新上传");
                return;
            }
            Date nowDate = new Date();
            if (validDate.getTime() < nowDate.getTime()) {
                showToast("身份证已过期，请重新上传");
                return;
            }
        }
        if (cardType == 0) {
            this.name = name;
            this.sex = sex;
            // Birth is reformatted from yyyyMMdd, so "19900102" becomes "1990年01月02日". If parsing
            // fails, the raw OCR text is kept.
            String birthText = birth;
            try {
                birthText = sdf2.format(sdf1.parse(birth));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            this.birth = birthText;
            this.certificateNo = certificateNo;
            // getPCAddress runs asynchronously, so the address fields may fill in after the upload
            // below has started.
            getPCAddress(address);
        }
        if (cardType == 1) {
            if (valid.contains("长期")) {
                // Long-term validity is stored as AppConfig.LONGTIME rather than the OCR text.
                this.valid = AppConfig.LONGTIME;
            } else {
                this.valid = valid;
            }
        }
        // Uploads the current side's temp file under its file name, the text after the last '/'.
        // For example, "/a/b/IMG_1.jpg" gives "IMG_1.jpg". With no '/', lastIndexOf returns -1, so
        // substring(0) sends the whole path.
        uploadImg(cardType == 0 ? frontTempPath : backTempPath, (cardType == 0 ? frontTempPath : backTempPath).substring((cardType == 0 ? frontTempPath : backTempPath).lastIndexOf("/") + 1));

    }

    public void select(final int type) {
        // Taps within 500 ms of the previous one return early. isDeny is reset so that this
        // request's delayed tip can show.
        if (UIManager.isFastDoubleClick500()) {
            return;
        }
        isDeny = false;
        SoulPermission.getInstance()
                .checkAndRequestPermissions(
                        Permissions.build(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ),
                        new CheckRequestPermissionsListener() {
                            @Override
                            public void onAllPermissionOk(Permission[] allPermissions) {
                                // Any permission tip popup from showDownTip is closed before the
                                // picker dialog opens.
                                if (myPop != null && myPop.isShowing()) {
                                    myPop.dismiss();
                                }
                                new SelectAuthWindow(getContext(), new SelectAuthWindow.ClickItem() {
                                    @Override
                                    public void item(int i) {
                                        // cardType changes only once the user chooses an option.
                                        // Dismissing the dialog leaves the previous side in place.
                                        // Option 0 takes a photo; any other option opens the
                                        // gallery.
                                        cardType = type;
                                        if (i == 0) {
                                            ImagePicker.takePhoto(getContext(), "", false, new OnImagePickCompleteListener() {
                                                @Override
                                                public void onImagePickComplete(ArrayList<ImageItem> items) {
                                                    // The temp path is chosen by the captured type, but
                                                    // OCR receives the cardType field. Both equal type
                                                    // unless another selection changed the field in
                                                    // between.
                                                    if (type == 0) {
                                                        frontTempPath = items.get(0).path;
                                                    } else {
                                                        backTempPath = items.get(0).path;
                                                    }
                                                    getOcrIdcard(cardType, items.get(0).path);
                                                }
                                            });
                                        } else {
                                            // Gallery picking is limited to a single item, with
                                            // MP4 filtered out and no camera entry.
                                            ImagePicker.withMulti(new WeChatPresenter())//指定presenter
                                                    .setMaxCount(1)
                                                    .setColumnCount(4)
                                                    .filterMimeTypes(MimeType.MP4)
                                                    .showCamera(false)
                                                    .setPreview(true)
                                                    .setSinglePickImageOrVideoType(true)
                                                    .setSinglePickWithAutoComplete(false)
                                                    .setOriginal(true)
                                                    .setDefaultOriginal(false)
                                                    .setSelectMode(0)
                                                    .setLastImageList(null)
                                                    .setShieldList(null)
                                                    .pick(getContext(), new OnImagePickCompleteListener() {
                                                        @Override
                                                        public void onImagePickComplete(ArrayList<ImageItem> items) {
                                                            if (type == 0) {
                                                                frontTempPath = items.get(0).path;
                                                            } else {
                                                                backTempPath = items.get(0).path;
                                                            }
                                                            getOcrIdcard(cardType, items.get(0).path);
                                                        }
                                                    });
                                        }
                                    }
                                }).show();
                            }

                            @Override
                            public void onPermissionDenied(Permission[] refusedPermissions) {
                                isDeny = true;
                                if (myPop != null && myPop.isShowing()) {
                                    myPop.dismiss();
                                }
                                showToast("获取权限失败");
                            }
                        });
        // Right after the request starts, the two permissions are checked in the order listed. If
        // either is missing, a tip is shown 500 ms later while the system prompt is up. The tip is
        // skipped if a denial has already arrived.
        Permission[] permissions = SoulPermission.getInstance()
                .checkPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!permissions[0].isGranted() || !permissions[1].isGranted()) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isDeny) {
                        showDownTip();
                    }
                }
            }, 500);
        }
    }

    PopupWindow myPop;

    /**
     * Builds a full-screen popup anchored at the top of the decor view. Clipping is disabled so it
     * can cover the whole window. Tapping ll_root dismisses it, as does granting or denying
     * permission.
     */
    private void showDownTip() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.view_pop_permission, null, false);
        myPop = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout ll_root = (LinearLayout) inflate.findViewById(R.id.ll_root);
        myPop.setBackgroundDrawable(new ColorDrawable());
        myPop.setClippingEnabled(false);
        myPop.setOutsideTouchable(true);//设置是否让外部区域能够响应点击事件
        myPop.setFocusable(true);//设置弹出窗口可获取焦点
        ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myPop != null && myPop.isShowing()) {
                    myPop.dismiss();
                }
            }
        });
        inflate.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        myPop.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    private void getOcrIdcard(final int type, String path) {//0->正面  1->反面
        RequestAuth request = null;
        try {
            // The image is sent as a data URI: "data:image/jpeg;base64," followed by the Base64
            // text of the file. setIdCardSide maps 0 to "FRONT" and anything else to "BACK".
            request = new RequestAuth(getToken(), "data:image/jpeg;base64," + ImageUtils.fileToBase64Com(path));
            request.setIdCardSide(type == 0 ? "FRONT" : "BACK");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiUtils.doPost(getContext(), ApiInit.OCRIDCARD, request, true, new ApiUtils.IResponse<RsponseIdCard>() {
            @Override
            public void success(RsponseIdCard data) {
                // A successful front result supplies name, number, sex, birth and address. A back
                // result supplies only expiryDate. Either way, dealInfo does the checks and the
                // upload.
                if (data.isSucess()) {
                    if (type == 0) {
                        dealInfo(data.data.name, data.data.identityCard, data.data.sex, data.data.birth, data.data.address, "");
                    } else {
                        dealInfo("", "", "", "", "", data.data.expiryDate);
                    }
                } else {
                    showToast(data.message);
                }

            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }

    private void uploadImg(String path, String name) {
        // Sends the file as Base64 with its name, the side as "1" or "2", and the certificateNo
        // collected from the front.
        RequestUpLoad request = new RequestUpLoad(getToken(), ImageUtils.fileToBase64Com(path), name, (cardType + 1) + "", certificateNo);
        ApiUtils.doPost(getContext(), ApiInit.UPLOADCERT, request, true, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean data) {
                if (data.isSucess()) {
                    // The upload counts only when the response succeeds and data.error is "0".
                    // Only then is the temp path promoted and the thumbnail decoded from it.
                    // Otherwise the server tip is shown and the earlier path, if any, stays.
                    if (data.data.error.equals("0")) {
                        if (cardType == 0) {
                            frontPath = frontTempPath;
                            iv_cardfront.setImageBitmap(ImageUtils.decodeBitmap(frontPath, getContext()));
                            prosAddr = data.data.serverUrl;
                        } else {
                            backPath = backTempPath;
                            iv_cardback.setImageBitmap(ImageUtils.decodeBitmap(backPath, getContext()));
                            consAddr = data.data.serverUrl;
                        }
                    } else {
                        showToast(data.data.tip);
                    }

                } else {
                    showToast(data.message);
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }

    private void getPCAddress(String address) {
        RequestUpLoad request = new RequestUpLoad(getToken(), address);
        ApiUtils.doPost(getContext(), ApiInit.QUERYPROVINCEANDCITY, request, true, true, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean data) {
                if (data.isSucess()) {
                    // The result is applied only when districtCode is non-empty, giving a
                    // cityAddress like "A-B-C". Otherwise all five address fields are cleared, so
                    // values from an earlier front scan do not survive a new front scan.
                    if (StringUtil.isNotEmpty(data.data.districtCode)) {
                        pCode = data.data.provinceCode;
                        cCode = data.data.cityCode;
                        dCode = data.data.districtCode;
                        cityAddress = data.data.provinceName + "-" + data.data.cityName + "-" + data.data.districtName;
                        detailAddress = data.data.addressDetail;
                    } else {
                        pCode = "";
                        cCode = "";
                        dCode = "";
                        cityAddress = "";
                        detailAddress = "";
                    }
                } else {
                    showToast(data.message);
                }
            }

            @Override
            public void failure(Throwable e) {
            }
        });
    }

    private void savePic() {
        // Re-upload path: submits the two uploaded URLs with certificateNo and closes on success.
        // It relies on both sides having passed uploadImg, which the tv_next check enforces
        // through frontPath and backPath.
        RequestUpLoad request = new RequestUpLoad(getToken(), prosAddr, consAddr, certificateNo);
        ApiUtils.doPost(getContext(), ApiInit.SAVECERT, request, true, new ApiUtils.IResponse<BaseResponse>() {
            @Override
            public void success(BaseResponse data) {
                if (data.isSucess()) {
                    showToast("提交成功");
                    finish();
                } else {
                    showToast(data.message);
                }

            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }

    /**
     * Used only for re-uploads. The reason line is shown when the server returns a non-empty memo
     * and hidden otherwise.
     */
    private void getTip() {
        RequestToken request = new RequestToken(getToken());
        ApiUtils.doPost(getContext(), ApiInit.CERTVIEW, request, false, true, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean data) {
                if (data.isSucess()) {
                    if (StringUtil.isNotEmpty(data.data.memo)) {
                        tv_reason.setText("需重新上传原因(重新上传时，需同时上传身份证正反面)：" + data.data.memo);
                        tv_reason.setVisibility(View.VISIBLE);
                    } else {
                        tv_reason.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }

    /**
     * Creates the idheadimg folder under external storage if needed. It returns a .jpg path named
     * by the current time down to milliseconds, so two calls within the same millisecond return
     * the same path.
     */
    public String newHeadPath() {
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/idheadimg/");
        if (!file.exists()) {
            file.mkdirs();
        }
        return Environment.getExternalStorageDirectory().getPath() + "/idheadimg/"
                + getTime("yyMMddHHmmssSSS") + ".jpg";
    }

    /**
     * Formats the current time with the given pattern in the default locale.
     */
    private String getTime(String type) {
        return new SimpleDateFormat(type).format(new Date());
    }
}
