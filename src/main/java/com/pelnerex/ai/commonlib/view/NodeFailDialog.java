/*
 * Lists failed node names in a dialog fragment and offers ignore and again buttons that report to
 * a listener. The data constructor trims the names to at most four rows, and onCreateView builds
 * the list and wires the buttons. The inner adapter draws one row per name and hides the icon on
 * the overflow row.
 */
package com.pelnerex.ai.commonlib.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.pelnerex.ai.commonlib.R;

import java.util.ArrayList;
import java.util.List;

public class NodeFailDialog extends DialogFragment {
    private TextView mTvIgnore;
    private TextView mTvAgain;
    private ListView mListView;
    private List<String> mData = new ArrayList<>();
    private OnClickListener mOnClickListener;
    private Context mContext;

    /**
     * The fragment manager needs the empty constructor when it recreates the dialog; a recreated
     * instance has no context, data or listener, so it dismisses itself on resume.
     */
    public NodeFailDialog() {

    }

    /**
     * Keeps at most three names and marks the rest with a "..." row, so five names a to e become
     * a, b, c, "...". Three or fewer names are copied as given. The caller's list is only read,
     * not kept, and must not be null.
     */
    public NodeFailDialog(Context context, List<String> mData, OnClickListener onClickListener) {
        this.mContext = context;
        if (mData.size() > 3) {
            this.mData.add(mData.get(0));
            this.mData.add(mData.get(1));
            this.mData.add(mData.get(2));
            this.mData.add("...");
        } else {
            this.mData.addAll(mData);
        }
        this.mOnClickListener = onClickListener;

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Each button dismisses first and then calls the listener. A click therefore needs a
        // non-null listener, which the data constructor has only if the caller passed one.
        View inflate = inflater.inflate(R.layout.sdk_dialog_nodefail, null);
        mListView = inflate.findViewById(R.id.list_node);
        mTvIgnore = inflate.findViewById(R.id.tv_ignore);
        mTvAgain = inflate.findViewById(R.id.tv_again);
        NodeAdapter adapter = new NodeAdapter(mContext, mData);
        mListView.setAdapter(adapter);
        mTvIgnore.setOnClickListener(v -> {
            dismiss();
            mOnClickListener.ignore();
        });
        mTvAgain.setOnClickListener(v -> {
            dismiss();
            mOnClickListener.again();
        });
        return inflate;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mOnClickListener == null) {
            dismiss();
        }

    }

    class NodeAdapter extends BaseAdapter {
        private Context mContext;
        private List<String> mList;

        public NodeAdapter(Context mContext, List<String> mList) {
            this.mContext = mContext;
            this.mList = mList;
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated for each position, and the list never holds more than four
            // rows.
            View view = LayoutInflater.from(mContext).inflate(R.layout.sdk_item_node_fail, null);
            TextView mText = view.findViewById(R.id.tv_node);
            ImageView mImg = view.findViewById(R.id.img_node);
            // Position 3 exists only when the constructor trimmed the names, so it is always the
            // "..." row, which gets no icon. INVISIBLE keeps the icon's space, so the text lines
            // up with the rows above.
            if (position == 3) {
                mImg.setVisibility(View.INVISIBLE);
            }
            mText.setText(mList.get(position));
            return view;
        }

    }

    public interface OnClickListener {
        void again();

        void ignore();
    }
}
