/*
 * Binds questionnaire questions to rows, each with a yes/no radio group, and records every choice
 * by question number. Answers are kept in mMapData rather than in the views, so recycled rows are
 * redrawn from the map. getQuestionAnswersJson turns the map into a JSON array string.
 */
package com.mitator.signstandardsdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mitator.signstandardsdk.R;
import com.mitator.signstandardsdk.http.bean.VisitQuestionEntity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 回访问卷：每个问题回答 “是” 或 “否”
 */
public class VisitDetailAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<VisitQuestionEntity> mList;
    /**
     * 问题序号 -> 回答
     */
    private final Map<Integer, String> mMapData = new LinkedHashMap<>();

    public VisitDetailAdapter(Context context, List<VisitQuestionEntity> list) {
        mContext = context;
        mList = list;
    }

    /**
     * Returns the live map, not a copy, so changes made through it affect later binds and the JSON
     * output.
     */
    public Map<Integer, String> getMapData() {
        return mMapData;
    }

    /**
     * [{"questionNo":1,"answer":"是"}, ...]
     */
    public String getQuestionAnswersJson() {
        // Unanswered questions are left out. An empty map gives the string [].
        JSONArray array = new JSONArray();
        for (Map.Entry<Integer, String> entry : mMapData.entrySet()) {
            JSONObject object = new JSONObject();
            object.put("questionNo", entry.getKey());
            object.put("answer", entry.getValue());
            array.add(object);
        }
        return JSON.toJSONString(array);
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ttd_item_visit_question, parent, false);
        }
        final VisitQuestionEntity question = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tvQuestion)).setText(question.getQuestionNo() + "、" + question.getQuestionTopic());
        RadioGroup rgAnswer = convertView.findViewById(R.id.rgAnswer);
        // The listener is detached before the stored state is restored. Otherwise check or
        // clearCheck on a recycled row would fire the previous question's listener and overwrite
        // that question's answer.
        rgAnswer.setOnCheckedChangeListener(null);
        // questionNo is the map key, so two questions with the same number share one answer.
        String answer = mMapData.get(question.getQuestionNo());
        if ("是".equals(answer)) {
            rgAnswer.check(R.id.rbYes);
        } else if ("否".equals(answer)) {
            rgAnswer.check(R.id.rbNo);
        } else {
            // With no stored answer, this clears the selection left over from the question the
            // recycled view showed before.
            rgAnswer.clearCheck();
        }
        rgAnswer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rbYes is recorded as 否.
                mMapData.put(question.getQuestionNo(), checkedId == R.id.rbYes ? "是" : "否");
            }
        });
        return convertView;
    }
}
