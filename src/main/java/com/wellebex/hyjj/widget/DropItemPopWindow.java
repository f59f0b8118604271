/*
 * Shows a full-screen drop-down grid of MainBean titles in which one entry can be picked at a
 * time. show() stores the caller's list and listener and attaches a StatusAdapter over that same
 * list. Tapping a cell marks only that bean selected, reports it through onSelect and dismisses;
 * tapping view_bg just dismisses. Every dismissal, including the one after a pick, reports
 * onCancel via onDismiss.
 */
package com.wellebex.hyjj.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.wellebex.hyjj.R;
import com.wellebex.hyjj.network.bean.MainBean;
import com.jankin.popupwindowcompat.lib.PopupWindowCompat;

import java.util.ArrayList;
import java.util.List;

public class DropItemPopWindow extends PopupWindowCompat implements PopupWindow.OnDismissListener {

    private Activity mContext;
    private LayoutInflater layoutInflater;
    private View rootView;
    public List<MainBean> dataList = new ArrayList<>();
    GridView gv;
    private View view_bg;

    public DropItemPopWindow(Activity mContext) {
        super(mContext);
        this.mContext = mContext;
        layoutInflater = LayoutInflater.from(mContext);
        rootView = layoutInflater.inflate(R.layout.view_pop_drop_item, null);
        gv = rootView.findViewById(R.id.gv);
        view_bg = rootView.findViewById(R.id.view_bg);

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


        // Tapping view_bg closes the popup without a pick, so the listener only hears onCancel.
        view_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    private OnItemSelectListener onItemSelectListener = null;

    /**
     * A null or empty list returns before any adapter or display work, though the new listener is
     * already kept. A visible popup is dismissed first, so the new listener sees onCancel, and is
     * then shown again below the anchor.
     */
    public void show(View v, List<MainBean> data, OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
        this.dataList = data;
        if (dataList == null || dataList.size() == 0)
            return;
        gv.setAdapter(new StatusAdapter(mContext,dataList));
        if (isShowing()) {
            dismiss();
        }
        showAsDropDown(v);
    }

    @Override
    public void onDismiss() {
        if (onItemSelectListener != null) onItemSelectListener.onCancel();
    }

    public interface OnItemSelectListener {

        void onCancel();

        void onSelect(List<MainBean> data, int position);

    }

    public class StatusAdapter extends BaseAdapter {
        /**
         * Holds the same list reference that was passed to show(), so selection changes land on
         * the caller's beans.
         */
        private List<MainBean> dataList;
        Context mContext;

        public StatusAdapter(Context mContext,List<MainBean> dataList) {
            this.mContext = mContext;
            this.dataList = dataList;
        }

        @Override
        public int getCount() {//必须指定数量，否则getview不执行
            if (dataList != null) {
                return dataList.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Hands back the position itself, not the MainBean.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            // A new row view is inflated on every call instead of reusing the recycled view, so no
            // state carries across rows.
            view = View.inflate(mContext, R.layout.item_gv_drop_type, null);
            TextView tvName = view.findViewById(R.id.tv_name);
            MainBean data = dataList.get(position);
            // A null or empty title is shown as blank text.
            if (!Strings.isNullOrEmpty(data.title)) {
                tvName.setText(data.title);
            } else {
                tvName.setText("");
            }

            if (dataList.get(position).isSelect) {
                tvName.setSelected(true);
            } else {
                tvName.setSelected(false);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Selection is exclusive. Tapping position 2 in a list of four sets isSelect
                    // true only on index 2 and false on 0, 1 and 3. onSelect runs before dismiss,
                    // so the listener sees onSelect and then onCancel.
                    for (int j = 0; j < dataList.size(); j++) {
                        if (j == position) {
                            dataList.get(j).isSelect = true;
                        } else {
                            dataList.get(j).isSelect = false;
                        }
                    }
                    if (onItemSelectListener != null)
                        onItemSelectListener.onSelect(dataList, position);
                    notifyDataSetChanged();
                   dismiss();
                }
            });
            return view;
        }
    }

}
