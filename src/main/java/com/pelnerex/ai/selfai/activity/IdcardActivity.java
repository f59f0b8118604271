/*
 * Drives the identity-card step: the user captures or picks the portrait and emblem sides, one of
 * several OCR routes fills an editable form, and doNext validates it before reporting. Each
 * capture route writes the side's stored image path, fills the matching fields and the preview,
 * and enables the next button. Results come back through SDK callbacks, a network OCR callback or
 * onActivityResult, where scanType and the request code pick the handler. When isLive is set, a
 * live face check compares the user with the front image, and a result page returns to
 * onActivityResult to retry or finish. The outcome reaches the caller only through the static
 * IDCardInfoCallback that the launchers store, which myResult calls just before finishing.
 */
package com.pelnerex.ai.selfai.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pelnerex.ai.commonlib.api.ApiManager;
import com.pelnerex.ai.commonlib.base.MsBaseActivity;
import com.pelnerex.ai.commonlib.config.DoubleRecordConfig;
import com.pelnerex.ai.commonlib.module.IdcardEntity;
import com.pelnerex.ai.commonlib.net.OkHttpUtils;
import com.pelnerex.ai.commonlib.utils.MsBitmapUtils;
import com.pelnerex.ai.commonlib.utils.MsFileUtils;
import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.ai.commonlib.utils.Tools;
import com.pelnerex.ai.commonlib.view.LoadingDialog;
import com.pelnerex.ai.dr.faceoperate.FaceOperateHelper;
import com.pelnerex.ai.dr.faceoperate.result.FaceCorrectResult;
import com.pelnerex.ai.selfai.Component;
import com.pelnerex.ai.selfai.MSLiveManager;
import com.pelnerex.ai.selfai.MSOCRManager;
import com.pelnerex.ai.selfai.R;
import com.pelnerex.ai.selfai.entity.BankCardEntity;
import com.pelnerex.ai.selfai.entity.IDAndBankCardInfo;
import com.pelnerex.ai.selfai.entity.IDCardScanEntity;
import com.pelnerex.ai.selfai.entity.lby.MSFaceCompareImageType;
import com.pelnerex.ai.selfai.entity.lby.MSLiveCombModel;
import com.pelnerex.ai.selfai.entity.lby.MSLiveConfigModel;
import com.pelnerex.ai.selfai.entity.lby.MSLiveResponse;
import com.pelnerex.ai.selfai.entity.lby.MSLiveStatus;
import com.pelnerex.ai.selfai.entity.ocr.MSCardOCRStatus;
import com.pelnerex.ai.selfai.entity.ocr.MSIDCardEmblemModel;
import com.pelnerex.ai.selfai.entity.ocr.MSIDCardPortraitModel;
import com.pelnerex.ai.selfai.factory.AIFactory;
import com.pelnerex.ai.selfai.model.IDCard;
import com.pelnerex.ai.selfai.util.IDCardValidate;
import com.pelnerex.ai.selfai.util.OCRNetManager;
import com.pelnerex.ai.selfai.util.PermissonUtils;
import com.pelnerex.ai.selfai.view.SpinnerPopWindow;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Must be opened through one of the startIdCardActivity methods, because only they set the static
 * callback that myResult reports to; opened any other way, a callback left from an earlier launch
 * is used, or none.
 */
public class IdcardActivity extends MsBaseActivity implements View.OnClickListener {
    private final static String TAG = IdcardActivity.class.getSimpleName();

    /**
     * 证件信息校验正则
     */
    public static final String REGEX_NAME = "^[\\u4e00-\\u9fa5]{2,15}$";

    /**
     * Kept as fields so onDestroy can recycle them; each capture route replaces them when a side
     * is scanned again.
     */
    Bitmap frontBm, backBm;

    private ImageView ivFront, ivBack;
    private EditText etName, etSex, etNumber, etAddr, etValidity;
    private Button btnNext;

    private View mRootView;
    private FrameLayout flPrompt;
    private LinearLayout idcardInfoLayout;
    private RelativeLayout idcardTipLayout;

    private SpinnerPopWindow spinnerPopWindow;
    /**
     * Stored image paths of the two sides; checkResult needs both to be non-empty, and the front
     * one is also the base face for the live check and the local face comparison.
     */
    private String idcardFrontFilePath, idcardBackFilePath;
    /**
     * Optional face crop for handleResult(Intent); while it is empty, the whole front image is
     * compared instead.
     */
    private String idCardFace;

    /**
     * Set to the current time in onCreate and used by getSavePath as the file-name prefix, so each
     * opening of the screen writes its own pair of files, and scanning one side again overwrites
     * the same file.
     */
    private String pathTag;

    /**
     * Sets scanType through its listener; initView checks the second button, so scanning starts as
     * type 1 until the user picks another.
     */
    private RadioGroup rbGroup;
    // 身份证面 1为人像面 2为国徽面
    private int scanOrientation;

    /**
     * The activity itself, kept for helpers and toasts that are called from inner classes.
     */
    private Context mContext;

    /**
     * Request codes for the camera scan screen, one per side; faceOcrResult and msxfOcrResult use
     * them to tell the sides apart.
     */
    private final int RECOG_RESULT_CODE = 101;
    private final int RECOG_RESULT_CODE_BACK = 102;
    /**
     * A result under this code goes to handleResult(Intent), which runs the local face comparison.
     */
    private final int REQUEST_CODE_FACE_LIVING = 2003;

    /**
     * 进行人脸比对后获取识别结果
     */
    private final int REQUEST_CODE_FACE_RESULT = 1001;
    /**
     * Request code for the gallery pick in startPhoto; onActivityResult uses scanOrientation to
     * decide which side the picked image is.
     */
    private final int REQUEST_PHOTO_PHOTO = 222;
    /**
     * 扫描方式 0:文通 1:易图通 2:现客云OCR
     */
    private int scanType = 0;
    /**
     * Intent extra keys shared by the two launchers and onCreate.
     */
    private final static String IDCARD_INFO = "info";
    private final static String IS_LIVE = "isLive";
    private final static String IS_EDIT = "isEdit";
    private TextView tvIdcardFrontHint;
    private String mIdcard_info;
    /**
     * Overwritten in onCreate from the intent, which gives false when the extra is absent, and
     * forced to true by initView when no card JSON was passed; while it is false, showSelectPop
     * ignores taps on the images.
     */
    private boolean isEdit = true;

    /**
     * The result object: setDataToInfo and the live callback fill it, and myResult hands it to
     * mCallback.
     */
    private IDAndBankCardInfo mIDAndBankCardInfo;
    /**
     * Static so the launchers, which have no instance, can hand it over; a later launch replaces
     * it for every open instance.
     */
    private static IDCardInfoCallback mCallback;
    /**
     * When true, doNext runs the live face check before reporting; when false, it reports straight
     * away.
     */
    private boolean isLive;

