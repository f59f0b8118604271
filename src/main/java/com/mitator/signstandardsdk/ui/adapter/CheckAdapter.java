/*
 * Lists risk disclosure lines for tap-to-confirm. A tap on the current line marks it read, moves
 * the current marker to the next line and redraws the whole list. The state change and the RxBus
 * events come from SlideAdapter.confirmLine, so both confirmation modes behave the same. The list
 * is the caller's own and is changed in place.
 */
package com.mitator.signstandardsdk.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.R;
import com.mitator.signstandardsdk.http.bean.RiskLineEntity;

import java.util.List;

/**
 * 点选模式：按顺序点击当前行确认，全部确认后可提交
 */
public class CheckAdapter extends RecyclerView.Adapter<CheckAdapter.ViewHolder> {

    private final Context mContext;
    private final List<RiskLineEntity> mList;

    public CheckAdapter(Context context, List<RiskLineEntity> list) {
        mContext = context;
        // The list is kept, not copied, so the caller sees each line's flags change as lines are
        // confirmed.
        mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ttd_item_risk_line, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final RiskLineEntity entity = mList.get(position);
        holder.tvContent.setText(entity.getContent());
        // Confirmed lines use the style's checked colour string. Unconfirmed lines keep their own
        // colour int. A malformed style colour makes Color.parseColor throw.
        holder.tvContent.setTextColor(entity.getIsRead() ? Color.parseColor(Base.style.getRiskViewStyle().getCheckedColor()) : entity.getColor());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on any line other than the current one are ignored, which forces
                // confirmation from top to bottom.
                if (!entity.getIsCurrent()) {
                    return;
                }
                // indexOf matches by equals, which RiskLineEntity does not override, so this finds
                // this exact object's position.
                SlideAdapter.confirmLine(mList, mList.indexOf(entity));
                // The whole list is redrawn because two rows change at once: the confirmed row and
                // the new current row.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvContent;

        ViewHolder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tvContent);
        }
    }
}
