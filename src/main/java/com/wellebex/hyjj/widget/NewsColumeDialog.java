/*
 * A bottom-sheet dialog that shows column names in a three-column grid and lets the user pick one.
 * The constructor marks the entry at index as the only selected one in the caller's list and
 * builds the views at once. Tapping a name moves the selection in that same list, tells the
 * listener, redraws and dismisses. Closing by the icon, Cancel or an outside touch leaves the
 * selection unchanged and does not call the listener.
 */
package com.wellebex.hyjj.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.ui.adapter.rvbase.BaseRecyclerAdapter;
import com.wellebex.hyjj.ui.adapter.rvbase.SmartViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NewsColumeDialog extends Dialog implements View.OnClickListener {
    RecyclerView rv_colume;
    View view;
    ImageView iv_close;
    TextView tv_cancle;
    /**
     * When dataList is not empty, this must be a valid index into it, or the constructor throws.
     */
    int index = 0;//当前选择的position;
    Context mContext;
    List<MainBean> dataList;
    BaseRecyclerAdapter adapter;

    public NewsColumeDialog(Context context, List<MainBean> dataList, int index, OnItemSelectListener onItemSelectListener) {
        super(context, R.style.AddressSelectStyle);
        mContext = context;
        this.dataList = dataList;
        this.onItemSelectListener = onItemSelectListener;
        this.index = index;
        // All flags are cleared first so that exactly one entry is selected. These isSelect
        // changes are made on the caller's own list objects.
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                dataList.get(i).isSelect = false;
            }
            dataList.get(index).isSelect = true;
        }
        // The views are built here in the constructor rather than in onCreate, so they exist
        // before show is called.
        initDialog();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // Closing through either control does not call the listener.
                dismiss();
                break;
            case R.id.tv_cancle:
                dismiss();
                break;
            default:

        }
    }


    private List<MainBean> addressList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void initDialog() {
        view = getLayoutInflater().inflate(R.layout.dialog_news_colume, null);
        setContentView(view);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        // A dim of 0.7 darkens the screen behind the sheet strongly.
        this.getWindow().setDimAmount(0.7f);
        setCanceledOnTouchOutside(true);

        rv_colume = (RecyclerView) view.findViewById(R.id.rv_colume);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        // Three items per row.
        rv_colume.setLayoutManager(new GridLayoutManager(mContext, 3));
        adapter = new BaseRecyclerAdapter<MainBean>(dataList, R.layout.item_gv_news_colume) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, final MainBean model, final int position) {
                final TextView tv_name = (TextView) holder.itemView.findViewById(R.id.tv_name);
                tv_name.setText(model.columnName);

                // The selected entry gets the selected state and a bold font. Every other entry is
                // reset, because recycled holders may still carry old styling.
                if (model.isSelect) {
                    tv_name.setSelected(true);
                    Typeface fontFaceBold = Typeface.defaultFromStyle(Typeface.BOLD);
                    tv_name.setTypeface(fontFaceBold);
                } else {
                    tv_name.setSelected(false);
                    Typeface fontFaceNormal = Typeface.defaultFromStyle(Typeface.NORMAL);
                    tv_name.setTypeface(fontFaceNormal);
                }
                holder.setOnClickListener(R.id.tv_name, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list is updated before the listener runs, so the listener already
                        // sees the new selection.
                        for (int i = 0; i < dataList.size(); i++) {
                            dataList.get(i).isSelect = false;
                        }
                        dataList.get(position).isSelect = true;
                        if (onItemSelectListener != null) {
                            onItemSelectListener.onSelect(dataList, position);
                        }
                        // The grid is redrawn with the new highlight just before the dialog
                        // closes.
                        notifyDataSetChanged();
                        dismiss();
                    }
                });
            }
        };
        rv_colume.setAdapter(adapter);
    }


    public interface OnItemSelectListener {
        void onSelect(List<MainBean> dataList, int position);
    }

    /**
     * Set in the constructor before initDialog and may be null. In that case a tap only updates
     * the list and closes the dialog.
     */
    private OnItemSelectListener onItemSelectListener;
}
