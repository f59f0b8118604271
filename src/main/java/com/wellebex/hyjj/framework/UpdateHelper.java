/*
 * Shows an app-update dialog filled from a MainBean, downloads the new APK with OkDownload when
 * asked, mirrors the progress in the dialog and in a status-bar notification, then opens the
 * package installer. The constructor builds and shows the dialog and wires its buttons. The update
 * button calls down, whose listener then drives createNotification, updateNotification and
 * installApk in that order. The shared field tag links these steps: down sets it to an uptime
 * stamp used in the task key and the file name, and installApk rebuilds the file path from the
 * same tag, so it must not change while a download runs.
 */
package com.wellebex.hyjj.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.wellebex.hyjj.R;
import com.wellebex.hyjj.constant.AppConfig;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.utils.NumberUtils;
import com.wellebex.hyjj.utils.UriUtil;
import com.wellebex.hyjj.widget.XQJustifyTextView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;

public class UpdateHelper {
    public AlertDialog dialog = null;
    public TextView tv_update_info;
    public TextView tv_version;
    public TextView tv_title;
    public TextView tv_up_title, btn_down_back, tv_size_total, tv_size_now;
    public ProgressBar pb_update;
    public LinearLayout ll_version, ll_download;
    public TextView btn_cancel, btn_update;
    public TextView btn_down_cancel;
    /**
     * These three notification fields stay null until createNotification runs from the download's
     * onStart callback; updateNotification and installApk reuse the same objects.
     */
    private NotificationManager mNotificationManager;
    private RemoteViews mRemoteViews;
    private Notification mNotification;
    private String mChannelId = "updateChannel";
    /**
     * 0 means a "new version found" dialog that ignores outside taps; 1 means a "version too low,
     * please upgrade" dialog that can be dismissed by an outside tap.
     */
    public int type = 0;
    /**
     * The running download, kept so the cancel-download button can remove it.
     */
    DownloadTask task;
    private Activity mContext;
    CancelClick cancelClick;
    /**
     * Uptime stamp that makes each download's key and file name distinct; down replaces it on
     * every attempt.
     */
    public String tag = "";
    public XQJustifyTextView tv_update_other;
    public LottieAnimationView lottie_indicator;

