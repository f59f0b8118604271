/*
 * Each updateUI empties the layout, then inflates the adapter's item layout once per item. Each
 * row is wrapped in a NestFullViewHolder for the adapter's onBind and added in item order. Rows
 * are never reused, so a list of n items always holds n freshly built child views.
 */
package com.wellebex.hyjj.widget.nestlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A list that lays out every row at once (for lists inside a scroll view): one row per item of
 * its adapter, bound by the adapter's onBind.
 */
public class NestFullListView extends LinearLayout {

    /** Hears a tap on a row. */
    public interface OnItemClickListener {
        void onItemClick(NestFullListView parent, View view, int position);
    }

    private NestFullListViewAdapter adapter;
    private OnItemClickListener onItemClickListener;

    public NestFullListView(Context context) {
        this(context, null);
    }

    public NestFullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(NestFullListViewAdapter adapter) {
        this.adapter = adapter;
        updateUI();
    }

    /** Sets the row listener; rows already built are built again to take it. */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        updateUI();
    }

    /** Builds the rows again from the adapter's items. */
    @SuppressWarnings("unchecked")
    public void updateUI() {
        removeAllViews();
        // No adapter or no data leaves the list empty, since the rows were already removed.
        if (adapter == null || adapter.getDatas() == null) {
            return;
        }
        for (int i = 0; i < adapter.getDatas().size(); i++) {
            // Inflated against this layout without attaching, so the row gets LinearLayout params;
            // addView attaches it below the previous row.
            View row = LayoutInflater.from(getContext()).inflate(adapter.getItemLayoutId(), this, false);
            NestFullViewHolder holder = new NestFullViewHolder(getContext(), row);
            adapter.onBind(i, adapter.getDatas().get(i), holder);
            // Copied into a final so each row's click reports its own index.
            final int position = i;
            // The listener is only wired while rows are built, which is why changing it rebuilds
            // them.
            if (onItemClickListener != null) {
                row.setOnClickListener(v -> onItemClickListener.onItemClick(this, v, position));
            }
            addView(row);
        }
    }
}
