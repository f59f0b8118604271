/*
 * Shows a bottom, full-width dialog with a decoded base64 image, a maker line and today's date.
 * The user can save a snapshot of that content to the album, or save it and send the saved image
 * to a WeChat chat. Both actions first request storage permission. A full-screen transparent tip
 * may be raised 500 ms later, and the shared myPop and isDeny fields let the permission callbacks
 * close the tip or keep it from appearing. getBitMapScv renders the ScrollView into the bitmap
 * that is saved or shared.
 */
package com.wellebex.hyjj.wxapi;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.application.SoftApplication;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.utils.ImageSaveUtil;
import com.wellebex.hyjj.utils.ImageUtils;
import com.wellebex.hyjj.utils.StringUtil;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.mitator.signstandardsdk.utils.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ShareFundPkWindow extends Dialog implements View.OnClickListener {
    /**
     * Views from view_share_fundpk, looked up in initDialog; sv_bg is the area captured by
     * getBitMapScv for both saving and sharing.
     */
    LinearLayout ll_weixin, ll_save;

    TextView tv_cancle, tv_txt1, tv_txt2;
    ScrollView sv_bg;
    View view;
    ImageView iv_bg;
    Context mContext;
    /**
     * Decoded once in initDialog; an empty value leaves iv_bg without an image.
     */
    String base64Img;

    /**
     * Transparent full-screen tip created by showDownTip; it stays null until the first tip, and
     * each permission callback dismisses it if it is still showing.
     */
    PopupWindow myPop;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_weixin:
                if (UIManager.isFastDoubleClick500()) {
                    break;
                }
                isDeny = false;
                // Storage request whose ok callback closes any tip and then shares, while the
                // denied callback sets isDeny so a tip scheduled below is not shown.
                SoulPermission.getInstance().checkAndRequestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        new CheckRequestPermissionListener() {
                            @Override
                            public void onPermissionOk(Permission permission) {
                                if (myPop != null && myPop.isShowing()) {
                                    myPop.dismiss();
                                }
                                share_WxFriend();
                            }

                            @Override
                            public void onPermissionDenied(Permission permission) {
                                isDeny = true;
                                if (myPop != null && myPop.isShowing()) {
                                    myPop.dismiss();
                                }
                                ToastUtil.showShort(mContext, "获取权限失败");
                            }
                        });
                // Separate check of camera and storage, read by index in argument order; if either
                // is not granted the tip is scheduled, and when both are granted no tip appears.
                Permission[] permissions = SoulPermission.getInstance().checkPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (!permissions[0].isGranted() || !permissions[1].isGranted()) {
                    // The 500 ms delay gives a denial that arrives first the chance to set isDeny,
                    // in which case the runnable shows nothing.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isDeny)
                                showDownTip();

                        }
                    }, 500);//延迟500ms显示透明页面

                }
                break;
            case R.id.ll_save:
                if (UIManager.isFastDoubleClick500()) {
                    break;
                }
                isDeny = false;
                SoulPermission.getInstance().checkAndRequestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        new CheckRequestPermissionListener() {
                            @Override
                            public void onPermissionOk(Permission permission) {
                                if (myPop != null && myPop.isShowing()) {
                                    myPop.dismiss();
                                }
                                // Snapshot of sv_bg saved as PNG at quality 100; a null file means
                                // the save failed, so no success toast is shown.
                                File cfile = ImageSaveUtil.saveAlbum(mContext, getBitMapScv(sv_bg), Bitmap.CompressFormat.PNG, 100, true);
                                if (cfile != null) {
                                    ToastUtil.showShort(mContext, "保存成功");
                                }

                            }

                            @Override
                            public void onPermissionDenied(Permission permission) {
                                isDeny = true;
                                if (myPop != null && myPop.isShowing()) {
                                    myPop.dismiss();
                                }
                                ToastUtil.showShort(mContext, "获取权限失败");
                            }
                        });
                // Same check and delayed tip as the share branch above.
                Permission[] savePermissions = SoulPermission.getInstance().checkPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (!savePermissions[0].isGranted() || !savePermissions[1].isGranted()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isDeny)
                                showDownTip();
                        }
                    }, 500);//延迟500ms显示透明页面

                }
                break;
            case R.id.tv_cancle:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Reset to false at the start of each share or save click and set to true only by a denial;
     * read by the delayed tip runnable.
     */
    boolean isDeny = false;

    public ShareFundPkWindow(Context context, String base64Img) {
        // initDialog runs in the constructor, not in onCreate, so the content view and child views
        // exist as soon as the dialog is built.
        super(context, R.style.AddressSelectStyle);
        this.mContext = context;
        this.base64Img = base64Img;
        initDialog();
    }

    /**
     * Builds a popup covering the whole window; a new one is created on every call and stored in
     * myPop so the permission callbacks can close it.
     */
    private void showDownTip() {
        View popView = LayoutInflater.from(getContext()).inflate(R.layout.view_pop_permission, null, false);
        myPop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout ll_root = (LinearLayout) popView.findViewById(R.id.ll_root);
        // A non-null background lets the popup close on outside touches and the back key; turning
        // clipping off lets it extend past the screen bounds.
        myPop.setBackgroundDrawable(new ColorDrawable());

        myPop.setClippingEnabled(false);
        myPop.setOutsideTouchable(true);
        myPop.setFocusable(true);
        // Tapping anywhere on the tip closes it.
        ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myPop != null && myPop.isShowing()) {
                    myPop.dismiss();
                }

            }
        });
        myPop.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Anchored to this dialog's decor view at the top with no offset.
        myPop.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    public void initDialog() {
        view = getLayoutInflater().inflate(R.layout.view_share_fundpk, null);
        setContentView(view);
        Window dialogWindow = getWindow();
        // Sits at the bottom, full screen width, as tall as its content.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        // Dims what is behind to 0.7; outside touches do not cancel, so the cancel button or back
        // key closes it.
        getWindow().setDimAmount(0.7f);
        setCanceledOnTouchOutside(false);

        ll_weixin = view.findViewById(R.id.ll_weixin);
        ll_save = view.findViewById(R.id.ll_save);
        tv_cancle = view.findViewById(R.id.tv_cancle);
        tv_txt1 = view.findViewById(R.id.tv_txt1);
        tv_txt2 = view.findViewById(R.id.tv_txt2);
        iv_bg = view.findViewById(R.id.iv_bg);
        sv_bg = view.findViewById(R.id.sv_bg);
        ll_weixin.setOnClickListener(this);
        ll_save.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);

        // 拦截触摸，禁止滚动
        sv_bg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The stored PHONE value needs at least 8 characters for substring(0, 8); for example
        // 12345678901 is shown as 12345678****, the first eight characters plus four asterisks.
        String phone = SoftApplication.softApplication.sp.getString("PHONE");
        tv_txt1.setText("制作：" + phone.substring(0, 8) + "****");
        // Today's date from the device clock in yyyy-MM-dd form.
        tv_txt2.setText("日期：" + sdf.format(new Date()));
        if (StringUtil.isNotEmpty(base64Img)) {
            iv_bg.setImageBitmap(ImageUtils.base64ToBitmap(base64Img));
        }


    }

    /**
     * Saves the snapshot to the album first and sends the saved file's path, not the image bytes,
     * to a WeChat chat.
     */
    private void share_WxFriend() {
        // APP_ID 替换为你的应用从官方网站申请到的合法appID
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
        // 判断用户是否已安装微信客户端
        if (!isWxAppInstalled(mContext)) {
            ToastUtil.showShort(mContext, "您的手机没有安装微信，请安装后再试");
            return;
        }
        //初始化一个WXImageObject对象，填写分享的图片路径
        WXImageObject imgObj = new WXImageObject();
        File cfile = ImageSaveUtil.saveAlbum(mContext, getBitMapScv(sv_bg), Bitmap.CompressFormat.PNG, 100, true);
        // saveAlbum can return null when the save fails, and then nothing is shared.
        if (cfile == null) {
            ToastUtil.showShort(mContext, "分享失败");
            return;
        }
        imgObj.setImagePath(cfile.toString());

        //初始化WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.scene = SendMessageToWX.Req.WXSceneSession;    //表示发送到会话
        req.transaction = "img";                             //transaction字段用于唯一标识一个请求，可自定义生成
        req.message = msg;

        //调用api接口发送数据到微信
        api.sendReq(req);
    }

    /**
     * Asks the WeChat SDK first; if it reports not installed, scans every installed package for
     * com.tencent.mm. It returns true on the first match, and false when the list is null or has
     * no match.
     */
    public static boolean isWxAppInstalled(Context context) {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(
                context, "YOUR_WECHAT_APP_ID");
        boolean installed = iwxapi.isWXAppInstalled();
        if (!installed) {
            final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
            List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
            if (pinfo != null) {
                for (int i = 0; i < pinfo.size(); i++) {
                    String pn = pinfo.get(i).packageName;
                    if (pn.equals("com.tencent.mm")) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Height is the sum of the ScrollView's child heights and width is its own width; one child
     * 2400 px tall in a 1080 px wide view gives a 1080×2400 bitmap. The view must be laid out,
     * because a width or height of 0 makes Bitmap.createBitmap throw IllegalArgumentException.
     */
    public Bitmap getBitMapScv(final ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap = null;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();

        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.RGB_565);
        // RGB_565 keeps no alpha and uses 2 bytes per pixel, so the 1080×2400 example takes
        // 5,184,000 bytes.
        final Canvas canvas = new Canvas(bitmap);
        // A ColorDrawable background fills the whole bitmap first, including rows below the view's
        // own height; other background types are painted only by scrollView.draw.
        Drawable bgDrawable = scrollView.getBackground();
        if (bgDrawable != null) {
            if (bgDrawable instanceof ColorDrawable) {
                ColorDrawable colorDrawable = (ColorDrawable) bgDrawable;
                canvas.drawColor(colorDrawable.getColor());
            }
        }
        scrollView.draw(canvas);
        return bitmap;
    }

}
