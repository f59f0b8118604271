/*
 * A full-width pop-up list of up to three text rows, with an optional title, that reports the
 * tapped row to a listener as a zero-based position. The constructor inflates the layout and fills
 * the rows, and hides the third row when its text is null or empty. setTitle reveals the title and
 * its divider, which otherwise stay as the layout defines them. setItemTextColor addresses rows by
 * one-based index, while callbacks use zero-based positions.
 */
package com.pelnerex.ai.selfai.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnerex.ai.selfai.R;

public class SpinnerPopWindow extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    /**
     * Stays null until setItemSelectListener is called, and onClick drops any tap made before
     * that.
     */
    private MItemSelectListener mItemSelectListener;
    private TextView tvItem1;
    private TextView tvItem2;
    private TextView tvItem3;
    private TextView tvTitle;
    private View titleLine;

    public SpinnerPopWindow(Context context, String item1Text, String item2Text, String item3Text) {
        super(context);
        mContext = context;
        init(item1Text, item2Text, item3Text);
    }

    private void init(String item1Text, String item2Text, String item3Text) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_spinner_idcard, null);
        setContentView(view);
        tvTitle = view.findViewById(R.id.pop_tv_title);
        titleLine = view.findViewById(R.id.pop_line_title);
        tvItem1 = view.findViewById(R.id.pop_tv_item1_idcard);
        tvItem2 = view.findViewById(R.id.pop_tv_item2_idcard);
        tvItem3 = view.findViewById(R.id.pop_tv_item3_idcard);
        tvItem1.setOnClickListener(this);
        tvItem2.setOnClickListener(this);
        tvItem3.setOnClickListener(this);
        tvItem1.setText(item1Text);
        tvItem2.setText(item2Text);
        // TextUtils.isEmpty treats null and an empty string alike, so either one hides the third
        // row with GONE and frees its space.
        if (!TextUtils.isEmpty(item3Text)) {
            tvItem3.setText(item3Text);
        } else {
            tvItem3.setVisibility(View.GONE);
        }
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets Back dismiss the window, and outside-touchable lets a tap outside close
        // it. The translucent background is what makes outside touches register on older Android
        // versions.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x30000000));
        setOutsideTouchable(true);
    }

    public void setItemSelectListener(MItemSelectListener itemSelectListener) {
        mItemSelectListener = itemSelectListener;
    }

    /**
     * The index is one-based (1 to 3), unlike the zero-based positions sent to onItemClick, and
     * any other value is ignored.
     */
    public void setItemTextColor(int index, int color) {
        if (index == 1) {
            tvItem1.setTextColor(color);
        } else if (index == 2) {
            tvItem2.setTextColor(color);
        } else if (index == 3) {
            tvItem3.setTextColor(color);
        }
    }

    @Override
    public void onClick(View v) {
        if (mItemSelectListener != null) {
            if (v.getId() == R.id.pop_tv_item1_idcard) {
                mItemSelectListener.onItemClick(0);
            } else if (v.getId() == R.id.pop_tv_item2_idcard) {
                mItemSelectListener.onItemClick(1);
            } else if (v.getId() == R.id.pop_tv_item3_idcard) {
                mItemSelectListener.onItemClick(2);
            }
        }
    }

    /**
     * Shows the title and its divider line; nothing in this class hides them again.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
        titleLine.setVisibility(View.VISIBLE);
    }

    /**
     * Receives the zero-based position of the tapped row.
     */
    public interface MItemSelectListener {
        void onItemClick(int position);
    }
}
