/*
 * Lists the user's chosen funds, one row per MainBean showing name, code and a checkbox bound to
 * isCheck. The list given to the constructor is held by reference and changed in place by row
 * taps, the top button, drags and dismissals. Tapping a row flips isCheck and reports the
 * position; the top button moves the bean to index 0 and hands the reordered list to onTop.
 * Pressing the drag handle asks OnStartDragListener to start a drag, after which onItemMove and
 * onItemDismiss apply swaps and removals to the same list.
 */
package com.wellebex.hyjj.ui.adapter.rvbase;

import android.database.DataSetObservable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.widget.recyclerviewHelper.IItemTouchHelperAdapter;
import com.wellebex.hyjj.widget.recyclerviewHelper.IItemTouchHelperViewHolder;
import com.wellebex.hyjj.widget.recyclerviewHelper.OnStartDragListener;

import java.util.Collections;
import java.util.List;

/**
 * 自选基金
 */

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ItemViewHolder>implements IItemTouchHelperAdapter {

    private List<MainBean> mList;
    private final OnStartDragListener mDragListener;

    private OnItemCheckListener onClick;

    public RecyclerViewAdapter(List<MainBean> mList, OnStartDragListener dragListener) {
        this.mList = mList;
        this.mDragListener = dragListener;
    }

    /**
     * Replaces the contents of the held list object rather than swapping in the argument, so the
     * caller's original list reference sees the change too.
     */
    public void refresh(List<MainBean> list){
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
        DataSetObservable dataSetObservable=new DataSetObservable();
        dataSetObservable.notifyChanged();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_opt_man_list, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        holder.tv_name.setText(mList.get(position).fundNameAbbr);
        holder.tv_code.setText(mList.get(position).fundCode);
        holder.cb_check.setChecked(mList.get(position).isCheck);

        // checkbox点击事件
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's current position instead of the bound one, since rows move
                // through drags and the top button after binding.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // Toggles the bean itself, so the change stays in the shared list and survives
                // rebinding.
                mList.get(pos).isCheck = !mList.get(pos).isCheck; // 改变选中状态
                if (onClick != null) {
                    onClick.onClick(pos);
                }
                notifyDataSetChanged();
            }
        });

        // 置顶的点击事件
        holder.iv_zd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                MainBean bean = mList.get(pos);
                // Removing first and then inserting at 0 shifts every earlier bean down one;
                // example: tapping index 2 of A, B, C gives C, A, B.
                mList.remove(pos);
                mList.add(0, bean);
                if (onClick != null) {
                    onClick.onTop(mList);
                }
                notifyDataSetChanged();
            }
        });

        // 整个拖动移动的监听
        holder.iv_td.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (MotionEvent.ACTION_DOWN == motionEvent.getAction()) {
                    // 开始拖动
                    mDragListener.onStartDrag(holder);
                }
                // Returning false leaves the touch unconsumed, so the image keeps its normal touch
                // handling after the drag request.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Swapping then calling notifyItemMoved animates just the two rows instead of rebinding
        // all; the listener gets the list after every step of a drag.
        Collections.swap(mList, fromPosition, toPosition); // 交换位置
        notifyItemMoved(fromPosition, toPosition);
        if (onClick != null) {
            onClick.onTop(mList);
        }
    }

    @Override
    public void onItemDismiss(int position) {
        // Only the adapter is told about the removal; OnItemCheckListener gets no call.
        mList.remove(position);
        notifyItemRemoved(position);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements IItemTouchHelperViewHolder {
        private TextView tv_name;
        private TextView tv_code;
        private ImageView iv_zd;
        private ImageView iv_td;
        private CheckBox cb_check;
        private LinearLayout ll_item;

        ItemViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_code = (TextView) itemView.findViewById(R.id.tv_code);
            iv_zd = (ImageView) itemView.findViewById(R.id.iv_zd);
            iv_td = (ImageView) itemView.findViewById(R.id.iv_td);
            cb_check = (CheckBox) itemView.findViewById(R.id.cb_check);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }

        @Override
        public void onItemSelected() {
            // Lifts the row while it is being dragged; onItemClear resets it to 0 afterwards.
            itemView.setTranslationZ(10);
        }

        @Override
        public void onItemClear() {
            itemView.setTranslationZ(0);
        }
    }

    public void setOnClickCheckListener(OnItemCheckListener onClick) {
        this.onClick = onClick;
    }

    /**
     * onClick receives the position after isCheck has already been flipped; onTop receives the
     * held list itself after a move to top or each drag step.
     */
    public interface OnItemCheckListener {
        void onClick(int position);
        void onTop(List<MainBean> mMainBeanList);
    }
}
