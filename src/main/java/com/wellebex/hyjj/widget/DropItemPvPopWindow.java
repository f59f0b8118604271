/*
 * Shows a drop-down grid of MainBean titles, sized to its content and offset from its anchor, in
 * which one entry can be picked at a time. show() binds the caller's list and listener and
 * attaches a StatusAdapter over that same list. Tapping a cell marks only that bean selected,
 * reports it through onSelect and dismisses. Closing by outside touch or the back key, and the
 * close after a pick, all reach onDismiss and report onCancel.
 */
package com.wellebex.hyjj.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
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
import com.wellebex.hyjj.utils.DeviceUtil;
import com.jankin.popupwindowcompat.lib.PopupWindowCompat;

import java.util.ArrayList;
import java.util.List;

public class DropItemPvPopWindow extends PopupWindowCompat implements PopupWindow.OnDismissListener {

    private Activity mContext;
    private LayoutInflater layoutInflater;
    private View rootView;
    public List<MainBean> dataList = new ArrayList<>();

    GridView gv;

    public DropItemPvPopWindow(Activity mContext) {
        super(mContext);
        this.mContext = mContext;
        layoutInflater = LayoutInflater.from(mContext);
        rootView = layoutInflater.inflate(R.layout.view_pop_pv_drop_item, null);
        gv = rootView.findViewById(R.id.gv);

        setContentView(rootView);
        //设置Rect可视区域的宽和高

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);


        //设置背景
        setBackgroundDrawable(new ColorDrawable());
        //点击外围收起
        setOutsideTouchable(true);
        //获取焦点
        setFocusable(true);
        setOnDismissListener(this);

    }

    private OnItemSelectListener onItemSelectListener = null;

    /**
     * A null or empty list returns before anything is shown, though the new listener is already
     * stored. A visible popup is dismissed first, which reports onCancel. It is then placed
     * dip2px(120) to the left of the anchor's bottom-left corner and dip2px(5) below it.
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
        showAsDropDown(v, -DeviceUtil.dip2px(mContext,120), DeviceUtil.dip2px(mContext,5));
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
         * Holds the same list reference passed to show(), so selection changes land on the
         * caller's beans.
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
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            // A new row is inflated on every call instead of reusing the recycled view, so each
            // cell's style is set from scratch.
            view = View.inflate(mContext, R.layout.item_gv_drop_type1, null);
            TextView tvName = view.findViewById(R.id.tv_name);
            MainBean data = dataList.get(position);
            // A null or empty title is shown as blank text.
            if (!Strings.isNullOrEmpty(data.title)) {
                tvName.setText(data.title);
            } else {
                tvName.setText("");
            }

            // The picked cell gets the selected state and a bold typeface; the others get normal
            // weight.
            if (dataList.get(position).isSelect) {
                tvName.setSelected(true);
                tvName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                tvName.setSelected(false);
                tvName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Selection is exclusive. Tapping position 0 in a list of three sets isSelect
                    // true on index 0 and false on 1 and 2. onSelect runs before dismiss, so the
                    // listener sees onSelect and then onCancel.
                    for (int j = 0; j < dataList.size(); j++) {
                        if (j == position) {
                            dataList.get(j).isSelect = true;
                        } else {
                            dataList.get(j).isSelect = false;
                        }
                    }
                    if (onItemSelectListener != null) onItemSelectListener.onSelect(dataList, position);

                    notifyDataSetChanged();
                    dismiss();
                }
            });
            return view;
        }
    }

}
