/*
 * Binds a list of submitted answers to RecyclerView rows, one row per SubmitData.ListBean, showing
 * its numbered subject, options, content and a colored score. onCreateViewHolder always inflates
 * sdk_item_detail_list into a ViewHolder, and onBindViewHolder hands each entry and its position
 * to that holder's setData.
 */
package com.pelnerex.ai.commonlib.view;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.ai.commonlib.R;
import com.pelnerex.ai.commonlib.bean.SubmitData;

import java.util.ArrayList;
import java.util.List;

public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.BaseAdapter> {

    /**
     * Starts empty, so an adapter built with the one-argument constructor shows no rows.
     */
    private List<SubmitData.ListBean> mAnswers = new ArrayList<>();
    private Context mContext;

    public DetailAdapter(Context context) {
        this.mContext = context;
    }

    public DetailAdapter(Context context, List<SubmitData.ListBean> answers) {
        this.mContext = context;
        // Keeps a reference to the caller's list, so later changes to that list change what is
        // bound. A null list is allowed and counts as zero rows in getItemCount.
        this.mAnswers = answers;
    }


    @Override
    public DetailAdapter.BaseAdapter onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sdk_item_detail_list, parent, false));
    }

    @Override
    public void onBindViewHolder(DetailAdapter.BaseAdapter holder, int position) {
        holder.setData(mAnswers.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mAnswers == null ? 0 : mAnswers.size();
    }

    public class BaseAdapter extends RecyclerView.ViewHolder {

        public BaseAdapter(View itemView) {
            super(itemView);
        }

        /**
         * No-op hook that onBindViewHolder calls on every holder; ViewHolder overrides it to fill
         * the row's views.
         */
        void setData(SubmitData.ListBean entity, int pos) {

        }
    }

    private class ViewHolder extends BaseAdapter {

        TextView tv_title;
        Button btn_option;
        TextView tv_content;
        TextView tv_score;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            btn_option = itemView.findViewById(R.id.btn_option);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_score = itemView.findViewById(R.id.tv_score);

        }

        @Override
        void setData(SubmitData.ListBean entity, int pos) {
            super.setData(entity, pos);
            // Numbers rows from one: position 0 with subject "X" shows "1、X".
            tv_title.setText((pos + 1) + "、" + entity.getSubject());
            btn_option.setText(entity.getOptions());
            tv_content.setText(entity.getContent());
            String score = "得分:  " + "<font color=#1F74FF>" + entity.getScore() + "</font>";
            // fromHtml renders the font tag, so only the score value appears in blue after the
            // label.
            tv_score.setText(Html.fromHtml(score));
        }
    }
}
