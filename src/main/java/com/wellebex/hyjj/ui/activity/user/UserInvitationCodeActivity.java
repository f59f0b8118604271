/*
 * Shows the user's invitation code and QR image, and lets them copy the code, open the invitation
 * list or share the top panel as an image through WeChat. Each onResume posts two requests with
 * the stored customer id. One decides whether the code panel or the no-code panel is visible; the
 * other fills the code text and loads the QR image. Sharing draws ll_top into a bitmap at its
 * current size and sends it to either a chat or the timeline scene, capturing whatever the panel
 * shows at that moment.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.request.RequestToken;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.network.response.RsponseBool;
import com.wellebex.hyjj.utils.StringUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.mitator.signstandardsdk.utils.ToastUtil;

/**
 * 我的邀请码
 */
public class UserInvitationCodeActivity extends HyjjBasicActivity {
    LinearLayout ll_code;
    LinearLayout ll_nocode;
    TextView tv_code;
    ImageView iv_qr_code;
    LinearLayout ll_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_user_invitation_code);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.color_title));
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, so the panels and code refresh when the user returns
        // from the invitation list or from WeChat.
        getData();
        getCode();
    }

    @Override
    public void onNetChanged(boolean lost, boolean restored) {
    }

    @Override
    public void onClick(View view) {
        if (UIManager.isFastDoubleClick500()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                hideKeyboard();
                finish();
                break;
            case R.id.tv_right://查看邀请详情
                UIManager.turnToAct(getContext(), UserInvitationActivity.class);
                break;
            case R.id.tv_copy://复制
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies whatever the code view currently shows, which is the layout's text until
                // getCode succeeds.
                ClipData myClip = ClipData.newPlainText("text", tv_code.getText().toString());
                clipboard.setPrimaryClip(myClip);
                showToast("复制成功");
                break;
            case R.id.ll_share_wx://分享到微信
                if (UIManager.isFastDoubleClick500()) {
                    return;
                }
                share(true);
                break;
            case R.id.ll_share_pyq://分享到朋友圈
                if (UIManager.isFastDoubleClick500()) {
                    return;
                }
                share(false);
                break;
        }
    }

    private void share(boolean isShareWX) {
        // The API object is created before the install check; when isWxAppInstalled reports false,
        // a toast is shown and nothing is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID");
        if (!isWxAppInstalled(getContext())) {
            ToastUtil.showShort(getContext(), "您的手机没有安装微信，请安装后再试");
            return;
        }
        // The bitmap is taken from ll_top at tap time, so it holds the code and QR image displayed
        // then.
        WXImageObject imgObj = new WXImageObject(getBitmap(ll_top));
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        if (isShareWX) {
            req.scene = SendMessageToWX.Req.WXSceneSession;//分享到微信好友
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;//分享到朋友圈
        }
        // transaction is a caller-chosen tag that WeChat echoes back in its response.
        req.transaction = "img";
        req.message = msg;
        api.sendReq(req);
    }

    // 将指定视图绘制为位图
    private Bitmap getBitmap(View view) {
        if (view == null)
            return null;
        // ARGB_4444 uses half the memory of ARGB_8888 at a lower colour depth. createBitmap throws
        // if the view has not been laid out and its width or height is zero.
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(b);
        view.draw(c);
        return b;
    }

    private void getData() {
        RequestToken requestToken = new RequestToken(getToken());
        requestToken.setCustId(sp.getString("CUSTID"));
        ApiUtils.doPost(getContext(), ApiInit.CHECKCUSTHAVECHANNELCODE, requestToken, false, new ApiUtils.IResponse<RsponseBool>() {
            @Override
            public void success(RsponseBool bean) {
                if (bean.isSucess()) {
                    // data is the server's yes or no on whether the customer has a code; an
                    // unsuccessful or failed response leaves both panels as laid out.
                    if (bean.data) {
                        ll_code.setVisibility(View.VISIBLE);
                        ll_nocode.setVisibility(View.GONE);
                    } else {
                        ll_code.setVisibility(View.GONE);
                        ll_nocode.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void failure(Throwable ex) {
            }
        });
    }
    private void getCode() {
        RequestToken requestToken = new RequestToken(getToken());
        requestToken.setCustId(sp.getString("CUSTID"));
        ApiUtils.doPost(getContext(), ApiInit.GETCUSTCHANNELCODEINFO, requestToken, false, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean bean) {
                if (bean.isSucess()) {
                    tv_code.setText(bean.data.channelCode);
                    // The QR image is only requested when a URL is present; otherwise the image
                    // view keeps its current content.
                    if (StringUtil.isNotEmpty(bean.data.channelUrl)) {
                        displayImage(bean.data.channelUrl, iv_qr_code, R.drawable.ic_invitation_qrcode, 8);
                    }
                }
            }

            @Override
            public void failure(Throwable ex) {
            }
        });
    }

}
