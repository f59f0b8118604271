/*
 * Shows the files of a batch signing as rows, each with a file name and a coloured state label.
 * Row taps go to an optional listener. Text and background colours are read from Base.style's
 * batch sign style on every bind, so style changes show on the next bind.
 */
package com.mitator.signstandardsdk.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.R;
import com.mitator.signstandardsdk.event.OnRecyclerViewClickListener;
import com.mitator.signstandardsdk.http.bean.FileInfoEx;
import com.mitator.signstandardsdk.http.bean.TtdStyle;

import java.util.List;

/**
 * 批量签署的文件列表：文件名与状态（已签署 / 已确认 / 待确认）
 */
public class OrderFileAdapter extends RecyclerView.Adapter<OrderFileAdapter.ViewHolder> {

    private final Context mContext;
    private final List<FileInfoEx> mList;
    /**
     * This listener is optional. While it is null, tapping a row does nothing.
     */
    private OnRecyclerViewClickListener mListener;

    public OrderFileAdapter(Context context, List<FileInfoEx> list) {
        mContext = context;
        mList = list;
    }

    public void setListener(OnRecyclerViewClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ttd_item_order_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final FileInfoEx fileInfoEx = mList.get(position);
        TtdStyle.BatchSignStyle style = Base.style.getBatchSignStyle();
        holder.tvFileName.setText(fileInfoEx.getFileName());
        // State 2 is checked before riskState, so a signed file shows 已签署 whatever its risk state.
        // Example: state 2 with riskState 0 gives 已签署. state 1 with riskState 1 gives 已确认. state 1
        // with riskState 0 gives 待确认.
        if (fileInfoEx.getState() == 2) {
            holder.tvState.setText("已签署");
            // Color.parseColor throws IllegalArgumentException on a malformed string, so every
            // style colour must be a valid colour string.
            holder.tvState.setTextColor(Color.parseColor(style.getSignedTextColor()));
            holder.tvState.setBackgroundColor(Color.parseColor(style.getSignedBgColor()));
        } else if (fileInfoEx.getRiskState() == 1) {
            holder.tvState.setText("已确认");
            holder.tvState.setTextColor(Color.parseColor(style.getSureTextColor()));
            holder.tvState.setBackgroundColor(Color.parseColor(style.getSureBgColor()));
        } else {
            holder.tvState.setText("待确认");
            holder.tvState.setTextColor(Color.parseColor(style.getUnSureTextColor()));
            holder.tvState.setBackgroundColor(Color.parseColor(style.getUnSureBgColor()));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Passes the bound item and the position captured when the row was bound.
                    // After the list changes, that position can be stale until the row is bound
                    // again.
                    mListener.onItemClick(v, fileInfoEx, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the two text views, so findViewById runs once per inflated row instead of on every
     * bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvFileName;
        TextView tvState;

        ViewHolder(View itemView) {
            super(itemView);
            tvFileName = itemView.findViewById(R.id.tvFileName);
            tvState = itemView.findViewById(R.id.tvState);
        }
    }
}
