/*
 * Shows a full-screen drop-down list of fund managers with checkboxes, grouped under first-letter
 * headers, with an "all" row, reset and confirm buttons, and a side index bar for jumping to a
 * letter. show() binds the caller's list and listener and builds a fresh MultiAdapter. Item taps,
 * reset and the "all" row then flip isSelect on those same MainBean objects and keep the all flag
 * in step through setAllcheck. Confirm hands the edited list back through onSelect, and every
 * dismissal reports onCancel through onDismiss.
 */
package com.wellebex.hyjj.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.utils.ToastUtil;
import com.wellebex.hyjj.widget.sidebar.SideBarSortView;
import com.jankin.popupwindowcompat.lib.PopupWindowCompat;

import java.util.ArrayList;
import java.util.List;

public class DropFundManagerPopWindow extends PopupWindowCompat implements PopupWindow.OnDismissListener {

    private Activity mContext;
    private LayoutInflater layoutInflater;
    private View rootView;
    /**
     * show() replaces this with the caller's list, so selection flags are written straight into
     * the caller's objects.
     */
    public List<MainBean> dataList = new ArrayList<>();

    private RecyclerView mRecyclerView;
    MultiAdapter adapter;
    private TextView tv_cancel;
    private TextView tv_ok;
    private LinearLayout ll_all;
    private TextView tv_name;
    private CheckBox checkbox;
    private SideBarSortView sortView;

    /**
     * True while the "all" row is chosen. Any item tap clears it, and reset or the "all" row sets
     * it again.
     */
    boolean all = true;

