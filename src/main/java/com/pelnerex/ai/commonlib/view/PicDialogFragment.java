/*
 * Shows a full-screen dialog that pages through a list of images, either decoded from local paths
 * or downloaded one after another. Downloads run as a chain: each finished or failed file starts a
 * background thread for the next one, and every outcome appends an ImageModel, so the model list
 * ends up in list order with one entry per file. Once every file is handled and the views exist,
 * initAdapter builds a ViewPager whose pages read those models by index. A failed page offers a
 * reload that retries all failed models in parallel and refreshes the pager when the last retry
 * ends. UI work from other threads goes through mHandler, and onDestroy recycles the bitmaps.
 */
package com.pelnerex.ai.commonlib.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelnerex.ai.commonlib.R;
import com.pelnerex.ai.commonlib.api.ApiManager;
import com.pelnerex.ai.commonlib.module.FileList;
import com.pelnerex.ai.commonlib.module.ImageModel;
import com.pelnerex.ai.commonlib.net.OkHttpUtils;
import com.pelnerex.ai.commonlib.utils.MsFileUtils;
import com.pelnerex.ai.commonlib.utils.MsLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Only the two- and three-argument constructors fill mFileLists; with the other constructors the
 * layout inflates but no pager is ever built.
 */
public class PicDialogFragment extends DialogFragment {

    private static final String TAG = "PicDialogFragment";


    private TextView mTvLocation;

    private ViewPager mViewPager;

    /**
     * Bound to the main looper so code running off the main thread can post view updates through
     * it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private Callback mCallback;

    private List<FileList> mFileLists;

    /**
     * Pager position i reads entry i, so this list must hold one model per file, in file order,
     * before the adapter is built.
     */
    private List<ImageModel> mImageModels = new ArrayList<>();

    /**
     * Counts files handled in the first pass, successes and failures alike; it also serves as the
     * index of the next file that next() fetches.
     */
    private int mDownloadNum = 0;

    /**
     * Set from the list size in downPic; the first pass ends when mDownloadNum equals it.
     */
    private int mTotal = 0;

    /**
     * Counts retries finished in the current reload pass, successes and failures alike.
     */
    private int mRedownNum = 0;

    /**
     * Count of failed files when the current reload pass started. Reload treats the pass as
     * finished when mRedownNum reaches this value.
     */
    private int mReTotal = 0;
    /**
     * Page to open first; only the local-path constructor sets it.
     */
    private int mStartPosition = 0;
    private PagerAdapter mPagerAdapter;

    private LinearLayout mLlyLoading;

    private Context mContext;

    public PicDialogFragment() {
    }

    public PicDialogFragment(Context context) {
        mContext = context;
    }

    /**
     * Starts downloading at once, before any view exists. The adapter is only built after the last
     * file is handled; if the layout is not created by then, onCreateView builds it.
     */
    public PicDialogFragment(Context context, List<FileList> fileLists) {
        mContext = context;
        mFileLists = fileLists;
        downPic();
    }

