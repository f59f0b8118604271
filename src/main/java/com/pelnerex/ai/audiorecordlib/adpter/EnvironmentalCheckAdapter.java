/*
 * Binds a list of EnvironmentalCheckEntity items into environment-check rows, each with a title,
 * an icon, a status badge, a progress bar and a result message. Status 0 (waiting) and 1
 * (checking) show the entity's progress on the bar. Status 2 (finished) hides the bar, shows the
 * message and divider, and picks the badge and message text from the entity's type and its
 * mCheckRule. The adapter keeps the caller's list itself, so the caller changes that list and then
 * notifies the adapter to redraw rows.
 */
package com.pelnerex.ai.audiorecordlib.adpter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.ai.audiorecordlib.R;
import com.pelnerex.ai.audiorecordlib.module.EnvironmentalCheckEntity;

import java.util.List;

public class EnvironmentalCheckAdapter extends RecyclerView.Adapter<EnvironmentalCheckAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The caller's list, not a copy; it may be null, which getItemCount treats as empty.
     */
    private List<EnvironmentalCheckEntity> mList;

    public EnvironmentalCheckAdapter(Context context, List<EnvironmentalCheckEntity> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_environment_check, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvTitle.setText(mList.get(position).title);
        holder.ivPic.setBackgroundResource(mList.get(position).iconID);
        // Each status case sets every view it relies on, because holders are recycled and would
        // otherwise keep the previous row's look. A status other than 0, 1 or 2 leaves the title
        // and icon updated and every other view as last bound.
        switch (mList.get(position).status) {
            case 0:
                holder.tvStatus.setText("待检测");
                holder.tvStatus.setTextColor(Color.parseColor("#6B7C99"));
                holder.tvStatus.setBackground(mContext.getResources().getDrawable(R.drawable.radius_tv_check_bg_one));
                holder.pb.setProgress(mList.get(position).progress);
                holder.tvInfo.setVisibility(View.GONE);
                holder.pb.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.GONE);
                break;
            case 1:
                holder.tvStatus.setText("检测中");
                holder.tvStatus.setTextColor(Color.parseColor("#176CFF"));
                holder.tvStatus.setBackground(mContext.getResources().getDrawable(R.drawable.radius_tv_check_bg_two));
                holder.pb.setProgress(mList.get(position).progress);
                holder.tvInfo.setVisibility(View.GONE);
                holder.pb.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.GONE);
                break;
            // Finished checks swap the progress bar for the result message and divider.
            case 2:
                holder.tvInfo.setVisibility(View.VISIBLE);
                holder.pb.setVisibility(View.GONE);
                holder.line.setVisibility(View.VISIBLE);
                // Type 1 shows a pass badge with passMessage, and type 2 a warning badge with
                // warnMessage. Types 3 and 4 both show the fail badge with notAllowedMessage. Any
                // other type leaves the badge and message text from the holder's earlier binding.
                switch (mList.get(position).type) {
                    case 1:
                        holder.tvStatus.setTextColor(Color.parseColor("#ffffff"));
                        holder.tvStatus.setBackground(mContext.getResources().getDrawable(R.drawable.radius_tv_check_bg_three));
                        holder.tvStatus.setText("  通过  ");
                        holder.tvInfo.setText(mList.get(position).mCheckRule.passMessage);
                        break;
                    case 2:
                        holder.tvStatus.setTextColor(Color.parseColor("#ffffff"));
                        holder.tvStatus.setBackground(mContext.getResources().getDrawable(R.drawable.radius_tv_check_bg_fore));
                        holder.tvStatus.setText("  预警  ");
                        holder.tvInfo.setText(mList.get(position).mCheckRule.warnMessage);
                        break;
                    case 3:
                        holder.tvStatus.setTextColor(Color.parseColor("#ffffff"));
                        holder.tvStatus.setBackground(mContext.getResources().getDrawable(R.drawable.radius_tv_check_bg_five));
                        holder.tvStatus.setText("不通过");
                        holder.tvInfo.setText(mList.get(position).mCheckRule.notAllowedMessage);
                        break;
                    case 4:
                        holder.tvStatus.setTextColor(Color.parseColor("#ffffff"));
                        holder.tvStatus.setBackground(mContext.getResources().getDrawable(R.drawable.radius_tv_check_bg_five));
                        holder.tvStatus.setText("不通过");
                        holder.tvInfo.setText(mList.get(position).mCheckRule.notAllowedMessage);
                        break;
                }
                break;
        }

    }

    /**
     * Returns a fixed message chosen by result type and check index. For types 1 to 3 (pass,
     * warning, fail), i selects the check: 0 surroundings noise, 1 network, 2 battery, 3 storage.
     * Type 4 returns the no-network message whatever i is. Any other combination falls through and
     * returns an empty string; for example, getInfoByType(1, 5) returns "". getInfoByType(2, 2),
     * by contrast, returns the advice to charge the phone.
     */
    private String getInfoByType(int type, int i) {
        switch (type) {
            case 1:
                if (i == 0) {
                    return "周边环境比较安静，符合办理双录。";
                } else if (i == 1) {
                    return "网络环境良好，检测通过。";
                } else if (i == 2) {
                    return "当前电量满足双录业务办理。";
                } else if (i == 3) {
                    return "内存充足，检测通过";
                }
                break;
            case 2:
                if (i == 0) {
                    return "建议您到安静的环境下办理业务。";
                } else if (i == 1) {
                    return "当前网络不稳定，请切换到稳定的网络环境。";
                } else if (i == 2) {
                    return "请及时充电，可能会电量不足导致关机，将无法办理业务。";
                } else if (i == 3) {
                    return "建议清理手机内存，使与存储音视频文件。";
                }
                break;
            case 3:
                if (i == 0) {
                    return "您周边环境嘈杂，可能会导致您双录办理失败。";
                } else if (i == 1) {
                    return "网络带宽不合格，在双录过程中可能会卡顿或业务办理失败。";
                } else if (i == 2) {
                    return "电量不足，关机将导致业务办理失败，请接上电源重新检测。";
                } else if (i == 3) {
                    return "手机内存空间不足，会导致录制视频存储失败。";
                }
                break;
            case 4:
                return "当前无网络信号，无法办理双录业务。";
        }
        return "";
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than throwing.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Looks up each row's child views once per inflated item, so binding does not search the view
     * tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView tvTitle, tvInfo, tvStatus;
        private ImageView ivPic;
        private ProgressBar pb;
        private View line;

        public ViewHolder(View itemView) {
            super(itemView);
            tvInfo = itemView.findViewById(R.id.tv_item_environment_check_info);
            tvTitle = itemView.findViewById(R.id.tv_item_environment_check_title);
            tvStatus = itemView.findViewById(R.id.tv_item_environment_check_status);
            ivPic = itemView.findViewById(R.id.iv_item_environment_check_icon);
            pb = itemView.findViewById(R.id.pb_item_environment_check_);
            line = itemView.findViewById(R.id.line_item_environment_check);
            this.itemView = itemView;
        }

    }
}
