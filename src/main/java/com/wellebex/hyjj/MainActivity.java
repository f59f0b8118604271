/*
 * Runs a four-tab main screen in which a RadioGroup picks the BaseView page shown inside one
 * FrameLayout. Each page is built by reflection on first use and cached by class name. The static
 * index current ties together the tab listener, setIndex, onNewIntent, onResume and the back key.
 * Tabs two to four need a login and fall back to home otherwise. Pause, destroy and activity
 * results go to the visible page, and each resume reruns server calls: an H5 cache check, a
 * notice, account status reminders and login-shortcut prompts, while initView also fetches an ad
 * popup shown at most once or twice a day.
 */
package com.wellebex.hyjj;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.wellebex.hyjj.application.SoftApplication;
import com.wellebex.hyjj.constant.H5UrlConfig;
import com.wellebex.hyjj.framework.BaseView;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.request.BaseRequest;
import com.wellebex.hyjj.network.request.RequestH5Update;
import com.wellebex.hyjj.network.request.RequestToken;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.network.response.RsponseBool;
import com.wellebex.hyjj.ui.activity.publiccl.PubImageActivity;
import com.wellebex.hyjj.ui.activity.publiccl.PubWebViewActivity;
import com.wellebex.hyjj.ui.activity.user.FingerPrintManageActivity;
import com.wellebex.hyjj.ui.activity.user.GestureLockActivity;
import com.wellebex.hyjj.ui.activity.user.SetGestureLockActivity;
import com.wellebex.hyjj.ui.activity.user.TodoListActivity;
import com.wellebex.hyjj.ui.view.HomeView;
import com.wellebex.hyjj.ui.view.MyOptionalView;
import com.wellebex.hyjj.ui.view.PrivateFundNewView;
import com.wellebex.hyjj.ui.view.UserView;
import com.wellebex.hyjj.utils.CleanupCache;
import com.wellebex.hyjj.utils.DeviceUtil;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.widget.CustomIdCardTipDialog;
import com.wellebex.hyjj.widget.CustomRemindDialog;
import com.wellebex.hyjj.widget.CustomRiskTipDialog;
import com.wellebex.hyjj.widget.CustomTipDialog;
import com.wellebex.hyjj.widget.HomeAdDialog;
import com.wellebex.hyjj.widget.NoticePubDialog;
import com.wellebex.hyjj.widget.PhoneUtils;
import com.wellebex.hyjj.widget.fingerprint.FingerprintHelper;

import java.lang.reflect.Constructor;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

import butterknife.Bind;

