/*
 * Shows a question's answer options in a RecyclerView and tracks single or multiple choice
 * selection. addDataList loads options and sets the mode. Each bound row shows its letter and text
 * and takes its colours from the option's select flag. A tap updates the flags, sends the selected
 * letters to the OnSelectListener and rebinds every row. Selection is stored in the AnswerOption
 * objects themselves, so it survives rebinding and can be read through those same objects by the
 * code that passed them in.
 */
package com.pelnerex.ai.commonlib.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.ai.commonlib.R;
import com.pelnerex.ai.commonlib.bean.AnswerOption;

import java.util.ArrayList;
import java.util.List;

public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.BaseAdapter> {
    /**
     * The adapter holds references to the caller's AnswerOption objects, so setSelect calls here
     * change those objects.
     */
    private List<AnswerOption> mAnswerOptions = new ArrayList<>();

    private boolean isSingle = true;
    private Context mContext;
    private OnSelectListener mOnSelectListener;
    /**
     * When true, taps are ignored entirely while rows still display their current selection.
     */
    public boolean isSoundType = false;

    public QuestionAdapter(Context context) {
        super();
        this.mContext = context;
    }

    /**
     * With isFresh false the options are appended, for example 2 existing plus 3 new gives 5. The
     * isSingle mode then applies to all of them, including the earlier ones.
     */
    public void addDataList(List<AnswerOption> dataList, boolean isFresh, boolean isSingle) {
        if (isFresh) {
            mAnswerOptions.clear();
        }
        this.isSingle = isSingle;
        mAnswerOptions.addAll(dataList);
        notifyDataSetChanged();
    }


    @Override
    public QuestionAdapter.BaseAdapter onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sdk_item_quest_list, parent, false));
    }


    @Override
    public void onBindViewHolder(BaseAdapter viewHolder, int position) {
        AnswerOption data = mAnswerOptions.get(position);
        viewHolder.setData(data, position);
    }

    @Override
    public int getItemCount() {
        return mAnswerOptions == null ? 0 : mAnswerOptions.size();
    }

    /**
     * Base holder whose setData does nothing; onCreateViewHolder always returns the ViewHolder
     * subclass, which overrides it.
     */
    public class BaseAdapter extends RecyclerView.ViewHolder {

        public BaseAdapter(View itemView) {
            super(itemView);
        }

        void setData(AnswerOption data, int position) {
        }
    }

    private class ViewHolder extends BaseAdapter {

        Button btn_option;//ABC文字
        TextView tv_content;//描述
        RelativeLayout rly_option;
        View itemView;

        public ViewHolder(View v) {
            super(v);
            itemView = v;
            btn_option = v.findViewById(R.id.btn_option);
            tv_content = v.findViewById(R.id.tv_content);
            rly_option = v.findViewById(R.id.rly_option);
        }

        @Override
        void setData(final AnswerOption data, int position) {
            super.setData(data, position);

            //       判断此答案选项是否需要默认隐藏
            if (TextUtils.equals(data.isDefault, "1")) {
                // INVISIBLE keeps the row's space in the list, and the else branch resets
                // visibility because a recycled holder may have been hidden for another option.
                itemView.setVisibility(View.INVISIBLE);
            } else {
                itemView.setVisibility(View.VISIBLE);
            }

            tv_content.setText(data.answerName);
            btn_option.setText(data.answerIdentification);

            // setSelected drives the state-based backgrounds, and both branches set every colour
            // so a recycled row never keeps the previous option's look.
            if (data.isSelect()){
                btn_option.setSelected(true);
                tv_content.setTextColor(Color.parseColor("#FFFFFF"));
                rly_option.setSelected(true);
                btn_option.setTextColor(Color.parseColor("#1D72FF"));
            }else {
                btn_option.setSelected(false);
                tv_content.setTextColor(Color.parseColor("#6B7C99"));
                rly_option.setSelected(false);
                btn_option.setTextColor(Color.parseColor("#6B7C99"));
            }


            // A new listener is made on each bind and captures this row's option, so a tap always
            // acts on the option currently bound to it.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSoundType){
                        return;
                    }
                    if (isSingle) {//单选
                        // In single choice mode, tapping the already selected option changes
                        // nothing, so it cannot be deselected; otherwise every flag is cleared
                        // first and only this one is set.
                        if (!data.isSelect()) {
                            refreshData();
                            data.setSelect(true);
                        }
                    } else {//多选
                        // In multiple choice mode each tap toggles only this option.
                        data.setSelect(!data.isSelect());
                    }

                    if (mOnSelectListener != null) {
                        // For options A, B and C with A and C selected, the loop builds "A、C、" and
                        // the trailing separator is then trimmed, giving select true and "A、C".
                        // With nothing selected the result is false and an empty string.
                        StringBuilder sb = new StringBuilder();
                        boolean select = false;
                        if (mAnswerOptions != null && mAnswerOptions.size() > 0) {
                            for (AnswerOption data : mAnswerOptions) {
                                if (data.isSelect()) {
                                    select = true;
                                    sb.append(data.answerIdentification + "、");
                                }
                            }
                        }
                        if (sb.length() > 0){
                            // The separator "、" is a single char, so deleting one char removes it
                            // completely.
                            sb.deleteCharAt(sb.length()-1);
                        }
                        mOnSelectListener.onClick(select, sb.toString());
                    }
                    // All rows are rebound because a single choice tap can unselect other visible
                    // rows.
                    notifyDataSetChanged();
                }
            };

            rly_option.setOnClickListener(listener);
            btn_option.setOnClickListener(listener);
        }
    }

    /**
     * Clears the select flag of every held option before a single choice selection.
     */
    private void refreshData() {
        if (mAnswerOptions != null && mAnswerOptions.size() > 0) {
            for (AnswerOption data : mAnswerOptions) {
                data.setSelect(false);
            }
        }
    }

    public void setOnSelectListener(OnSelectListener l) {
        this.mOnSelectListener = l;
    }

    /**
     * isAnswer is true when at least one option is selected, and tv_aldAnswer holds their letters
     * in list order joined by "、".
     */
    public interface OnSelectListener {
        public void onClick(boolean isAnswer, String tv_aldAnswer);
    }

}
