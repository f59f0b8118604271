/*
 * Keeps one shared chat helper that attaches a message tip and a chat dialog to an activity,
 * gathers sent and received messages in one list, and posts each message to a server. Typed text
 * enters through sendMessage and incoming JSON through parseReceiveMessage; both reach
 * dealMessageType, which lists text at once or after a server URL lookup. File and image messages
 * are also stored in a map under a generated id, so upload and download callbacks can update their
 * states and copy them onto the listed entry. initView must run first: it sets the activity,
 * inflates the tip views and starts the server-time request whose offset stamps message dates. The
 * listener supplies the user name, room and customer ids, and is told of sends and unread state.
 */
package com.pelnerex.ai.commonlib.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelnerex.ai.commonlib.R;
import com.pelnerex.ai.commonlib.api.ApiManager;
import com.pelnerex.ai.commonlib.bean.CheckTextUrlResponse;
import com.pelnerex.ai.commonlib.bean.ImEntity;
import com.pelnerex.ai.commonlib.bean.ImPutServerBean;
import com.pelnerex.ai.commonlib.net.OkHttpUtils;
import com.pelnerex.ai.commonlib.view.ImDialog;
import com.pelnerex.ai.commonlib.view.ImToastView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class ImUtil {
    String TAG = "ImUtil";
    /**
     * Created on first use by getInstance and then reused, so every field below is shared by all
     * callers.
     */
    private static ImUtil instance;
    /**
     * While this is null, sendMessage does nothing, and a picked file gets no id, so it is neither
     * listed nor uploaded.
     */
    private ImListener imListener;
    Activity activity;
    View llImTip;
    /**
     * Null until initView inflates the tip layout; addMessage checks for that before showing a
     * toast.
     */
    ImToastView mImToastView;   //消息toast 栏
    ImageView ivImTip;
    /**
     * Created lazily by refreshLayoutByHorizon or showMessageDialog, and dismissed and cleared by
     * release.
     */
    ImDialog imDialog ;
    View rootView;

    private ImUtil() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ImUtil getInstance() {
        if (instance == null) {
            instance = new ImUtil();
        }
        return instance;
    }
    /**
     * 初始化
     *
     * @param activity
     * @param rootView
     */
    public void initView(Activity activity, ViewGroup rootView, boolean isHorizon, int bottomMargin) {
        // Dismisses any old dialog and clears earlier messages and the time offset, so a new
        // activity starts with an empty chat and local time until the server time arrives.
        release();
        this.activity = activity;
        this.rootView = rootView;
        // Because rootView is passed as the parent, the layout is attached to it and rootView
        // itself is returned, so the lookups below search the whole root.
        View imView = LayoutInflater.from(activity).inflate(R.layout.ms_common_im_tip, rootView);
        if (imView != null) {
            llImTip = imView.findViewById(R.id.ll_im_tip);
            ivImTip = imView.findViewById(R.id.iv_im_tip);
            // Tapping the tip icon opens the chat dialog, which also clears the unread state.
            ivImTip.setOnClickListener(v -> showMessageDialog());
            LinearLayout linearLayout = imView.findViewById(R.id.ll_im_tip_container);
            mImToastView = new ImToastView(activity, linearLayout);
            // Needs activity to be set already, since dp2px reads its display metrics; this call
            // also creates the dialog.
            refreshLayoutByHorizon(isHorizon, bottomMargin);
        }

        //获取服务器标准时间
        getPekingTime();
    }

    /**
     * Leaves activity, rootView, the tip views and the listener in place, so they keep pointing at
     * the last activity until initView runs again.
     */
    public void release() {
        if (imDialog != null) {
            imDialog.dismiss();
            imDialog = null;
        }

        if (imEntityArrayList != null) {
            imEntityArrayList.clear();
        }

        if (imEntityHashMap != null) {
            imEntityHashMap.clear();
        }

        timeDex = 0L;
    }

    /**
     * The dialog receives this same list object through setData, and refreshFileUiState edits its
     * entries in place.
     */
    ArrayList<ImEntity> imEntityArrayList = new ArrayList<>();   //用于客服聊天记录的数据模型

    /**
     * 发送消息
     *
     * @param msg
     */
    public void sendMessage(String msg) {
        // Without a listener the message is neither listed nor sent.
        if (imListener != null) {
            ImEntity imEntity = new ImEntity();
            imEntity.msg = msg;
            imEntity.isMine = true;
            // Stamped with server-adjusted time; while timeDex is still zero this equals the local
            // clock.
            imEntity.date = "" + getServerCurrentTimeMillis();
            imEntity.from = imListener.getUserName();
            // The listener sends first, then the message is listed locally, then it is posted to
            // the server.
            imListener.onSendTextMessage(imEntity);
            dealMessageType(imEntity);  //处理消息发送
            putMessage(imEntity);   //消息发给服务器
        }
    }

    /**
     * 处理消息的类型
     * <p>
     * 发送消息类型  文本、图片、文件
     * 接收消息类型  文本、图片、文件
     *
     * @param imEntity
     */
    private void dealMessageType(ImEntity imEntity) {
        if (imEntity != null) {
            // Any other msgType, null included, is neither listed nor stored in the map.
            if (TextUtils.equals(imEntity.msgType, "text")) {   //文本消息
                //判断消息中是否有url  并处理
                if (UrlUtils.checkStringContainsUrlSimple(imEntity.msg)) {
                    // The message is added to the list from the URL lookup callback. If the
                    // lookup fails, it is logged and listed without URL data.
                    getUrlList(imEntity);   //获取url列表  getUrlList -  addMessage
                } else {
                    addMessage(imEntity);
                }
            } else if (TextUtils.equals(imEntity.msgType, "image") ||
                    TextUtils.equals(imEntity.msgType, "file")    //文件/图片消息
            ) {
                if (imEntity.isMine) { //如果是自己发送的文件
                    addMessage(imEntity);
                } else {  //如果是收到的文件
                    // A received file gets a fresh local id even if its JSON carried one, and the
                    // same object goes into both the map and the list.
                    String msgId = generateReceiveFileImEntity(imEntity);   //生成收到的接收文件的实体
                    addMessage(imEntity);
                    // Starts the download only after listing, so the entry first appears with its
                    // in-progress state.
                    downloadFileAndImage(msgId);
                }
            }

        }
    }

    /**
     * 根据是否横屏  初始化不同样式的IM
     */
    public void refreshLayoutByHorizon(boolean isHorizon, int leftMargin, int rightMargin, int bottomMargin) {
            // Requires the tip view found by initView; the cast expects the tip to sit inside a
            // FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llImTip.getLayoutParams();
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            // Margins are given in dp; for example, 12 dp on a screen with density 3.0 becomes 36
            // px.
            layoutParams.rightMargin = dp2px(rightMargin);
            layoutParams.leftMargin = dp2px(leftMargin);
            layoutParams.bottomMargin = dp2px(bottomMargin);
            llImTip.setLayoutParams(layoutParams);

        // Creates the dialog here so that it already has the right orientation before its first
        // show.
        if (imDialog == null) {
            imDialog = new ImDialog(activity);
        }
        imDialog.refreshLayoutByHorizon(isHorizon);
    }

    public void refreshLayoutByHorizon(boolean isHorizon, int bottomMargin) {
        // Landscape uses a 166 dp left margin and portrait uses 12 dp; the right margin is 12 dp
        // in both.
        refreshLayoutByHorizon(isHorizon,  isHorizon?166:12, 12, bottomMargin);
    }

    /**
     * 接收到消息的解析
     */
    public void parseReceiveMessage(String jso) {    //IM收到的消息解析

        //解析收到的消息
        try {
            Gson gson = new Gson();
            // Gson returns null for an empty string, so the next line then throws; that error,
            // like any parse error, is caught and logged, and the unread flag below is still
            // raised.
            ImEntity imEntity = gson.fromJson(jso, ImEntity.class);
            imEntity.isMine = false;
            dealMessageType(imEntity);  //处理消息接收
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Lights the icon only while the dialog is closed, so messages read live leave it off.
        if (imDialog == null || !imDialog.isShowing()) {
            if (imListener != null) {
                imListener.refreshImIcon(true);
            }
        }
    }


    /**
     * Called from network callbacks as well as from UI actions; the dialog refresh is posted to
     * the UI thread, but the toast is called directly.
     */
    private void addMessage(ImEntity imEntity) {
        //刷新IM弹窗
        imEntityArrayList.add(imEntity);
        refreshMessageDialogView();
        if (mImToastView!=null) {
            mImToastView.showMessage(imEntity);
        }
    }

    /**
     * dp转为px
     *
     * @param value
     * @return
     */
    private int dp2px(float value) {
        // Builds fresh metrics on each call; activity must not be null.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, dm));
    }

    private void refreshMessageDialogView() {
        if (activity == null) {
            return;
        }
        // Posting to the UI thread lets this refresh be triggered from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (imDialog != null) {
                    imDialog.setData(imEntityArrayList);
                }
            }
        });
    }

    public void showMessageDialog() {
        if (imDialog == null) {
            imDialog = new ImDialog(activity);
        }
        // Shows the dialog only if it is hidden, but always passes the current list and clears the
        // unread state.
        if (!imDialog.isShowing()) {
            imDialog.show();
        }
        imDialog.setData(imEntityArrayList);
        if (imListener != null) {
            imListener.refreshImIcon(false);    //刷新按钮的状态
        }
    }

    /**
     * getUserName and onSendTextMessage must be implemented; the other four members have defaults
     * that return empty strings or do nothing.
     */
    public interface ImListener {
        default void addRemoteView(FrameLayout rootView) {
            //  add  RemoteView  to  rootView;
        }

        String getUserName();  //名字

        default String getCustomerSerialNumber() {   //顾客id
            return "";
        }


        default String getRoomId() {   //房间号
            return "";
        }

        /**
         * Called for text and for file messages; a file message is passed only after a successful
         * upload, when msg holds the upload result.
         */
        void onSendTextMessage(ImEntity imEntity);   //发送消息

        /**
         * Receives true when a message arrives while the dialog is closed, and false when the
         * dialog is opened.
         */
        default void refreshImIcon(boolean showLight) {   //刷新IM按钮的状态
            //true  的时候说明有最新消息，更换按钮图标
        }

    }

    /**
     * 设置IM监听
     *
     * @param imListener
     */
    public void setImListener(ImListener imListener) {
        this.imListener = imListener;
    }

    public ImListener getImListener() {
        return imListener;
    }

    /**
     * Holds only file and image messages, keyed by a locally generated msgId; the stored objects
     * are the same ones placed in the list, and they stay here until release clears them.
     */
    private HashMap<String, ImEntity> imEntityHashMap = new HashMap<>();    //保存上传/下载的文件实体
    /**
     * 上传/下载  成功/失败  刷新子啊UI文件列表的UI
     * 刷新本地的map
     *
     * @param msgId
     */
    private void refreshFileUiState(String msgId) {

        // Unknown ids do nothing; for a known id, the matching list entry gets the cached send
        // state, receive state and path, and the dialog refreshes once.
        if (imEntityHashMap != null && imEntityHashMap.get(msgId) != null) {
            ImEntity entityCache = imEntityHashMap.get(msgId);    //保存的entity
            for (ImEntity imEntity : imEntityArrayList) {
                // Matching is by msgId and stops at the first hit.
                if (TextUtils.equals(imEntity.msgId, entityCache.msgId)) {
                    imEntity.receiveState = entityCache.receiveState;
                    imEntity.sendState = entityCache.sendState;
                    imEntity.filePath = entityCache.filePath;
                    refreshMessageDialogView();
                    break;
                }
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 11234 is handled as a picked image and 21234 as a picked file; a result that is not OK
        // leaves filePath null and ends at the empty-path toast.
        if (requestCode == 11234 || requestCode == 21234) {
            // 从相册返回的数据

            String filePath = null;
            // Defaults to image; only the file branch below can change it.
            String msgType = "image";

            //图片
            if (resultCode == Activity.RESULT_OK && requestCode == 11234) {   //返回成功
                if (data == null || data.getData() == null) {
                    return;
                }
                filePath = MsBitmapUtils.getAbsolutePath(activity, data.getData());   //返回路径
            }

            //文件
            //处理返回的文件
            if (resultCode == Activity.RESULT_OK && requestCode == 21234) {
                if (data == null || data.getData() == null) {
                    return;
                }
                Uri originalUri = data.getData();
                // A file: URI gives its path directly; any other scheme is resolved through
                // FilePathUtils.
                String fileNamePath = "file".equals(originalUri.getScheme().toLowerCase()) ? originalUri.getPath() : new FilePathUtils().getPath(activity, originalUri);
                // A picked file whose path ends in .png or .jpg is sent as an image and so skips
                // the size check; the test is case-sensitive, so a .PNG file stays a file.
                if (!TextUtils.isEmpty(fileNamePath) && (fileNamePath.endsWith(".png") || fileNamePath.endsWith(".jpg"))) {
                    msgType = "image";
                } else {
                    msgType = "file";
                }
                filePath = fileNamePath;
            }
            if (data != null) {
                String type = activity.getContentResolver().getType(data.getData());
                MsLog.d(TAG, "选中文件的存储路径:" + filePath + "   文件类型:" + type);
            }

            //选择的文件的路径
            if (TextUtils.isEmpty(filePath)) {
                Tools.showToast(activity, "获取文件路径失败");
                return;
            }

            // 文件大小以MB计，超过10MB不发送
            if (TextUtils.equals("file", msgType) && FileSizeUtil.getFileOrFilesSize(new File(filePath), 3) > 10) {
                Tools.showToast(activity, "文件太大，不支持发送");
                return;
            }

            // Creates the map entry, lists it through dealMessageType as a sent file, then starts
            // the upload; with no listener the id is null and both later steps find nothing.
            String msgId = generateSendFileImEntity(msgType, filePath);    //生成发送文件的实体
            dealMessageType(imEntityHashMap.get(msgId));
            uploadFileOrImage(msgId);   //上传文件

        }
    }

    /**
     * 上传文件
     *
     * @param msgId
     */
    public void uploadFileOrImage(String msgId) {
        if (imEntityHashMap != null && imEntityHashMap.get(msgId) != null) {
            ImEntity imEntity = imEntityHashMap.get(msgId);   //刷新UI的状态
            // State 2 means the transfer is running, 1 that it succeeded and 3 that it failed, as
            // set here and by the refresh helpers.
            imEntity.sendState = 2;
            imEntityHashMap.put(msgId, imEntity);
            refreshFileUiState(msgId);
            UpAndDownUtils upAndDownUtils = new UpAndDownUtils(activity);
            // Each upload uses its own UpAndDownUtils, and the callback captures msgId, so several
            // uploads update only their own entries.
            upAndDownUtils.uploadFile(imEntity.filePath, new UpAndDownUtils.Callback() {
                @Override
                public void onSuccess(String msg) {
                    // The string returned by the upload replaces msg, so the outgoing message
                    // carries that value instead of the local path, and it is sent only after this
                    // step.
                    refreshSendFileImEntity(msgId, true, msg);
                    refreshFileUiState(msgId);
                    sendFileOrImageMessage(msgId);  //发送消息
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    // A failed upload stays in the list with state 3 and is never sent; calling
                    // uploadFileOrImage again with the same id runs the upload again.
                    refreshSendFileImEntity(msgId, false, null);
                    refreshFileUiState(msgId);
                    Tools.showToast(activity, "文件上传失败");
                }

                @Override
                public void onProgress(int percent) {

                }
            });

        }
    }

    /**
     * Does nothing for ids missing from the map or when no listener is set; calling it twice posts
     * the same entity twice.
     */
    public void sendFileOrImageMessage(String id) {
        if (imEntityHashMap != null && imEntityHashMap.get(id) != null) {
            ImEntity imEntity = imEntityHashMap.get(id);
            //发送消息
            if (imListener!=null) {
                imListener.onSendTextMessage(imEntity);
                putMessage(imEntity);   //消息发给服务器
            }
        }
    }

    /**
     * The entity is edited in place, so the put only rewrites the existing entry.
     */
    private void refreshSendFileImEntity(String id, boolean isSuccess, String msg) {
        if (imEntityHashMap != null && imEntityHashMap.get(id) != null) {
            ImEntity imEntity = imEntityHashMap.get(id);
            if (isSuccess) {
                imEntity.msg = msg;
                imEntity.sendState = 1;
            } else {
                imEntity.sendState = 3;
            }
            imEntityHashMap.put(id, imEntity);
        }
    }

    /**
     * On success filePath becomes the location passed by the download callback; on failure the old
     * path is kept and receiveState becomes 3.
     */
    private void refreshReceiveFileImEntity(String id, boolean isSuccess, String filePath) {
        if (imEntityHashMap != null && imEntityHashMap.get(id) != null) {
            ImEntity imEntity = imEntityHashMap.get(id);
            if (isSuccess) {
                imEntity.filePath = filePath;
                imEntity.receiveState = 1;
            } else {
                imEntity.receiveState = 3;
            }
            imEntityHashMap.put(id, imEntity);
        }
    }


    private String generateSendFileImEntity(String type, String imagePath) {
        if (imListener != null) {
            ImEntity imEntity = new ImEntity();
            imEntity.msgType = type;
            imEntity.isMine = true;
            // Uses the text after the last slash, so /sdcard/a/b.pdf gives b.pdf, and a path with
            // no slash is used whole.
            imEntity.fileName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
            imEntity.date = "" + getServerCurrentTimeMillis();
            imEntity.from = imListener.getUserName();
            imEntity.filePath = imagePath;
            // A random UUID keeps map keys distinct even for repeated picks of the same file.
            imEntity.msgId = UUID.randomUUID().toString();
            imEntity.sendState = 2;
            imEntityHashMap.put(imEntity.msgId, imEntity);
            return imEntity.msgId;
        }
        return null;
    }

    /**
     * 生成接收文件的实体
     */
    private String generateReceiveFileImEntity(ImEntity imageentity) {
        // Works on the passed entity itself rather than a copy, so the id and state land on the
        // object that is later listed.
        ImEntity imEntity = imageentity;
        imEntity.msgId = UUID.randomUUID().toString();
        imEntity.receiveState = 2;
        imEntityHashMap.put(imEntity.msgId, imEntity);
        return imEntity.msgId;
    }

    /**
     * 下载文件 and 图片
     */
    public void downloadFileAndImage(String msgId) {
        if (imEntityHashMap != null && imEntityHashMap.get(msgId) != null) {
            ImEntity imEntity = imEntityHashMap.get(msgId);
            imEntity.receiveState = 2;
            imEntityHashMap.put(msgId, imEntity);
            refreshFileUiState(msgId);
            UpAndDownUtils upAndDownUtils = new UpAndDownUtils(activity);   //下载至外部缓存区
            // For a received file, msg is used as the download source and fileName as the saved
            // name.
            upAndDownUtils.downloadFile(imEntity.msg, imEntity.fileName, -1, true, new UpAndDownUtils.Callback() {
                @Override
                public void onSuccess(String msg) {
                    refreshReceiveFileImEntity(msgId, true, msg);
                    refreshFileUiState(msgId);
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    refreshReceiveFileImEntity(msgId, false, null);
                    refreshFileUiState(msgId);
                }

                @Override
                public void onProgress(int percent) {
                }
            });
        }
    }

    /**
     * 服务器标准时间
     */
    long timeDex = 0L;//本地时间与服务器时间的差值

    /**
     * Sets the offset asynchronously, so messages stamped before the reply use local time.
     */
    private void getPekingTime() {
        //获取服务器标准时间
        ApiManager.getServerTime(activity, new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onSuccess(String jsonString) {
                if (!TextUtils.isEmpty(jsonString)) {
                    JSONObject jso = null;
                    try {
                        jso = new JSONObject(jsonString);
                        int code = jso.optInt("code");
                        if (code == 200) {
                            String time = jso.optString("data");
                            // For example, a local clock of 1,000,500 ms and a server time of
                            // 1,000,000 ms give timeDex 500, so later stamps subtract 500.
                            timeDex = System.currentTimeMillis() - Long.valueOf(time);
                        } else {
                            MsLog.e(TAG, "获取服务标准时间," + jsonString);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                MsLog.e(TAG, "onFailure 获取服务标准时间失败，" + e.getMessage());
            }
        });
    }

    /**
     * IM 消息发给服务器
     *
     * @param imEntity
     */
    private void putMessage(ImEntity imEntity) {
        if (imEntity == null) {
            return;
        }
        ImPutServerBean imPutServerBean = new ImPutServerBean();
        imPutServerBean.currentTimeStamp = imEntity.date;
        imPutServerBean.customerSerialNumber = imListener == null ? "" : imListener.getCustomerSerialNumber();
        // imJson holds only the entity's @Expose-annotated fields, while the outer bean is
        // serialized whole by a plain Gson.
        imPutServerBean.imJson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(imEntity);
        imPutServerBean.msg = imEntity.msg;
        imPutServerBean.msgType = imEntity.msgType;
        // The recipient is always sent empty.
        imPutServerBean.recipient = "";
        imPutServerBean.roomId = imListener == null ? "" : imListener.getRoomId();
        imPutServerBean.sender = imEntity.from;

        // The reply is only logged; a failure is not retried and the entity's state is not
        // changed.
        ApiManager.putMessage(activity, new Gson().toJson(imPutServerBean), new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onSuccess(String jsonString) {
                if (!TextUtils.isEmpty(jsonString)) {
                    JSONObject jso = null;
                    try {
                        jso = new JSONObject(jsonString);
                        int code = jso.optInt("code");
                        if (code == 200) {
                            MsLog.e(TAG, "IM 消息发给服务器成功," + jsonString);
                        } else {
                            MsLog.e(TAG, "IM 消息发给服务器返回消息," + jsonString);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                MsLog.e(TAG, "onFailure IM 消息发给服务器失败，" + e.getMessage());
            }
        });
    }

    /**
     * Before getPekingTime succeeds, or after release, this returns plain local time.
     */
    public long getServerCurrentTimeMillis() {
        return System.currentTimeMillis() - timeDex;
    }

    private void getUrlList(ImEntity imEntity) {   //获取url列表
        if (imEntity == null) {
            return;
        }
        HashMap<String, String> hs = new HashMap<>();
        // The whole message text is posted under urlStr.
        hs.put("urlStr", imEntity.msg);

        ApiManager.getUrlList(activity, new Gson().toJson(hs), new OkHttpUtils.BaseCallback<CheckTextUrlResponse>() {

            @Override
            public void onSuccess(CheckTextUrlResponse bean) {

                try {
                    // Only code 200 attaches bean.data as the URL list; any other reply, or an
                    // error, still lists the message without URL data, so a failed lookup never
                    // drops it.
                    if (bean != null && bean.code == 200) {
                        MsLog.e(TAG, "IM 获取内容中的url地址成功");
                        imEntity.urlEntityList = bean.data;
                        addMessage(imEntity);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                MsLog.e(TAG, "IM 获取内容中的url地址失败");
                addMessage(imEntity);

            }

            @Override
            public void onFailure(Exception e) {
                MsLog.e(TAG, "IM 获取内容中的url地址失败");
                // A network failure also lists the message, just without URL data.
                addMessage(imEntity);
            }
        });

    }
}