    /**
     * Any exception during setup is caught and printed, so a dialog may stay on screen with some
     * views left null.
     */
    public UpdateHelper(Activity context, MainBean bean, CancelClick click, int type) {
        try {
            if (dialog != null) {
                dialog = null;
            }
            mContext = context;
            cancelClick = click;
            this.type = type;
            dialog = new AlertDialog.Builder(mContext).create();
            // Blocks the back key in both modes; only the outside-tap behaviour depends on type.
            dialog.setCancelable(false);
            if (type == 0) {
                dialog.setCanceledOnTouchOutside(false);
            } else {
                dialog.setCanceledOnTouchOutside(true);
            }
            // show() comes before window.setContentView because showing an AlertDialog installs
            // its default content, which would replace a layout set earlier.
            dialog.show();
            tag = "" + SystemClock.uptimeMillis();
            Window window = dialog.getWindow();
            window.setBackgroundDrawableResource(R.color.transparent);
            window.setContentView(R.layout.view_update_dialog);
            //设置窗口大小
            Display d = mContext.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = window
                    .getAttributes();
            // Dialog width is 90% of the display width, for example 1080 px becomes 972 px.
            p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
            window.setAttributes(p);

            tv_update_info = window.findViewById(R.id.tv_update_info);
            tv_version = window.findViewById(R.id.tv_version);
            tv_title = window.findViewById(R.id.tv_title);
            tv_up_title = window.findViewById(R.id.tv_up_title);
            pb_update = window.findViewById(R.id.pb_update);
            ll_version = window.findViewById(R.id.ll_version);
            ll_download = window.findViewById(R.id.ll_download);
            btn_cancel = window.findViewById(R.id.btn_cancel);
            btn_update = window.findViewById(R.id.btn_update);
            btn_down_cancel = window.findViewById(R.id.btn_down_cancel);
            btn_down_back = window.findViewById(R.id.btn_down_back);
            tv_size_now = window.findViewById(R.id.tv_size_now);
            tv_size_total = window.findViewById(R.id.tv_size_total);
            tv_update_other = window.findViewById(R.id.tv_update_other);
            lottie_indicator = window.findViewById(R.id.lottie_indicator);
            // A forced upgrade hides both ways out of the dialog.
            if (bean.forceUpgrade.equals("1")) {
                btn_cancel.setVisibility(View.GONE);
                btn_down_back.setVisibility(View.GONE);
            }
            // Checked after the forced-upgrade branch, so type 1 always shows the back button
            // again, even when the upgrade is forced.
            if (type == 1) {
                btn_cancel.setVisibility(View.GONE);
                btn_down_back.setVisibility(View.VISIBLE);
            }

            // Stops any animation that is running before a new one is loaded and started below.
            if (lottie_indicator.isAnimating()) {
                lottie_indicator.cancelAnimation();
            }
            if (type == 1) {
                tv_title.setText("版本较低,请升级");
                tv_up_title.setVisibility(View.GONE);
                tv_update_info.setVisibility(View.GONE);
                tv_update_other.setVisibility(View.VISIBLE);
            } else {
                tv_title.setText("发现新版本");
                tv_up_title.setVisibility(View.VISIBLE);
                tv_update_info.setVisibility(View.VISIBLE);
                tv_update_other.setVisibility(View.GONE);
            }
            tv_update_info.setText(bean.upgradeDesc);
            tv_version.setText("v" + bean.latestVersion);
            tv_size_now.setText("0M");
            // The total size is the bean's string shown unchanged, for example "25" becomes
            // "/25M".
            tv_size_total.setText("/" + bean.androidFileSizeMB + "M");

            lottie_indicator.setVisibility(View.VISIBLE);
            lottie_indicator.setImageAssetsFolder("images/");
            lottie_indicator.setAnimation("data.json");
            lottie_indicator.playAnimation();

            // The caller's callback runs before the dismiss, and any exception in either step is
            // caught here.
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (click != null) {
                            click.click();
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The dialog switches to the download panel before down runs; an exception from down
            // is swallowed, which leaves that panel showing.
            btn_update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ll_download.setVisibility(View.VISIBLE);
                    ll_version.setVisibility(View.GONE);
                    tv_title.setText("新版本下载中");
                    try {
                        down(bean);
                    } catch (Exception e) {
                    }

                }
            });
            // Removes the task through OkDownload, clears every notification from this
            // NotificationManager, then restores the version panel with the title that matches
            // type.
            btn_down_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (task != null) {
                        task.remove();
                    }
                    if (mNotificationManager != null) {
                        mNotificationManager.cancelAll();
                    }
                    ll_download.setVisibility(View.GONE);
                    ll_version.setVisibility(View.VISIBLE);
                    if (type == 1) {
                        tv_title.setText("版本较低,请升级");
                    } else {
                        tv_title.setText("发现新版本");
                    }
                }
            });
            // Dismissing does not touch task, so a running download continues and its listener
            // keeps updating the notification and the hidden views.
            btn_down_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Stops the indicator animation whenever the dialog closes, whichever button closed
            // it.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (lottie_indicator.isAnimating()) {
                        lottie_indicator.cancelAnimation();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the existing dialog again only if it was dismissed; no new dialog is built.
     */
    public void showUpdateDialog() {
        if (null != dialog && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Each call makes a new tag. For example, tag "523456" gives the task key url + "523456" and
     * the file "hyjj523456.apk". The listener is registered under that same key, and the bean
     * travels along as extra1.
     */
    public void down(MainBean bean) {

        GetRequest request = OkGo.<File>get(bean.upgradePackageUrl);
        tag = "" + SystemClock.uptimeMillis();
        task = OkDownload.request(bean.upgradePackageUrl + tag, request)
                .priority(100)
                .fileName("hyjj" + tag + ".apk")
                .extra1(bean)
                .save()
                .register(new DownloadListener(bean.upgradePackageUrl + tag) {
                    @Override
                    public void onStart(Progress progress) {
                        try {
                            createNotification();
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onProgress(Progress progress) {
                        try {
                            // fraction runs from 0 to 1 and is truncated here, so 0.437 becomes
                            // 43.
                            int percent = (int) (progress.fraction * 100);
                            updateNotification(percent);
                            pb_update.setProgress(percent);
                            // The current size is estimated from fraction times the declared size,
                            // not from bytes received; 0.5 × "25" gives 12.5. A size that is not
                            // numeric throws here, which skips only the text update because the
                            // bar is already set.
                            Double f = progress.fraction * Double.parseDouble(bean.androidFileSizeMB);
                            tv_size_now.setText(NumberUtils.decimalNumD(f, 2) + "M");
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(Progress progress) {
                        // On failure the notification is cleared and the version panel returns
                        // with the title "Download failed, please retry", so the update button can
                        // start a fresh attempt.
                        if (mNotificationManager != null) {
                            mNotificationManager.cancelAll();
                        }
                        ll_download.setVisibility(View.GONE);
                        ll_version.setVisibility(View.VISIBLE);
                        tv_title.setText("下载失败,请重试");
                    }

                    @Override
                    public void onFinish(File file, Progress progress) {
                        // The panel and title are restored before installApk runs, so they are
                        // already reset if installing returns early.
                        ll_download.setVisibility(View.GONE);
                        ll_version.setVisibility(View.VISIBLE);
                        if (type == 1) {
                            tv_title.setText("版本较低,请升级");
                        } else {
                            tv_title.setText("发现新版本");
                        }
                        installApk();
                    }

                    @Override
                    public void onRemove(Progress progress) {

                    }
                });
        task.start();
    }

    /**
     * From Android 8.0 a notification needs a channel, so the builder is given the channel id and
     * the channel is created; older versions use the builder with no channel.
     */
    public void createNotification() {

        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        //8.0及以上需要特殊处理
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(mContext, mChannelId);
            NotificationChannel channel = new NotificationChannel(mChannelId, mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(channel);
        } else {
            builder = new NotificationCompat.Builder(mContext);
        }
        builder.setSmallIcon(R.drawable.ic_logo);
        builder.setTicker("开始下载");
        mRemoteViews = new RemoteViews(mContext.getPackageName(), R.layout.notification_update);
        //设置通知最大进度数
        mRemoteViews.setProgressBar(R.id.notificationProgress, 100, 0, false);
        builder.setCustomContentView(mRemoteViews);
        mNotification = builder.build();
        // Overwrites the built flags. FLAG_ONLY_ALERT_ONCE keeps the repeated notify(0) calls from
        // progress updates from alerting the user again.
        mNotification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
        mNotification.icon = R.drawable.ic_logo;
        // Id 0 is the progress notification that updateNotification reposts and that installApk
        // cancels.
        mNotificationManager.notify(0, mNotification);
    }

    /**
     * Changes the shared RemoteViews and reposts the same Notification under id 0; it returns
     * quietly if createNotification has not run yet.
     */
    private void updateNotification(int progress) {
        if (mNotificationManager == null) {
            return;
        }
        mRemoteViews.setProgressBar(R.id.notificationProgress, 100, progress, false);
        mRemoteViews.setTextViewText(R.id.notification_note_tv, "正在下载  " + progress + "%");
        mNotificationManager.notify(0, mNotification);
    }

    public void installApk() {
        // The path is rebuilt from AppConfig.FILEPATH and the current tag; File.length() returns 0
        // for a missing file as well as for an empty one.
        File apkFile = new File(AppConfig.FILEPATH + "hyjj" + tag + ".apk");
        // For a missing or empty file the notification shows a failure message and no installer is
        // opened.
        if (apkFile.length() == 0) {
            mRemoteViews.setTextViewText(R.id.notification_note_tv, "下载失败  ");
            mNotification.flags = Notification.FLAG_AUTO_CANCEL;//手动可清除状态
            mNotificationManager.notify(0, mNotification);
            return;
        }
        try {
            //设置通知最大进度数
            mRemoteViews.setProgressBar(R.id.notificationProgress, 100, 100, false);
            mRemoteViews.setTextViewText(R.id.notification_note_tv, "下载完毕  ");
        } catch (Exception e) {
        }
        try {
            // The progress notification under id 0 is removed, and the finished one is posted
            // under id 1 with a content intent, so tapping it opens the installer again.
            mNotificationManager.cancel(0);
        } catch (Exception e) {
        }
        mNotification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
        Intent intent = getFileIntent(apkFile);
        mNotification.contentIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
        mNotificationManager.notify(1, mNotification);
        // Opens the installer at once; the intent carries FLAG_ACTIVITY_NEW_TASK from
        // getFileIntent.
        mContext.startActivity(intent);


    }

    /**
     * Builds a VIEW intent for the file's content URI. The grant flags let the receiving installer
     * read a URI it does not own.
     */
    public Intent getFileIntent(File file) {
        Uri uri = UriUtil.getUriForFile(mContext, file);
        String type = getMIMEType(file);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(uri, type);
        return intent;
    }

    public String getMIMEType(File file) {
        String type = "*/*";
        String fName = file.getName();
        //获取后缀名前的分隔符"."在fName中的位置。
        int dotIndex = fName.lastIndexOf(".");
        /* 获取文件的后缀名 */
        String end = fName.substring(dotIndex + 1, fName.length());
        if (end.equals("apk")) {
            return "application/vnd.android.package-archive";
        }else{
            return type;
        }
    }

    /**
     * Callback run only by the cancel button, before the dialog is dismissed.
     */
    public interface CancelClick {

        public void click();


    }

}
