/*
 * Shows captured images as rows of a thumbnail and a title, backed by an in-memory linked list.
 * addOperationItem puts new items at the head. Tapping a thumbnail runs that item's own listener
 * and then opens a full-size preview dialog over every item, starting at the tapped index.
 * Long-pressing removes the row, shows a toast and passes the removed image path to the registered
 * listener. Each change to the list refreshes the whole view, except setData.
 */
package com.pelnerex.ai.commonlib.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.ai.commonlib.R;
import com.pelnerex.ai.commonlib.bean.ZhuapaiItemData;
import com.pelnerex.ai.commonlib.module.FileList;
import com.pelnerex.ai.commonlib.toast.ToastUtils;
import com.pelnerex.ai.commonlib.utils.MsBitmapUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 自定义抓拍适配器
 *
 */
public class ZhuapaiAdapter extends RecyclerView.Adapter<ZhuapaiAdapter.VH> {

    /**
     * A LinkedList, so addFirst can put an item at the head; index 0 is the row shown first.
     */
    private LinkedList<ZhuapaiItemData> mData = new LinkedList<>();
    /**
     * Used both to inflate rows and as the host whose support fragment manager shows the preview
     * dialog.
     */
    private FragmentActivity mContext;
    
    /**
     * May stay null; long presses still delete the row but then report the path to nobody.
     */
    public OnLongClickListener onLongClickListener;
    public interface OnLongClickListener {
        //长按选项的时候回调
        void onLongClick(String imagePath);
    }

    public ZhuapaiAdapter(FragmentActivity mContext) {
        this.mContext = mContext;
    }

    /**
     * Replaces the contents only when the given list has items; null or empty input keeps the
     * current rows. It does not notify the view, so the caller must refresh afterwards.
     */
    public void setData(List<ZhuapaiItemData> mData) {
        if (mData != null && mData.size() > 0) {
            this.mData.clear();
            this.mData.addAll(mData);
        }
    }

    /**
     * 在第一位置添加数据，并且刷新界面
     *
     * @param title     标题
     * @param filePath  文件路径
     * @param clickListener  点击事件
     */
    public void addOperationItem(String title, String filePath, View.OnClickListener clickListener) {
        ZhuapaiItemData item = new ZhuapaiItemData();
        item.name = title;
        item.imagePath = filePath;
        item.onClickListener = clickListener;
        if (mData != null) {
            //将数据最先从头部附加数据
            mData.addFirst(item);
        }
        notifyDataSetChanged();
    }

    /**
     * 在指定位置的itemView删除自身
     *
     * @param position 位置索引
     */
    public void deletePositionItem(int position) {
        // Positions at or beyond the size are ignored. With 3 items, position 3 does nothing and
        // position 1 removes the middle row and refreshes.
        if (mData != null && mData.size() > position) {
            mData.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.sdk_zhuapai_item_view, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The position is passed so the tap and long-press handlers keep the index they had at
        // bind time.
        holder.bindData(mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * 设置设置长按选项的监听
     */
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }

    class VH extends RecyclerView.ViewHolder {
        TextView mText;
        ImageView mImageView;

        public VH(View view) {
            super(view);
            mText = view.findViewById(R.id.tv_zhuapai);
            mImageView = view.findViewById(R.id.iv_zhuapai);
        }

        public void bindData(ZhuapaiItemData item, int position) {
            mText.setText(item.name);
            // The bitmap is read from the file path again each time the row is bound.
            mImageView.setImageBitmap(MsBitmapUtils.getDiskBitmap(item.imagePath));
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != item.onClickListener) {
                        item.onClickListener.onClick(v);
                    }

                    //传递数据进行弹出查看大图的弹框
                    showBigPicture(position);
                }
            });

            mImageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Removal uses the index captured at bind time; the full refresh rebinds every
                    // row, so the handlers pick up the new indices.
                    deletePositionItem(position);
                    ToastUtils.show("删除成功");
                    if(onLongClickListener != null) {
                        //通知一下长按删除图片的真实路径为
                        onLongClickListener.onLongClick(item.imagePath);
                    }
                    // Returns true, so the long click is consumed and no click follows it.
                    return true;
                }
            });
        }
    }

    /**
     * 弹框显示数据
     */
    private void showBigPicture(int currentPosition) {
        // Builds a list of all items in display order so the dialog can page through them. Tapping
        // the second row opens index 1 of a list whose size is getItemCount().
        List<FileList> fileLists = new ArrayList<>();
        for(ZhuapaiItemData zhuapaiItemData : mData){
            FileList fileList = new FileList();
            fileList.fileName = zhuapaiItemData.name;
            fileList.filePath = zhuapaiItemData.imagePath;
            fileLists.add(fileList);
        }
        PicDialogFragment picDialogFragment = new PicDialogFragment(mContext, fileLists,currentPosition);
        // Back presses and outside touches do not dismiss the dialog.
        picDialogFragment.setCancelable(false);
        picDialogFragment.setCallback(new PicDialogFragment.Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail(int result, String msg) {

            }
        });
        picDialogFragment.show(mContext.getSupportFragmentManager(), "PicDialogFragment");
    }
}
