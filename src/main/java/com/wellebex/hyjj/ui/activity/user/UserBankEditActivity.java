/*
 * Edits the opening province, city and branch of one bank card, or starts its unbind or re-sign.
 * initView reads the position passed as "index" and loads the card list with isEdit false, which
 * fills every field. Later resumes reload with isEdit true, when the base flag first is false.
 * That reload refreshes only the icon, name, number and option label, so unsaved city, branch and
 * bankCode changes survive a trip to another screen. The address selector and the branch search
 * fill provinceCode, cityCode, et_subbranch and bankCode, and save sends them. If paySign is "1",
 * the option button asks for the payment password and unbinds; otherwise it opens
 * BindBankActivity.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.request.RequestBank;
import com.wellebex.hyjj.network.request.RequestToken;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.network.response.RsponseList;
import com.wellebex.hyjj.network.response.RsponseString;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.widget.PassWordPayDialog;
import com.wellebex.hyjj.widget.addressselector.Address;
import com.wellebex.hyjj.widget.addressselector.AddressSelector;

import java.util.List;

public class UserBankEditActivity extends HyjjBasicActivity{
    //银行图标
    ImageView iv_bank;
    //银行名称
    TextView tv_name;
    //银行号码
    TextView tv_code;
    //修改的按钮
    TextView tv_option;
    //城市
    TextView tv_city;
    //支行
    TextView et_subbranch;
    //选择器
    AddressSelector selector;
    //第几个
    int index = 0;
    //修改的bean
    MainBean bean;
    //开户银行编码
    String bankCode = "";
    /**
     * provinceCode and cityCode stay null until the loaded card supplies a non-empty value or the
     * selector sets them, and save sends whatever they hold.
     */
    String provinceCode;
    String cityCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_user_bank_edit);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Defaults to 0 when no "index" extra is present, which selects the first card.
        index = getIntent().getIntExtra("index",0);
        getBank(false);
    }




    @Override
    protected void setListener() {
        // The filter strips spaces and line breaks from each insertion, so pasting "a b\n" inserts
        // "ab". Returning null accepts the text unchanged.
        InputFilter whitespaceFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.toString().contains(" ") || source.toString().contains("\n") || source.toString().contains("\r")) {
                    return source.toString().replaceAll(" ", "").replaceAll("\n", "").replaceAll("\r", "");
                }
                return null;
            }
        };

        // setFilters replaces the view's whole filter list, so any length filter set on this view
        // elsewhere no longer applies.
        et_subbranch.setFilters(new InputFilter[]{whitespaceFilter});
    }

    //每次获取焦点更新
    @Override
    protected void onResume() {
        // Skipped on the first resume, because initView has already started the full load.
        if(!first) {
            getBank(true);
        }
        super.onResume();
    }

    //初始化状态色
    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.color_title));
    }

    //查询银行卡列表
    private void getBank(final boolean isEdit) {
        RequestToken request = new RequestToken(getToken());
        ApiUtils.doPost(getContext(), ApiInit.QUERYCUSTBANKCARD, request
                , first, true, new ApiUtils.IResponse<RsponseList>() {
            @Override
            public void success(RsponseList value) {
                if (value.isSucess()) {
                    //有银行卡
                    if (value.data != null && value.data.size() != 0) {
                        //赋值
                        bean = value.data.get(index);
                        // bean was taken at index from the fresh list, so index must still lie
                        // within it; the check above only guards against a null or empty list.
                        iv_bank.setImageResource(getBankIdByString(bean.bankAbbr));
                        tv_name.setText(bean.bankCodeStr);
                        tv_code.setText(getCardText(bean.accountId));
                        //开户银行编码
                        if(!isEdit) {
                            // bankCode is taken from the card only on the first load, so a bank
                            // code chosen through branch search is not overwritten when the screen
                            // resumes.
                            bankCode = bean.openBank;
                        }
                        if(!isEdit) {
                            tv_city.setText(StringUtil.isNotEmpty(bean.addressStr) ? bean.addressStr : "");
                            et_subbranch.setText(StringUtil.isNotEmpty(bean.branchName) ? bean.branchName : "");
                            // Empty province and city codes leave the current values in place
                            // rather than clearing them.
                            if(StringUtil.isNotEmpty(bean.provinceCode)) {
                                provinceCode = bean.provinceCode;
                            }
                            if(StringUtil.isNotEmpty(bean.cityCode)) {
                                cityCode = bean.cityCode;
                            }
                        }
                        // paySign "1" shows the unbind action; any other value shows re-sign.
                        if(bean.paySign.equals("1"))
                        {
                            tv_option.setText("解绑");
                        }else
                        {
                            tv_option.setText("重新签约");
                        }
                    }
                    // A successful response with no cards leaves every view as it was.
                    return;
                }
                showToast(value.message);
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    //解绑银行卡
    private void release(String bankId,String lpayPassword) {
        RequestBank request = new RequestBank(getToken(),bankId,lpayPassword);
        // On success this screen finishes, and the list screen's onResume reloads its cards.
        ApiUtils.doPost(getContext(), ApiInit.CLOSEBANKCARDNEW, request, true, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean value) {
                if (value.isSucess()) {
                    showToast("解除成功");
                    finish();
                    return;
                }
                showToast(value.message);
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    //保存
    private void save() {
        // Both fields must be non-empty before any request is sent; each failure shows its own
        // prompt and stops.
        if (StringUtil.isEmpty(tv_city.getText().toString())) {
            showToast("请输入开户省市");
            return;
        }
        if (StringUtil.isEmpty(et_subbranch.getText().toString())) {
            showToast("请输入分支行全称");
            return;
        }
        // The branch name is stripped of spaces and line breaks again here, then sent with the
        // card's account id and the province and city codes.
        RequestBank request = new RequestBank(bean.accountId,et_subbranch.getText().toString().replaceAll(" ", "").replaceAll("\n", "").replaceAll("\r", ""),provinceCode,cityCode);
        request.setToken(getToken());
        request.setNewLogic("1");
        request.setOpenBank(bankCode);
        ApiUtils.doPost(getContext(), ApiInit.CHANGEBANKCARDINFO, request, true, new ApiUtils.IResponse<RsponseString>() {
            @Override
            public void success(RsponseString value) {
                if (value.isSucess()) {
                    // The call counts as saved only when data is "1"; any other data shows the
                    // server message and keeps the screen open.
                    if(value.data.equals("1")) {
                        showToast("保存成功");
                        finish();
                        return;
                    }
                    showToast(value.message);
                    return;
                }
                showToast(value.message);
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            //保存
            case R.id.tv_ok:
                save();
                break;
            //修改
            case R.id.tv_option:
                // bean is null until the first load returns, so a click that early does nothing.
                if(bean == null) break;
                //如果是１
                if(bean.paySign.equals("1"))
                {
                    new PassWordPayDialog(getContext(), new PassWordPayDialog.OnInputNumberCodeCallback() {
                        @Override
                        public void onFinish(String pwd) {
                            // The password entered in the dialog is passed straight to release
                            // with this card's custBankId.
                            release(bean.custBankId,pwd);
                        }
                    }).show();
                }else
                {
                    Bundle bundle = new Bundle();
                    bundle.putInt("index",index);
                    // onActivityResult acts only on 1002, so the outcome of re-signing reaches
                    // this screen through the reload in onResume.
                    UIManager.turnToActForResult(getContext(), BindBankActivity.class,bundle,111);
                }
                break;
            //返回
            case R.id.iv_back:
                hideKeyboard();
                finish();
                break;
            //省市
            case R.id.tv_search1:
                hideKeyboard();
                // The selector is built once and then reused, so it keeps its state between
                // openings.
                if(selector == null) {
                    selector = new AddressSelector(getContext(), false);
                    selector.setAddressClickListener(new AddressSelector.OnAddressClickListener() {
                        @Override
                        public void onClick(List<Address> list, Address address) {
                            StringBuffer sb = new StringBuffer();
                            // Titles are joined with "-", so a two-level pick "A","B" shows "A-B".
                            if (list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    sb.append(list.get(i).title);
                                    if (i != list.size() - 1) {
                                        sb.append("-");
                                    }
                                }
                                tv_city.setText(sb.toString());
                            } else {
                                tv_city.setText(list.get(0).title);
                            }

                            // With two levels the city code keeps only the first four characters
                            // of the second code, so "123456" becomes "1234". With more levels the
                            // second code is used whole.
                            if(list.size() == 2) {
                                provinceCode = list.get(0).code;
                                cityCode = list.get(1).code.substring(0,4);
                            }else {
                                provinceCode = list.get(0).code;
                                cityCode = list.get(1).code;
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
            //支行搜索
            case R.id.tv_search2:
                Bundle bundle = new Bundle();
                // The bank's display name is passed to the branch search, whose result returns
                // through onActivityResult with request code 1002.
                bundle.putString("bank", bean.bankCodeStr);
                UIManager.turnToActForResult(getContext(), BankSubbranchActivity.class, bundle, 1002);
                break;
        }
    }

    //每四位空格
    public String getCardText(String value) {
        // Same grouping as the list screen: a space follows characters 3, 7, 11 and 15 unless that
        // character is the last.
        int len = value.length();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(value.charAt(i));
            if (i == 3 || i == 7 || i == 11 || i == 15) {
                if (i != len - 1) {
                    sb.append(" ");
                }
            }
        }
        return sb.toString();
    }

    //回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 1002 result with a non-empty branchName is applied. It sets the branch text and
        // replaces bankCode, which save then sends as the opening bank.
        if (requestCode == 1002 && data != null && data.getExtras() != null) {
            if (StringUtil.isNotEmpty(data.getStringExtra("branchName"))) {
                et_subbranch.setText(data.getStringExtra("branchName"));
                bankCode = data.getStringExtra("bankCode");
            }
        }
    }

}
