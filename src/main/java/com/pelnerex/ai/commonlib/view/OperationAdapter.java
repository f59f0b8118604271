/*
 * Backs a RecyclerView of operation buttons, each an item with a name, a drawable id and an
 * optional click listener. addOperationItem appends items and the VH holder draws them.
 * refreshImIcon and getHungUpItem look up items in the same list by name or by drawable id. Each
 * change made through these methods redraws the whole list with notifyDataSetChanged.
 */
package com.pelnerex.ai.commonlib.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.ai.commonlib.R;
import com.pelnerex.ai.commonlib.bean.OperationItemData;

import java.util.ArrayList;
import java.util.List;

public class OperationAdapter extends RecyclerView.Adapter<OperationAdapter.VH> {
    private Context mContext;
    private List<OperationItemData> mData = new ArrayList<>();

    public OperationAdapter(Context context) {
        this.mContext = context;
    }

    public void addOperationItem(String name, int resId, View.OnClickListener clickListener) {
        OperationItemData item = new OperationItemData();
        item.name = name;
        item.drawableId = resId;
        item.onClickListener = clickListener;
        if (mData != null) {
            mData.add(item);
        }

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.sdk_operation_item_view, parent, false);
        return new VH(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.bindData(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Returns the live list, so callers who change it must call notifyDataSetChanged themselves.
     */
    public List<OperationItemData> getData() {
        return mData;
    }

    /**
     * Only the first item named "聊天" gets its drawable swapped, and the list is redrawn even when
     * no such item exists. Because the id changes, a later getHungUpItem call must use the new
     * drawable id to find that item.
     */
    public void refreshImIcon(boolean isHasMsg) {
        if (getData() != null) {
            for (OperationItemData operationItemData : getData()) {
                if (!TextUtils.equals(operationItemData.name, "聊天")) {
                    continue;
                }

                if (isHasMsg) {
                    operationItemData.drawableId = R.drawable.btn_im_have_land;
                } else {
                    operationItemData.drawableId = R.drawable.btn_im_no_land;
                }
                break;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the first item whose drawable id matches, or null when none does.
     */
    public OperationItemData getHungUpItem(int drawable) {
        if (getData() != null) {
            for (OperationItemData operationItemData : getData()) {
                if (operationItemData.drawableId == drawable) {
                    return operationItemData;
                }
            }
        }
        return null;
    }

    static class VH extends RecyclerView.ViewHolder {
        TextView mText;
        ImageView mImageView;

        public VH(View itemView) {
            super(itemView);
            mText = itemView.findViewById(R.id.tv_operation);
            mImageView = itemView.findViewById(R.id.iv_operation);
        }

        public void bindData(OperationItemData data) {
            mText.setText(data.name);
            mImageView.setImageResource(data.drawableId);
            // The handler goes on the icon, not the whole row, and is replaced on each bind, so a
            // recycled holder forwards clicks to the item it currently shows.
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data.onClickListener != null) {
                        data.onClickListener.onClick(v);
                    }
                }
            });
        }
    }
}
