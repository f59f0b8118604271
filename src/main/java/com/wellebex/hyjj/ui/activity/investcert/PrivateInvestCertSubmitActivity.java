/*
 * Lets the user upload up to ten asset-proof images and submit them for private-fund
 * certification. imagePaths holds the uploaded image URLs plus a trailing "new" placeholder that
 * renders the add tile, and fileList holds the server records for the same images in the same
 * order; upLoad and delFile change both together. Tapping the add tile opens a gallery or camera
 * picker, each chosen file goes out on its own upload request, and each success moves the
 * placeholder to the end and refreshes the grid through GridAdapter. submit sends fileList once
 * consent is ticked, and delFile removes an image on the server before dropping it locally.
 */
package com.wellebex.hyjj.ui.activity.investcert;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.framework.UserViewInfo;
import com.wellebex.hyjj.framework.WeChatPresenter;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.GsonSingle;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.request.RequestAuthStatus;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.network.response.RsponseString;
import com.wellebex.hyjj.widget.CustomTipDialog;
import com.wellebex.hyjj.widget.SelectPicWindow;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.previewlibrary.GPreviewBuilder;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：私募认证资料提交
 */

public class PrivateInvestCertSubmitActivity extends HyjjBasicActivity {

    /**
     * Count of uploaded images shown in tv_count_pic and used to size the picker. It is updated
     * only when an upload or delete response succeeds, so it stays 0 until then.
     */
    int size = 0;
    /**
     * Image cap: once imagePaths reaches max + 1 entries, the placeholder is dropped so no add
     * tile shows.
     */
    int max = 10;

    GridView grid_view;
    TextView tv_count_pic;
    CheckBox cb_agree;

    /**
     * Image URLs in grid order, with the "new" placeholder last while there is room; index i of a
     * real image matches index i of fileList.
     */
    public List<String> imagePaths = new ArrayList<>();
    /**
     * Server records returned by uploads; submit sends this list and delFile reads fileSvrPath
     * from it.
     */
    public List<MainBean> fileList = new ArrayList<>();

