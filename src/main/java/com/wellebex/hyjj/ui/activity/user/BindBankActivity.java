/*
 * Drives the card-binding screen, either adding a new debit card or, when the intent carries a
 * non-negative "index", re-signing one of the customer's existing cards. Typing a card number, or
 * filling it from a photo read by the OCR endpoint, schedules a bank lookup 200 ms after the last
 * change; setBank then stores the resulting bankCode, and the address selector fills provinceCode
 * and cityCode. getCode requests the SMS code, keeps the signing values the server returns and
 * snapshots the card number, bank code and phone. bind accepts only after that, with the snapshot
 * unchanged, and posts everything together with submitToken.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.hyjj.MainActivity;
import com.wellebex.hyjj.R;
import com.wellebex.hyjj.constant.H5UrlConfig;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.framework.WeChatPresenter;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.request.RequestAuth;
import com.wellebex.hyjj.network.request.RequestBank;
import com.wellebex.hyjj.network.request.RequestToken;
import com.wellebex.hyjj.network.response.BaseResponse;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.ui.activity.publiccl.PubWebViewActivity;
import com.wellebex.hyjj.utils.ImageUtils;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.widget.EditTextWithDel;
import com.wellebex.hyjj.widget.SelectAuthWindow;
import com.wellebex.hyjj.widget.TimeButton;
import com.wellebex.hyjj.widget.addressselector.Address;
import com.wellebex.hyjj.widget.addressselector.AddressSelector;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定银行卡
 */
public class BindBankActivity extends HyjjBasicActivity {

    TextView tv_name;

    TextView tv_title;

    TextView tv_bind;

    ImageView iv_bank;

    TextView tv_bank;

    TextView tv_banklimit;

    TextView tv_city;

    EditTextWithDel et_bank_num;

    EditText et_phone;

    EditText et_code;

    TimeButton tv_send_code;

    CheckBox cb_agree;

    LinearLayout ll_sucess;

    LinearLayout ll_bank;

    ScrollView sv_bind;

    LinearLayout ll_bank_pf;

    LinearLayout ll_bankcate;

    ImageView iv_camera;

    ImageView iv_banknext;

    TextView tv_back;

    /**
     * Signing values returned by a successful getCode and sent back unchanged by bind. In re-sign
     * mode custBankId can already come from getBankList, and getCode then attaches it to the code
     * request. tv_continue clears all of them.
     */
    String custBankId;
    String oldReqSeriousNo;
    String targetChannelCode;
    String signType;
    /**
     * Filled by the address selector. bind refuses while provinceCode is empty but does not check
     * cityCode.
     */
    String cityCode;
    String provinceCode;
    /**
     * Set by setBank. It is emptied when the typed number has fewer than 6 digits or the lookup
     * finds no bank, and an empty value blocks getCode, bind and the agreement page.
     */
    String bankCode;

    AddressSelector selector;
    /**
     * Always "1" in this class; passed as-is to both the code request and the bind request.
     */
    String isNewFlow = "1";
    /**
     * name and cardNo come from getInfo and bankName from setBank. All three feed the agreement
     * page URL built for tv_agree.
     */
    String name = "";
    String cardNo = "";
    String bankName = "";
    /**
     * -1 means a new card. 0 or more is the position in the customer's card list to re-sign, which
     * also switches both requests to RESIGNBANKCARD.
     */
    int index = -1;

    /**
     * Becomes true after the first successful code request; bind refuses until then.
     */
    boolean isSend = false;

