/*
 * Lets a user choose or photograph two sets of proof images, uploads each image as soon as it is
 * chosen, and then submits the server records of both sets in one request. Two GridAdapter
 * instances each draw a list of image URLs that ends in a "new" placeholder tile. Tapping the
 * placeholder picks images and calls upLoad, tapping an image opens a preview, and tapping its
 * delete icon calls delFile. The URL lists, the counters and the record lists fileList1 and
 * fileList2 are shared state that upLoad and delFile keep in step, and submit sends only the
 * record lists.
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
 计划用户投资者认证申请
 */
public class PlanInvestCertSubmitActivity extends HyjjBasicActivity{
    GridView grid_view,grid_view1;
    TextView tv_count_pic,tv_count_pic1;
    TextView tv_add;
    CheckBox cb_agree;
    /**
     * Counts of uploaded images in the first and second grid, shown in tv_count_pic and
     * tv_count_pic1; they leave out the placeholder tile.
     */
    int incomeSize = 0;
    int investmentSize = 0;
    /**
     * Upper limits for each grid; once a list holds this many images its placeholder is removed,
     * so no further images can be added.
     */
    int incomeMax = 10;
    int investmentMax = 5;
    private GridAdapter adapter,adapter2;
    /**
     * URL lists backing the two grids; each keeps "new" as its last entry while it is below its
     * limit.
     */
    public List<String> imagePaths =  new ArrayList<>();
    public List<String> imagePathsSecond =  new ArrayList<>();
    /**
     * Server records returned by uploads, kept in the same order as the images in the matching URL
     * list so that one grid position indexes both; these lists are what submit sends.
     */
    public List<MainBean> fileList1=new ArrayList<>();
    public List<MainBean> fileList2=new ArrayList<>();
    /**
     * Progress counters for a batch of uploads, shared by both grids: fileNum is the batch size
     * and fileIndex counts successful responses until the progress dialog is dismissed.
     */
    public int fileNum=0;
    public int fileIndex=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_invest_cert_plan_submit);
    }
    /**
     * Each grid starts with only the placeholder tile; the type string "1" or "2" tells an adapter
     * which counters, record list and grid it updates.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        imagePaths.clear();
        imagePaths.add("new");
        imagePathsSecond.clear();
        imagePathsSecond.add("new");
        adapter = new GridAdapter(imagePaths,"1");
        adapter2 = new GridAdapter(imagePathsSecond,"2");
        grid_view.setAdapter(adapter);
        grid_view1.setAdapter(adapter2);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusBarTransparent();
    }

    @Override
    public void onNetChanged(boolean lost, boolean restored) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add:
                // submit runs only when UIManager.isFastClick(2000) returns false.
                if (!UIManager.isFastClick(2000))
                submit();
                break;
        }
    }
    /**
     * Draws one URL list as image tiles and handles taps on them; it stores the caller's list
     * itself, so changes made by upLoad and delFile show once notifyDataSetChanged is called.
     */
    public class GridAdapter extends BaseAdapter {

        private List<String> mList;
        private String mType;

        public GridAdapter(List<String> mList, String type) {
            this.mList = mList;
            mType=type;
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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            // A cell is inflated only when no recycled view is passed in, and its two image views
            // are cached in a ViewHolder set as the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_filter_image, null);
                mViewHolder = new ViewHolder();
                mViewHolder.imageView = convertView.findViewById(R.id.iv_pic);
                mViewHolder.imageDelete=convertView.findViewById(R.id.iv_delete);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            // The placeholder shows the add-picture drawable and hides the delete icon; any other
            // entry is treated as a URL, loaded over a default background, with the delete icon
            // shown. An empty entry hides the delete icon but loads nothing.
            if (TextUtils.isEmpty(mList.get(position)) || mList.get(position).equals("new")) {
                mViewHolder.imageDelete.setVisibility(View.GONE);
                if (mList.get(position).equals("new")) {
                    displayImage(null, mViewHolder.imageView, R.drawable.ic_invest_addpic, 0);
                }
            } else {
                mViewHolder.imageDelete.setVisibility(View.VISIBLE);
                displayImage(mList.get(position), mViewHolder.imageView, R.drawable.ic_default_bg, 2);
            }

            // Listeners are set again on every bind because a recycled cell may now stand for
            // another position.
            mViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mList.get(position).equals("new")) {
                        new SelectPicWindow(getContext(), new SelectPicWindow.TypeClick() {
                            @Override
                            public void click(int type) {
                                // Type 0 picks from the gallery; any other type takes a photo.
                                if (type == 0) {
                                    int designatedCount ;
                                    if (mType.equals("1")){
                                        designatedCount=incomeMax-incomeSize;
                                    }else {
                                        designatedCount=investmentMax-investmentSize;
                                    }
                                    // The picker limit is the room left below this grid's maximum,
                                    // capped at 5: incomeMax 10 with 3 uploaded gives 7, capped to
                                    // 5, while investmentMax 5 with 2 uploaded gives 3.
                                    designatedCount=designatedCount>=5?5:designatedCount;
                                    ImagePicker.withMulti(new WeChatPresenter())//指定presenter
                                        .setMaxCount(designatedCount)//设置选择的最大数
                                        .setColumnCount(4)//设置列数
                                        .filterMimeTypes(MimeType.MP4)
                                        .showCamera(false)
                                        .setPreview(true)//是否开启预览
                                        .setSinglePickImageOrVideoType(true)
                                        .setSinglePickWithAutoComplete(false)
                                        .setOriginal(true)//显示原图按钮
                                        .setDefaultOriginal(false)//原图按钮默认状态，false：非原图，true：原图
                                        .setSelectMode(0)//多选：0，单选：1
                                        .setLastImageList(null)//传递上次已选图片列表，下次可重新编辑并选择
                                        .setShieldList(null)
                                        .pick(getContext(), new OnImagePickCompleteListener() {
                                            @Override
                                            public void onImagePickComplete(ArrayList<ImageItem> items) {
                                                // This local list of File objects hides the
                                                // fileList1 field of server records.
                                                List<File> fileList1 = new ArrayList<>();
                                                for (int i=0;i<items.size();i++){
                                                    File file1=new File(items.get(i).getPath());
                                                    fileList1.add(file1);
                                                }
                                                fileNum=fileList1.size();
                                                fileIndex=0;
                                                showProgressDialog();
                                                // Each picked file goes up in its own request; the
                                                // progress dialog stays open until fileIndex reaches
                                                // fileNum inside upLoad.
                                                for (int i=0;i<fileList1.size();i++){
                                                    upLoad(fileList1.get(i),mList,mType);
                                                }
                                            }
                                        });
                                } else {
                                    ImagePicker.takePhoto(getContext(), "_IMG" + System.currentTimeMillis(), false, new OnImagePickCompleteListener() {
                                        @Override
                                        public void onImagePickComplete(ArrayList<ImageItem> items) {
                                            List<File> fileList1 = new ArrayList<>();
                                            for (int i=0;i<items.size();i++){
                                                File file1=new File(items.get(i).getPath());
                                                fileList1.add(file1);
                                            }
                                            fileNum=fileList1.size();
                                            fileIndex=0;
                                            showProgressDialog();
                                            // Only the first captured item is uploaded.
                                            upLoad(fileList1.get(0),mList,mType);
                                        }
                                    });
                                }
                            }
                        }).show();
                        return;
                    }
                    // The preview leaves out the placeholder, which only ever sits at the end of
                    // the list, so the tapped position is also the photo's index in mPhotos.
                    ArrayList<UserViewInfo> mPhotos = new ArrayList<>();
                    for (int i = 0; i < mList.size(); i++) {
                        if (!mList.get(i).equals("new")){
                            UserViewInfo info = new UserViewInfo(mList.get(i));
                            mPhotos.add(info);
                        }
                    }
                    // Thumbnail bounds are read from the grid this adapter feeds, chosen by mType.
                    if (StringUtil.equals("1",mType)){
                        computeBoundsBackward(grid_view,grid_view.getFirstVisiblePosition(),mPhotos);
                    }else {
                        computeBoundsBackward(grid_view1,grid_view1.getFirstVisiblePosition(),mPhotos);
                    }
                    GPreviewBuilder.from(getContext())
                            .setData(mPhotos)
                            .setCurrentIndex(position)
                            .setSingleFling(true)
                            .setDrag(false)
                            .setType(GPreviewBuilder.IndicatorType.Dot)
                            .start();
                }
            });
            mViewHolder.imageDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped position indexes both the URL list and the matching record list.
                    delFile(position,mList,mType);
                }
            });

            return convertView;
        }

        class ViewHolder {
            ImageView imageView;
            ImageView imageDelete;
        }
    }
    //删除
    private void delFile(int mPosition,List<String> mList,String mType) {
        // Asks the server to delete the stored file at the tapped position, read from fileList1 or
        // fileList2 according to mType, and changes local state only when the server reports
        // success.
        RequestAuthStatus requestAuthStatus = new RequestAuthStatus();
        requestAuthStatus.setToken(getToken());
        if (StringUtil.equals("1",mType))
            requestAuthStatus.setFileSvrPath(fileList1.get(mPosition).fileSvrPath);
        else
            requestAuthStatus.setFileSvrPath(fileList2.get(mPosition).fileSvrPath);
        ApiUtils.doPost(getContext(), ApiInit.INVESTORDELFILE, requestAuthStatus, false, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean request) {
                if (request.isSucess()) {
                    // Any exception thrown while the lists are updated is caught and ignored.
                    try {
                        // A list that was full had no placeholder, so after a removal its last
                        // entry is an image and "new" is added back: 10 images become 9 plus the
                        // placeholder, and the count shows 9.
                        mList.remove(mPosition);
                        if (!mList.get(mList.size() - 1).equals("new")) {
                            mList.add("new");
                        }
                        if (StringUtil.equals("1",mType)) {
                            incomeSize = mList.size() - 1;
                            tv_count_pic.setText(incomeSize + "");
                            adapter.notifyDataSetChanged();
                            fileList1.remove(mPosition);
                        }else {
                            investmentSize = mList.size() - 1;
                            tv_count_pic1.setText(investmentSize + "");
                            adapter2.notifyDataSetChanged();
                            fileList2.remove(mPosition);
                        }
                    } catch (Exception e) {
                    }
                } else {
                    // On an unsuccessful reply the server's message is shown and the lists stay as
                    // they were.
                    showToast(request.message);
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }
    private void submit() {
        // Submitting needs the agreement box checked and at least one uploaded image in each grid;
        // a list holding only the placeholder has size 1, so size minus one is 0.
        if (!cb_agree.isChecked() || imagePaths.size() - 1 == 0 || imagePathsSecond.size() - 1 == 0) {
            showToastCode("请根据要求上传相关认定材料并勾\n选本人承诺后提交!");
            return;
        }
        // The trailing placeholders are stripped before the request is built and added back after
        // doPost is called, so the grids keep their add tiles afterwards; the request itself
        // carries the record lists, not these URLs.
        if (imagePaths.get(imagePaths.size() - 1).equals("new")) {
            imagePaths.remove(imagePaths.size() - 1);
        }
        if (imagePathsSecond.get(imagePathsSecond.size() - 1).equals("new")) {
            imagePathsSecond.remove(imagePathsSecond.size() - 1);
        }
        RequestAuthStatus requestAuthStatus = new RequestAuthStatus();
        requestAuthStatus.setToken(getToken());
        requestAuthStatus.setTradeCode("1010");
        requestAuthStatus.setCustId(sp.getString("CUSTID"));
        requestAuthStatus.setAssetsProofFiles(fileList1);
        requestAuthStatus.setWorkOrInvExpProofFiles(fileList2);
        ApiUtils.doPost(getContext(), ApiInit.CUSTINVESTORAUTH, requestAuthStatus, true, new ApiUtils.IResponse<RsponseString>() {
            @Override
            public void success(RsponseString request) {
                if (request.isSucess()) {
                    // On success a dialog is shown whose button closes the activity; otherwise the
                    // server's message is shown.
                    CustomTipDialog mDialog = new CustomTipDialog(getContext(), "提交成功", getString(R.string.file_tips), "", "确定", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                    mDialog.show();

                } else {
                    showToast(request.message);
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });
        if (!imagePaths.get(imagePaths.size() - 1).equals("new")) {
            imagePaths.add("new");
        }
        if (!imagePathsSecond.get(imagePathsSecond.size() - 1).equals("new")) {
            imagePathsSecond.add("new");
        }
    }

    //批量上传
    private void upLoad(File path,List<String> mList,String mType) {
        // Posts one file under the "file" parameter, with the request tagged by this activity.
        PostRequest<String> mPostRequest = OkGo.<String>post(ApiInit.INVESTORUPLOADFILE)
                .tag(this)
                .isMultipart(false)
                .params("file", path);
        mPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // fileIndex counts only successful responses, and the dialog is dismissed with a
                // success toast when it equals fileNum; an error response or a server rejection
                // dismisses the dialog on its own.
                fileIndex = fileIndex + 1;
                if (fileIndex == fileNum) {
                    dismissProgressDialog();
                    showToastCode("上传成功");
                }
                try {
                    RsponseBean bean = GsonSingle.getGson().fromJson(response.body(), RsponseBean.class);
                    if (bean.isSucess()) {
                        // The returned URL replaces the placeholder and a fresh placeholder is
                        // added after it, so new images land just before the add tile.
                        mList.remove(mList.size() - 1);
                        mList.add(bean.data.url);
                        mList.add("new");
                        if (StringUtil.equals("1",mType)){
                            // Reaching max plus one entries means the list is full, so the
                            // placeholder at index max is dropped and the count equals the list
                            // size: with incomeMax 10, the tenth upload gives 11 entries, removes
                            // index 10 and shows 10.
                            if (mList.size() == incomeMax + 1) {
                                mList.remove(incomeMax);
                                incomeSize = mList.size();
                                tv_count_pic.setText(incomeSize + "");
                            } else {
                                incomeSize = mList.size() - 1;
                                tv_count_pic.setText(incomeSize + "");
                            }
                            // The record is added in the same callback as its URL, so both lists
                            // keep the same order for delFile.
                            fileList1.add(bean.data);
                            adapter.notifyDataSetChanged();
                        }else {
                            if (mList.size() == investmentMax + 1) {
                                mList.remove(investmentMax);
                                investmentSize = mList.size();
                                tv_count_pic1.setText(investmentSize + "");
                            } else {
                                investmentSize = mList.size() - 1;
                                tv_count_pic1.setText(investmentSize + "");
                            }
                            fileList2.add(bean.data);
                            adapter2.notifyDataSetChanged();
                        }
                    } else {
                        dismissProgressDialog();
                        showToast(bean.message);
                    }
                } catch (Exception e) {
                    // A body that fails to parse, or any other exception in this block, only
                    // dismisses the dialog.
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
    //沉浸式预览
    private void computeBoundsBackward(GridView gridView, int firstVisiblePosition, List<UserViewInfo> datas) {
        // Walks photo indices from the first visible grid position, reads the on-screen rectangle
        // of each visible thumbnail and stores it in the matching UserViewInfo. Child views are
        // indexed from the first visible position, so photo 5 with first visible 3 maps to child
        // 2, and a position with no child view gets an empty Rect.
        for (int i = firstVisiblePosition; i < datas.size(); i++) {
            View itemView = gridView.getChildAt(i - firstVisiblePosition);
            Rect bounds = new Rect();
            if (itemView != null) {
                ImageView thumbView = itemView.findViewById(R.id.iv_pic);
                thumbView.getGlobalVisibleRect(bounds);
            }
            datas.get(i).setBounds(bounds);
        }
    }

}
