/*
 * Collects feedback text, a contact string and up to four images, then posts them to the feedback
 * endpoint. imagePaths backs the grid: it holds real file paths, followed by a "new" placeholder
 * tile while there are fewer than four. size tracks the real count so the picker knows how many
 * more images may be chosen. Tapping the placeholder checks camera and storage permissions, shows
 * a tip popup while they are missing, and opens a picker whose results replace the placeholder.
 * submit strips the placeholder, encodes each image as a base64 data URI and sends everything with
 * the user token.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.Manifest;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.framework.WeChatPresenter;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.request.RequestFeedBack;
import com.wellebex.hyjj.network.response.BaseResponse;
import com.wellebex.hyjj.utils.ImageUtils;
import com.wellebex.hyjj.utils.ToastUtil;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends HyjjBasicActivity {

    ImageView iv_back;
    EditText et_feedback;
    TextView num_for_words;
    TextView num_for_pic;
    GridView grid_view;
    EditText et_contact;
    TextView submit;

    /**
     * Ordered grid contents shared by the adapter, the picker callback, the delete handler and
     * submit; the string "new" marks the add tile and is kept in the last position.
     */
    List<String> imagePaths = new ArrayList<>();
    private FeedbackActivity.GridAdapter adapter;
    /**
     * Real image count, set by init() before "new" is appended and again after a delete; the
     * picker uses 4 - size as its limit.
     */
    int size;
    /**
     * Kept in a field so the permission callbacks and the popup's own tap handler can dismiss it.
     */
    PopupWindow myPop;
    /**
     * Set when the permission request is refused, so the delayed tip popup is skipped; it is reset
     * to false on each tap of the add tile.
     */
    boolean isDeny = false;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_feedback);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // init runs before the adapter is created, so the grid starts with only the placeholder
        // tile, size 0 and a picker limit of 4.
        init();
        num_for_words.setText("0/500");
        num_for_pic.setText("0/4");
        adapter = new GridAdapter();
        grid_view.setAdapter(adapter);
        // Four columns match the limit: with at most four tiles (three images plus the
        // placeholder, or four images), the grid fits on one row.
        grid_view.setNumColumns(4);
        et_feedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter shows the current length out of 500; for example, typing 12
                // characters shows "12/500".
                num_for_words.setText(editable.length()+"/500");
                // This watcher only ever enables submit; it contains no path that disables it.
                if(editable.length() > 0){
                    submit.setEnabled(true);
                }
            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.white));
    }


    /**
     * Recomputes size from imagePaths and appends the placeholder when there are fewer than four
     * entries. Callers must remove any old placeholder first, otherwise it is counted as an image.
     * Example: [a, b] gives size 2 and becomes [a, b, "new"].
     */
    private void init() {
        size = imagePaths.size();
        if (size < 4) {
            imagePaths.add("new");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.submit:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the permission tip layout full screen, anchored at the top of the decor view.
     * Disabling clipping lets the popup extend past the screen bounds, and a tap anywhere on its
     * root dismisses it.
     */
    private void showDownTip() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_pop_permission, null, false);
        myPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout ll_root = view.findViewById(R.id.ll_root);
        myPop.setBackgroundDrawable(new ColorDrawable());
        myPop.setClippingEnabled(false);
        myPop.setOutsideTouchable(true);
        myPop.setFocusable(true);
        ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myPop != null && myPop.isShowing()) {
                    myPop.dismiss();
                }
            }
        });
        // Measuring with unspecified specs gives the content view its natural measured size before
        // it is shown.
        myPop.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        myPop.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    private void submit() {
        String content = et_feedback.getText().toString();
        String phoneMessage = et_contact.getText().toString();
        // Drops the trailing placeholder so only real file paths are encoded; the isEmpty guard
        // lets feedback with no images send an empty array.
        if (!imagePaths.isEmpty() && imagePaths.get(imagePaths.size()-1).equals("new")){
            imagePaths.remove(imagePaths.size()-1);
        }

        String[] imgs = new String[imagePaths.size()];
        for (int i = 0; i < imagePaths.size(); i++) {
            // Each entry becomes a string made of the jpg data-URI header followed by the base64
            // text of the file at that path.
            imgs[i] = "data:image/jpg;base64,"+ImageUtils.fileToBase64(imagePaths.get(i));
        }

        RequestFeedBack requestFeedBack = new RequestFeedBack(getToken(),content,phoneMessage,imgs);
        // On a successful reply a toast is shown and the activity finishes; otherwise the server's
        // message is shown and the form stays open.
        ApiUtils.doPost(getContext(), ApiInit.FEEDBACK, requestFeedBack, true, new ApiUtils.IResponse<BaseResponse>() {
            @Override
            public void success(BaseResponse response) {
                if(response.isSucess()){
                    showToast("意见反馈成功");
                    finish();
                }else{
                    showToast(response.message);
                }

            }

            // Network failures are ignored here, so the user stays on the form with no message.
            @Override
            public void failure(Throwable throwable) {

            }
        });
    }



    /**
     * Renders imagePaths as grid tiles. A real path shows its image with a delete icon; the
     * placeholder shows the default add picture without one.
     */
    public class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public Object getItem(int i) {
            return imagePaths.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Tiles are recycled with a ViewHolder stored as the view tag, so findViewById runs
            // only when a new tile is inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_gv_upload_img, null);
                viewHolder = new ViewHolder();
                viewHolder.imageView = convertView.findViewById(R.id.iv_pic);
                viewHolder.imageDelete = convertView.findViewById(R.id.iv_delete);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // An empty path also takes the else branch: it hides the delete icon but sets no
            // picture, because only the exact placeholder gets the default image.
            if (!TextUtils.isEmpty(imagePaths.get(i)) && !imagePaths.get(i).equals("new")) {
                viewHolder.imageDelete.setVisibility(View.VISIBLE);
                displayImage(imagePaths.get(i),viewHolder.imageView);
            } else {
                viewHolder.imageDelete.setVisibility(View.GONE);
                if (imagePaths.get(i).equals("new")) {
                   displayImage(null,viewHolder.imageView, R.drawable.ic_feedback_default_pic, 0);
                }
            }
            // Listeners are reattached on every getView call so they capture the current position
            // i; only the placeholder tile acts on a tap.
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击添加图片
                    if (imagePaths.get(i).equals("new")) {
                        // Taps that UIManager.isFastDoubleClick500 reports as fast repeats are
                        // ignored.
                        if(!UIManager.isFastDoubleClick500()){
                            // Reset so that a denial from an earlier attempt does not suppress the
                            // tip popup for this attempt.
                            isDeny = false;
                                // 判断权限
                                SoulPermission.getInstance().checkAndRequestPermissions(
                                        Permissions.build(
                                                Manifest.permission.CAMERA,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                        new CheckRequestPermissionsListener() {
                                            @Override
                                            public void onAllPermissionOk(Permission[] allPermissions) {
                                                // Once both permissions are granted, any visible tip
                                                // is closed before the picker opens.
                                                if (myPop != null && myPop.isShowing()) {
                                                    myPop.dismiss();
                                                }
                                                // The maximum count is 4 - size; for example, with
                                                // two images already chosen, at most two more can be
                                                // picked.
                                                ImagePicker
                                                        .withMulti(new WeChatPresenter())//指定presenter
                                                        .setMaxCount(4-size)//设置最大选择数量
                                                        .setColumnCount(4)//设置列数
                                                        .filterMimeTypes(MimeType.MP4) //使用黑名单过滤形式,将不展示MP4类型资源
                                                        .showCamera(true)//显示拍照
                                                        .setPreview(true) //是否开启预览
                                                        .setSinglePickImageOrVideoType(true)//设置单选时是否为图片或视频添加专属单选区域
                                                        .setSinglePickWithAutoComplete(false)//是否开启单选即完成
                                                        .setOriginal(true)//是否支持原图按钮(加载原图)
                                                        .setDefaultOriginal(false)//设置默认是否为原图
                                                        .setSelectMode(0)//设置默认选择：SelectMode-MODE_SINGLE,MODE_MULTI
                                                        .setLastImageList(null)//设置上次预览的图片(高级扩展属性)
                                                        .setShieldList(null)//设置屏蔽列表,列表中的ImageItem,path相同就会屏蔽掉
                                                        .pick(getContext(), new OnImagePickCompleteListener() {
                                                            @Override
                                                            public void onImagePickComplete(ArrayList<ImageItem> items) {
                                                                // The picker was opened from the placeholder, so the
                                                                // last entry is "new" and is removed before the
                                                                // picked paths are appended; a list of one holds
                                                                // only the placeholder and is simply cleared.
                                                                if (imagePaths.size() <= 1){
                                                                    imagePaths.clear();
                                                                }else{
                                                                    imagePaths.remove(imagePaths.size()-1);
                                                                }
                                                                for (int i = 0; i < items.size(); i++) {
                                                                    imagePaths.add(items.get(i).path);
                                                                }
                                                                // The counter is set while no placeholder is in the
                                                                // list, so it counts only real images. Example: one
                                                                // existing image plus two picked shows "3/4". init
                                                                // then restores the placeholder and size before the
                                                                // grid refreshes.
                                                                num_for_pic.setText(imagePaths.size()+"/4");
                                                                init();
                                                                adapter.notifyDataSetChanged();
                                                            }
                                                        });
                                            }

                                            @Override
                                            public void onPermissionDenied(Permission[] refusedPermissions) {
                                                isDeny = true;
                                                if (myPop != null && myPop.isShowing()) {
                                                    myPop.dismiss();
                                                }
                                                ToastUtil.showToast(getContext(),"获取权限失败");

                                            }
                                        });
                                // checkAndRequestPermissions reports its result through callbacks,
                                // so the current grant state is read here as well. Index 0 is the
                                // camera permission and index 1 is storage, in the order they were
                                // passed.
                                Permission[] per = SoulPermission.getInstance().checkPermissions(Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                if (!(per[0].isGranted() && per[1].isGranted())) {
                                    // After 500 ms the tip appears only if a permission was still
                                    // missing at the time of the tap and no denial has arrived
                                    // since.
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!isDeny) {
                                                showDownTip();
                                            }

                                        }
                                    }, 500);
                                }


                        }
                    }
                }
            });

            // Deletes the entry at the captured position i. The placeholder is then re-added if
            // the last entry is a real path: deleting one of four images leaves three plus "new",
            // and size becomes the list length minus one for the placeholder.
            viewHolder.imageDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //删除图片
                    imagePaths.remove(i);
                    num_for_pic.setText(imagePaths.size()+"/4");
                    if (!imagePaths.get(imagePaths.size() - 1).equals("new")) {
                        imagePaths.add("new");
                    }
                    size = imagePaths.size() - 1;
                    GridAdapter.this.notifyDataSetChanged();
                }
            });
            return convertView;
        }

        class ViewHolder {
            ImageView imageView;
            ImageView imageDelete;
        }
    }


}
