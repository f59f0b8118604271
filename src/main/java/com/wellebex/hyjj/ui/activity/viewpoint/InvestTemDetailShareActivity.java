/*
 * Renders the same MainBean as the detail screen inside a share layout and sends a snapshot of it
 * to WeChat through the Open SDK. initView fills the views from the "bean" extra. A click on
 * either share target calls shareType, which draws rl_share into a bitmap and wraps it with a
 * 150×150 thumbnail in an image message. It then sends that message with the session or timeline
 * scene. Cancel and back both go through the overridden finish, so the slide-down exit animation
 * plays either way.
 */
package com.wellebex.hyjj.ui.activity.viewpoint;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.utils.ImageUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

/**
 * 投资温度计 详细内容分享
 */
public class InvestTemDetailShareActivity extends HyjjBasicActivity {

    TextView tv_type;
    TextView tv_tag1;
    TextView tv_tag2;
    TextView tv_comment;
    TextView tv_desc;
    TextView tv_date;
    RelativeLayout rl_share;
    ImageView iv_bg;

    MainBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onNetChanged(boolean lost, boolean restored) {

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_investtem_detail_share);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        bean = (MainBean) getIntent().getSerializableExtra("bean");
        // The background choice mirrors the detail screen: exactly 10 gives bg_climate2, above 10
        // gives bg_climate1, and below gives bg_climate3, so the shared image matches what the
        // user saw.
        if (Double.parseDouble(bean.temp) == 10) {
            iv_bg.setImageResource(R.drawable.bg_climate2);
        } else if (Double.parseDouble(bean.temp) > 10) {
            iv_bg.setImageResource(R.drawable.bg_climate1);
        } else {
            iv_bg.setImageResource(R.drawable.bg_climate3);
        }
        tv_type.setText(bean.marketType);
        tv_tag1.setText(bean.brief1);
        tv_tag2.setText(bean.brief2);
        tv_comment.setText(bean.comments);
        tv_desc.setText(bean.description);
        tv_date.setText(bean.begDate + "-" + bean.endDate);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusBarTransparent();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_weixin:
                // In shareType, type 0 selects a chat session and type 1 selects the timeline.
                shareType(0, rl_share);
                break;
            case R.id.ll_friend:
                shareType(1, rl_share);
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    //自定义退出动画
    @Override
    public void finish() {
        super.finish();
        // Overriding finish means the tv_cancel and back exits both replace the default transition
        // with the slide_bottom/slide_bottom_out pair.
        this.overridePendingTransition(R.anim.slide_bottom, R.anim.slide_bottom_out);
    }

    //点击后退、手机物理键盘退出动画
    @Override
    public void onBackPressed() {
        // Routed to finish rather than super.onBackPressed, so back also gets the custom exit
        // animation.
        finish();
    }

    private static final String WECHAT_APPID = "WECHAT_APP_ID_PLACEHOLDER";


    public void shareType(int type, View view) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WECHAT_APPID, false);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(getContext(), "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
        }
        // The view is drawn twice: once for the full image and once to scale into the 150×150
        // thumbnail that bitmapTobyte turns into thumbData.
        WXImageObject imgObj = new WXImageObject(getBitmap(view));
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        Bitmap thumb = Bitmap.createScaledBitmap(getBitmap(view), 150, 150, true);
        msg.thumbData = ImageUtils.bitmapTobyte(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        switch (type) {
            case 0:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case 1:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;

        }
        api.sendReq(req);
    }

    private Bitmap getBitmap(View view) {
        if (view == null) {
            return null;
        }
        // The bitmap takes the view's current width and height, so the view must already be laid
        // out. A zero width or height makes createBitmap throw IllegalArgumentException. ARGB_4444
        // stores two bytes per pixel, and drawing the view onto a Canvas over the bitmap copies
        // what the view shows.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    public String getFileUri(File file) {
        if (file != null && file.exists()) {
            // Wraps the file in a content URI from the package's ".FileProvider" authority and
            // grants read access to the com.tencent.mm package so that app can open it. null is
            // returned when the file is null or does not exist.
            Uri fileuri = FileProvider.getUriForFile(getContext(), getPackageName() + ".FileProvider", file);
            grantUriPermission("com.tencent.mm", fileuri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return fileuri.toString();

        }
        return null;
    }

    public String buildTransaction(final String type) {
        // Gives each request its own transaction id: a type is prefixed to the current millisecond
        // time (e.g. "img" at time 12345 gives "img12345"), and a null type yields the bare
        // timestamp.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}