    private GridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_invest_cert_private_submit);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Starts with only the placeholder so the grid shows a single add tile.
        imagePaths.clear();
        imagePaths.add("new");

        adapter = new GridAdapter();
        grid_view.setAdapter(adapter);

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

    /**
     * Reached through the binder's debounced listeners for the back and submit buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add:
                if (UIManager.isFastClick(2000)) return;
                submit();
                break;
        }
    }

    private void submit() {

        // imagePaths.size() - 1 == 0 means only the placeholder is present, so submitting needs at
        // least one uploaded image and the consent tick.
        if (!cb_agree.isChecked() || imagePaths.size() - 1 == 0) {
            showToastCode("请根据要求上传相关认定材料并勾\n选本人承诺后提交！");
            return;
        }

        // The request is built from fileList, so the placeholder in imagePaths has no effect on
        // what is sent.
        if (imagePaths.get(imagePaths.size() - 1).equals("new")) {
            imagePaths.remove(imagePaths.size() - 1);
        }

        RequestAuthStatus param = new RequestAuthStatus();
        param.setToken(getToken());
        param.setTradeCode("1009");
        param.setCustId(sp.getString("CUSTID"));
        param.setAssetsProofFiles(fileList);

        ApiUtils.doPost(getContext(), ApiInit.CUSTINVESTORAUTH, param, true, new ApiUtils.IResponse<RsponseString>() {
            @Override
            public void success(RsponseString response) {
                // On success a tip dialog appears and its confirm button closes the screen; a
                // failed result shows the server message instead.
                if (response.isSucess()) {
                    new CustomTipDialog(getContext(), "提交成功", getString(R.string.file_tips),
                            "", "确定", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    }).show();
                } else {
                    showToast(response.message);
                }
            }

            @Override
            public void failure(Throwable error) {

            }
        });

        // This runs right after doPost returns, independently of the response callback, so the
        // grid gets its add tile back straight away.
        if (!imagePaths.get(imagePaths.size() - 1).equals("new")) {
            imagePaths.add("new");
        }

    }


    /**
     * Deletes the image at grid position mPosition, and the same index addresses fileList, so it
     * must point at a real image, not the placeholder. The local lists and counter change only
     * after the server reports success.
     */
    private void delFile(final int mPosition) {
        RequestAuthStatus param = new RequestAuthStatus();
        param.setToken(getToken());
        param.setFileSvrPath(fileList.get(mPosition).fileSvrPath);

        ApiUtils.doPost(getContext(), ApiInit.INVESTORDELFILE, param, false, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean response) {
                if (response.isSucess()) {
                    try {
                        // Both lists are trimmed at the same index so they stay aligned.
                        imagePaths.remove(mPosition);
                        fileList.remove(mPosition);
                        // Brings the add tile back after a delete from a full grid: with 10 images
                        // and no placeholder, deleting one leaves 9 URLs ending in a URL, so "new"
                        // is appended and size becomes 9.
                        if (!imagePaths.get(imagePaths.size() - 1).equals("new")) {
                            imagePaths.add("new");
                        }

                        size = imagePaths.size() - 1;
                        tv_count_pic.setText(size + "");

                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                } else {
                    showToast(response.message);
                }

            }

            @Override
            public void failure(Throwable error) {
            }
        });
    }

    //循环上传的张数
    public int fileNum = 0;
    //已上传的张数下标
    public int fileIndex = 0;

    /**
     * Posts one file to the upload endpoint, and several calls can be in flight at once. Each
     * successful response appends its image in the order responses arrive, not in pick order.
     */
    public void upLoad(File file) {

        PostRequest request = OkGo.post(ApiInit.INVESTORUPLOADFILE).tag(this)
                .isMultipart(false)
                .params("file", file);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // fileIndex counts HTTP successes, including ones whose body reports failure, and
                // the progress dialog closes when it reaches fileNum. onError does not count; it
                // closes the dialog directly.
                fileIndex++;
                if (fileIndex == fileNum) {
                    dismissProgressDialog();
                    showToastCode("上传成功");
                }

                try {
                    RsponseBean res = GsonSingle.getGson().fromJson(response.body(), RsponseBean.class);
                    if (res.isSucess()) {

                        // Replaces the trailing placeholder with the new URL and puts a fresh
                        // placeholder after it; res.data goes into fileList at the matching index.
                        imagePaths.remove(imagePaths.size() - 1);
                        imagePaths.add(res.data.url);
                        imagePaths.add("new");
                        fileList.add(res.data);

                        // At the cap the placeholder is removed. With 9 images plus "new", a
                        // success gives 11 entries, index 10 is dropped, and size becomes 10 with
                        // no add tile.
                        if (imagePaths.size() == max + 1) {
                            imagePaths.remove(max);
                            size = imagePaths.size();
                            tv_count_pic.setText(size + "");
                        } else {
                            size = imagePaths.size() - 1;
                            tv_count_pic.setText(size + "");
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        dismissProgressDialog();
                        showToast(res.message);
                    }
                } catch (Exception e) {
                    // A body that cannot be parsed closes the progress dialog without changing the
                    // lists.
                    dismissProgressDialog();
                }
            }

            @Override
            public void onError(Response<String> response) {
                dismissProgressDialog();
            }

            @Override
            public void onFinish() {
            }
        });

    }

    /**
     * One grid cell per imagePaths entry, so the placeholder becomes the last cell.
     */
    public class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public Object getItem(int position) {
            return imagePaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView through ViewHolder, then sets the image and both click listeners on
         * every call. A recycled view may still hold listeners for another position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext())
                        .inflate(R.layout.item_filter_image, null);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView
                        .findViewById(R.id.iv_pic);
                holder.imageDelete = (ImageView) convertView
                        .findViewById(R.id.iv_delete);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The placeholder shows the add icon, a real URL shows the image with its delete
            // button, and an empty string only hides the delete button.
            if (TextUtils.isEmpty(imagePaths.get(position)) || imagePaths.get(position).equals("new")) {
                holder.imageDelete.setVisibility(View.GONE);
                if (imagePaths.get(position).equals("new")) {
                    displayImage(null, holder.imageView,
                            R.drawable.ic_invest_addpic, 0);
                }
            } else {
                holder.imageDelete.setVisibility(View.VISIBLE);
                displayImage(imagePaths.get(position), holder.imageView,
                        R.drawable.ic_default_bg, 2);
            }

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the placeholder opens the picker; any other cell opens the full-screen
                    // preview.
                    if (imagePaths.get(position).equals("new")) {

                        new SelectPicWindow(getContext(), new SelectPicWindow.TypeClick() {
                            @Override
                            public void click(int type) {
                                // type 0 selects the gallery; any other value opens the camera.
                                if (type == 0) {
                                    // Remaining room, capped at five per pick: with size 7 the
                                    // gallery allows 3, and with size 2 it allows 5.
                                    int maxNum = max - size;
                                    if (maxNum >= 5) {
                                        maxNum = 5;
                                    }
                                    //打开相册
                                    ImagePicker.withMulti(new WeChatPresenter())//指定presenter
                                            .setMaxCount(maxNum)//最多可选张数
                                            .setColumnCount(4)//相册列数
                                            .filterMimeTypes(MimeType.MP4)//过滤mp4文件
                                            .showCamera(false)
                                            .setPreview(true)//是否点击放大图片查看
                                            .setSinglePickImageOrVideoType(true)
                                            .setSinglePickWithAutoComplete(false)//配置是否单独文件夹下的图片是否直接返回图片
                                            .setOriginal(true)//开关原图 , 可以配置初始化原图选项
                                            .setDefaultOriginal(false)//默认原图选项
                                            .setSelectMode(0)
                                            .setLastImageList(null)//设置上次选中图片
                                            .setShieldList(null)//设置屏蔽列表
                                            .pick(getContext(), new OnImagePickCompleteListener() {
                                                @Override
                                                public void onImagePickComplete(ArrayList<ImageItem> list) {
                                                    List<File> fi = new ArrayList<>();
                                                    for (int i = 0; i < list.size(); i++) {
                                                        fi.add(new File(list.get(i).getPath()));
                                                    }

                                                    // Resetting both counters here ties the dialog's
                                                    // dismissal to this batch of uploads only.
                                                    fileNum = fi.size();
                                                    fileIndex = 0;

                                                    showProgressDialog();

                                                    for (int i = 0; i < fi.size(); i++) {
                                                        File file = fi.get(i);
                                                        upLoad(file);
                                                    }

                                                }
                                            });//处理选择回调
                                } else {
                                    //直接调起相机
                                    ImagePicker.takePhoto(getContext(), "_IMG" + System.currentTimeMillis(), false, new OnImagePickCompleteListener() {
                                        @Override
                                        public void onImagePickComplete(ArrayList<ImageItem> list) {
                                            List<File> fi = new ArrayList<>();
                                            for (int i = 0; i < list.size(); i++) {
                                                fi.add(new File(list.get(i).getPath()));
                                            }

                                            fileNum = fi.size();
                                            fileIndex = 0;
                                            showProgressDialog();
                                            // The camera path uploads only the first captured
                                            // file.
                                            upLoad(fi.get(0));
                                        }
                                    });
                                }
                            }
                        }).show();
                    } else {
                        // The preview list skips the placeholder, which is always last, so
                        // position is also the index of the tapped image in datas.
                        ArrayList<UserViewInfo> datas = new ArrayList<>();
                        for (int i = 0; i < imagePaths.size(); i++) {
                            if (!imagePaths.get(i).equals("new")) {
                                datas.add(new UserViewInfo(imagePaths.get(i)));
                            }
                        }
                        // Gives each preview item its thumbnail's on-screen rectangle before the
                        // preview screen starts.
                        computeBoundsBackward(grid_view.getFirstVisiblePosition(), datas);
                        // 这里是跳转GPreviewActivity 的代码
                        GPreviewBuilder.from(getContext())
                                .setData(datas)
                                .setCurrentIndex(position)
                                .setSingleFling(true)
                                // 是否可以拖拽移除关闭
                                .setDrag(false)
                                .setType(GPreviewBuilder.IndicatorType.Dot) // 指示器类型
                                .start();//启动
                    }
                }
            });
            holder.imageDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the one captured in this getView call, which is why the listener
                    // is replaced each time the view is rebound.
                    delFile(position);
                }
            });
            return convertView;
        }


        class ViewHolder {
            ImageView imageView;
            ImageView imageDelete;
        }
    }


    /**
     * Walks datas from the first visible grid position and stores the global visible rectangle of
     * each item's thumbnail. An item with no child view gets an empty Rect, and items before the
     * first visible position get no bounds here. The child index is i minus that position: with
     * first visible 3 and i 5, child 2 is used.
     */
    private void computeBoundsBackward(int firstCompletelyVisiblePos, ArrayList<UserViewInfo> datas) {
        for (int i = firstCompletelyVisiblePos; i < datas.size(); i++) {
            View itemView = grid_view.getChildAt(i - firstCompletelyVisiblePos);
            Rect bounds = new Rect();
            if (itemView != null) {
                ImageView thumbView = (ImageView) itemView.findViewById(R.id.iv_pic);
                thumbView.getGlobalVisibleRect(bounds);
            }
            datas.get(i).setBounds(bounds);
        }
    }

    /**
     * Network changes have no effect on this screen.
     */
    @Override
    public void onNetChanged(boolean lost, boolean restored) {

    }
}
