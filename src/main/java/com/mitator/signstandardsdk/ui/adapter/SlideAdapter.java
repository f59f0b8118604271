/*
 * Lists risk disclosure lines for long-press confirmation. A long press on the current line
 * confirms it through confirmLine and redraws the list. confirmLine is package-private and static
 * so that CheckAdapter shares the same state change and events. The caller must mark the first
 * line as current, because nothing here sets the starting current line.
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

import com.hwangjr.rxbus.RxBus;
import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.R;
import com.mitator.signstandardsdk.event.DragComplateEvent;
import com.mitator.signstandardsdk.event.SlideSuccessEvent;
import com.mitator.signstandardsdk.http.bean.RiskLineEntity;

import java.util.List;

/**
 * 长按模式：按顺序长按当前行确认，全部确认后可提交
 */
public class SlideAdapter extends RecyclerView.Adapter<SlideAdapter.ViewHolder> {

    private final Context mContext;
    private final List<RiskLineEntity> mList;

    public SlideAdapter(Context context, List<RiskLineEntity> list) {
        mContext = context;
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
        holder.tvContent.setTextColor(entity.getIsRead() ? Color.parseColor(Base.style.getRiskViewStyle().getCheckedColor()) : entity.getColor());
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed, so lines that are not current
                // are never confirmed out of order.
                if (!entity.getIsCurrent()) {
                    return false;
                }
                confirmLine(mList, mList.indexOf(entity));
                notifyDataSetChanged();
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    /**
     * 确认一行并把下一行设为当前行；全部确认时发出最后一行的位置，否则发 -1
     */
    static void confirmLine(List<RiskLineEntity> list, int position) {
        list.get(position).setIsRead(true);
        list.get(position).setIsCurrent(false);
        // On the last line there is no next row, so afterwards no line is current and further
        // presses do nothing.
        if (position + 1 < list.size()) {
            list.get(position + 1).setIsCurrent(true);
        }
        // Checks every line, not just the last. A single unconfirmed line makes allRead false.
        boolean allRead = true;
        for (RiskLineEntity line : list) {
            allRead &= line.getIsRead();
        }
        // Each confirmation posts DragComplateEvent with the confirmed position, then
        // SlideSuccessEvent. Example: with 3 lines, confirming index 0 posts 0 and then -1.
        // Confirming index 2 after 0 and 1 posts 2 and then 2.
        RxBus.get().post(new DragComplateEvent(position));
        RxBus.get().post(new SlideSuccessEvent(allRead ? list.size() - 1 : -1));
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