    /**
     * Receives the final outcome; result is the info object's OCR flag, which setDataToInfo sets
     * to true and a failed live check sets to false.
     */
    public interface IDCardInfoCallback {
        void call(boolean result, IDAndBankCardInfo idCard);
    }

    /**
     * 启动身份证页面
     *
     * @param context
     * @param mIdcard_info
     * @param isLive
     * @param mCallback
     */
    public static void startIdCardActivity(Context context, String mIdcard_info, boolean isLive, IDCardInfoCallback mCallback) {
        // No IS_EDIT extra is put here, so onCreate reads false: with card JSON the screen opens
        // read-only, and without it initView still makes it editable.
        Intent intent = new Intent(context, IdcardActivity.class);
        intent.putExtra(IS_LIVE, isLive);
        intent.putExtra(IDCARD_INFO, mIdcard_info);
        context.startActivity(intent);
        // Only myResult reads it, and that runs after user action, so setting it after
        // startActivity is early enough.
        IdcardActivity.mCallback = mCallback;
    }

    /**
     * 启动Edit
     *
     * @param context
     * @param mIdcard_info
     * @param isLive
     * @param isEdit
     * @param mCallback
     */
    public static void startIdCardActivity(Context context, String mIdcard_info, boolean isLive, boolean isEdit, IDCardInfoCallback mCallback) {
        // Same as the overload above, but the caller decides through isEdit whether prefilled data
        // can be changed.
        Intent intent = new Intent(context, IdcardActivity.class);
        intent.putExtra(IS_LIVE, isLive);
        intent.putExtra(IS_EDIT, isEdit);
        intent.putExtra(IDCARD_INFO, mIdcard_info);
        context.startActivity(intent);
        IdcardActivity.mCallback = mCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明状态栏
        setStatusBarColor2(0);
        setContentView(R.layout.activity_idcard_new);
        // Bound to the main looper; goToFileId posts its download results through it so that
        // fields and views are updated on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
        mContext = IdcardActivity.this;
        isLive = getIntent().getBooleanExtra(IS_LIVE, false);
        isEdit = getIntent().getBooleanExtra(IS_EDIT, false);
        // Must be set before any capture, because getSavePath builds every stored file name from
        // it.
        pathTag = String.valueOf(System.currentTimeMillis());
        mIdcard_info = getIntent().getStringExtra(IDCARD_INFO);
        // A new, empty info object for each screen; it stays empty until setDataToInfo runs.
        mIDAndBankCardInfo = new IDAndBankCardInfo();
        // Runs last because it reads mIdcard_info and may override isEdit, which the lines above
        // have just read from the intent.
        initView();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The title and back button are set again on every start; the back button only finishes,
        // without calling the callback.
        TextView titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(getResources().getString(R.string.idcard_title_));
        ImageButton left = (ImageButton) this.findViewById(R.id.title_left_img_btn);
        // The title bar layout may not have a left button, so it is only set when found.
        if (null != left) {
            left.setImageResource(R.mipmap.back_idcard);
            left.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.idcard_iv_front_idcard) {
            // Remembered so the popup choice, which is handled later, and the gallery result know
            // which side to process; 1 is the portrait side and 2 the emblem side.
            scanOrientation = 1;
            showSelectPop();
        } else if (viewId == R.id.idcard_iv_back_idcard) {
            scanOrientation = 2;
            showSelectPop();
        } else if (viewId == R.id.idcard_btn_next_idcard) {
            // Validation and the next step run only from this button; the image taps only start a
            // capture.
            doNext();
        } else if (viewId == R.id.idcard_iv_close_prompt_idcard) {
            // Hides the prompt banner, which each successful capture shows again.
            flPrompt.setVisibility(View.GONE);
        } else if (viewId == R.id.title_left_img_btn) {
            finish();
        }
    }

