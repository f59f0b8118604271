/*
 * Shows the account center. On each resume it fires three independent requests (account flags,
 * investor status codes, investor category), and their callbacks copy server values into string
 * fields and rewrite status labels. onClick then routes each row tap, using those same fields, to
 * a web page, a native screen or a prompt dialog. Until a reply arrives, the field defaults steer
 * taps to the "verify first" or "set up" branches. Shared state also lives in the sp store:
 * getRisk saves CUSTID, which queryAuthStatus and callPhone read. Logout clears that store only
 * after the server confirms it.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.constant.H5UrlConfig;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.request.RequestAuthStatus;
import com.wellebex.hyjj.network.request.RequestToken;
import com.wellebex.hyjj.network.response.BaseResponse;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.network.response.RsponseList;
import com.wellebex.hyjj.ui.activity.publiccl.PubWebViewActivity;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.widget.CustomTipDialog;
import com.wellebex.hyjj.widget.PhoneUtils;
import com.wellebex.hyjj.widget.fingerprint.FingerprintHelper;

/**
 * 描述:账户中心界面
 */
public class UserCenterActivity extends HyjjBasicActivity {

	TextView tv_status_name;
	TextView tv_status_userinfo;
	TextView tv_status_risk;
	TextView tv_status_bank;
	TextView tv_status_loginpwd;
	TextView tv_status_tradepwd;
	TextView tv_status_guespwd;
	TextView tv_phone;
	TextView tv_cash_cate;
    TextView tv_status_invest;
	LinearLayout ll_item9;
	
	/**
	 * Server flags are kept as strings and compared with literals; "0" sends onClick to the
	 * prompting branches. Only certificateNoFlag falls back to "0" when the server sends it empty.
	 */
	String certificateNoFlag = "0";
    /**
     * "1" or "3" opens the authentication page from ll_item1, and any other value opens the info
     * page. getData replaces it only with non-empty values, so the last known status is kept
     * otherwise.
     */
    String certificateNoStatus = "1";
	String custBankIdFlag = "0";
	String custInfoAppendPFlag = "0";
	String custRiskLevelFlag = "0";
	String loginPasswordFlag = "0";
	String tradePasswordFlag = "0";
	/**
	 * "0" and "1" choose category-specific pages and labels. The default "2", or any other value,
	 * keeps the generic classify page and the "去设置" label.
	 */
	String inveType = "2";
    /**
     * Concatenation of every entry's investorStatusCode from the last non-empty queryAuthStatus
     * reply.
     */
    String statusCode="";