    /**
     * Loads images from local paths only. Files that fail to decode get a failed model, so the
     * pager's page count and the model list match.
     */
    public PicDialogFragment(Context context, List<FileList> fileLists, final int position) {
        mContext = context;
        mFileLists = fileLists;
        mStartPosition = position;
        for (int i = 0; i < mFileLists.size(); i++) {
            FileList fileList = mFileLists.get(i);
            Bitmap bitmap = BitmapFactory.decodeFile(fileList.filePath);
            setImageModel(i, bitmap, null, fileList.filePath, fileList.fileName, bitmap != null);
        }
        // Waits 1000 ms because initAdapter and setCurrentItem need the views that onCreateView
        // creates. If the views do not exist yet, onCreateView builds the pager instead.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mViewPager == null || mPagerAdapter != null) {
                    return;
                }
                initAdapter();
                // Guards against a start position past the end, which leaves the pager on page 0.
                if (position < mFileLists.size()) {
                    mViewPager.setCurrentItem(position);
                }
            }
        }, 1000);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sdk_view_dialog_pic, null);
        mViewPager = view.findViewById(R.id.vp_pic);
        mTvLocation = view.findViewById(R.id.tv_location);
        mViewPager = view.findViewById(R.id.vp_pic);
        mLlyLoading = view.findViewById(R.id.lly_loading);
        // Builds the pager here when every model already exists, for example local files decoded
        // in the constructor or a download chain that ended before the view was created; otherwise
        // the delayed or posted call builds it later.
        if (mFileLists != null && mImageModels.size() == mFileLists.size()) {
            initAdapter();
            if (mStartPosition < mFileLists.size()) {
                mViewPager.setCurrentItem(mStartPosition);
            }
        }
        // Closing reports onSuccess to the callback whether or not every image loaded.
        view.findViewById(R.id.view_close).setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.onSuccess();
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mPagerAdapter != null) {
                        mPagerAdapter.notifyDataSetChanged();
                    }
                }
            });
            dismiss();
        });
        return view;
    }

    @Override

    public void onActivityCreated(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL; the theme supplies the full-screen look.
        setStyle(0, R.style.pic_dialog_fullScreen);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@androidx.annotation.Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * Must run on the main thread after onCreateView, since it touches mLlyLoading, mTvLocation
     * and mViewPager; the posted callers skip it when mViewPager is null or an adapter already
     * exists.
     */
    private void initAdapter() {
        mLlyLoading.setVisibility(View.GONE);
        mTvLocation.setVisibility(View.VISIBLE);
        // The counter starts at the first page, for example "1/5" for five files, and
        // onPageSelected keeps it in step.
        mTvLocation.setText("1/" + mFileLists.size());
        mPagerAdapter = new PagerAdapter() {

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = View.inflate(mContext, R.layout.sdk_view_item_image, null);
                ImageView ziv = view.findViewById(R.id.ziv);
                RelativeLayout rltPic = view.findViewById(R.id.rlt_pic);
                Button btReload = view.findViewById(R.id.bt_reload);
                // The model at the same index decides the page: a decoded bitmap, or the reload
                // panel with its button.
                if (mImageModels.get(position).isDownSuccess) {
                    ziv.setImageBitmap(mImageModels.get(position).bitmap);
                    rltPic.setVisibility(View.GONE);
                    ziv.setVisibility(View.VISIBLE);
                } else {
                    rltPic.setVisibility(View.VISIBLE);
                    btReload.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Shows the loading overlay and starts the retries; the overlay is
                            // hidden again only when mRedownNum reaches mReTotal.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mLlyLoading.setVisibility(View.VISIBLE);
                                }
                            });
                            reloadPic();
                        }
                    });
                    ziv.setVisibility(View.GONE);
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                // The count comes from the file list, not the models, so instantiateItem relies on
                // the model list being at least as long.
                return mFileLists.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            // Forces every page to be rebuilt on notifyDataSetChanged
            @Override
            public int getItemPosition(@NonNull Object object) {
                return POSITION_NONE;
            }
        };
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTvLocation.setText((position + 1) + "/" + mFileLists.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Keeps three pages on each side of the current one alive, so nearby pages are not rebuilt
        // while swiping.
        mViewPager.setOffscreenPageLimit(3);
    }

    /**
     * The list must hold at least one file, since get(0) throws on an empty list. Each file is
     * saved as fileId + "_" + IMG_PIC_NAME in getPdfFolder, so files with different ids do not
     * overwrite each other.
     */
    private void downPic() {
        mTotal = mFileLists.size();
        mDownloadNum = 0;
        FileList f = mFileLists.get(0);
        String fileName = f.fileId + "_" + MsFileUtils.IMG_PIC_NAME;
        down_imgefile(mContext, f.fileUrl, fileName, f.fileId);
    }

    private void down_imgefile(Context context, final String filePath, final String fileName, final String fileId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The listener records the outcome and only then starts the next file, so during
                // the first pass just one download is in flight at a time.
                ApiManager.download(context, filePath, MsFileUtils.getPdfFolder(), fileName, new OkHttpUtils.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(File file) {
                        // Incremented before use, so model ids here start at 1: the first file
                        // gets id 1 and the third gets id 3. When the value equals mTotal, every
                        // file has been handled.
                        mDownloadNum++;
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        if (bitmap != null) {
                            setImageModel(mDownloadNum, bitmap, fileId, filePath, fileName, true);
                        } else {
                            // A file that downloads but does not decode is stored as failed, so
                            // its page shows the reload panel; reloadPic recounts such models
                            // itself.
                            setImageModel(mDownloadNum, bitmap, fileId, filePath, fileName, false);
                        }
                        if (mDownloadNum == mTotal) {
                            MsLog.d(TAG, "pic down_imgefile success finish");
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The view may not exist yet; in that case onCreateView finds
                                    // the model list complete and builds the adapter there.
                                    if (mViewPager == null || mPagerAdapter != null) {
                                        return;
                                    }
                                    initAdapter();
                                }
                            });
                        } else {
                            next();
                        }
                    }

                    @Override
                    public void onDownloading(int progress) {

                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        MsLog.e(TAG, "pic fail:" + e.getMessage());
                        mDownloadNum++;
                        // Counts the failures of the first pass.
                        mReTotal++;
                        setImageModel(mDownloadNum, null, fileId, filePath, fileName, false);
                        if (mDownloadNum == mTotal) {
                            MsLog.d(TAG, "pic down_imgefile fail finish");
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mViewPager == null || mPagerAdapter != null) {
                                        return;
                                    }
                                    initAdapter();
                                }
                            });
                        } else {
                            next();
                        }

                    }
                });
            }
        }).start();
    }


    private void next() {

        // After the increment, mDownloadNum is the index of the next file: after file 0 it is 1,
        // so file 1 is fetched.
        FileList f = mFileLists.get(mDownloadNum);
        String fileName = f.fileId + "_" + MsFileUtils.IMG_PIC_NAME;
        down_imgefile(mContext, f.fileUrl, fileName, f.fileId);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {

        void onSuccess();

        void onFail(int code, String msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycles each bitmap not yet recycled and drops the reference; pages that still show
        // these bitmaps must be gone by this point.
        for (ImageModel im : mImageModels) {
            if (im.bitmap != null && !im.bitmap.isRecycled()) {
                im.bitmap.recycle();
                im.bitmap = null;
            }
        }
    }

    /**
     * Appends rather than inserting at id, so the order of calls alone fixes each model's pager
     * position.
     */
    private void setImageModel(int id, Bitmap bitmap, String fileId, String filePath, String fileName, boolean isDownSuccess) {
        ImageModel model = new ImageModel();
        model.bitmap = bitmap;
        model.isDownSuccess = isDownSuccess;
        model.id = id;
        model.fileId = fileId;
        model.filePath = filePath;
        model.fileName = fileName;
        mImageModels.add(model);
    }

    /**
     * Resets the reload counter and recounts the failed models. Each failed model gets its own
     * thread, so the retries run in parallel.
     */
    private void reloadPic() {
        // Counts failed models from the list itself rather than keeping mReTotal from the first
        // pass, so files that did not decode and earlier failed retries are included. For example,
        // two network failures plus one undecodable file give 3.
        mRedownNum = 0;
        mReTotal = 0;
        for (ImageModel im : mImageModels) {
            if (!im.isDownSuccess) {
                mReTotal++;
            }
        }
        // Starts one thread per failed model, so with three failures three downloads run at once.
        for (ImageModel im : mImageModels) {
            MsLog.e(TAG, "pic reload:" + im.toString());
            if (!im.isDownSuccess) {
                redown_imgefile(mContext, im);
            }
        }
    }

    private void redown_imgefile(Context context, final ImageModel im) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiManager.download(context, im.filePath, MsFileUtils.getPdfFolder(), im.fileName, new OkHttpUtils.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(File file) {
                        mRedownNum++;
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        if (bitmap != null) {
                            // Updates the model in place; the pager reads the same object, so the
                            // next rebuild shows the bitmap. If decoding fails, the model stays
                            // failed but still counts as finished.
                            im.bitmap = bitmap;
                            im.isDownSuccess = true;
                        }

                        // Only the retry that brings the count to mReTotal refreshes the pager.
                        // With three failed models, the third retry to finish, whether it
                        // succeeded or not, hides the overlay.
                        if (mRedownNum == mReTotal) {
                            MsLog.e(TAG, "pic reload finish:" + im.toString());
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mLlyLoading.setVisibility(View.GONE);
                                    // Because getItemPosition returns POSITION_NONE, every page is
                                    // rebuilt from the updated models.
                                    mPagerAdapter.notifyDataSetChanged();
                                }
                            });

                        }
                    }

                    @Override
                    public void onDownloading(int progress) {

                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        MsLog.e(TAG, "pic reload fail" + e.getMessage());
                        mRedownNum++;
                        // Failed retries count toward completion too, so the overlay is hidden
                        // even when every retry fails.
                        if (mRedownNum == mReTotal) {
                            MsLog.e(TAG, "pic reload fail finish");
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mLlyLoading.setVisibility(View.GONE);
                                    mPagerAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                });
            }
        }).start();
    }
}
