/*
 * Shows a WeChat share sheet in one of two modes: file mode sends a local file to a chat, and
 * webpage mode sends a link with title, text and thumbnail to a chat or to Moments. The dialog is
 * translucent and holds only an empty layout. Once it is shown, initPop raises a bottom
 * PopupWindow with the share buttons, and closing that popup by any route dismisses the dialog 300
 * ms later. isFile, fixed by the constructor used, decides which share runs and whether the
 * Moments button is visible.
 */
package com.wellebex.hyjj.wxapi;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.constant.AppConfig;
import com.wellebex.hyjj.network.bean.ShareBean;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.utils.ToastUtil;
import com.wellebex.hyjj.widget.BitmapUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.List;

public class SharePopWindow extends Dialog implements View.OnClickListener {
    LinearLayout ll_weixin, ll_pengyouquan;

    TextView tv_cancle;
    /**
     * Created in initPop when the dialog is shown; null before that, which miss checks.
     */
    PopupWindow cPopupWindow;
    View view, emptyDialog;

    Context mContext;

    /**
     * File-mode state: fileName is appended to AppConfig.FILEPATH, and isFile becomes true only
     * through the filename constructor.
     */
    String fileName = "";
    boolean isFile = false;

    /**
     * Thumbnail used when no share image is given.
     */
    int icon = R.drawable.ic_logo;
    private String share_title;
    private String share_text;
    private String share_url;
    /**
     * Stays null unless the ShareBean carries a non-empty value; a value sends the webpage shares
     * down the asynchronous thumbnail path.
     */
    private String share_image;

