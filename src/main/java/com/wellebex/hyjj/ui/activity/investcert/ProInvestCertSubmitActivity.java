/*
 * Collects two sets of certification images, uploads each picked or photographed image as soon as
 * it is chosen, and then submits the server's records of those uploads. Each GridAdapter shows one
 * path list in which the literal "new" entry is the add tile, kept last until the list reaches its
 * cap. Each upload response appends a display URL to the path list and a MainBean to the matching
 * fileList, so position i in both lists refers to the same file, and delete relies on that. submit
 * sends fileList1 and fileList2, not the path lists.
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
import com.wellebex.hyjj.utils.StringUtil;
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
 * Views are assigned by the generated ViewBinder, so they are null until binding has run.
 */
public class ProInvestCertSubmitActivity extends HyjjBasicActivity {


    GridView grid_view;
    GridView grid_view1;

    TextView tv_count_pic;
    TextView tv_count_pic1;

    TextView tv_add;
    CheckBox cb_agree;

    /**
     * Counts of uploaded images shown in each grid, not counting the add tile; they limit how many
     * more images the gallery picker may return.
     */
    int incomeSize = 0;
    int investmentSize = 0;

    /**
     * Caps for the first and second grids; upLoad drops the add tile once a list reaches its cap.
     */
    int incomeMax = 10;
    int investmentMax = 5;

    /**
     * Path lists that back the two adapters by reference: they hold image URLs plus the trailing
     * "new" placeholder, and changes made here appear after notifyDataSetChanged.
     */
    public List<String> imagePaths = new ArrayList<String>();
    public List<String> imagePathsSecond = new ArrayList<String>();
    /**
     * Server file records in upload order, parallel to the URLs in imagePaths and
     * imagePathsSecond; these are what submit sends.
     */
    public List<MainBean> fileList1 = new ArrayList<>();
    public List<MainBean> fileList2 = new ArrayList<>();

    /**
     * fileNum is the size of the current pick batch and fileIndex counts upload responses in it;
     * the progress dialog closes when the two meet.
     */
    public int fileNum = 0;
    public int fileIndex = 0;