    /**
     * Assigned only on API 23 and above; on older devices it stays null.
     */
    private FingerprintHelper helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_user_center);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
        // The fingerprint row is shown only on API 23+ when checkFingerprintAvailable returns AVAILABLE;
        // any other result hides it. This relies on ll_item9 being bound before initView runs.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            helper=FingerprintHelper.getInstance();
            helper.init(getApplicationContext());
            if(helper.checkFingerprintAvailable(this)==FingerprintHelper.AVAILABLE){//支持指纹
                ll_item9.setVisibility(View.VISIBLE);
            }else{
                ll_item9.setVisibility(View.GONE);
            }
        }else{
            ll_item9.setVisibility(View.GONE);
        }
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.color_title));

    }

	@Override
	protected void onResume() {
		super.onResume();
		// These queries run on every resume, so labels reflect changes made in the sub-screens
		// opened from here. Request failures are ignored and leave the previous labels in place.
		getData();
		queryAuthStatus();
		getCate();

        // This label comes from the local store rather than a request, so it updates at once on
        // resume.
        tv_status_guespwd.setText(sp.getBoolean("ISGESTURELOCK_KEY",false)?
                "去修改":"去设置");
	}
	
	//获取认证状态
	private void queryAuthStatus(){
		// CUSTID is read from the sp store, which getRisk writes. Because both requests start on
		// the same resume, this call uses the value saved on an earlier pass.
		RequestAuthStatus mRequestCommon = new RequestAuthStatus(getToken(),sp.getString("CUSTID"));
		ApiUtils.doPost(this, ApiInit.QUERYAUTHSTATUS, mRequestCommon, false, new ApiUtils.IResponse<RsponseList>() {
			@Override
			public void success(RsponseList mRsponse) {
				if (mRsponse.isSucess()) {
                    // An empty or null list leaves statusCode and the label as they were.
                    if (mRsponse.data!=null&&mRsponse.data.size()>0){

                        // Codes are joined in list order; for example, entries "1" and "4" give
                        // "14".
                        for (int i = 0; i < mRsponse.data.size(); i++) {
                            String investorStatusCode = mRsponse.data.get(i).investorStatusCode;
                            if (i==0){
                                statusCode = investorStatusCode;
                            }else {
                                statusCode =  statusCode + investorStatusCode;
                            }
                        }

                        // Any entry with code 4 or 6 marks pending items. "14" shows the notice,
                        // and "12" clears it.
                        if (statusCode.contains("4")||statusCode.contains("6")){
                            tv_status_invest.setText("您有待处理事项");

                        }else{
                            tv_status_invest.setText("");
                        }
                    }
				} else {
					showToast(mRsponse.message);
				}
			}
			@Override
			public void failure(Throwable ex) {
			}
		});
	}
	
	
	@Override
	public void onClick(View v) {
		// This check runs after the binder's debouncing, so a tap may be dropped by either one.
		if (UIManager.isFastDoubleClick500()) {
			return;
		}
		switch (v.getId()) {
		case R.id.iv_back:// 返回
			hideKeyboard();
			finish();
			break;
		case R.id.tv_loginout:
			// Logout runs only from the dialog's confirm button, and cancelling does nothing.
			new CustomTipDialog(getContext(), "确定退出？", "", "取消", "退出", null, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loginOut();
				}
			}).show();
			break;
		case R.id.ll_item1:
            if (certificateNoStatus.equals("1")||certificateNoStatus.equals("3")){//去认证
                Bundle bundle = new Bundle();
                bundle.putString("H5URL", String.format(H5UrlConfig.IDENTITYAUTHENTICATION, getToken()));
                UIManager.turnToAct(getContext(), PubWebViewActivity.class,bundle);
            }else{//去查看
                Bundle bundle = new Bundle();
                bundle.putString("H5URL", String.format(H5UrlConfig.IDENTITYAUTHENTICATIONINFO, getToken()));
                UIManager.turnToAct(getContext(), PubWebViewActivity.class,bundle);
            }
			break;
		case R.id.ll_item2:
			// ll_item2, 3, 4 and 6 all share this gate. Without real-name verification they show a
			// dialog whose confirm button opens UserAuthActivity.
			if (certificateNoFlag.equals("0")) {
				new CustomTipDialog(getContext(), "请先实名认证", "", "取消", "确定", null, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UIManager.turnToAct(getContext(), UserAuthActivity.class);
					}
				}).show();
			} else {
                Bundle bundle = new Bundle();
                bundle.putString("H5URL", String.format(H5UrlConfig.INFOSUBMODIFY, getToken()));
                UIManager.turnToAct(getContext(), PubWebViewActivity.class,bundle);
			}
			break;
		case R.id.ll_item3:
			if (certificateNoFlag.equals("0")) {
				new CustomTipDialog(getContext(), "请先实名认证", "", "取消", "确定", null, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UIManager.turnToAct(getContext(), UserAuthActivity.class);
					}
				}).show();
			} else {
				Bundle bundle = new Bundle();
				// A completed risk test ("1") opens the result page; any other value opens the
				// test itself.
				bundle.putString("H5URL", String.format(custRiskLevelFlag.equals("1")?
                        H5UrlConfig.RISKEVALUTIONRESULT: H5UrlConfig.RISKEVALUTION, getToken()));
				UIManager.turnToAct(getContext(), PubWebViewActivity.class,bundle);
			}
			break;
		case R.id.ll_item4:
			if (certificateNoFlag.equals("0")) {
				new CustomTipDialog(getContext(), "请先实名认证", "", "取消", "确定", null, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UIManager.turnToAct(getContext(), UserAuthActivity.class);
					}
				}).show();
			} else {
				// The bank row needs both verification and a trade password. Without the password
				// it opens AuthenticationActivity with type 4, the same target ll_item6 uses to
				// set one.
				if (tradePasswordFlag.equals("0")) {
					new CustomTipDialog(getContext(), "请先设置交易密码", "", "取消", "确定", null, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							bundle.putInt("type", 4);
							UIManager.turnToAct(getContext(), AuthenticationActivity.class,bundle);
						}
					}).show();
				} else {
					UIManager.turnToAct(getContext(), UserBankActivity.class);
				}
			}
			break;
		case R.id.ll_item5:
			// The login password is checked before verification, so a user who has one can change
			// it even while unverified. Setting a new one needs verification and opens
			// AuthenticationActivity with type 0.
			if (!loginPasswordFlag.equals("0")) {
				UIManager.turnToAct(getContext(), ModifyPasswordActivity.class);
			} else {
				if (certificateNoFlag.equals("0")) {
					new CustomTipDialog(getContext(), "请先实名认证", "", "取消", "确定", null, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							UIManager.turnToAct(getContext(), UserAuthActivity.class);
						}
					}).show();
				} else {
					Bundle bundle = new Bundle();
					bundle.putInt("type", 0);
					UIManager.turnToAct(getContext(), AuthenticationActivity.class,bundle);
				}
			}
			break;
		case R.id.ll_item6:
			if (certificateNoFlag.equals("0")) {
				new CustomTipDialog(getContext(), "请先实名认证", "", "取消", "确定", null, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UIManager.turnToAct(getContext(), UserAuthActivity.class);
					}
				}).show();
			} else {
				if (!tradePasswordFlag.equals("0")) {
					UIManager.turnToAct(getContext(), ModifyTransPwdActivity.class);
				} else {
					Bundle bundle = new Bundle();
					bundle.putInt("type", 4);
					UIManager.turnToAct(getContext(), AuthenticationActivity.class,bundle);
				}
			}
			break;
		case R.id.ll_item7:
			UIManager.turnToAct(getContext(), GestureManageActivity.class);
			break;
		case R.id.ll_item8:
			UIManager.turnToAct(getContext(), ModifyPhoneActivity.class);
			break;
        case R.id.ll_item9://指纹
            UIManager.turnToAct(getContext(), FingerPrintManageActivity.class);
            break;
		case R.id.ll_item10:
			UIManager.turnToAct(getContext(), AboutUsActivity.class);
			break;
		case R.id.ll_item11:
			Bundle bundle = new Bundle();
			bundle.putString("H5URL", String.format(H5UrlConfig.REGISTERPROTOCAL, getToken()));
			UIManager.turnToAct(getContext(), PubWebViewActivity.class,bundle);
			break;
		case R.id.ll_item12:
			Bundle bundlex = new Bundle();
			bundlex.putString("H5URL", String.format(H5UrlConfig.CUSTOMERPRIVACYPROTOCAL, getToken()));
			UIManager.turnToAct(getContext(), PubWebViewActivity.class,bundlex);
			break;
		case R.id.ll_item13:
			Bundle bundle_ = new Bundle();
			bundle_.putString("H5URL", String.format(H5UrlConfig.HELP, getToken()));
			UIManager.turnToAct(getContext(), PubWebViewActivity.class,bundle_);
			break;
		case R.id.ll_item14:
			Bundle bun = new Bundle();
			String catemeUrl = H5UrlConfig.INVESTORCLASSIFY;
			// The tap also refreshes the category label from inveType. Values other than "0" and
			// "1" keep the generic URL and leave the label untouched.
			if (inveType.equals("0")) {
				tv_cash_cate.setText("普通投资者");
				catemeUrl = H5UrlConfig.INVESTORCLASSIFY0;
			} else if (inveType.equals("1")) {
				tv_cash_cate.setText("专业投资者");
				catemeUrl = H5UrlConfig.INVESTORCLASSIFY1;
			} 
			bun.putString("H5URL", String.format(catemeUrl, getToken()));
			UIManager.turnToAct(getContext(), PubWebViewActivity.class,bun);
			break;
		case R.id.ll_item15:
			UIManager.turnToAct(getContext(), AccCloseActivity.class);
			break;
		case R.id.ll_item16:
            Intent intent = new Intent();
            // Opens the system app-details settings page for this package through the standard
            // settings action string.
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
			break;
        case R.id.ll_item20:
            Bundle bundleX = new Bundle();
            bundleX.putString("H5URL", String.format(H5UrlConfig.INVESTORCERTIFICATION, getToken()));
            UIManager.turnToAct(getContext(), PubWebViewActivity.class,bundleX);
            break;
        case R.id.ll_item21:
            callPhone();
            break;
        case R.id.ll_item22:
            UIManager.turnToAct(getContext(), FundAccoutActivity.class);
            break;
		default:
			break;
		}
	}
	
	/**
	 * These are kept as fields so the dial button in callPhone's dialog uses the number from the
	 * latest reply.
	 */
	private String empName;
	private String mobile;
	
	private void callPhone(){
		RequestAuthStatus mRequestCommon = new RequestAuthStatus(getToken(),sp.getString("CUSTID"));
        ApiUtils.doPost(getContext(), ApiInit.QUERYFETCHOWNERMGR, mRequestCommon, true, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean bean) {
            	// "1001" means there is no manager, and "0000" with data shows the manager's name
            	// and number. Any other code shows the server message, and a network failure does
            	// nothing.
            	if (StringUtil.equals("1001", bean.code)){
            		showNoMsg();
                }else if (StringUtil.equals("0000", bean.code)){
					if (bean.data!=null){
						empName = bean.data.empName;
						mobile = bean.data.mobile;
						new CustomTipDialog(getContext(), "我的客户经理", "您的客户经理是："+empName+"；联系电话为："+mobile+"是否拨打该电话？", "取消", "拨打", null, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								PhoneUtils.makeCall(getContext(), mobile);
							}
						}).show();
					}else{
						showNoMsg();
					}
                }else{
					showToast(bean.message);
				}
            }

            @Override
            public void failure(Throwable ex) {
            }
        });
	}
	
	/**
	 * Shown when no manager is returned, either by code 1001 or by a "0000" reply without data.
	 * Confirming dials a fixed number through PhoneUtils.
	 */
	private void showNoMsg(){
		new CustomTipDialog(getContext(), "暂无客户经理", "您当前没有客户经理，如您需要咨询，可联系客服。是否拨打该客服电话？",
				"取消", "拨打", null, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PhoneUtils.makeCall(getContext(), "4000000000");
					}
				}).show();
	}

	
	
	private void getData() {
		RequestToken mRequestToken = new RequestToken(getToken());
		ApiUtils.doPost(getContext(), ApiInit.ACCOUNTCENTERLIST, mRequestToken, false, new ApiUtils.IResponse<RsponseBean>() {
			@Override
			public void success(RsponseBean mRsponse) {
				if (mRsponse.isSucess()) {
					// An empty certificateNoFlag becomes "0", so taps treat the user as
					// unverified. The other flags are copied as received.
					certificateNoFlag = StringUtil.isEmpty(mRsponse.data.certificateNoFlag) ? "0" : mRsponse.data.certificateNoFlag;
					custBankIdFlag = mRsponse.data.custBankIdFlag;
					custInfoAppendPFlag = mRsponse.data.custInfoAppendPFlag;
					custRiskLevelFlag = mRsponse.data.custRiskLevelFlag;
					loginPasswordFlag = mRsponse.data.loginPasswordFlag;
					tradePasswordFlag = mRsponse.data.tradePasswordFlag;

					if (StringUtil.isNotEmpty(mRsponse.data.certificateNoStatus)){
                        certificateNoStatus =mRsponse.data.certificateNoStatus;
                    }

                    // Statuses 1, 2 and 3 get the red tag color. Any other value, including the
                    // "1" default being replaced, counts as verified.
                    if (certificateNoStatus.equals("1")){//去认证
                        tv_status_name.setText("去认证");
                        tv_status_name.setTextColor(getResources().getColor(R.color.tag_red));
                    }else if (certificateNoStatus.equals("2")){
                        tv_status_name.setText("即将过期");
                        tv_status_name.setTextColor(getResources().getColor(R.color.tag_red));
                    }else if (certificateNoStatus.equals("3")){
                        tv_status_name.setText("已过期");
                        tv_status_name.setTextColor(getResources().getColor(R.color.tag_red));
                    }else{//已认证
                        tv_status_name.setText("已认证");
                        tv_status_name.setTextColor(getResources().getColor(R.color.content_text4));
                    }
					tv_status_userinfo.setText(custInfoAppendPFlag.equals("1") ? "去修改" : "去完善");
					// The risk label is filled later by getRisk's own request; until then it keeps
					// its previous text.
					if (custRiskLevelFlag.equals("1")) {
						getRisk();
					} else {
						tv_status_risk.setText("去评测");
					}
					// The bank flag doubles as a card count: "0" gives "去绑卡", and "2" gives "2张".
					tv_status_bank.setText(custBankIdFlag.equals("0") ? "去绑卡" : custBankIdFlag + "张");
					tv_status_loginpwd.setText(loginPasswordFlag.equals("1") ? "去修改" : "去设置");
					tv_status_tradepwd.setText(tradePasswordFlag.equals("1") ? "去修改" : "去设置");
					tv_phone.setText(mRsponse.data.mobileTelNoHide);
					// The masked number is shown, while the full number is saved as PHONE for
					// other screens.
					sp.putString("PHONE", mRsponse.data.mobileTelNo);
				} else {
					showToast(mRsponse.message);
				}
			}
			@Override
			public void failure(Throwable ex) {
			}
		});

	}

	private void getCate() {
		RequestToken mRequestToken = new RequestToken(getToken());
		ApiUtils.doPost(getContext(), ApiInit.QUERYCUST, mRequestToken, false, new ApiUtils.IResponse<RsponseBean>() {
			@Override
			public void success(RsponseBean mRsponse) {
				if (mRsponse.isSucess()) {
					// Empty values keep the previous inveType, which starts as "2" and so shows
					// "去设置".
					if (StringUtil.isNotEmpty(mRsponse.data.inveType)) {
						inveType = mRsponse.data.inveType;
					}
					if (inveType.equals("0")) {
						tv_cash_cate.setText("普通投资者");
					} else if (inveType.equals("1")) {
						tv_cash_cate.setText("专业投资者");
					} else {
						tv_cash_cate.setText("去设置");
					}
				} else {
					showToast(mRsponse.message);
				}
			}
			@Override
			public void failure(Throwable ex) {
			}
		});

	}

	private void loginOut() {
		RequestToken mRequestToken = new RequestToken(getToken());
		// On success the session is ended in order: xgDelBindAccount, then the whole sp store is
		// cleared, then the screen closes. A server error only shows a toast and keeps the
		// session.
		ApiUtils.doPost(getContext(), ApiInit.LOGOUT, mRequestToken, false, true, new ApiUtils.IResponse<BaseResponse>() {
			@Override
			public void success(BaseResponse mRsponse) {
				if (mRsponse.isSucess()) {
					xgDelBindAccount();
					sp.removeAll();
					finish();
					
				} else {
					showToast(mRsponse.message);
				}
			}
			@Override
			public void failure(Throwable ex) {
			}
		});
	}
	
	private void getRisk(){
		// With no token, no request is sent and the risk label keeps its previous text.
		if (StringUtil.isEmpty(getToken())){
			return;
		}
		 RequestToken mRequestToken = new RequestToken(getToken());
        ApiUtils.doPost(getContext(), ApiInit.QUERYCUSTINFOLIGHT, mRequestToken, false, true, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean mRsponse) {
                if (mRsponse.isSucess()) {
                	// CUSTID is saved on every successful reply, and queryAuthStatus and callPhone
                	// read it later.
                	sp.putString("CUSTID", mRsponse.data.custId);
                	// Risk data is stored and shown only when the level text is non-empty. The
                	// label joins level text and test date with two spaces, for example "稳健型
                	// 2025-01-01" when those are the stored values.
                	if (StringUtil.isNotEmpty(mRsponse.data.custCustInfo.custRiskLevelStr)){
                		sp.putString("CUSTRISKLEVEL", mRsponse.data.custCustInfo.custRiskLevel);
                		sp.putString("CUSTRISKLEVELSTR", mRsponse.data.custCustInfo.custRiskLevelStr);
                		sp.putString("CUSTRISKLEVELDATE", mRsponse.data.custCustInfo.testMaturity);
                		tv_status_risk.setText(sp.getString("CUSTRISKLEVELSTR") + "  " + sp.getString("CUSTRISKLEVELDATE"));
                	}
				}
            }

            @Override
            public void failure(Throwable ex) {
            }
        });
	}
	
	@Override
	public void onNetChanged(boolean lost, boolean restored) {

	}

}