    public DropFundManagerPopWindow(Activity mContext) {
        super(mContext);
        this.mContext = mContext;
        layoutInflater = LayoutInflater.from(mContext);
        rootView = layoutInflater.inflate(R.layout.view_pop_fund_manager_drop_item, null);
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        tv_cancel = rootView.findViewById(R.id.reset);
        tv_ok = rootView.findViewById(R.id.confirm);
        ll_all = rootView.findViewById(R.id.ll_all);
        tv_name = rootView.findViewById(R.id.tv_name);
        checkbox = rootView.findViewById(R.id.checkbox);
        sortView = rootView.findViewById(R.id.sortView);

        setContentView(rootView);
        //设置Rect可视区域的宽和高


        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        //设置背景
        setBackgroundDrawable(new ColorDrawable());
        //点击外围收起
        setOutsideTouchable(true);
        //获取焦点
        setFocusable(true);
        setOnDismissListener(this);


        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset returns to the "all" state and unticks every item, then redraws the whole
                // list so the row checkboxes follow.
                setAllcheck(true);
                for (int j = 0; j < dataList.size(); j++) {
                    dataList.get(j).isSelect = false;
                }
                adapter.notifyDataSetChanged();
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm is refused only when no item is ticked and "all" is off, for example
                // after unticking the last ticked item. The toast asks the user to pick a fund
                // company.
                boolean flag = false;
                for (int j = 0; j < dataList.size(); j++) {
                    if(dataList.get(j).isSelect) flag = true;
                }
                if(!flag && !all ){
                    ToastUtil.showShortToast(mContext,"请选择基金公司");
                    return;
                }
                // Dismissing first runs onDismiss, so the listener gets onCancel before onSelect
                // receives the edited list.
                dismiss();
                if (onItemSelectListener != null) onItemSelectListener.onSelect(dataList);
            }
        });

        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping "all" while it is already on does nothing. Otherwise it unticks every
                // item and turns the all state back on.
                if(all) return;
                for (int j = 0; j < dataList.size(); j++) {
                    dataList.get(j).isSelect = false;
                }
                adapter.notifyDataSetChanged();
                setAllcheck(true);
            }
        });

        sortView.setIndexChangedListener(new SideBarSortView.OnIndexChangedListener() {
            @Override
            public void onSideBarScrollUpdateItem(String nameFirstWord) {
                // Scrolls to the first row whose upper-cased initial equals the side bar's letter.
                // A letter with no match leaves the list where it is.
                for(int i=0;i<dataList.size();i++){
                    if(nameFirstWord.equals(dataList.get(i).nameFirstWord.toUpperCase())){
                        mRecyclerView.scrollToPosition(i);
                        return;
                    }
                }

            }

            @Override
            public void onSideBarScrollEndHideText() {
                sortView.reset();
            }
        });
    }

    private OnItemSelectListener onItemSelectListener = null;

    /**
     * Keeps the all flag, the "all" checkbox and the highlight colour of the "all" label together.
     * Every change to the flag after construction goes through here.
     */
    private void setAllcheck(boolean all ){
        this.all = all;
        //全选
        checkbox.setChecked(all);
        tv_name.setTextColor(all == true ?  Color.parseColor("#F52F3E"): Color.parseColor("#4A4A4A") );
    }

    /**
     * The listener and list are stored before the empty check, so a null or empty list leaves the
     * popup unshown but still swaps in the new listener. The all state comes from the data: three
     * items with one ticked start with "all" off, and none ticked start with it on. A visible
     * popup is dismissed first, which reports onCancel to the new listener, and is then shown
     * again below the anchor.
     */
    public void show(View v, List<MainBean> data, OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
        this.dataList = data;
        if (dataList == null || dataList.size() == 0)
            return;
        boolean b = false;
        for (int j = 0; j < dataList.size(); j++) {
            if(dataList.get(j).isSelect) b =true;
        }
        setAllcheck(!b);
        adapter = new MultiAdapter();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(adapter);
        if (isShowing()) {
            dismiss();
        }
        showAsDropDown(v);
    }

    @Override
    public void onDismiss() {
        // Runs on every dismissal: after confirm, on outside taps, on the back key and on the
        // re-show inside show().
        if (onItemSelectListener != null) onItemSelectListener.onCancel();
    }

    /**
     * onSelect receives the same list instance that was passed to show(), with its isSelect flags
     * updated.
     */
    public interface OnItemSelectListener {

        void onCancel();

        void onSelect(List<MainBean> data);

    }


    public class MultiAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_fund_manager_list, parent, false);
            return new MultiViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


            if (holder instanceof MultiViewHolder) {
                MultiViewHolder viewHolder = (MultiViewHolder) holder;
                viewHolder.tv_name.setText(dataList.get(position).fundManagerName);
                viewHolder.tv_letter.setText(dataList.get(position).nameFirstWord.toUpperCase());
                viewHolder.mCheckBox.setChecked(dataList.get(position).isSelect);
                viewHolder.tv_name.setTextColor(dataList.get(position).isSelect == true ?  Color.parseColor("#F52F3E"): Color.parseColor("#4A4A4A") );

                // A letter header appears on the first row and wherever the initial differs from
                // the previous row, so the data should be sorted by initial. For example, initials
                // A, A, B show headers on rows 0 and 2. This check is case-sensitive, unlike the
                // upper-cased label.
                if (position == 0) {
                    viewHolder.tv_letter.setVisibility(View.VISIBLE);
                } else {
                    // 如果上一个元素和自己首字母一致
                    if (dataList.get(position).nameFirstWord.equals(dataList.get(position - 1).nameFirstWord)) {
                        viewHolder.tv_letter.setVisibility(View.GONE);
                    } else {
                        viewHolder.tv_letter.setVisibility(View.VISIBLE);
                    }
                }

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any item tap turns "all" off and flips that item. The full redraw also
                        // rebinds every row's click listener with its current position.
                        setAllcheck(false);
                        dataList.get(position).isSelect  = ! dataList.get(position).isSelect;
                        notifyDataSetChanged();
                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        class MultiViewHolder extends RecyclerView.ViewHolder {
            TextView tv_name;
            TextView tv_letter;
            CheckBox mCheckBox;

            public MultiViewHolder(View itemView) {
                super(itemView);
                tv_name = itemView.findViewById(R.id.tv_name);
                tv_letter = itemView.findViewById(R.id.tv_letter);
                mCheckBox = itemView.findViewById(R.id.checkbox);

            }
        }

    }
}
