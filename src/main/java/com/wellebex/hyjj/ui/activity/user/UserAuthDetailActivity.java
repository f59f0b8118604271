/*
 * Lets a user review identity details prefilled from a MainBean passed in the intent, choose a
 * login password and submit it all as an authentication request. initView copies the bean into the
 * widgets, and setListener derives the birth date from a full-length ID number. onClick handles
 * every bound view, and the two submit buttons call auth, which validates the fields in order and
 * posts a RequestAuth. On success the next screen depends on pvauth and on which button was
 * pressed. getSubToken(4) runs on every resume and again after any failed or rejected post;
 * submitToken, which the request carries, is not set in this class.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.wellebex.hyjj.R;
import com.wellebex.hyjj.constant.H5UrlConfig;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.request.RequestAuth;
import com.wellebex.hyjj.network.response.BaseResponse;
import com.wellebex.hyjj.ui.activity.publiccl.PubWebViewActivity;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.utils.VerifyCheck;
import com.wellebex.hyjj.widget.DateSelectPopWindow;
import com.wellebex.hyjj.widget.SelectPopWindow;
import com.wellebex.hyjj.widget.SoftKeyInputHidWidget;
import com.wellebex.hyjj.widget.addressselector.Address;
import com.wellebex.hyjj.widget.addressselector.AddressSelector;

import java.util.List;

public class UserAuthDetailActivity extends HyjjBasicActivity{
    EditText et_name;
    TextView tv_sex;
    TextView tv_birth;
    TextView tv_submit;
    TextView tv_next;
    EditText et_cardnum;
    TextView tv_carddate;
    TextView tv_city;

    EditText et_address;
    EditText et_pwd;
    EditText et_pwd2;
    ImageView iv_open1;
    ImageView iv_close1;
    ImageView iv_open2;
    ImageView iv_close2;
    CheckBox cb_agree;

    ScrollView sc;

    /**
     * Sent as the nationality in the request. A region pick resets it to "CN", and a country pick
     * replaces it with that country's twoCharacter code.
     */
    String nationalityCode="CN";
    /**
     * Options offered by the popup that fills tv_sex.
     */
    List<String> sexList = Lists.newArrayList("男","女");

    /**
     * Created on the first tv_city click and reused afterwards, so earlier picks stay in the same
     * selector.
     */
    AddressSelector selector;
    /**
     * Seeded from the bean in initView and overwritten by region picks. Of these, dCode, prosAddr
     * and consAddr are passed to RequestAuth.
     */
    String pCode,cCode,dCode,prosAddr,consAddr;
    MainBean bean;
    /**
     * Defaults to "0" and is replaced only by a non-empty intent extra. It is forwarded to
     * InvestAuthActivity after a successful submit.
     */
    String custRiskLevelFlag ="0";
    /**
     * When true, tv_next is the only submit button and a successful submit opens
     * InvestAuthActivity.
     */
    boolean pvauth=false;//是否需要评测

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_user_auth_detail);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        SoftKeyInputHidWidget.assistActivity(this);
        // The intent must carry a MainBean under "bean"; its fields are read below without a null
        // check.
        bean= (MainBean) getIntent().getSerializableExtra("bean");
        pvauth=getIntent().getBooleanExtra("pvauth",false);
        if(StringUtil.isNotEmpty(getIntent().getStringExtra("custRiskLevelFlag"))){
            custRiskLevelFlag=getIntent().getStringExtra("custRiskLevelFlag");
        }
        // tv_submit calls auth(1) and tv_next calls auth(2). With pvauth set, tv_submit is hidden,
        // so only auth(2) is reachable.
        if(pvauth){
            tv_next.setText("提交资料");
            tv_submit.setVisibility(View.GONE);
        }else{
            tv_next.setText("继续补充资料");
            tv_submit.setVisibility(View.VISIBLE);
        }

        pCode=bean.pCode;
        cCode=bean.cCode;
        dCode=bean.dCode;
        prosAddr=bean.prosAddr;
        consAddr=bean.consAddr;

        // Each edit field is filled, then its cursor is moved to the end of the prefilled text.
        et_name.setText(bean.name);
        et_name.setSelection(et_name.getText().toString().length());
        tv_birth.setText(bean.birth);
        tv_carddate.setText(bean.valid);
        et_cardnum.setText(bean.certificateNo);
        et_cardnum.setSelection(et_cardnum.getText().toString().length());
        tv_city.setText(bean.cityAddress);
        tv_sex.setText(bean.sex);
        et_address.setText(bean.detailAddress);
        et_address.setSelection(et_address.getText().toString().length());
        updateKeyBoard(sc);
        // Both fields start without the clear icon. The focus listeners only add it on gaining
        // focus and never remove it.
        et_name.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        et_cardnum.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        et_name.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus){
                et_name.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.ic_edit_clear),null);
            }
        });
        et_cardnum.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus){
                et_cardnum.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.ic_edit_clear),null);
            }
        });
    }

    @Override
    protected void setListener() {
        et_cardnum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // an 18-digit ID number carries the birth date at positions 6-13
                if(s.length()==18) {
                    String carNo = et_cardnum.getText().toString();
                    String year = carNo.substring(6).substring(0, 4);
                    String month = carNo.substring(10).substring(0, 2);
                    String day = carNo.substring(12).substring(0, 2);
                    tv_birth.setText(year+"年"+month+"月"+day+"日");
                }
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Tints the status bar with the title colour.
        setStatusColor(getResources().getColor(R.color.color_title));
    }

    @Override
    public void onClick(View v) {
        // Every view ID bound for clicks lands here; any other ID falls through and is ignored.
        switch (v.getId()){
            case R.id.tv_agree:
                Bundle bundle=new Bundle();
                // The token is formatted into the privacy-policy URL template, which is then shown
                // in the web view.
                bundle.putString("H5URL",String.format(H5UrlConfig.CUSTOMERPRIVACYPROTOCAL,getToken()));
                UIManager.turnToAct(getContext(), PubWebViewActivity.class,bundle);
                break;
            case R.id.iv_back:
                hideKeyboard();
                finish();
                break;
            // Shows the other icon and masks et_pwd. Setting a transformation method moves the
            // cursor, so setSelection puts it back at the end.
            case R.id.iv_open1:
                iv_close1.setVisibility(View.VISIBLE);
                iv_open1.setVisibility(View.GONE);
                et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                et_pwd.setSelection(et_pwd.getText().toString().length());
                break;
            // The reverse of iv_open1: the icons swap back and the password is shown as plain
            // text.
            case R.id.iv_close1:
                iv_open1.setVisibility(View.VISIBLE);
                iv_close1.setVisibility(View.GONE);
                et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                et_pwd.setSelection(et_pwd.getText().toString().length());
                break;
            // Same toggle pair as above, applied to the confirmation field et_pwd2.
            case R.id.iv_open2:
                iv_close2.setVisibility(View.VISIBLE);
                iv_open2.setVisibility(View.GONE);
                et_pwd2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                et_pwd2.setSelection(et_pwd2.getText().toString().length());
                break;
            case R.id.iv_close2:
                iv_open2.setVisibility(View.VISIBLE);
                iv_close2.setVisibility(View.GONE);
                et_pwd2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                et_pwd2.setSelection(et_pwd2.getText().toString().length());
                break;
            case R.id.tv_sex:
                // Checked on top of the binder's debounce, so a quick second tap opens no second
                // popup.
                if (UIManager.isFastDoubleClick())
                    return;
                new SelectPopWindow(getContext(),tv_sex,sexList).show();
                break;
            case R.id.tv_birth:
                hideKeyboard();
                new DateSelectPopWindow(getContext(),tv_birth,false).show();
                break;
            case R.id.tv_carddate:
                hideKeyboard();
                new DateSelectPopWindow(getContext(),tv_carddate).show();
                break;
            case R.id.tv_city:
                // The click listener is attached only once, when the selector is first built.
                if(selector==null) {
                    selector = new AddressSelector(getContext());
                    selector.setAddressClickListener(new AddressSelector.OnAddressClickListener() {
                        @Override
                        public void onClick(List<Address> list, Address address) {
                            nationalityCode="CN";
                            // The picked titles are joined with "-", so three entries A, B and C
                            // display as A-B-C.
                            StringBuffer buffer=new StringBuffer();
                            if(list.size()>0){
                                for(int i=0;i<list.size();i++){
                                    buffer.append(list.get(i).title);
                                    if(i!=list.size()-1){
                                        buffer.append("-");
                                    }
                                }
                                tv_city.setText(buffer.toString());
                            }else{
                                tv_city.setText(list.get(0).title);
                            }
                            // With two levels, the second code serves as dCode and its first 4
                            // characters as cCode; for example "110101" gives cCode "1101".
                            // Otherwise the codes are taken from the first three entries in order.
                            if(list.size()==2){
                                pCode=list.get(0).code;
                                cCode=list.get(1).code.substring(0,4);
                                dCode=list.get(1).code;
                            }else{
                                pCode=list.get(0).code;
                                cCode=list.get(1).code;
                                dCode=list.get(2).code;
                            }
                        }

                        @Override
                        public void onClickCountry(MainBean bean) {
                            // A country pick changes only the nationality and the displayed name.
                            // pCode, cCode and dCode keep their previous values.
                            nationalityCode=bean.twoCharacter;
                            tv_city.setText(bean.chineseName);
                        }
                    });
                    selector.createAddressListView("");
                }
                selector.show();
                break;
            case R.id.tv_submit:
                auth(1);
                break;
            case R.id.tv_next:
                auth(2);
                break;
        }
    }

    /**
     * type is 1 from tv_submit and 2 from tv_next; it matters only after success when pvauth is
     * false. The checks run in order, and the first failing one shows its toast and stops the
     * method. Sex and birth date are not checked.
     */
    private void auth(int type){
        if(StringUtil.isEmpty(et_name.getText().toString())){
            showToast("请输入姓名");
            return;
        }
        if(StringUtil.isEmpty(et_cardnum.getText().toString())){
            showToast("请输入身份证号");
            return;
        }
        if(StringUtil.isEmpty(tv_carddate.getText().toString())){
            showToast("请选择证件有效期");
            return;
        }
        if(StringUtil.isEmpty(tv_city.getText().toString())){
            showToast("请选择所在地区");
            return;
        }
        if(StringUtil.isEmpty(et_address.getText().toString())){
            showToast("请输入详细地址");
            return;
        }
        if(StringUtil.isEmpty(et_pwd.getText().toString())){
            showToast("请输入登录密码");
            return;
        }
        // Lengths outside 8 to 16 are rejected, so 7 characters fail and 16 pass. This check and
        // the composition check share the same message.
        if(et_pwd.getText().toString().length()<8||et_pwd.getText().toString().length()>16){
            showToast("长度为8-16位字符，必须包含字母、数字、符号(如：!@#$%^&*_=-)中至少2种");
            return;
        }
        if (!VerifyCheck.isPasswordVerifyMulti(et_pwd.getText().toString())) {
            showToast("长度为8-16位字符，必须包含字母、数字、符号(如：!@#$%^&*_=-)中至少2种");
            return;
        }
        if(StringUtil.isEmpty(et_pwd2.getText().toString())){
            showToast("请输入确认登录密码");
            return;
        }
        // The confirmation must match exactly, character for character.
        if(!et_pwd.getText().toString().equals(et_pwd2.getText().toString())){
            showToast("两次密码输入不一致");
            return;
        }
        if(!cb_agree.isChecked()){
            showToast("请阅读并同意《隐私政策》");
            return;
        }
        // The arguments are positional. The literal "CN" and nationalityCode fill separate slots,
        // and submitToken comes from the base class.
        RequestAuth requestAuth=new RequestAuth(getToken(),et_cardnum.getText().toString()
                ,et_name.getText().toString(),et_pwd.getText().toString(),tv_sex.getText().toString()
                ,"CN",tv_carddate.getText().toString(),tv_birth.getText().toString(),nationalityCode
                ,dCode,submitToken,prosAddr,consAddr,et_address.getText().toString());

        ApiUtils.doPost(getContext(), ApiInit.AUTHENTICATION, requestAuth, true,true, new ApiUtils.IResponse<BaseResponse>() {
            @Override
            public void failure(Throwable t) {
                // A network failure shows no toast here; it only requests a fresh token so the
                // next submit can carry one.
                getSubToken(4);
            }

            @Override
            public void success(BaseResponse responseEntity) {
                // On success the name is saved under "USERNAME" and the next screen is chosen.
                // Every success branch ends with finish, including type 1 without pvauth, which
                // opens nothing.
                if(responseEntity.isSucess()){
                    sp.putString("USERNAME",et_name.getText().toString());
                    showToast("提交成功");
                    if(pvauth){
                        Bundle bundle=new Bundle();
                        bundle.putString("custRiskLevelFlag",custRiskLevelFlag);
                        UIManager.turnToAct(getContext(),InvestAuthActivity.class,bundle);
                    }else {
                        if(type==2) {
                            Bundle bundle = new Bundle();
                            bundle.putString("H5URL", String.format(H5UrlConfig.INFOSUB, getToken()));
                            UIManager.turnToAct(getContext(), PubWebViewActivity.class, bundle);
                        }
                    }
                    finish();
                }else{
                    // A server rejection also refreshes the token before showing the server's
                    // message, so a retry does not reuse the old submitToken.
                    getSubToken(4);
                    showToast(responseEntity.message);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getSubToken(4);
    }

    @Override
    public void onNetChanged(boolean lost, boolean restored) {

    }
}