public class MainActivity extends HyjjBasicActivity {
	/**
	 * Index of the shown page, 0 to 3 in tab order. Being static, it outlives this instance;
	 * setIndex parks it at -1 so the listener never treats the target tab as already shown.
	 */
	public static int current = 0;
	/**
	 * Within this class both flags are only ever cleared, in onResume.
	 */
	public static boolean fromPF = false;
	public static boolean fromRegister =false;
	@Bind(R.id.rg_tabs)
	public RadioGroup rgTabs;
	@Bind(R.id.rb1)
	public RadioButton rb1;
	@Bind(R.id.rb2)
	public RadioButton rb2;
	@Bind(R.id.rb3)
	public RadioButton rb3;
	@Bind(R.id.rb4)
	public RadioButton rb4;
	@Bind(R.id.fl_container)
	public FrameLayout fl_container;
	/**
	 * Keyed by simple class name, so each page class is built once per activity and keeps its
	 * state across tab switches.
	 */
	public HashMap<String, BaseView> caucheHolder = new HashMap<>();
	/**
	 * changeUI prepends a name on every successful switch, giving a most-recent-first history;
	 * nothing in this class removes entries.
	 */
	public LinkedList<String> listHolder = new LinkedList<>();
	/**
	 * currentHolder is the attached page that receives lifecycle calls; targetHolder only holds
	 * the page being switched to inside changeUI.
	 */
	BaseView currentHolder, targetHolder;
	public boolean priBotHide = false;// 底部控件是否隐藏
	public Typeface tf;
	/**
	 * Built once in initView and reused by showPwdDialog on every resume.
	 */
	CustomTipDialog fingerprintDialog, gestureDialog;


	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_main);
	}

	@Override
	protected void initView(Bundle bundle) {
		// Kept so onResume can spot a changed token, for example after a login, and rerun
		// getPopCheck.
		token=getToken();
		if(getIntent().getBooleanExtra("toLogin",false)){
			Bundle bundle2=new Bundle();
			bundle2.putString("type","login");
			UIManager.turnToAct(getContext(), GestureLockActivity.class,bundle2);
		}
		tf = Typeface.createFromAsset(getAssets(), "fonts/ysbth.ttf");
		fingerprintDialog = new CustomTipDialog(getContext(), "指纹密码提示", "为了方便登录，您可以设置指纹密码登录", "跳过", "设置", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first button stores setLogin, which makes showPwdDialog return early on
				// every later resume.
				sp.putBoolean("setLogin", true);
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View v) {
				UIManager.turnToAct(getContext(), FingerPrintManageActivity.class);
			}
		});
		gestureDialog = new CustomTipDialog(getContext(), "手势密码提示", "为了方便登录，您可以设置手势密码登录", "跳过", "设置", new OnClickListener() {
			@Override
			public void onClick(View v) {
				sp.putBoolean("setLogin", true);
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View v) {
				UIManager.turnToAct(getContext(), SetGestureLockActivity.class);
			}
		});
		initGM();
		getGStatus();
		getPopCheck();
		if(isLogin())
			xgBindAccount(sp.getString("CUSTID"),false);
		getPop();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		if (getIntent().getExtras() != null) {
			// A missing "type" extra falls back to 0, the home tab.
			current = getIntent().getIntExtra("type", 0);
			setIndex(current);
		} else {
			setIndex(0);
		}
	}

	@Override
	protected void setListener() {
		rgTabs.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				try {
					// Bolds only the checked RadioButton and resets the others, skipping any
					// non-RadioButton children of the group.
					for (int i = 0; i < group.getChildCount(); i++) {
						if (group.getChildAt(i) instanceof RadioButton) {
							RadioButton rb = (RadioButton) group.getChildAt(i);
							if (checkedId == group.getChildAt(i).getId()) {
								rb.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
							} else {
								rb.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				switch (checkedId) {
					case R.id.rb1:

						// The check on current stops a repeat tap from rebuilding the page;
						// setIndex defeats it by setting current to -1 first.
						if (current == 0)
							return;
						changeUI(HomeView.class);

						current = 0;
						break;
					case R.id.rb2:

						if (current == 1)
							return;
						if (isLogin()) {
							changeUI(PrivateFundNewView.class);

							current = 1;
						} else {
							// Checking rb1 fires this listener again: after setIndex (current -1)
							// it loads HomeView, while a tap from home (current 0) returns early
							// and keeps the home page.
							goLogin();
							rb1.setChecked(true);
						}
						break;
					case R.id.rb3:

						if (current == 2)
							return;
						if (isLogin()) {
							changeUI(MyOptionalView.class);

							current = 2;
						} else {
							goLogin();
							rb1.setChecked(true);
						}
						break;
					case R.id.rb4:

						if (current == 3)
							return;
						if (isLogin()) {
							changeUI(UserView.class);

							current = 3;
						} else {
							goLogin();
							rb1.setChecked(true);
						}

						break;
				}
			}
		});
		// current starts at 0, or keeps an old value because it is static, so going through
		// setIndex makes sure HomeView is actually loaded.
		setIndex(0);
	}

	@Override
	protected void processLogic(Bundle bundle) {
		setStatusBarTransparentLight();
		this.initScProperties(false);
	}

	@Override
	public void onResume() {
		sp.putBoolean("register", false);
		// A logged-out user has every preference entry in sp wiped on each resume.
		if(!isLogin())
			sp.removeAll();
		if (currentHolder != null&&!first)
			currentHolder.onResume();
		// Reselects the remembered tab when the checked button no longer matches current, for
		// example after the activity was rebuilt.
		if (isLogin()) {
			if (current == 1 && !rb2.isChecked())
				// 我的私募
				setIndex(1);
			if (current == 3 && !rb4.isChecked()) {
				// 我的
				setIndex(3);
			}
			if (current == 0 && !rb1.isChecked()) {
				setIndex(0);
			}
		} else {
			// Once logged out, any non-home page is swapped back to home.
			if ((current != 0 && !rb1.isChecked())) {
				setIndex(0);
			}
		}
		if (fromPF) {
			fromPF = false;
		}
		if(fromRegister){
			fromRegister = false;
		}
		getUserInfo();
		showPwdDialog();
		checkUpdate();
		checkH5Update();
		findmtenanc();
		// Rerunning getPopCheck only on a token change keeps its reminder dialogs from appearing
		// on every resume.
		if(!getToken().equals(token )){
			token=getToken();
			getPopCheck();
		}

		super.onResume();
	}

	public void setIndex(int postion) {
		// reset so the checked-change listener always switches the page
		current = -1;
		// An index outside 0 to 3 leaves current at -1 and checks no tab.
		switch (postion) {
			case 0:
				rb1.setChecked(true);
				break;
			case 1:
				rb2.setChecked(true);
				break;
			case 2:
				rb3.setChecked(true);
				break;
			case 3:
				rb4.setChecked(true);
				break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (currentHolder != null)
			currentHolder.onPause();
	}

	/**
	 * Sends the token, device id and app version; a successful reply with data true clears the app
	 * cache. It also runs after every changeUI.
	 */
	private void checkH5Update(){
		RequestH5Update request = new RequestH5Update(getToken(), SoftApplication.imei , DeviceUtil.getVersionName(getContext()));
		ApiUtils.doPost(getContext(), ApiInit.CHECKH5VERSIONNEW, request, false, new ApiUtils.IResponse<RsponseBool>() {
			@Override
			public void success(RsponseBool data) {
				if(data.isSucess()&&data.data){
					CleanupCache.clearAllCache(getContext());
				}
			}
			@Override
			public void failure(Throwable e) {
			}
		});
	}
	NoticePubDialog noticePubDialog;
	private void findmtenanc() {
		BaseRequest request = new BaseRequest();
		// A failed call or a reply without a title dismisses any notice still showing; a titled
		// notice replaces the dialog field with a new dialog.
		ApiUtils.doPost(getContext(), ApiInit.FINDMTENANC, request, false, new ApiUtils.IResponse<RsponseBean>() {
			@Override
			public void failure(Throwable e) {
				if(noticePubDialog!=null&&noticePubDialog.isShowing()){
					noticePubDialog.dismiss();
				}
			}
			@Override
			public void success(RsponseBean data) {
				if (data.isSucess()) {
					if(data.data==null||!StringUtil.isNotEmpty(data.data.title)){
						if(noticePubDialog!=null&&noticePubDialog.isShowing()){
							noticePubDialog.dismiss();
						}
						return;
					}
					noticePubDialog = new NoticePubDialog(getContext(), data.data);
					if(noticePubDialog!=null&&!noticePubDialog.isShowing()){
						noticePubDialog.show();
					}
				}
			}
		});
	}
	/**
	 * Skipped when logged out. Each status below is checked on its own, so one reply can open up
	 * to four dialogs at once.
	 */
	private void getPopCheck() {
		if(!isLogin())
			return;
		RequestToken request = new RequestToken(getToken());
		ApiUtils.doPost(getContext(), ApiInit.POPCHECK, request, false, new ApiUtils.IResponse<RsponseBean>() {
			@Override
			public void success(final RsponseBean data) {
				if (data.isSucess()) {
					// Status "0" marks a pending item; the buttons open the to-do list or an H5
					// page whose URL is formatted with the current token.
					if(StringUtil.isNotEmpty(data.data.coolVisitStatus)&&data.data.coolVisitStatus.equals("0")){
						new CustomRemindDialog(getContext(), data.data.coolVisitNotes, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								UIManager.turnToAct(getContext(), TodoListActivity.class);
							}
						}).show();
					}
					if(StringUtil.isNotEmpty(data.data.investorStatus)&&data.data.investorStatus.equals("0")){
						new CustomRemindDialog(getContext(), data.data.investorNotes, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Bundle bundle = new Bundle();
								bundle.putString("H5URL",
										String.format(H5UrlConfig.INVESTORCERTIFICATION, getToken()));
								UIManager.turnToAct(getContext(), PubWebViewActivity.class, bundle);
							}
						}).show();
					}
					// Unlike the others, any non-empty risk status other than "1" shows the
					// dialog, and the status itself is passed to it.
					if(StringUtil.isNotEmpty(data.data.riskStatus)&&!data.data.riskStatus.equals("1")){
						new CustomRiskTipDialog(getContext(),data.data.riskNotes,data.data.riskStatus, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Bundle bundle = new Bundle();
								bundle.putString("H5URL",
										String.format(H5UrlConfig.RISKEVALUTIONRESULT, getToken()));
								UIManager.turnToAct(getContext(), PubWebViewActivity.class, bundle);
							}
						}).show();
					}
					if(StringUtil.isNotEmpty( data.data.certStatus)&&data.data.certStatus.equals("0")){
						new CustomIdCardTipDialog(getContext(), data.data.certNotes, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Bundle bundle = new Bundle();
								bundle.putString("H5URL",
										String.format(H5UrlConfig.IDENTITYAUTHENTICATION, getToken()));
								UIManager.turnToAct(getContext(), PubWebViewActivity.class, bundle);
							}
						}).show();
					}
				}
			}

			@Override
			public void failure(Throwable e) {
			}
		});
	}
	/**
	 * Pauses the old page first, then reuses the cached instance or builds one through a public
	 * (Context) constructor. Any failure, such as a missing constructor, is printed and swallowed,
	 * leaving the paused old page as currentHolder.
	 */
	public void changeUI(Class<? extends BaseView> classUI) {
		if (currentHolder != null)
			currentHolder.onPause();
		String className = classUI.getSimpleName();
		try {
			if (caucheHolder.containsKey(className)) {
				targetHolder = caucheHolder.get(className);
			} else {
				Constructor<? extends BaseView> constructor = classUI.getConstructor(Context.class);
				targetHolder = constructor.newInstance(this);
				caucheHolder.put(className, targetHolder);
			}
			// With no container nothing is attached, and neither currentHolder nor the history
			// changes.
			if (fl_container != null) {
				// Clearing the container first keeps exactly one page root attached at a time.
				fl_container.removeAllViews();
				fl_container.addView(targetHolder.getRootView());
				targetHolder.onResume();
				currentHolder = targetHolder;
				listHolder.addFirst(className);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		checkH5Update();
	}

	@Override
	protected void onDestroy() {
		// Only the attached page gets onDestoryView; other cached pages are not called here.
		if (currentHolder != null)
			currentHolder.onDestoryView();
		super.onDestroy();
	}

	long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				// setIndex leaves current at -1 if rb1 was already checked, because no check
				// change fires; the explicit assignment keeps it at 0.
				if (current != 0) {
					setIndex(0);
					current = 0;
				} else {
					// exitTime starts at 0, so the first press always shows the toast. A press at
					// 1500 ms after it exits; one at 2500 ms shows the toast again and restarts
					// the window.
					if ((System.currentTimeMillis() - exitTime) > 2000) {
						showToast(getString(R.string.press_again));
						exitTime = System.currentTimeMillis();
					} else {
						// Finishes every tracked activity, then ends the process.
						SoftApplication.softApplication.finishAllAct();
						finish();
						System.exit(0);
					}
				}
				// Back is consumed; every other key goes on to the superclass.
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results so the page that started an activity can handle its reply.
		if (currentHolder != null)
			currentHolder.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shown on each resume until the user skips or enables a shortcut. The fingerprint prompt
	 * applies on API 23+ with fingerprint available and neither fingerprint nor gesture lock
	 * enabled; otherwise the gesture prompt applies unless a gesture lock exists.
	 */
	private void showPwdDialog() {
		if (!isLogin() || sp.getBoolean("setLogin", false))
			return;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				FingerprintHelper fingerprintHelper = FingerprintHelper.getInstance();
				fingerprintHelper.init(getApplicationContext());
				if (fingerprintHelper.checkFingerprintAvailable(getContext()) == FingerprintHelper.AVAILABLE) {
					if (sp.getBoolean("FINGERPRINT_KEY", false))
						return;
					if (sp.getBoolean("ISGESTURELOCK_KEY", false))
						return;
					fingerprintDialog.show();
					return;
				}
			}
			if (!sp.getBoolean("ISGESTURELOCK_KEY", false))
				gestureDialog.show();
			// Reached only when fingerprint is not available, so the fingerprint flag is stored as
			// off. Exceptions from the helper are ignored.
			sp.putBoolean("FINGERPRINT_KEY", false);
		} catch (Exception e) {
		}
	}
	HomeAdDialog dialog;
	/**
	 * Requested once, from initView, and shown only when the reply carries an image.
	 */
	private void getPop() {
		RequestToken request = new RequestToken(getToken());
		ApiUtils.doPost(getContext(), ApiInit.POPUPWINDOWADVERT, request, false, new ApiUtils.IResponse<RsponseBean>() {
			@Override
			public void success(final RsponseBean data) {
				if (data.isSucess()&&data.data!=null&&StringUtil.isNotEmpty(data.data.image)) {
					final String date =  new SimpleDateFormat("yyyy-MM-dd").format(new Date());
					// skip the ad once today's show count has reached promotionTimes
					if(StringUtil.isNotEmpty(data.data.promotionTimes)&&data.data.promotionTimes.equals("1")&&sp1.getString(date+"homead").equals("1"))
						return;
					// Counter values by date: with promotionTimes "2", an unset counter becomes
					// "1", then "2", and the third fetch that day is skipped; with "1", the first
					// show sets "1" and later fetches are skipped.
					if(StringUtil.isNotEmpty(data.data.promotionTimes)&&data.data.promotionTimes.equals("2")&&sp1.getString(date+"homead").equals("2"))
						return;

					dialog = new HomeAdDialog(getContext(),data.data.image, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Clicks do nothing unless redirectEnabled is "1". Type "1" opens the
							// link, and type "2" opens a full image with its description as title.
							if(StringUtil.isNotEmpty(data.data.redirectEnabled)&&data.data.redirectEnabled.equals("1")) {
								if(StringUtil.isNotEmpty(data.data.redirectType)&&data.data.redirectType.equals("1")) {
									if (StringUtil.isNotEmpty(data.data.navigationMethod) && data.data.navigationMethod.equals("3")) {
										Bundle bundle = new Bundle();
										// "page?a=1" becomes "page?a=1&token=<token>&isFromApp=1",
										// while "page" becomes "page?token=<token>&isFromApp=1".
										bundle.putString("H5URL", data.data.linkAddress + (data.data.linkAddress.contains("?") ? "&" : "?") + "token=" + getToken() + "&isFromApp=1");
										UIManager.turnToAct(getContext(), PubWebViewActivity.class, bundle);
									} else if (StringUtil.isNotEmpty(data.data.navigationMethod) && data.data.navigationMethod.equals("4")) {
										PhoneUtils.openUrl(getContext(), data.data.linkAddress);
									}
								}else if(StringUtil.isNotEmpty(data.data.redirectType)&&data.data.redirectType.equals("2")) {
									Bundle bundle = new Bundle();
									bundle.putString("title", data.data.imageDescription);
									bundle.putString("imgUrl", data.data.redirectImage);
									UIManager.turnToAct(getContext(), PubImageActivity.class, bundle);
								}


							}
						}
					});
					// Shows the ad after 800 ms and then advances the day's counter: a stored "1"
					// becomes "2", and any other value becomes "1".
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							dialog.show();
							if(sp1.getString(date+"homead").equals("1")){
								sp1.putString(date+"homead","2");
							}else{
								sp1.putString(date+"homead","1");
							}
						}
					},800);

				}
			}

			@Override
			public void failure(Throwable e) {
			}
		});
	}



}