    /**
     * 方法描述：设置状态栏颜色 并更改字体
     * <p>
     *
     * @param statusBarColor
     */
    @TargetApi(21)
    @Override
    protected void setStatusBarColor2(int statusBarColor) {
        // onCreate passes 0, which as an ARGB color is fully transparent. On API 23 and up, the
        // light status bar flag draws dark icons, and LAYOUT_FULLSCREEN lets the content extend
        // under the status bar.
        Window window = getWindow();
        window.setStatusBarColor(statusBarColor);
        //android6.0以后可以对状态栏文字颜色和图标进行修改
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result first goes to the OCR handler of the current scanType; those handlers check
        // the scan request codes themselves, so the other requests pass through them unchanged.
        // Type 1 needs no handler here because its SDK reports through callbacks.
        switch (scanType) {
            case 0:
                faceOcrResult(requestCode, data);
                break;
            case 2:
                msxfOcrResult(requestCode, resultCode, data);
                break;
            default:
                break;
        }

        // Any result other than OK, such as a cancelled live check or result page, is only logged
        // and leaves the screen open with its data.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_FACE_LIVING) {
                // A live-check result without data closes the screen without calling the callback.
                if (data == null) {
                    finish();
                    return;
                }
                //活体识别返回
                handleResult(data);
            } else if (requestCode == REQUEST_CODE_FACE_RESULT) {
                // Without data the result page is treated as done, and the current info is
                // reported.
                if (data == null) {
                    myResult(RESULT_OK, null);
                    return;
                }
                //是否需要重新进行人脸比对
                if (data.getBooleanExtra("retry", false)) {
                    // The retry runs again with the fields as they are now, and startFaceLive
                    // returns early if the name or number is empty.
                    startFaceLive(etName.getText().toString(), etNumber.getText().toString());
                } else {
                    // Reports the info as setDataToInfo and the live callback left it.
                    myResult(RESULT_OK, data);
                }
            } else if (requestCode == REQUEST_PHOTO_PHOTO && data != null && data.getData() != null) {

                Uri photoUri = data.getData();
                // Turns the content Uri from the picker into a file path, because both OCR routes
                // below take paths.
                String filePath = MsBitmapUtils.getAbsolutePath(mContext, photoUri);
                if (scanOrientation == 1) {
                    //相册选择人像面先进行人脸矫正排正,然后OCR识别
                    correctIdcardByFaceAndNet(filePath);
                } else if (scanOrientation == 2) {
                    //相册选择国徽面,直接调用OCR识别
                    idcardOcrNetBack(filePath);
                }
            }
        } else {
            //操作取消  例如:活体识别取消
            MsLog.i(TAG, "操作取消");
        }
    }

    private void initView() {
        idcardTipLayout = findViewById(R.id.idcard_tip_layout_idcard);
        idcardInfoLayout = findViewById(R.id.idcard_info_layout_idcard);
        mRootView = findViewById(R.id.root_view_idcard);

        ivFront = findViewById(R.id.idcard_iv_front_idcard);
        ivBack = findViewById(R.id.idcard_iv_back_idcard);
        mTvIdcardBackHint = findViewById(R.id.tv_idcard_back_hint_idcard);
        tvIdcardFrontHint = findViewById(R.id.tv_idcard_front_hint_idcard);

        etName = findViewById(R.id.idcard_et_name_idcard);
        etSex = findViewById(R.id.idcard_et_sex_idcard);
        etNumber = findViewById(R.id.idcard_et_number_idcard);
        etAddr = findViewById(R.id.idcard_et_addr_idcard);
        etValidity = findViewById(R.id.idcard_et_validity_idcard);
        rbGroup = findViewById(R.id.idcard_rbGroup_idcard);

        flPrompt = findViewById(R.id.idcard_fl_prompt_idcard);
        btnNext = findViewById(R.id.idcard_btn_next_idcard);

        // All clickable views share onClick, which tells them apart by id.
        ivFront.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        findViewById(R.id.idcard_iv_close_prompt_idcard).setOnClickListener(this);

        // Html.fromHtml renders the two-color hint; once a side has been captured, refresh4IDEnd
        // and the prefill code replace it with plain text.
        tvIdcardFrontHint.setText(Html.fromHtml("<font color='#2E3F5C'>上传身份证</font>" +
                "<font color='#176CFF'><b>人像面</b></font>"));
        mTvIdcardBackHint.setText(Html.fromHtml("<font color='#2E3F5C'>上传身份证</font>" +
                "<font color='#176CFF'><b>国徽面</b></font>"));

        // Maps each radio button to a scanType: 0, 1 or 2.
        rbGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.idcard_rb_1_idcard) {
                    //文通
                    scanType = 0;
                } else if (checkedId == R.id.idcard_rb_2_idcard) {
                    //易图通
                    scanType = 1;
                } else if (checkedId == R.id.idcard_rb_3_idcard) {
                    //现客云OCR
                    scanType = 2;
                }
            }
        });

        // Checking a button fires the listener above, so scanType is 1 from here on.
        rbGroup.check(R.id.idcard_rb_2_idcard);


        if (!TextUtils.isEmpty(mIdcard_info)) {
            try {
                Gson gson = new Gson();
                // Malformed JSON throws and is caught below, which leaves the form as the layout
                // defines it.
                IdcardEntity idcardEntity = gson.fromJson(mIdcard_info, IdcardEntity.class);
                // A null entity, for example when the JSON literal is null, leaves the form
                // unchanged and the edit mode as read from the intent.
                if (idcardEntity == null) {
                    return;
                }
                String userName = idcardEntity.getIdName();
                String userSex = idcardEntity.getIdSex();
                String userIdCardNo = idcardEntity.getIdNumber();
                String userAddr = idcardEntity.getIdAddr();
                String validity = idcardEntity.getIdValidity();
                idcardFrontFilePath = idcardEntity.getIdFrontFilePath();
                idcardBackFilePath = idcardEntity.getIdBackFilePath();

                // Prefilled data counts as a finished capture: the tip is hidden, the form is
                // shown and the button is enabled.
                idcardTipLayout.setVisibility(View.GONE);
                btnNext.setEnabled(true);
                idcardInfoLayout.setVisibility(View.VISIBLE);
                etName.setText(userName);
                etSex.setText(userSex);
                etNumber.setText(userIdCardNo);
                etAddr.setText(userAddr);
                etValidity.setText(validity);
                // decodeFile returns null when the file cannot be decoded, and the view then shows
                // no image.
                frontBm = BitmapFactory.decodeFile(idcardFrontFilePath);
                ivFront.setImageBitmap(frontBm);
                backBm = BitmapFactory.decodeFile(idcardBackFilePath);
                ivBack.setImageBitmap(backBm);
                // With no local path but a file id, the image is downloaded; goToFileId sets the
                // path only when the download completes, so until then checkResult still reports
                // that side as missing.
                if (idcardFrontFilePath == null && !TextUtils.isEmpty(idcardEntity.getFrontFileId())) {
                    goToFileId(idcardEntity, idcardEntity.getFrontFileId(), ivFront, true);
                }
                if (idcardBackFilePath == null && !TextUtils.isEmpty(idcardEntity.getBackFileId())) {
                    goToFileId(idcardEntity, idcardEntity.getBackFileId(), ivBack, false);
                }
                // Both hints say the image can be uploaded again, even in read-only mode, where
                // they are hidden just below.
                tvIdcardFrontHint.setText("点击重新上传");
                mTvIdcardBackHint.setText("点击重新上传");
                // Edit mode shows the hints, the prompt and the button, and unlocks the fields;
                // read-only mode hides and locks them, and showSelectPop also stops capture.
                if (isEdit) {
                    tvIdcardFrontHint.setVisibility(View.VISIBLE);
                    mTvIdcardBackHint.setVisibility(View.VISIBLE);
                    flPrompt.setVisibility(View.VISIBLE);
                    btnNext.setVisibility(View.VISIBLE);
                    btnNext.setText("完成");
                    etName.setEnabled(true);
                    etSex.setEnabled(true);
                    etNumber.setEnabled(true);
                    etAddr.setEnabled(true);
                    etValidity.setEnabled(true);
                } else {
                    tvIdcardFrontHint.setVisibility(View.GONE);
                    mTvIdcardBackHint.setVisibility(View.GONE);
                    flPrompt.setVisibility(View.GONE);
                    btnNext.setVisibility(View.GONE);
                    etName.setEnabled(false);
                    etSex.setEnabled(false);
                    etNumber.setEnabled(false);
                    etAddr.setEnabled(false);
                    etValidity.setEnabled(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without prefilled data the screen always starts editable, whatever the intent said.
            isEdit = true;
        }
    }

    /**
     * 做下一步工作
     */
    private void doNext() {
        // Validation works on the trimmed form values, which the user may have edited after OCR.
        String servName = etName.getText().toString().trim();
        String servSex = etSex.getText().toString().trim();
        String servIdNum = etNumber.getText().toString().trim();
        String servAddr = etAddr.getText().toString().trim();
        String servValidity = etValidity.getText().toString().trim();

        // checkResult returns the first rule that fails as a code from 0 to 8; code 0 goes on, and
        // every other code only shows its toast.
        switch (checkResult(servName, servSex, servIdNum, servAddr, servValidity)) {
            case 0:
                //进行人像面校验
                if (TextUtils.isEmpty(idcardFrontFilePath) || idcardFrontFilePath == null) {
                    Tools.showToast(IdcardActivity.this, "人像面有误请重新扫描", Toast.LENGTH_LONG);
                    return;
                }
                // Disabled so that a second tap cannot start the next step twice; startFaceLive
                // enables it again in its early return and in its callback.
                btnNext.setEnabled(false);

                if (!isLive) {
                    //若不需要活体,则直接跳转下一页
                    setDataToInfo();
                    // Reports through the callback with the OCR flag true, then closes the screen.
                    myResult(RESULT_OK, null);
                } else {
                    //已经判空过了
                    startFaceLive(servName, servIdNum);
                }
                break;
            case 1:
                Tools.showToast(IdcardActivity.this, "信息不完整!", Toast.LENGTH_SHORT);
                break;
            case 2:
                Tools.showToast(IdcardActivity.this, "姓名不合法!", Toast.LENGTH_SHORT);
                break;
            case 3:
                Tools.showToast(IdcardActivity.this, "身份证号不合法!", Toast.LENGTH_SHORT);
                break;
            case 4:
                Tools.showToast(IdcardActivity.this, "地址不合法!", Toast.LENGTH_SHORT);
                break;
            case 5:
                Tools.showToast(IdcardActivity.this, "身份证有效期不合法!", Toast.LENGTH_SHORT);
                break;
            case 6:
                Tools.showToast(IdcardActivity.this, "身份证有效期已逾期!", Toast.LENGTH_SHORT);
                break;
            case 7:
                Tools.showToast(IdcardActivity.this, "请上传身份证人像面!", Toast.LENGTH_SHORT);
                break;
            case 8:
                Tools.showToast(IdcardActivity.this, "请上传身份证国徽面!", Toast.LENGTH_SHORT);
                break;
        }
    }

    /**
     * Reads the form again instead of taking arguments, so it also serves the live callback, where
     * it stores whatever the fields hold at that moment.
     */
    protected void setDataToInfo() {
        String servName = etName.getText().toString().trim();
        String servSex = etSex.getText().toString().trim();
        String servIdNum = etNumber.getText().toString().trim();
        String servAddr = etAddr.getText().toString().trim();
        String servValidity = etValidity.getText().toString().trim();

        mIDAndBankCardInfo.setName(servName);
        // The text 男 maps to "1"; any other text, including empty, maps to "2".
        mIDAndBankCardInfo.setGender("男".equals(servSex) ? "1" : "2");
        mIDAndBankCardInfo.setIdNumber(servIdNum);
        mIDAndBankCardInfo.setAddress(servAddr);
        mIDAndBankCardInfo.setValidDate(servValidity);
        mIDAndBankCardInfo.setFrontPath(idcardFrontFilePath);
        mIDAndBankCardInfo.setBackPath(idcardBackFilePath);
        // Marks the info as valid for the callback; a failed live check later resets it to false.
        mIDAndBankCardInfo.setOcr(true);
    }

    /**
     * 进行活体识别
     *
     * @param name  姓名
     * @param idNum 身份证号
     */
    private void startFaceLive(String name, String idNum) {
        // The check needs a name, a number and a base face image; without them the button is
        // enabled again and nothing starts.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNum) || TextUtils.isEmpty(idcardFrontFilePath)) {
            btnNext.setEnabled(true);
            return;
        }
        // The live config turns on the guide and screen detection, and it sets the folder where
        // the live images are written.
        MSLiveConfigModel model = new MSLiveConfigModel.Builder()
                .isShowGuide(true)
                .screenDet(true)
                .setLivePath(MsFileUtils.getImgFolderName(MsFileUtils.IMG_LIVING_NAME))
                .build();
        // The config must be set on the manager before startLive. The capability type passed below
        // is 4 when the DoubleRecordConfig flag is set and 2 otherwise, and the front image is
        // passed as the base face together with the name and number.
        MSLiveManager.getInstance().setLiveConfig(model);

        //服务能力项
        int serverCapabilityType = DoubleRecordConfig.getPoliceVerifyStatus(this) ? 4 : 2;
        //开启人脸识别
        MSLiveCombModel mode = new MSLiveCombModel.Builder()
                .serverCapabilityType(serverCapabilityType)
                .baseFaceImage(idcardFrontFilePath)
                .baseFaceImageType(MSFaceCompareImageType.Profile)
                .name(name)
                .idcardNumber(idNum)
                .build();
        // Whatever the live status, the callback opens the result page, so success and failure
        // both continue in onActivityResult under REQUEST_CODE_FACE_RESULT.
        MSLiveManager.getInstance().startLive(IdcardActivity.this, mode, new MSLiveManager.Callback<MSLiveResponse>() {
            @Override
            public void onResponse(MSLiveStatus liveStatus, MSLiveResponse liveResponse) {
                // Enabled again here so the user can try once more after the result page.
                btnNext.setEnabled(true);
                Intent intent = new Intent(IdcardActivity.this, AiResultActivity.class);
                intent.putExtra("title", "实名认证");
                // On success the form is stored, and the face path is set to the live image, or to
                // the front image when the response has none.
                if (liveStatus == MSLiveStatus.SUCCESS) {
                    setDataToInfo();
                    String picPath = idcardFrontFilePath;
                    if (liveResponse != null && !TextUtils.isEmpty(liveResponse.liveImg)) {
                        //保存活体的照片
                        picPath = liveResponse.liveImg;
                    }
                    mIDAndBankCardInfo.setFaceLivePath(picPath);
                    intent.putExtra("result", true);
                } else {
                    intent.putExtra("result", false);
                    // The form is not stored on failure, but the flag is cleared so a later report
                    // carries false.
                    mIDAndBankCardInfo.setOcr(false);
                }
                intent.putExtra("liveRetCode", liveStatus.code);
                intent.putExtra("liveRetMessage", liveStatus.message);
                intent.putExtra("liveResponse", liveResponse);
                // The result page decides whether to retry or finish; see the
                // REQUEST_CODE_FACE_RESULT branch.
                startActivityForResult(intent, REQUEST_CODE_FACE_RESULT);
            }
        });
    }

    /**
     * 点击选择照片照片，选择从相册选择还是拍照
     */
    private void showSelectPop() {
        // In read-only mode, taps on the images do nothing.
        if (!isEdit) {
            return;
        }
        // Built once and reused; the listener reads scanOrientation when an item is chosen, so it
        // always acts on the side that was tapped last.
        if (spinnerPopWindow == null) {
            spinnerPopWindow = new SpinnerPopWindow(this, "拍照", "从手机相册选择", "取消");
            spinnerPopWindow.setItemSelectListener(new SpinnerPopWindow.MItemSelectListener() {
                @Override
                public void onItemClick(int pos) {
                    // 进行弹框的处理
                    if (spinnerPopWindow.isShowing()) {
                        // Closed before any handling, so the capture screen or picker does not
                        // open under the popup.
                        spinnerPopWindow.dismiss();
                    }
                    switch (pos) {
                        //拍照
                        case 0:
                            // Position 0 is camera capture and 1 is the gallery pick; any other
                            // position, such as the cancel item, only closes the popup.
                            startScanIdcard(scanOrientation);
                            break;
                        //从相册选择
                        case 1:
                            startPhoto();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        // Shown at the bottom of the root view and centered horizontally.
        spinnerPopWindow.showAtLocation(mRootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * 开始扫描身份证
     * 展示扫描结果
     * <p>
     * 身份证正面orientation为1，反面为2
     */
    private void startScanIdcard(int orientation) {
        // Type 0 starts nothing from here, type 1 uses the SDK callbacks, and type 2 opens the
        // in-app scanner, whose result goes to msxfOcrResult.
        switch (scanType) {
            case 0:
                break;
            case 1:
                // 易图通扫描
                if (orientation == 1) {
                    startIdCard();
                } else if (orientation == 2) {
                    startIdCardBack();
                }
                break;
            case 2:
                // 现客云OCR扫描
                if (PermissonUtils.getInstance().hasPermissions(IdcardActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    // The scanner gets the side and the file path to write, so its image ends up
                    // under this session's tag.
                    Intent intent = new Intent(IdcardActivity.this, IdcardScanActivity.class);
                    intent.putExtra("idcard_f_b", orientation);
                    intent.putExtra("idcard_path", getSavePath(orientation));
                    // The side chooses the request code, which msxfOcrResult and faceOcrResult
                    // read to tell the two results apart.
                    startActivityForResult(intent, orientation == 1 ? RECOG_RESULT_CODE : RECOG_RESULT_CODE_BACK);
                } else {
                    // When the camera or storage permission is missing, only the request is made;
                    // the scan does not start on this tap, so the user has to tap again.
                    PermissonUtils.getInstance().requestPermission(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                }
                break;
            default:
                break;
        }
    }

    /**
     * 身份证人像面
     */
    private void startIdCard() {
        // getSavePath(1) is passed as the target path, but the stored front path is taken from the
        // image path that the model returns.
        MSOCRManager.getInstance().startAutoIDCardPortraitOCR(this, getSavePath(1), new MSOCRManager.Callback<MSIDCardPortraitModel>() {
            @Override
            public void onResponse(MSCardOCRStatus cardOCRStatus, MSIDCardPortraitModel portraitModel) {
                // On success the front fields, the preview and the prompt are set; on failure only
                // the status message is shown, and the earlier data is kept.
                if (cardOCRStatus == MSCardOCRStatus.SUCCESS) {
                    MsLog.e(TAG, "正面识别信息" + portraitModel.toString());
                    //设置身份证人像面路径
                    idcardFrontFilePath = portraitModel.getCardPortraitImg();
                    idcardTipLayout.setVisibility(View.GONE);
                    btnNext.setEnabled(true);
                    idcardInfoLayout.setVisibility(View.VISIBLE);
                    etName.setText(portraitModel.getName());
                    etSex.setText(portraitModel.getSex());
                    etNumber.setText(portraitModel.getCardNo());
                    etAddr.setText(portraitModel.getAddress());
                    // Sampled down to the view's size; the width and height are only non-zero once
                    // the view has been laid out.
                    frontBm = MsBitmapUtils.getSampleBm(idcardFrontFilePath, ivFront.getWidth(), ivFront.getHeight());
                    ivFront.setImageBitmap(frontBm);
                    flPrompt.setVisibility(View.VISIBLE);
                    // Changes the front hint to the re-upload text.
                    refresh4IDEnd(1);
                } else {
                    Tools.showToast(IdcardActivity.this, cardOCRStatus.message, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * 身份证国徽面
     */
    private void startIdCardBack() {
        // The emblem side fills only the validity field; the name and number come from the
        // portrait side.
        MSOCRManager.getInstance().startAutoIDCardEmblemOCR(this, getSavePath(2), new MSOCRManager.Callback<MSIDCardEmblemModel>() {
            @Override
            public void onResponse(MSCardOCRStatus cardOCRStatus, MSIDCardEmblemModel emblemModel) {
                if (cardOCRStatus == MSCardOCRStatus.SUCCESS) {
                    MsLog.e(TAG, "背面识别信息" + emblemModel.toString());
                    //设置身份证国徽面路径
                    idcardBackFilePath = emblemModel.getCardEmblemImg();
                    idcardTipLayout.setVisibility(View.GONE);
                    btnNext.setEnabled(true);
                    idcardInfoLayout.setVisibility(View.VISIBLE);
                    etValidity.setText(emblemModel.getExpireDate());
                    backBm = MsBitmapUtils.getSampleBm(idcardBackFilePath, ivBack.getWidth(), ivBack.getHeight());
                    ivBack.setImageBitmap(backBm);
                    flPrompt.setVisibility(View.VISIBLE);
                    refresh4IDEnd(2);
                } else {
                    Tools.showToast(IdcardActivity.this, cardOCRStatus.message, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * 文通库OCR扫描结果的处理
     *
     * @param requestCode 请求码
     * @param data
     */
    private void faceOcrResult(int requestCode, Intent data) {
        // Each side is handled only when its request code matches, so the other results that pass
        // through onActivityResult are ignored.
        if (data != null && requestCode == RECOG_RESULT_CODE) {
            //从拍照返回
            int recogCode = data.getIntExtra("recogCode", -1);
            // A recogCode of 0 means success; when the extra is missing it reads -1, which, like
            // any other failure, shows nothing.
            IDCard card = (IDCard) data.getSerializableExtra("card");
            if (recogCode == 0) {
                if (card == null) {
                    Tools.showToast(IdcardActivity.this, "获取数据为空!", Toast.LENGTH_SHORT);
                    return;
                }
                MsLog.e(TAG, "正面识别信息:" + card.name + "\t" + card.sex + "\t" + card.id + "\t"
                        + card.address + "\t" + card.idcardPath + "\t" + card.headPath);
                // The recognized image is copied to the session path, and the preview is decoded
                // from the source path.
                idcardFrontFilePath = getSavePath(1);
                saveToPath(card.idcardPath, idcardFrontFilePath);

                idcardTipLayout.setVisibility(View.GONE);
                btnNext.setEnabled(true);
                idcardInfoLayout.setVisibility(View.VISIBLE);
                etName.setText(card.name);
                etSex.setText(card.sex);
                etNumber.setText(card.id);
                etAddr.setText(card.address);

                frontBm = MsBitmapUtils.getSampleBm(card.idcardPath, ivFront.getWidth(), ivFront.getHeight());
                ivFront.setImageBitmap(frontBm);
                flPrompt.setVisibility(View.VISIBLE);
            }
        } else if (data != null && requestCode == RECOG_RESULT_CODE_BACK) {
            //从拍照返回
            int recogCode = data.getIntExtra("recogCode", -1);
            // The back side uses the same handling; only the validity and the back image are
            // taken.
            IDCard card = (IDCard) data.getSerializableExtra("card");
            if (recogCode == 0) {
                if (card == null) {
                    Tools.showToast(IdcardActivity.this, "获取数据为空!", Toast.LENGTH_SHORT);
                    return;
                }
                MsLog.e(TAG, "背面识别信息:" + card.validityTime + "\t" + card.idcardPath);
                // Copied the same way as the front, so both sides share the session tag.
                idcardBackFilePath = getSavePath(2);
                saveToPath(card.idcardPath, idcardBackFilePath);

                idcardTipLayout.setVisibility(View.GONE);
                btnNext.setEnabled(true);
                idcardInfoLayout.setVisibility(View.VISIBLE);
                etValidity.setText(card.validityTime);

                backBm = MsBitmapUtils.getSampleBm(card.idcardPath, ivBack.getWidth(), ivBack.getHeight());
                ivBack.setImageBitmap(backBm);
                flPrompt.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 现客云OCR扫描结果的处理
     *
     * @param requestCode 请求码
     * @param data
     */
    private void msxfOcrResult(int requestCode, int resultCode, Intent data) {
        // Handles only OK results that carry data; a cancelled scan leaves the form unchanged.
        if (requestCode == RECOG_RESULT_CODE && resultCode == RESULT_OK && data != null) {
            //正面识别信息
            IDCardScanEntity idCardScanEntity = data.getParcelableExtra("idcard_result");
            // Only code 200 counts as success; any other code shows the entity's message and
            // changes nothing.
            if (idCardScanEntity.getCode() != 200) {
                Tools.showToast(IdcardActivity.this, idCardScanEntity.getMessage(), Toast.LENGTH_SHORT);
                return;
            }
            MsLog.e(TAG, "正面识别信息" + idCardScanEntity.toString());
            //设置身份证人像面路径
            idcardFrontFilePath = idCardScanEntity.getFrontPath();
            idcardTipLayout.setVisibility(View.GONE);
            btnNext.setEnabled(true);
            idcardInfoLayout.setVisibility(View.VISIBLE);
            etName.setText(idCardScanEntity.getName());
            // A gender of "0" shows 女, and any other value shows 男.
            etSex.setText("0".equals(idCardScanEntity.getGender()) ? "女" : "男");
            etNumber.setText(idCardScanEntity.getIdNumber());
            etAddr.setText(idCardScanEntity.getAddress());
            frontBm = MsBitmapUtils.getSampleBm(idcardFrontFilePath, ivFront.getWidth(), ivFront.getHeight());
            ivFront.setImageBitmap(frontBm);
            flPrompt.setVisibility(View.VISIBLE);
        } else if (requestCode == RECOG_RESULT_CODE_BACK && resultCode == RESULT_OK && data != null) {
            //背面识别信息
            IDCardScanEntity idCardScanEntity = data.getParcelableExtra("idcard_result");
            // The back branch checks the same code but fills only the validity and the back image.
            if (idCardScanEntity.getCode() != 200) {
                Tools.showToast(IdcardActivity.this, idCardScanEntity.getMessage(), Toast.LENGTH_SHORT);
                return;
            }
            MsLog.e(TAG, "背面识别信息" + idCardScanEntity.toString());
            //设置身份证国徽面路径
            idcardBackFilePath = idCardScanEntity.getBackPath();
            idcardTipLayout.setVisibility(View.GONE);
            btnNext.setEnabled(true);
            idcardInfoLayout.setVisibility(View.VISIBLE);
            etValidity.setText(idCardScanEntity.getValidDate());
            backBm = MsBitmapUtils.getSampleBm(idcardBackFilePath, ivBack.getWidth(), ivBack.getHeight());
            ivBack.setImageBitmap(backBm);
            flPrompt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 相册选择的人像面先矫正再OCR
     */
    private void correctIdcardByFaceAndNet(final String filePath) {
        // A path that does not point to an existing file ends here, with a toast.
        final File file = new File(filePath);
        if (!file.exists()) {
            Tools.showToast(mContext, "相册选择失败", Toast.LENGTH_SHORT);
            return;
        }
        // The loading dialog covers the time the background correction takes.
        LoadingDialog.getInstance().showDialog(mContext, "");
        // Face detection and correction run on a worker thread, and only the OCR request is posted
        // back to the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //1.先矫正身份证
                String imgPath = MsFileUtils.getImgFolder();
                File imgDir = new File(imgPath);
                if (!imgDir.exists()) {
                    imgDir.mkdirs();
                }
                final long currentTimeMillis = System.currentTimeMillis();
                // The timestamp in the name keeps each corrected image apart from the earlier
                // ones.
                final File frontCorrectFile = new File(imgDir, currentTimeMillis + "_correct_idcard_front.jpg");
                FaceOperateHelper faceOperateHelper = new FaceOperateHelper();
                faceOperateHelper.init(mContext);
                // Decodes the picked file and straightens the card using the face it finds.
                FaceCorrectResult faceCorrectResult = faceOperateHelper.faceCorrect(BitmapFactory.decodeFile(filePath));
                // Only a successful correction writes the file, and its existence decides below
                // which image goes to OCR.
                if (faceCorrectResult.isSuccess()) {
                    //如果排正成功,保存结果图片
                    MsBitmapUtils.saveBitmap(faceCorrectResult.getRetBitmap(), frontCorrectFile.getAbsolutePath());
                }
                // Released straight after use, because a new helper is built for each pick.
                faceOperateHelper.unInit();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //2.再OCR
                        if (frontCorrectFile.exists()) {
                            // The corrected image is used when it exists; otherwise the original
                            // picked file is used.
                            idcardOcrNetFront(frontCorrectFile.getAbsolutePath());
                        } else {
                            idcardOcrNetFront(filePath);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 身份证正面OCR
     *
     * @param filePath 身份证正面路径
     */
    private void idcardOcrNetFront(String filePath) {
        // The network OCR for the portrait side, used for gallery picks.
        OCRNetManager.identifyIDCardFront(mContext, filePath, new OCRNetManager.OCRNetCallback() {
            @Override
            public void onResult(int code, String msg, IdcardEntity idcardEntity, BankCardEntity bankCardEntity) {
                // Code 1000 fills the form, and codes 1001 to 1003 each show their reason; any
                // other code is ignored without a message.
                if (code == 1000) {
                    idcardTipLayout.setVisibility(View.GONE);
                    btnNext.setEnabled(true);
                    idcardInfoLayout.setVisibility(View.VISIBLE);
                    etName.setText(idcardEntity.getIdName());
                    etSex.setText(idcardEntity.getIdSex());
                    etNumber.setText(idcardEntity.getIdNumber());
                    etAddr.setText(idcardEntity.getIdAddr());
                    // The OCR's returned image is copied to the session path, which becomes the
                    // stored front path.
                    idcardFrontFilePath = getSavePath(1);
                    saveToPath(idcardEntity.getIdFrontFilePath(), idcardFrontFilePath);
                    frontBm = MsBitmapUtils.getSampleBm(idcardFrontFilePath, ivFront.getWidth(), ivFront.getHeight());
                    // Center crop fills the preview box with the gallery image.
                    ivFront.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ivFront.setImageBitmap(frontBm);
                    flPrompt.setVisibility(View.VISIBLE);
                    refresh4IDEnd(1);
                } else if (code == 1002) {
                    Tools.showToast(mContext, "参数错误" + msg, Toast.LENGTH_SHORT);
                } else if (code == 1001) {
                    Tools.showToast(mContext, "识别失败,请更换清晰的图片" + msg, Toast.LENGTH_SHORT);
                } else if (code == 1003) {
                    Tools.showToast(mContext, "服务器未响应" + msg, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * 身份证反面OCR
     *
     * @param filePath 身份证反面路径
     */
    private void idcardOcrNetBack(String filePath) {
        // The network OCR for the emblem side, with the same codes as the front.
        OCRNetManager.identifyIDCardBack(mContext, filePath, new OCRNetManager.OCRNetCallback() {
            @Override
            public void onResult(int code, String msg, IdcardEntity idcardEntity, BankCardEntity bankCardEntity) {
                if (code == 1000) {
                    idcardTipLayout.setVisibility(View.GONE);
                    btnNext.setEnabled(true);
                    idcardInfoLayout.setVisibility(View.VISIBLE);
                    // Only the validity comes from this side.
                    etValidity.setText(idcardEntity.getIdValidity());
                    idcardBackFilePath = getSavePath(2);
                    // The returned image is copied into the session path, like the front.
                    saveToPath(idcardEntity.getIdBackFilePath(), idcardBackFilePath);
                    backBm = MsBitmapUtils.getSampleBm(idcardBackFilePath, ivBack.getWidth(), ivBack.getHeight());
                    ivBack.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ivBack.setImageBitmap(backBm);
                    flPrompt.setVisibility(View.VISIBLE);
                    refresh4IDEnd(2);
                } else if (code == 1002) {
                    Tools.showToast(mContext, "参数错误" + msg, Toast.LENGTH_SHORT);
                } else if (code == 1001) {
                    Tools.showToast(mContext, "识别失败,请更换清晰的图片" + msg, Toast.LENGTH_SHORT);
                } else if (code == 1003) {
                    Tools.showToast(mContext, "服务器未响应" + msg, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * flag 如果为1则为身份证正面   2为身份证反面
     *
     * @param flag
     * @return
     */
    private String getSavePath(int flag) {
        //保存到图片目录 文件名为 tag+正反面
        String imgPath = MsFileUtils.getImgFolder();
        // Creates the image folder if needed, so callers can write to the path straight away.
        File imgDir = new File(imgPath);
        if (!imgDir.exists()) {
            imgDir.mkdirs();
        }

        // For example, a tag T gives T_idcard_front_info.jpg for flag 1 and T_idcard_back_info.jpg
        // for any other flag.
        if (!TextUtils.isEmpty(pathTag)) {
            return flag == 1 ? new File(imgDir, pathTag + "_idcard_front_info.jpg").getPath() :
                    new File(imgDir, pathTag + "_idcard_back_info.jpg").getPath();
        } else {
            // Used only when pathTag is empty; then every session shares one fixed pair of names.
            return flag == 1 ? new File(imgDir, "idcard_front_info.jpg").getPath() :
                    new File(imgDir, "idcard_back_info.jpg").getPath();
        }
    }

    /**
     * Copies the file at sdPath to imgPath byte for byte.
     */
    private void saveToPath(String sdPath, String imgPath) {
        File file = new File(sdPath);
        // A missing source shows a toast and copies nothing, so the target path may point to a
        // file that does not exist.
        if (!file.exists()) {
            Tools.showToast(IdcardActivity.this, "文件不存在", Toast.LENGTH_SHORT);
            return;
        }
        FileInputStream is;
        try {
            is = new FileInputStream(file);
            FileOutputStream stream = new FileOutputStream(imgPath);
            int len = 0;
            // Copies in 1024-byte chunks until read returns -1 at end of file.
            byte[] buffer = new byte[1024];
            while (-1 != (len = is.read(buffer))) {
                stream.write(buffer, 0, len);
            }
            stream.flush();
            is.close();
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 信息校检 0:通过，1:信息不完整，2:姓名不合法，3:身份证号不合法，4:地址不合法，5:身份证有效期不合法，6:身份证有效期逾期，
     * 7.身份证正面未填写（未上传）8.身份证反面未填写（未上传）
     */
    private int checkResult(String name, String sex, String idNumber, String addr, String validity) {
        // The rules run in order and the first failure decides the code, so a form with several
        // problems shows only the earliest one.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(sex) || TextUtils.isEmpty(idNumber) ||
                TextUtils.isEmpty(addr) || TextUtils.isEmpty(validity)) {
            return 1;
        } else if (!Pattern.matches(REGEX_NAME, name)) {
            // The name must be 2 to 15 characters, all from the common CJK ideograph range, so
            // spaces or Latin letters fail.
            return 2;
        } else if (!Pattern.matches("^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$", idNumber) &&
                !Pattern.matches("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9Xx])$", idNumber)) {
            // A number passes if it matches the 15-digit form (a leading 1-9, seven digits, month,
            // day, three digits) or the 18-digit form (six digits, a year starting 1-9, month,
            // day, three digits, then a digit or X).
            return 3;
        } else if (!IDCardValidate.validate_effective(idNumber)) {
            // After the pattern check, IDCardValidate decides whether the number is valid.
            return 3;
        } else if (addr.length() < 6) {
            // The address must have at least six characters.
            return 4;
        } else if (validity.length() != 17 || !validity.contains("-")) {
            // Only two shapes get past here: 17 characters containing a dash, as in
            // yyyyMMdd-yyyyMMdd, or 11 characters containing -长期, as in yyyyMMdd-长期.
            if (!validity.contains("-长期")) {
                return 5;
            } else if (validity.length() != 11) {
                return 5;
            }
        }
        String[] validityDateArr = validity.split("-");
        // A validity with more than one dash gives more than two parts and fails.
        if (validityDateArr.length != 2) {
            return 5;
        } else {
            try {
                // The end part is read as yyyyMMdd: characters 0-4 are the year, 4-6 the month and
                // 6-8 the day, compared field by field with today. For the 长期 form the end part
                // has two characters, so substring throws and the catch skips the expiry check.
                int k = Integer.parseInt(validityDateArr[1].substring(0, 4));
                int y = Calendar.getInstance().get(Calendar.YEAR);
                if (k < y) {
                    return 6;
                } else if (k == y) {
                    int k1 = Integer.parseInt(validityDateArr[1].substring(4, 6));
                    // Calendar months count from 0, hence the +1; an end date equal to today still
                    // passes.
                    int y1 = Calendar.getInstance().get(Calendar.MONTH) + 1;
                    if (k1 < y1) {
                        return 6;
                    } else if (k1 == y1) {
                        int k2 = Integer.parseInt(validityDateArr[1].substring(6, 8));
                        int y2 = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                        if (k2 < y2) {
                            return 6;
                        }
                    }
                }
            } catch (Exception e) {
                // Any parse failure, such as non-digits in the end part, is caught, and the check
                // carries on as if the date had passed.
                e.printStackTrace();
            }
        }
        // The images are checked last, so a missing side only shows 7 or 8 once all the text rules
        // pass.
        if (TextUtils.isEmpty(idcardFrontFilePath) || idcardFrontFilePath == null) {
            return 7;
        } else if (TextUtils.isEmpty(idcardBackFilePath) || idcardBackFilePath == null) {
            return 8;
        }
        return 0;
    }

    /**
     * 身份证性别
     *
     * @param idNumber 身份证ID
     * @return
     */
    private String getSex(String idNumber) {
        // Uses the same two patterns as checkResult; a number that matches neither gets an empty
        // result.
        if (Pattern.matches("^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$", idNumber) ||
                Pattern.matches("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9Xx])$", idNumber)) {
            // Takes the three characters just before the last one, so a final X is never parsed;
            // for example, an 18-digit number ending in 0123 gives 012, which is 12 and even, so
            // 女.
            String genderString = idNumber.substring(idNumber.length() - 4, idNumber.length() - 1);
            //根据身份编号获取性别,双数代表女，单数代表男。
            int gender = Integer.parseInt(genderString) % 2;
            // An even number gives 女 and an odd one gives 男.
            if (gender == 0) {
                return "女";
            } else {
                return "男";
            }
        }
        return "";
    }

    /**
     * 选择照片
     */
    protected void startPhoto() {
        // Only the storage permission is checked before the picker opens.
        if (PermissonUtils.getInstance().hasPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            Intent intent = new Intent(
                    Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PHOTO_PHOTO);
        } else {
            // Without the permission only the request is made, and the user has to choose the
            // gallery again.
            PermissonUtils.getInstance().requestPermission(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }

    /**
     * A flag of 1 updates the front hint; any other value updates the back hint.
     */
    private void refresh4IDEnd(int flag) {
        if (1 == flag) {
            tvIdcardFrontHint.setText("点击重新上传");
        } else {
            mTvIdcardBackHint.setText("点击重新上传");
        }
    }

    @Override
    protected void onDestroy() {
        // Both previews are recycled before super.onDestroy, and the isRecycled check keeps a
        // bitmap from being recycled twice.
        if (frontBm != null && !frontBm.isRecycled()) {
            frontBm.recycle();
            frontBm = null;
        }
        if (backBm != null && !backBm.isRecycled()) {
            backBm.recycle();
            backBm = null;
        }
        super.onDestroy();
    }

    //活体识别结果处理
    private void handleResult(Intent data) {
        // Reads the live check's code and message; only code "1000" leads to the face comparison.
        String code = data.getStringExtra("code");
        String msg = data.getStringExtra("msg");
        if ("1000".equals(code)) {
            // 获取活体检测返回的图片路径，用于人脸比对
            String imgPath = data.getStringExtra("imgPath");

            String idFaceImg;
            // Uses the separate face crop when there is one, and the whole front image otherwise.
            if (TextUtils.isEmpty(idCardFace)) {
                idFaceImg = idcardFrontFilePath;
            } else {
                idFaceImg = idCardFace;
            }
            Bitmap idFaceBitmap = BitmapFactory.decodeFile(idFaceImg);
            Bitmap livingBitmap = BitmapFactory.decodeFile(imgPath);
            // The comparison runs only when both paths are non-empty; otherwise the success code
            // goes on unchanged.
            if (!TextUtils.isEmpty(idFaceImg) && !TextUtils.isEmpty(imgPath)) {
                double matchThreshold = 0.55;
                int catchTimeout = 4;
                // The helper comes from AIFactory, and the same timeout and threshold values go to
                // init and to the comparison.
                Component.IDetectFaceHelper detectFaceHelper = new AIFactory().createDetectFaceHelper();
                detectFaceHelper.init(this, 40, catchTimeout);
                boolean match = detectFaceHelper.compareFaceIdacrdAndLivingBody(idFaceBitmap, livingBitmap, catchTimeout, matchThreshold);
                // Released straight after the single comparison, because a new helper is created
                // each time.
                detectFaceHelper.release();
                // A mismatch is reported as code 400 with its own message, instead of the live
                // check's code.
                if (!match) {
                    handleResult("400", "人脸比对失败");
                    MsLog.e(TAG, "OCR活体人脸比对失败");
                    return;
                }
            }
        }
        // Codes other than "1000" pass through with their own message.
        handleResult(code, msg);
    }

    private Handler mHandler;
    /**
     * The back hint, set in initView and updated by refresh4IDEnd.
     */
    private TextView mTvIdcardBackHint;

    /**
     * Opens the result page with a pass or fail flag; the page returns under
     * REQUEST_CODE_FACE_RESULT, where a retry starts startFaceLive.
     */
    private void handleResult(String code, String msg) {
        Intent intent = new Intent(this, AiResultActivity.class);
        intent.putExtra("title", "人脸识别");

        if ("1000".equals(code)) {
            intent.putExtra("result", true);
        } else {
            // Only failures show the message, and it stays on screen long.
            Tools.showToast(this, msg, Toast.LENGTH_LONG);
            intent.putExtra("result", false);
        }
        startActivityForResult(intent, REQUEST_CODE_FACE_RESULT);
    }


    /**
     * The resultCode and data parameters are not passed on; the callback gets the info object and
     * its OCR flag.
     */
    private void myResult(int resultCode, Intent data) {
        if (mCallback != null) {
            mCallback.call(mIDAndBankCardInfo.isOcr(), mIDAndBankCardInfo);
        }
        // Finishes even without a callback, so the screen always closes once a result is reported.
        finish();
    }

    //根据文件Id下载身份证图片
    private void goToFileId(IdcardEntity idcardEntity, String fileId, ImageView iv, boolean isFrontPic) {
        // The download is sent with an empty parameter map.
        HashMap<String, String> paramsMap = new HashMap<>();
        // Downloads the file with this id into the image folder; the listener below reports
        // success or failure.
        ApiManager.downTTSFile(mContext, fileId, paramsMap,
                MsFileUtils.getImgFolder(), fileId + "_idcard_front.jpg",
                new OkHttpUtils.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(final File file) {
                        // Posted to the main looper so the path, the entity and the view are
                        // updated on the UI thread.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Sets the path for the requested side on both this screen and the
                                // entity, so checkResult counts that side as present from then on.
                                if (isFrontPic) {
                                    idcardFrontFilePath = file.getAbsolutePath();
                                    idcardEntity.setIdFrontFilePath(file.getAbsolutePath());
                                } else {
                                    idcardBackFilePath = file.getAbsolutePath();
                                    idcardEntity.setIdBackFilePath(file.getAbsolutePath());
                                }
                                // Decoded at full size and shown directly, not kept in frontBm or
                                // backBm, so onDestroy does not recycle it.
                                Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
                                iv.setImageBitmap(bm);
                            }
                        });
                    }

                    @Override
                    public void onDownloading(int progress) {

                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        // A failed download is only logged, and that side stays without a path
                        // until it is captured again.
                        MsLog.e("RoleAdapter", "Download pic fail:" + e.getMessage());
                    }
                });

    }

}