    /**
     * File mode, in which the chat button sends a file and the Moments button is hidden.
     */
    public SharePopWindow(Context context, String filename) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.mContext = context;
        this.fileName = filename;
        isFile = true;
        initDialog(context);

    }

    /**
     * Webpage mode; shareBean must be non-null because its fields are read directly.
     */
    public SharePopWindow(Context context, ShareBean shareBean) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.mContext = context;
        this.share_title = shareBean.share_title;
        this.share_text = shareBean.share_text;
        this.share_url = shareBean.share_url;
        if (StringUtil.isNotEmpty(shareBean.share_image)) {
            this.share_image = shareBean.share_image;
        }
        initDialog(context);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_weixin:
                // In file mode the chat button sends the file; otherwise it sends the link.
                if (isFile) {
                    shareFile();
                } else {
                    share_WxFriend();
                }
                break;
            case R.id.ll_pengyouquan:
                // Moments always sends the link; its button is hidden in file mode.
                share_CircleFriend();
                break;
            case R.id.tv_cancle:
                // Closes only the popup; the dialog follows through the popup's dismiss listener.
                miss();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * Dims what is behind to 0.5, uses the empty layout as content, and defers the share popup to
     * the show callback, because the popup is anchored to emptyDialog and needs that view attached
     * to a window.
     */
    public void initDialog(Context context) {
        emptyDialog = LayoutInflater.from(context).inflate(R.layout.dialog_empty, null);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0.5f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(emptyDialog);
        setCanceledOnTouchOutside(true);

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                initPop();
            }
        });
    }

    public void initPop() {
        view = LayoutInflater.from(getContext()).inflate(R.layout.view_share_pop, null);
        ll_weixin = view.findViewById(R.id.ll_weixin);
        ll_pengyouquan = view.findViewById(R.id.ll_pengyouquan);
        tv_cancle = view.findViewById(R.id.tv_cancle);
        ll_weixin.setOnClickListener(this);
        ll_pengyouquan.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
        if (isFile) {
            ll_pengyouquan.setVisibility(View.GONE);
        }

        // Focusable popup with a transparent background, so outside touches and the back key close
        // it.
        cPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        cPopupWindow.setFocusable(true);
        cPopupWindow.setOutsideTouchable(true);
        cPopupWindow.update();
        ColorDrawable dw = new ColorDrawable(0x00000000);
        cPopupWindow.setBackgroundDrawable(dw);
        cPopupWindow.setAnimationStyle(R.style.share_pop);  //设置动画
        cPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The dialog closes 300 ms after the popup, so cancelling, sharing or touching
                // outside all end the dialog.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 300);
            }
        });
        // Anchored at the bottom of the empty content view.
        cPopupWindow.showAtLocation(emptyDialog, Gravity.BOTTOM, 0, 0);

    }


    /**
     * Builds one webpage message for Moments. With a share image the request is sent inside the
     * Glide callback, which can run after miss() below has already closed the popup. Without one,
     * the app icon is decoded as the thumbnail and the request goes out at once.
     */
    private void share_CircleFriend() {
        // APP_ID 替换为你的应用从官方网站申请到的合法appID
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
        // 判断用户是否已安装微信客户端
        if (!isWxAppInstalled(mContext)) {
            ToastUtil.showShortToast(mContext, "您的手机没有安装微信，请安装后再试");
            return;
        }

        // 初始化一个WXWebpageObject对象
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = share_url;
        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = share_title;
        msg.description = share_text;
        if (StringUtil.isNotEmpty(share_image)) {
            BitmapUtil.getUrlGlideBitmap(mContext, share_image, new BitmapUtil.CallBack() {
                @Override
                public void back(Bitmap bitmap) {
                    msg.setThumbImage(bitmap);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = "webpage";
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    api.sendReq(req);
                }
            });
        } else {
            Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), icon);
            msg.setThumbImage(thumb);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "webpage";
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            api.sendReq(req);
        }
        miss();

    }


    /**
     * Same as the Moments share but sent to a chat: asynchronous when a share image is set,
     * immediate with the app icon otherwise, and the popup closed at the end either way.
     */
    private void share_WxFriend() {
        // APP_ID 替换为你的应用从官方网站申请到的合法appID
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
        // 判断用户是否已安装微信客户端
        if (!isWxAppInstalled(mContext)) {
            ToastUtil.showShortToast(mContext, "您的手机没有安装微信，请安装后再试");
            return;
        }

        // 初始化一个WXWebpageObject对象
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = share_url;
        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = share_title;
        msg.description = share_text;
        if (StringUtil.isNotEmpty(share_image)) {

            BitmapUtil.getUrlGlideBitmap(mContext, share_image, new BitmapUtil.CallBack() {
                @Override
                public void back(Bitmap bitmap) {
                    msg.setThumbImage(bitmap);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = "webpage";
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    api.sendReq(req);
                }
            });
        } else {
            Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), icon);
            msg.setThumbImage(thumb);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "webpage";
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        }
        miss();
    }

    /**
     * Does nothing if the popup was never created or is already hidden; otherwise its dismiss
     * listener then closes the dialog.
     */
    private void miss() {
        if (cPopupWindow != null && cPopupWindow.isShowing()) {
            cPopupWindow.dismiss();
        }
    }

    /**
     * SDK check first, then a scan of installed packages for com.tencent.mm, returning true on the
     * first match.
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
     * Sends the file at AppConfig.FILEPATH + fileName to a chat with both its bytes and its path.
     * The two strings are joined with no separator added, so FILEPATH must end in one. Only the
     * SDK install check is used here, and the popup is left open.
     */
    private void shareFile() {
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", false);


        if (!api.isWXAppInstalled()) {
            Toast.makeText(mContext, "您的手机没有安装微信，请安装后再试", Toast.LENGTH_SHORT).show();
            return;
        }

        WXFileObject fileobj = new WXFileObject();
        // The whole file is read into memory; the result is null if reading fails.
        fileobj.fileData = inputStreamToByte(AppConfig.FILEPATH + fileName); //根据文件路径读取文件
        fileobj.filePath = AppConfig.FILEPATH + fileName;
        WXMediaMessage msg = new WXMediaMessage(fileobj);
        msg.title = fileName; //附件名字

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Reads the file one byte at a time into a ByteArrayOutputStream and returns its contents; an
     * empty file gives a zero-length array, and any exception, such as a missing file, is printed
     * and yields null.
     */
    public static byte[] inputStreamToByte(String filePath) {
        try {
            FileInputStream in = new FileInputStream(filePath);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int ch = 0;
            while ((ch = in.read()) != -1) {
                out.write(ch);
            }
            byte buffer[] = out.toByteArray();
            out.close();
            return buffer;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