    private GridAdapter adapter;
    private GridAdapter adapter2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_invest_cert_pro_submit);
    }

    @Override
    protected void setListener() {

    }

    /**
     * Each list starts with only the placeholder, so each grid first shows a single add tile. The
     * adapters get type "1" and "2", which decide which counters, caps and file lists they touch.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        imagePaths.clear();
        imagePaths.add("new");

        imagePathsSecond.clear();
        imagePathsSecond.add("new");

        adapter = new GridAdapter(imagePaths, "1");
        adapter2 = new GridAdapter(imagePathsSecond, "2");

        grid_view.setAdapter(adapter);
        grid_view1.setAdapter(adapter2);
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
    public void onNetChanged(boolean lost, boolean restored) {
    }

    /**
     * Handles both clicks wired by the ViewBinder: iv_back finishes the activity and tv_add
     * submits.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.tv_add://提交
                // Submit runs only when UIManager.isFastClick(2000L) returns false.
                if (!UIManager.isFastClick(2000L)) {
                    submit();
                }
                break;
        }
    }

    private void submit() {
        // A list of size 1 holds only the placeholder, so submission is refused when either grid
        // has no image or the agree box is unchecked. A full list, for example 10 URLs with no
        // placeholder, gives 9 here and passes.
        if (!cb_agree.isChecked() ||
                imagePaths.size() - 1 == 0 || imagePathsSecond.size() - 1 == 0) {
            showToastCode("请根据要求上传相关认定材料并勾\n选本人承诺后提交!");
            return;
        }

        // The placeholder is removed only if it is last, since a full list has none.
        if (imagePaths.get(imagePaths.size() - 1).equals("new")) {
            imagePaths.remove(imagePaths.size() - 1);
        }
        if (imagePathsSecond.get(imagePathsSecond.size() - 1).equals("new")) {
            imagePathsSecond.remove(imagePathsSecond.size() - 1);
        }

        // The request carries the MainBean lists collected from uploads, not the path lists.
        RequestAuthStatus requestAuthStatus = new RequestAuthStatus();
        requestAuthStatus.setToken(getToken());
        requestAuthStatus.setTradeCode("1004");
        requestAuthStatus.setCustId(sp.getString("CUSTID"));
        requestAuthStatus.setAssetsProofFiles(fileList1);
        requestAuthStatus.setWorkOrInvExpProofFiles(fileList2);

        // The placeholder restore below follows this call directly rather than running inside the
        // success callback.
        ApiUtils.doPost(getContext(), ApiInit.CUSTINVESTORAUTH, requestAuthStatus,
                true, new ApiUtils.IResponse<RsponseString>() {
                    @Override
                    public void success(RsponseString response) {
                        // On success a dialog is shown whose confirm button finishes the activity;
                        // when the server refuses, its message is toasted and the page stays open.
                        if (response.isSucess()) {
                            CustomTipDialog customTipDialog = new CustomTipDialog(getContext(),
                                    "提交成功", getString(R.string.file_tips),
                                    "", "确定", null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                            customTipDialog.show();
                        } else {
                            showToast(response.message);
                        }
                    }

                    @Override
                    public void failure(Throwable t) {

                    }
                });

        // Puts the add tile back on each list whose last entry is not "new". A list that was
        // already full before submit also gains an add tile here.
        if (!imagePaths.get(imagePaths.size() - 1).equals("new")) {
            imagePaths.add("new");
        }
        if (!imagePathsSecond.get(imagePathsSecond.size() - 1).equals("new")) {
            imagePathsSecond.add("new");
        }
    }


    /**
     * @param view
     * @param firstVisiblePosition 第一个可见图片位置
     * @param originalUrls
     */
    private void computeBoundsBackward(GridView view, int firstVisiblePosition,
                                       ArrayList<UserViewInfo> originalUrls) {

        // Grid children exist only for visible cells, so the child index is position minus
        // firstVisiblePosition; for example, first visible 2 and position 4 reads child 2. Cells
        // not on screen get an empty Rect, and entries before firstVisiblePosition get no bounds.
        // The alignment holds because the placeholder, which originalUrls omits, is always last.
        for (int i = firstVisiblePosition; i < originalUrls.size(); i++) {
            View itemView = view.getChildAt(i - firstVisiblePosition);
            Rect bounds = new Rect();
            if (itemView != null) {
                ImageView thumbView = itemView.findViewById(R.id.iv_pic);
                thumbView.getGlobalVisibleRect(bounds);
            }
            originalUrls.get(i).setBounds(bounds);
        }
    }

    /**
     * Asks the server to delete the file at mPosition, looked up in fileList1 for type "1" and in
     * fileList2 otherwise. Only a successful reply removes that position from both the path list
     * and the file list.
     */
    private void delFile(final int mPosition, final List<String> mList, final String mType) {
        RequestAuthStatus requestAuthStatus = new RequestAuthStatus();
        requestAuthStatus.setToken(getToken());
        List<MainBean> listDatas;
        if(StringUtil.equals("1",mType)){
            listDatas = fileList1;
        }else{
            listDatas = fileList2;
        }
        requestAuthStatus.setFileSvrPath(listDatas.get(mPosition).fileSvrPath);

        ApiUtils.doPost(getContext(), ApiInit.INVESTORDELFILE, requestAuthStatus,
                false, new ApiUtils.IResponse<RsponseBean>() {
                    @Override
                    public void success(RsponseBean rsponseBean) {
                        if (rsponseBean.isSucess()) {
                            try {
                                // When the list was full, the last entry after removal is a URL,
                                // so the add tile is restored. For example, 10 URLs lose one,
                                // "new" is appended, the size is 10 and the count becomes 9.
                                mList.remove(mPosition);
                                if (!mList.get(mList.size() - 1).equals("new")) {
                                    mList.add("new");
                                }
                                if (StringUtil.equals("1",mType)) {
                                    incomeSize = mList.size() - 1;
                                    tv_count_pic.setText("" + incomeSize);
                                    adapter.notifyDataSetChanged();
                                    // The same index is removed from the file list because uploads
                                    // append to both lists together. Any exception in this block
                                    // is swallowed, leaving the lists as far as they got.
                                    fileList1.remove(mPosition);
                                } else {
                                    investmentSize = mList.size() - 1;
                                    tv_count_pic1.setText("" + investmentSize);
                                    adapter2.notifyDataSetChanged();
                                    fileList2.remove(mPosition);
                                }
                            } catch (Exception e) {
                            }
                        } else {
                            showToast(rsponseBean.message);
                        }
                    }

                    @Override
                    public void failure(Throwable t) {

                    }
                });
    }

    /**
     * 上传图片
     *
     * @param file
     */
    private void upLoad(final File file, final List<String> mList, final String mType) {
        // Sends the file in a single non-multipart POST. Several calls can be in flight at once,
        // one per picked image, and each callback updates the shared lists when its response
        // arrives.
        OkGo.<String>post(ApiInit.INVESTORUPLOADFILE)
                .tag(this)
                .isMultipart(false)
                .params("file", file)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // fileIndex counts every response delivered to onSuccess, including ones
                        // the server rejects, so the dialog closes after fileNum of them. onError
                        // closes the dialog without counting.
                        fileIndex++;
                        if (fileIndex == fileNum) {
                            dismissProgressDialog();
                            showToastCode("上传成功");
                        }

                        try {
                            RsponseBean rsponseBean = GsonSingle.getGson().fromJson(response.body(), RsponseBean.class);
                            if (rsponseBean.isSucess()) {
                                // Swaps the trailing placeholder for the new URL and re-appends
                                // the placeholder, so the add tile stays last.
                                mList.remove(mList.size() - 1);
                                mList.add(rsponseBean.data.url);
                                mList.add("new");
                                if (StringUtil.equals("1",mType)) {
                                    // Reaching cap+1 entries means cap URLs plus the placeholder.
                                    // With incomeMax 10, 9 URLs plus "new" becomes 10 URLs plus
                                    // "new", which is 11 entries, so index 10 (the placeholder) is
                                    // dropped and the count is the full size, 10.
                                    if(mList.size() == incomeMax + 1){
                                        mList.remove(incomeMax);
                                        incomeSize = mList.size();
                                        tv_count_pic.setText("" + incomeSize);
                                    }else{
                                        incomeSize = mList.size() - 1;
                                        tv_count_pic.setText("" + incomeSize);
                                    }

                                    // Appended after the URL so that both lists stay index-aligned
                                    // for delete.
                                    fileList1.add(rsponseBean.data);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    if(mList.size() == investmentMax+1){
                                        mList.remove(investmentMax);
                                        investmentSize = mList.size();
                                        tv_count_pic1.setText("" + investmentSize);
                                    }else{
                                        investmentSize = mList.size() - 1;
                                        tv_count_pic1.setText("" + investmentSize);
                                    }

                                    fileList2.add(rsponseBean.data);
                                    adapter2.notifyDataSetChanged();
                                }
                            } else {
                                // A rejected or unparsable body closes the progress dialog at
                                // once, even while other uploads in the batch are still pending.
                                dismissProgressDialog();
                                showToast(rsponseBean.message);
                            }
                        } catch (Exception e) {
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
     * Adapter over one path list held by reference. An mType of "1" selects the first grid's
     * counters, cap, file list and grid view; any other value selects the second's.
     */
    public class GridAdapter extends BaseAdapter {
        private List<String> mList;
        private String mType;

        public GridAdapter(List<String> mList, String mType) {
            this.mList = mList;
            this.mType = mType;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Views are reused through ViewHolder, but listeners are set again on every call so they
         * capture the position now shown in the cell.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_filter_image, null);
                holder = new ViewHolder();
                holder.imageView = convertView.findViewById(R.id.iv_pic);
                holder.imageDelete = convertView.findViewById(R.id.iv_delete);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A URL entry shows its image with a delete button; the placeholder shows the add icon
            // with the delete button hidden.
            if (!TextUtils.isEmpty(mList.get(position))
                    && !mList.get(position).equals("new")) {
                holder.imageDelete.setVisibility(View.VISIBLE);
                displayImage(mList.get(position), holder.imageView,
                        R.drawable.ic_default_bg, 2);
            } else {
                holder.imageDelete.setVisibility(View.GONE);
                if (mList.get(position).equals("new")) {
                    displayImage(null, holder.imageView, R.drawable.ic_invest_addpic, 0);
                }
            }

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the add tile opens the gallery-or-camera choice; tapping an image
                    // opens the preview.
                    if (mList.get(position).equals("new")) {
                        SelectPicWindow selectPicWindow = new SelectPicWindow(getContext(), new SelectPicWindow.TypeClick() {
                            @Override
                            public void click(int mType) {
                                if (mType == 0) { // 从相册选取
                                    int surplusNum;
                                    if (GridAdapter.this.mType.equals("1")) {
                                        // Gallery picks are limited to the smaller of 5 and the
                                        // remaining room. For example, the first grid with
                                        // incomeSize 7 allows min(5, 3) = 3, and an empty second
                                        // grid allows min(5, 5) = 5.
                                        surplusNum = (incomeMax - incomeSize) >= 5 ? 5 : incomeMax - incomeSize;
                                    } else {
                                        surplusNum = (investmentMax - investmentSize) >= 5 ? 5 : investmentMax - investmentSize;
                                    }
                                    ImagePicker.withMulti(new WeChatPresenter())
                                            .setMaxCount(surplusNum)
                                            .setColumnCount(4)
                                            .filterMimeTypes(MimeType.MP4)
                                            .showCamera(false)
                                            .setPreview(true)
                                            .setSinglePickImageOrVideoType(true)
                                            .setSinglePickWithAutoComplete(false)
                                            .setOriginal(true)
                                            .setDefaultOriginal(false)
                                            .setSelectMode(0)
                                            .setLastImageList(null)
                                            .setShieldList(null)
                                            .pick(getContext(), new OnImagePickCompleteListener() {
                                                @Override
                                                public void onImagePickComplete(ArrayList<ImageItem> items) {
                                                    List<File> fileList = new ArrayList<>();
                                                    for (int i = 0; i < items.size(); i++) {
                                                        fileList.add(new File(items.get(i).getPath()));
                                                    }
                                                    // The batch counters are reset before any upload
                                                    // starts so onSuccess can tell when this batch is
                                                    // done; every file is then passed to upLoad at once.
                                                    fileNum = fileList.size();
                                                    fileIndex = 0;
                                                    showProgressDialog();
                                                    for (int i = 0; i < fileList.size(); i++) {
                                                        upLoad(fileList.get(i), mList, GridAdapter.this.mType);
                                                    }
                                                }
                                            });
                                } else {//相机
                                    ImagePicker.takePhoto(getContext(), "_IMG" + System.currentTimeMillis(),
                                            false, new OnImagePickCompleteListener() {
                                                @Override
                                                public void onImagePickComplete(ArrayList<ImageItem> items) {
                                                    List<File> fileList = new ArrayList<>();
                                                    for (int i = 0; i < items.size(); i++) {
                                                        fileList.add(new File(items.get(i).getPath()));
                                                    }
                                                    fileNum = fileList.size();
                                                    fileIndex = 0;
                                                    showProgressDialog();
                                                    // The camera path uploads only the first returned
                                                    // item, while fileNum takes the full count of items.
                                                    upLoad(fileList.get(0), mList, GridAdapter.this.mType);
                                                }
                                            });
                                }
                            }
                        });
                        selectPicWindow.show();
                    } else {
                        // The placeholder is skipped, and since it is always last, position equals
                        // the image's index in originalUrls, which setCurrentIndex relies on.
                        ArrayList<UserViewInfo> originalUrls = new ArrayList<>();
                        for (int i = 0; i < mList.size(); i++) {
                            if (!mList.get(i).equals("new")) {
                                originalUrls.add(new UserViewInfo(mList.get(i)));
                            }
                        }
                        // Bounds are read from the grid this adapter fills, so the preview gets
                        // each visible thumbnail's on-screen rectangle.
                        if(StringUtil.equals("1",mType)){
                            computeBoundsBackward(grid_view, grid_view.getFirstVisiblePosition(), originalUrls);
                        }else{
                            computeBoundsBackward(grid_view1, grid_view1.getFirstVisiblePosition(), originalUrls);
                        }

                        GPreviewBuilder.from(getContext()).setData(originalUrls).
                                setCurrentIndex(position)
                                .setSingleFling(true)
                                .setDrag(false)
                                .setType(GPreviewBuilder.IndicatorType.Dot)
                                .start();
                    }
                }
            });

            // Deletion waits for the server; the cell goes away only after delFile's success reply
            // has updated the lists.
            holder.imageDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delFile(position, mList, GridAdapter.this.mType);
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