    /**
     * Trimmed card number, bank code and phone captured when a code request succeeds; bind
     * compares the current values against them.
     */
    String tempBankNum = "";
    String tempBanCode = "";
    String tempPhone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_bind_bank);
    }

    /**
     * Reads the mode from the "index" extra and labels tv_back by the "register" preference. In
     * re-sign mode it retitles the screen, hides the camera button and loads the card list to
     * prefill the form; otherwise it prefills the phone from the stored "PHONE" preference. The
     * customer info request runs in both modes.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        index = getIntent().getIntExtra("index", -1);

        if (sp.getBoolean("register", false)) {
            tv_back.setText("查看产品");
        } else {
            tv_back.setText("完成");
        }
        getInfo();
        if (index >= 0) {
            tv_title.setText("签约银行卡");
            tv_bind.setText("完成签约");
            iv_camera.setVisibility(View.GONE);
            getBankList();
        } else {
            if (StringUtil.isNotEmpty(sp.getString("PHONE"))) {
                et_phone.setText(sp.getString("PHONE"));
            }
        }

        // Debounces the bank lookup: every change first cancels a pending MSG_SEARCH. Typing "1234
        // 5678" quickly (8 digits once spaces are removed) therefore leads to one lookup 200 ms
        // after the last key. Fewer than 6 digits hides the bank rows and clears bankCode at once,
        // with no request sent.
        et_bank_num.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                if (mHandler.hasMessages(MSG_SEARCH)) {
                    mHandler.removeMessages(MSG_SEARCH);
                }
                if (!StringUtil.isNotEmpty(et_bank_num.getText().toString().replaceAll(" ", "")) || et_bank_num.getText().toString().replaceAll(" ", "").length() < 6) {
                    ll_bank.setVisibility(View.INVISIBLE);
                    ll_bank_pf.setVisibility(View.GONE);
                    bankCode = "";
                } else {
                    mHandler.sendEmptyMessageDelayed(MSG_SEARCH, 200);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.color_title));
    }

    /**
     * Calls getSubToken(1) on every resume; bind calls it again after each attempt.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getSubToken(1);
    }

    /**
     * One handler serves every listener the binder attached. UIManager.isFastDoubleClick returns
     * early on rapid repeats before the id switch runs.
     */
    @Override
    public void onClick(View v) {
        if (UIManager.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            // With the "register" preference set, MainActivity.fromRegister is raised before the
            // screen closes; the same preference gave this button its view-products label in
            // initView.
            case R.id.tv_back:
                hideKeyboard();
                if (sp.getBoolean("register", false)) {
                    MainActivity.fromRegister = true;
                }
                finish();
                break;
            case R.id.iv_back:
                hideKeyboard();
                finish();
                break;
            // Opens the card list with "isBack" true under request code 100; onActivityResult
            // passes the returned bean to setBank.
            case R.id.ll_bankcate:
                Bundle b = new Bundle();
                b.putBoolean("isBack",true);
                UIManager.turnToActForResult(getContext(), BankCardListActivity.class,b,100);
                break;
            // Taps closer together than the 500 ms gate are ignored, on top of the general gate.
            // isDeny is reset so the delayed tip below can tell whether a denial has already
            // arrived.
            case R.id.iv_camera:
                if (UIManager.isFastDoubleClick500()) {
                    return;
                }
                isDeny = false;
                SoulPermission.getInstance().checkAndRequestPermissions(Permissions.build(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), new CheckRequestPermissionsListener() {
                    // Once both permissions are held, any showing permission tip is dismissed and
                    // a chooser opens. Item 0 takes a photo; any other item opens a single-image
                    // picker with MP4 filtered out. Either way the first picked path goes to
                    // getOcrbank.
                    @Override
                    public void onAllPermissionOk(Permission[] allPermissions) {
                        if (myPop != null && myPop.isShowing()) {
                            myPop.dismiss();
                        }
                        new SelectAuthWindow(getContext(), new SelectAuthWindow.ClickItem() {
                            @Override
                            public void item(int item) {
                                if (item == 0) {
                                    ImagePicker.takePhoto(getContext(), "", false, new OnImagePickCompleteListener() {
                                        @Override
                                        public void onImagePickComplete(ArrayList<ImageItem> items) {
                                            getOcrbank(items.get(0).path);
                                        }
                                    });
                                } else {
                                    ImagePicker.withMulti(new WeChatPresenter()).setMaxCount(1).setColumnCount(4).filterMimeTypes(MimeType.MP4).showCamera(false).setPreview(true).setSinglePickImageOrVideoType(true).setSinglePickWithAutoComplete(false).setOriginal(true).setDefaultOriginal(false).setSelectMode(0).setLastImageList(null).setShieldList(null).pick(getContext(), new OnImagePickCompleteListener() {
                                        @Override
                                        public void onImagePickComplete(ArrayList<ImageItem> items) {
                                            getOcrbank(items.get(0).path);
                                        }
                                    });
                                }

                            }
                        }).show();
                    }

                    // A denial sets isDeny, so the pending tip is not shown, and it dismisses a
                    // tip that is already up.
                    @Override
                    public void onPermissionDenied(Permission[] refusedPermissions) {
                        isDeny = true;
                        if (myPop != null && myPop.isShowing()) {
                            myPop.dismiss();
                        }
                        showToast("获取权限失败");
                    }
                });
                // Checks the current state right after the request starts. The result follows the
                // array order, so index 0 is camera and 1 is storage. If either is missing, the
                // tip appears after 500 ms unless a denial came in first.
                Permission[] defaultPermissions = SoulPermission.getInstance().checkPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                if (!defaultPermissions[0].isGranted() || !defaultPermissions[1].isGranted()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isDeny) {
                                showDownTip();
                            }
                        }
                    }, 500);
                }
                break;
            case R.id.tv_bclimit:
                UIManager.turnToAct(getContext(), BankCardListActivity.class);
                break;
            case R.id.iv_name_tip:
                showTipDialog("温馨提示", "银行卡姓名需一致", "我知道了");
                break;
            case R.id.iv_phone_tip:
                showTipDialog("温馨提示", "请输入银行预留的手机号码", "我知道了");
                break;
            // The selector is built on the first tap and reused on later taps.
            case R.id.tv_city:
                hideKeyboard();
                if (selector == null) {
                    selector = new AddressSelector(getContext(), false);
                    selector.setAddressClickListener(new AddressSelector.OnAddressClickListener() {
                        // Joins the chosen titles with "-", so ["A", "B"] gives "A-B". With
                        // exactly two levels the city code is cut to its first 4 characters
                        // ("123456" gives "1234"); with more levels the second entry's code is
                        // kept whole. The first entry's code is always taken as the province.
                        @Override
                        public void onClick(List<Address> addressList, Address item) {
                            StringBuffer sb = new StringBuffer();
                            if (addressList.size() > 0) {
                                for (int i = 0; i < addressList.size(); i++) {
                                    sb.append(addressList.get(i).title);
                                    if (i != addressList.size() - 1) {
                                        sb.append("-");
                                    }
                                }
                                tv_city.setText(sb.toString());
                            } else {
                                tv_city.setText(addressList.get(0).title);
                            }

                            if (addressList.size() == 2) {
                                provinceCode = addressList.get(0).code;
                                cityCode = addressList.get(1).code.substring(0, 4);
                            } else {
                                provinceCode = addressList.get(0).code;
                                cityCode = addressList.get(1).code;
                            }
                        }

                        @Override
                        public void onClickCountry(MainBean item) {

                        }

                    });
                    selector.createAddressListView("");
                }
                selector.show();
                break;
            case R.id.tv_send_code:
                hideKeyboard();
                getCode();
                break;
            case R.id.tv_bind:
                hideKeyboard();
                bind();
                break;
            // Clears the per-card values and the form, and returns from the success panel to the
            // input form for another card. isSend and the snapshots keep their old values, so
            // bind's snapshot check still asks for a new code once the card number changes.
            case R.id.tv_continue:
                tv_send_code.reset();
                bankCode = "";
                signType = "";
                targetChannelCode = "";
                oldReqSeriousNo = "";
                custBankId = "";
                provinceCode = "";
                cityCode = "";
                et_bank_num.setText("");
                tv_city.setText("");
                et_code.setText("");
                ll_bank.setVisibility(View.INVISIBLE);
                ll_bank_pf.setVisibility(View.GONE);
                sv_bind.setVisibility(View.VISIBLE);
                ll_sucess.setVisibility(View.GONE);
                break;
            // Requires a card number and a bankCode, then fills BINDCARDTRANSFER in this order:
            // token, customer name, space-free card number, bank name, certificate number. The
            // order must match the template's placeholders.
            case R.id.tv_agree:
                if (StringUtil.isEmpty(et_bank_num.getText().toString().replaceAll(" ", ""))) {
                    showToast("请输入银行卡号");
                    return;
                }
                if (StringUtil.isEmpty(bankCode)) {
                    showToast("请选择发卡行");
                    return;
                }
                String bankAccountNo = et_bank_num.getText().toString().replaceAll(" ", "");
                Bundle bundle = new Bundle();
                bundle.putString("H5URL", String.format(H5UrlConfig.BINDCARDTRANSFER, getToken(), name, bankAccountNo, bankName, cardNo));
                UIManager.turnToAct(getContext(), PubWebViewActivity.class, bundle);
                break;
            // Opens the PFYHOP page with only the token filled in.
            case R.id.tv_oplead:
                Bundle bd2 = new Bundle();
                bd2.putString("H5URL", String.format(H5UrlConfig.PFYHOP, getToken()));
                UIManager.turnToAct(getContext(), PubWebViewActivity.class, bd2);
                break;
        }
    }

    PopupWindow myPop;
    boolean isDeny = false;

    /**
     * Shows view_pop_permission full screen from the top of the window while the permission
     * request is pending. The ColorDrawable background plus outside touch lets a tap outside close
     * it, and a tap on ll_root closes it too. Disabled clipping lets it extend past the window
     * bounds, and it is kept in myPop so the permission callbacks can dismiss it.
     */
    private void showDownTip() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_pop_permission, null, false);
        myPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout ll_root = (LinearLayout) view.findViewById(R.id.ll_root);
        myPop.setBackgroundDrawable(new ColorDrawable());
        myPop.setClippingEnabled(false);
        myPop.setOutsideTouchable(true);
        myPop.setFocusable(true);
        ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myPop != null && myPop.isShowing()) {
                    myPop.dismiss();
                }
            }
        });
        myPop.getContentView().measure(0, 0);
        myPop.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    /**
     * Applies a bank from either the number lookup or the card-list result: the icon chosen
     * through getBankIdByString(bankAbbr), the name, the code, and a line with the daily and
     * per-transaction limits; it then shows the bank row. The ll_bank_pf panel shows only when the
     * bank name contains one particular bank's name, and is hidden for any other.
     */
    private void setBank(MainBean item) {
        iv_bank.setImageResource(getBankIdByString(item.bankAbbr));
        tv_bank.setText(item.bankCodeStr);
        bankCode = item.bankCode;
        bankName = item.bankCodeStr;
        tv_banklimit.setText("单日限额：" + item.dayLimitStr + "元       单笔限额：" + item.singleLimitStr + "元");
        ll_bank.setVisibility(View.VISIBLE);
        if (item.bankCodeStr.contains("浦发银行")) {
            ll_bank_pf.setVisibility(View.VISIBLE);
        } else {
            ll_bank_pf.setVisibility(View.GONE);
        }
    }

    /**
     * The only message id sent to mHandler; the text watcher removes and re-posts it.
     */
    private static final int MSG_SEARCH = 1;
    // 卡号输入停顿后再查询发卡行
    private Handler mHandler = new Handler() {
        // Runs for any message, not only MSG_SEARCH. The handler is created while the activity is
        // constructed on the main thread, so getBankInfo starts on the UI thread.
        @Override
        public void handleMessage(Message msg) {
            getBankInfo();
        }
    };

    /**
     * Reads the image file as base64 and sends it as a JPEG data URI to OCRBANKCARD. The card
     * number is filled only when one came back and its type equals the debit-card label; any other
     * type gets a toast instead. Setting the number fires the text watcher, so the bank lookup
     * follows by itself. The failure callback does nothing.
     */
    private void getOcrbank(String path) {
        RequestAuth card = null;
        try {
            card = new RequestAuth(getToken(), "data:image/jpeg;base64," + ImageUtils.fileToBase64Com(path));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApiUtils.doPost(getContext(), ApiInit.OCRBANKCARD, card, true, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean rsponseBean) {
                if (rsponseBean.isSucess()) {
                    if (StringUtil.isNotEmpty(rsponseBean.data.bankCardNumber)) {
                        if(rsponseBean.data.bankCardType.equals("借记卡")) {
                            et_bank_num.setText(rsponseBean.data.bankCardNumber);
                        }else{
                            showToast("银行卡类型错误，请添加本人借记卡（储蓄卡）");
                        }
                    }
                } else {
                    showToast(rsponseBean.message);
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }


    /**
     * Posts the space-free number to QUERYBANKCARDBIN. A success with availBankInfo goes to
     * setBank. A success without it, or an error reply, hides the bank rows and clears bankCode,
     * so later steps ask for the bank. When failure is called, the previous bank stays in place.
     */
    private void getBankInfo() {
        RequestBank bank = new RequestBank(getToken(), et_bank_num.getText().toString().replaceAll(" ", ""));

        ApiUtils.doPost(getContext(), ApiInit.QUERYBANKCARDBIN, bank, false, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean rsponseBean) {
                if (rsponseBean.isSucess()) {
                    if (rsponseBean.data.availBankInfo != null) {
                        setBank(rsponseBean.data.availBankInfo);
                    } else {
                        ll_bank.setVisibility(View.INVISIBLE);
                        ll_bank_pf.setVisibility(View.GONE);
                        bankCode = "";
                    }
                } else {
                    ll_bank.setVisibility(View.INVISIBLE);
                    ll_bank_pf.setVisibility(View.GONE);
                    bankCode = "";
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });

    }


    /**
     * Checks card number, bankCode and phone in that order, then picks the same endpoint bind will
     * use; custBankId is attached only once it is known. On success it starts the countdown on
     * tv_send_code and sets isSend. It also keeps signType, targetChannelCode, oldReqSeriousNo and
     * custBankId from the reply, and snapshots the trimmed number, bankCode and trimmed phone for
     * bind to compare.
     */
    private void getCode() {
        if (StringUtil.isEmpty(et_bank_num.getText().toString().trim())) {
            showToast("请输入银行卡号");
            return;
        }
        if (StringUtil.isEmpty(bankCode)) {
            showToast("请选择发卡行");
            return;
        }
        if (StringUtil.isEmpty(et_phone.getText().toString().trim())) {
            showToast("请输入手机号");
            return;
        }
        String url = ApiInit.NEWOPENBANKCARD;
        if (index >= 0) {
            url = ApiInit.RESIGNBANKCARD;
        }
        RequestBank bank = new RequestBank(getToken(), bankCode, et_bank_num.getText().toString().replace(" ", ""), et_phone.getText().toString(), isNewFlow);
        if (StringUtil.isNotEmpty(custBankId)) {
            bank.setCustBankId(custBankId);
        }

        ApiUtils.doPost(getContext(), url, bank, true, true, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean rsponseBean) {
                if (rsponseBean.isSucess()) {
                    showToast("验证码已发送");
                    tv_send_code.initTimer();
                    tv_send_code.init();
                    isSend = true;
                    signType = rsponseBean.data.signType;
                    targetChannelCode = rsponseBean.data.targetChannelCode;
                    oldReqSeriousNo = rsponseBean.data.oldReqSeriousNo;
                    custBankId = rsponseBean.data.custBankId;

                    tempBankNum = et_bank_num.getText().toString().trim();
                    tempBanCode = bankCode;
                    tempPhone = et_phone.getText().toString().trim();
                } else {
                    showToast(rsponseBean.message);
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }


    /**
     * Validation runs in a fixed order, so the user is told about the first missing item: card
     * number, bank, province, phone, code requested, code entered, agreement ticked. After that
     * the snapshot checks decide whether the code still applies.
     */
    private void bind() {
        if (StringUtil.isEmpty(et_bank_num.getText().toString().trim())) {
            showToast("请输入银行卡号");
            return;
        }
        if (StringUtil.isEmpty(bankCode)) {
            showToast("请选择发卡行");
            return;
        }
        if (StringUtil.isEmpty(provinceCode)) {
            showToast("请选择开户省市");
            return;
        }
        if (StringUtil.isEmpty(et_phone.getText().toString().trim())) {
            showToast("请输入手机号");
            return;
        }

        if (!isSend) {
            showToast("请先获取验证码");
            return;
        }

        if (StringUtil.isEmpty(et_code.getText().toString().trim())) {
            showToast("请输入手机验证码");
            return;
        }
        if (!cb_agree.isChecked()) {
            showToast("请勾选同意转账授权书");
            return;
        }

        // 卡号、手机号或发卡行在发送验证码后被改动时需重新获取
        if (!tempBankNum.equals(et_bank_num.getText().toString().trim())) {
            showToast("请重新获取验证码");
            return;
        }
        if (!tempPhone.equals(et_phone.getText().toString().trim())) {
            showToast("请重新获取验证码");
            return;
        }
        if (!tempBanCode.equals(bankCode)) {
            showToast("请重新获取验证码");
            return;
        }

        // Same endpoint choice as getCode, so the code request and the final submit go to the same
        // endpoint.
        String url = ApiInit.NEWOPENBANKCARD;
        if (index >= 0) {
            url = ApiInit.RESIGNBANKCARD;
        }
        // Arguments are positional and must follow the RequestBank constructor: the four signing
        // values from getCode, the space-free card number, bankCode, province and city codes, the
        // space-free phone, the code, isNewFlow and submitToken.
        RequestBank bank = new RequestBank(getToken(), signType, targetChannelCode, oldReqSeriousNo, custBankId, et_bank_num.getText().toString().replaceAll(" ", ""), bankCode, provinceCode, cityCode, et_phone.getText().toString().replace(" ", ""), et_code.getText().toString(), isNewFlow, submitToken);

        ApiUtils.doPost(getContext(), url, bank, true, true, new ApiUtils.IResponse<BaseResponse>() {
            @Override
            public void success(BaseResponse baseResponse) {
                // getSubToken(1) runs after every reply, success or error, and in failure below.
                // On success a re-sign closes the screen with a toast, while a new card swaps the
                // form for the success panel, from which tv_continue starts over.
                getSubToken(1);
                if (baseResponse.isSucess()) {
                    if (index >= 0) {
                        showToast("签约成功");
                        finish();
                    } else {
                        sv_bind.setVisibility(View.GONE);
                        ll_sucess.setVisibility(View.VISIBLE);
                    }
                } else {
                    showToast(baseResponse.message);
                }
            }

            @Override
            public void failure(Throwable e) {
                getSubToken(1);
            }
        });
    }

    /**
     * Only request 100 from ll_bankcate is handled. A returned "bean" replaces whatever bank the
     * number lookup set, until the number changes and the lookup runs again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 100){
            if(data != null && data.getSerializableExtra("bean") != null){
                setBank((MainBean) data.getSerializableExtra("bean"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops tv_send_code's countdown before the activity is torn down.
        tv_send_code.onDestroy();
        super.onDestroy();
    }

    /**
     * Does nothing without a token. On success it stores the phone in preferences and shows the
     * name. Name and certificate number are stored, and kept for the agreement page, only when the
     * name is non-empty. The risk-level fields are stored only when the risk-level text is
     * non-empty.
     */
    public void getInfo() {
        if (StringUtil.isEmpty(getToken())) {
            return;
        }
        RequestToken token = new RequestToken(getToken());
        ApiUtils.doPost(getContext(), ApiInit.QUERYCUSTINFOLIGHT, token, false, true, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean response) {
                if (response.isSucess()) {

                    sp.putString("PHONE", response.data.custCustInfo.mobileTelNo);
                    if (StringUtil.isNotEmpty(response.data.custCustInfo.investorName)) {
                        sp.putString("USERNAME", response.data.custCustInfo.investorName);
                        sp.putString("CERNO", response.data.custCustInfo.certificateNo);

                        name = response.data.custCustInfo.investorName;
                        cardNo = response.data.custCustInfo.certificateNo;
                    }

                    if (StringUtil.isNotEmpty(response.data.custCustInfo.custRiskLevelStr)) {
                        sp.putString("CUSTRISKLEVEL", response.data.custCustInfo.custRiskLevel);
                        sp.putString("CUSTRISKLEVELSTR", response.data.custCustInfo.custRiskLevelStr);
                        sp.putString("CUSTRISKLEVELDATE", response.data.custCustInfo.testMaturity);
                    }
                    tv_name.setText(response.data.custCustInfo.investorName);
                }
            }

            @Override
            public void failure(Throwable e) {
            }
        });
    }

    /**
     * Takes the card at index from the customer's card list. It fills and locks the card number
     * and clears its compound drawables. It then prefills the bank-reserved phone, or an empty
     * string when there is none, and stores custBankId for the code and bind requests.
     */
    private void getBankList() {
        RequestToken request = new RequestToken(getToken());
        ApiUtils.doPost(getContext(), ApiInit.QUERYCASHBALANCEANDCARD, request, true, true, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean bean) {
                if (bean.isSucess()) {
                    MainBean info = bean.data.custBankCardInfoVos.get(index);
                    et_bank_num.setText(info.accountId);
                    et_bank_num.setEnabled(false);
                    et_bank_num.setCompoundDrawables(null, null, null, null);
                    et_phone.setText(StringUtil.isNotEmpty(info.mobileBank) ? info.mobileBank : "");
                    custBankId = info.custBankId;
                } else {
                    showToast(bean.message);
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }

    @Override
    public void onNetChanged(boolean lost, boolean restored) {

    }
}
