/*
 * Shows one progress marker per NodeEntity in a RecyclerView, selecting the row's status view when
 * the entity's status is 2. Callers pass the list through refreshAdapter, which redraws every row;
 * until then the list is null and the adapter shows no rows.
 */
package com.chat.selfmsxflib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.selfmsxflib.R;
import com.pelnerex.localrec.lib.model.NodeEntity;

import java.util.List;

/**
 * 节点进度展示
 */
public class NodeProgressAdapter extends RecyclerView.Adapter<NodeProgressAdapter.MyViewHolder> {


    private Context mContext;
    private List<NodeEntity> mDataList;


    public NodeProgressAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps a reference to the caller's list, so later edits to it appear only after another
     * refresh or notify call.
     */
    public void refreshAdapter(List<NodeEntity> list) {
        mDataList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public NodeProgressAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.sel_rec_progress_node_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NodeProgressAdapter.MyViewHolder holder, int position) {
        // Both branches set the state because view holders are reused; without the else, a holder
        // last bound to a status-2 row would stay selected on its next row.
        if (mDataList.get(position).getStatus() == 2) {
            holder.mStatusViewe.setSelected(true);
        } else {
            holder.mStatusViewe.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        if (mDataList == null) {
            return 0;
        }
        return mDataList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        View mStatusViewe;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mStatusViewe = itemView.findViewById(R.id.progress_node_status);
        }
    }

}
