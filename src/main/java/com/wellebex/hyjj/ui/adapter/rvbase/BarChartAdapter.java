/*
 * Draws a scrollable bar chart of MainBean incomes, one bar per list entry, optionally framed by a
 * header and footer spacer. setData appends beans, and onBindViewHolder scales each bar against
 * the largest absolute income so the tallest bar is 90dp. Non-negative incomes use the upper bar
 * view and negative ones the lower bar view, each with its own colour resource. setItemPosition
 * picks the selected data index; when that bean is bound and its isFirst flag is set, a circle
 * marker shows and the bean is passed to itemSelected. The header and footer appear only while
 * both add flags are true, and then data sits at adapter positions 1 to size.
 */
package com.wellebex.hyjj.ui.adapter.rvbase;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class BarChartAdapter extends RecyclerView.Adapter {
    /**
     * Header and footer each take one adapter slot, so with both shown the footer position is
     * headViewCount plus the list size.
     */
    private int headViewCount = 1;
    private int footViewCount = 1;
    /**
     * Index into mainBeanList, not an adapter position, because it is compared with newPosition,
     * which already has the header offset removed.
     */
    private int selectPosition;
    /**
     * Shared scratch value rewritten on every bind of a bar item; it holds the data index for the
     * position being bound.
     */
    private int newPosition;
    private View view;
    private boolean isAddHeaderView = true;//是否添加头部headerview
    private boolean isAddFootView = true;//是否添加尾部footview
    /**
     * View type codes 1, 2 and 3 returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int ITEM_ONE = 1;
    private static final int ITEM_HEAD = ITEM_ONE + 1;
    private static final int ITEM_FOOT = ITEM_HEAD + 1;
    private List<MainBean> mainBeanList;
    /**
     * Set only by getTotalData and read only by isSelect.
     */
    private int size;

    public BarChartAdapter(){
        mainBeanList=new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType==ITEM_HEAD){
            // Header and footer inflate the same layout; the holder class alone tells them apart
            // when binding.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_foot,parent,false);
            return new HeaderViewHolder(view);
        }
        if(viewType==ITEM_FOOT){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_foot,parent,false);
            return new FootViewHolder(view);
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_bar_chart_item,parent,false);
            return new ListViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof ListViewHolder){
            if (isAddFootView && isAddHeaderView){
                // With both header and footer shown, adapter position 1 maps to data index 0.
                newPosition = position - 1;
            }else {
                newPosition = position;
            }
            //查找绝对值最大的收益，按它把每个柱子的高度换算到最多90dp
            double max1=mainBeanList.get(0).income;
            double min1=mainBeanList.get(0).income;
            Log.e("最大值",String.valueOf(90d));
            for(int i=0;i<mainBeanList.size();i++){
                if(min1>mainBeanList.get(i).income){
                    min1=mainBeanList.get(i).income;
                }
                if(max1<mainBeanList.get(i).income){
                    max1=mainBeanList.get(i).income;
                }
            }

            // Example: incomes 30, -60 and 45 give max 45 and min -60, so max1 becomes 60.
            max1=Math.abs(max1)>Math.abs(min1)?Math.abs(max1):Math.abs(min1);
            Log.e("最大值",String.valueOf(max1));
            double val=0;
            if(mainBeanList.get(newPosition).income >= 0){
                // With max1 of 60, an income of 30 gives 30 / (60 / 90) = 45dp on the upper bar.
                val=mainBeanList.get(newPosition).income /(max1/90d) ;
                ListViewHolder listViewHolder= (ListViewHolder) holder;
                ViewGroup.LayoutParams layoutParams = listViewHolder.item_bar_chart_one.getLayoutParams();
                layoutParams.height= DeviceUtil.dip2px(holder.itemView.getContext(),(float) val);
                listViewHolder.item_bar_chart_one.setLayoutParams(layoutParams);
            }else {
                // An income of -60 gives 60 / (60 / 90) = 90dp on the lower bar, the full height.
                val=Math.abs( mainBeanList.get(newPosition).income)/(max1/90d);
                ListViewHolder listViewHolder= (ListViewHolder) holder;
                ViewGroup.LayoutParams layoutParams2 = listViewHolder.item_bar_chart_two.getLayoutParams();
                layoutParams2.height=DeviceUtil.dip2px(holder.itemView.getContext(),(float) Math.abs(val));
                listViewHolder.item_bar_chart_two.setLayoutParams(layoutParams2);
            }

            if(mainBeanList.get(newPosition).income >= 0){
                ListViewHolder listViewHolder= (ListViewHolder) holder;
                listViewHolder.item_bar_chart_one.setVisibility(View.VISIBLE);
                // The unused bar is made INVISIBLE rather than GONE, so it keeps its layout space.
                listViewHolder.item_bar_chart_two.setVisibility(View.INVISIBLE);
                listViewHolder.item_bar_chart_one.setBackgroundColor(holder.itemView.getResources().getColor(R.color.c_e74552));
                listViewHolder.item_bar_circle_two.setVisibility(View.GONE);
                // The marker needs both the bean's isFirst flag and a match with selectPosition;
                // any other case hides it.
                if(mainBeanList.get(newPosition).isFirst){
                    if(selectPosition==newPosition){
                        listViewHolder.item_bar_circle_one.setVisibility(View.VISIBLE);
                        if(itemSelected!=null){
                            // Runs on every bind of the selected item, so each
                            // notifyDataSetChanged can report the same bean again.
                            itemSelected.getData(mainBeanList.get(newPosition));
                        }
                    }else {
                        listViewHolder.item_bar_circle_one.setVisibility(View.GONE);
                    }
                }else {
                    listViewHolder.item_bar_circle_one.setVisibility(View.GONE);
                }
            }else {
                ListViewHolder listViewHolder= (ListViewHolder) holder;
                listViewHolder.item_bar_chart_one.setVisibility(View.INVISIBLE);
                listViewHolder.item_bar_chart_two.setVisibility(View.VISIBLE);
                listViewHolder.item_bar_chart_two.setBackgroundColor(holder.itemView.getResources().getColor(R.color.c_0e9876));
                listViewHolder.item_bar_circle_one.setVisibility(View.GONE);
                if(mainBeanList.get(newPosition).isFirst){
                    if(selectPosition==newPosition){
                        listViewHolder.item_bar_circle_two.setVisibility(View.VISIBLE);
                        if(itemSelected!=null){
                            itemSelected.getData(mainBeanList.get(newPosition));
                        }
                    }else {
                        listViewHolder.item_bar_circle_two.setVisibility(View.GONE);
                    }
                }else {
                    listViewHolder.item_bar_circle_two.setVisibility(View.GONE);
                }

            }
        }
        if(holder instanceof HeaderViewHolder){
            ((HeaderViewHolder) holder).item_foot_view.setBackgroundColor(holder.itemView.getResources().getColor(R.color.white));
            ViewGroup.LayoutParams layoutParams = ((HeaderViewHolder) holder).item_foot_view.getLayoutParams();
            ViewGroup.LayoutParams layoutParamsla = ((HeaderViewHolder) holder).item_foot_view_lin.getLayoutParams();
            // Header and footer spacers are both half the screen width.
            layoutParams.width=DeviceUtil.getScreenWidth(holder.itemView.getContext())/2;
            layoutParamsla.width=DeviceUtil.getScreenWidth(holder.itemView.getContext())/2;
            ((HeaderViewHolder) holder).item_foot_view.setLayoutParams(layoutParams);
            ((HeaderViewHolder) holder).item_foot_view_lin.setLayoutParams(layoutParamsla);
        }
        if(holder instanceof FootViewHolder){
            ((FootViewHolder) holder).item_foot_view.setBackgroundColor(holder.itemView.getResources().getColor(R.color.white));
            ViewGroup.LayoutParams layoutParams = ((FootViewHolder) holder).item_foot_view.getLayoutParams();
            ViewGroup.LayoutParams layoutParamsla = ((FootViewHolder) holder).item_foot_view_lin.getLayoutParams();
            layoutParams.width=DeviceUtil.getScreenWidth(holder.itemView.getContext())/2;
            layoutParamsla.width=DeviceUtil.getScreenWidth(holder.itemView.getContext())/2;
            ((FootViewHolder) holder).item_foot_view.setLayoutParams(layoutParams);
            ((FootViewHolder) holder).item_foot_view_lin.setLayoutParams(layoutParamsla);
        }
    }

    @Override
    public int getItemCount() {
        // If either flag is off, only the data items are counted, which matches getItemViewType
        // returning ITEM_ONE for every position then.
        return  (mainBeanList == null) ? headViewCount + footViewCount : (!isAddFootView||!isAddHeaderView)?mainBeanList.size():headViewCount+mainBeanList.size()+footViewCount;
    }

    @Override
    public int getItemViewType(int position) {
        if(isAddHeaderView&&isAddFootView){
            if(position==0){
                return ITEM_HEAD;
            }else if(position==headViewCount+mainBeanList.size()){
                return ITEM_FOOT;
            }else {
                return ITEM_ONE;
            }
        }
        return ITEM_ONE;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Appends rather than replaces, so passing the same beans twice shows each bar twice; a null
     * list is ignored.
     */
    public void setData(List<MainBean> mainBeanListData) {
        if(mainBeanListData!=null){
            mainBeanList.addAll(mainBeanListData);
            notifyDataSetChanged();
        }
    }

    /**
     * Turning either flag off drops both header and footer, because counting and view types
     * require both flags true.
     */
    public void addFootView(boolean add){
        isAddFootView=add;
        notifyDataSetChanged();
    }

    public void addHeaderView(boolean add){
        isAddHeaderView=add;
        notifyDataSetChanged();
    }

    /**
     * Expects a data index; the whole list is rebound so the marker and callback follow the new
     * selection.
     */
    public void setItemPosition(int position) {
        selectPosition=position;
        notifyDataSetChanged();
    }

    public void getTotalData(int size) {
          this.size=size;
    }

    public boolean isSelect(int position){
          // Integer division happens before rounding, so a size of 5 gives 2 and a size of 4 also
          // gives 2.
          return position==Math.round(size/2);
    }

    public boolean isHeadView(int position){
        // Ignores the add flags and checks only the fixed slot counts, so it stays true for
        // position 0 even when the header is hidden.
        return headViewCount != 0 && (position) < headViewCount;
    }

    public boolean isFootView(int position){
        // Uses the same footer position as getItemViewType but, like isHeadView, does not check
        // the flags.
        return footViewCount != 0  && (position) == headViewCount + mainBeanList.size();
    }

    class ListViewHolder extends RecyclerView.ViewHolder{
        private final View item_bar_chart_one;
        private final View item_bar_chart_two;
        private final View item_bar_circle_one;
        private final View item_bar_circle_two;

        public ListViewHolder(@NonNull View itemView) {
            super(itemView);
            item_bar_chart_one=itemView.findViewById(R.id.item_bar_chart_one);
            item_bar_chart_two=itemView.findViewById(R.id.item_bar_chart_two);
            item_bar_circle_one=itemView.findViewById(R.id.item_bar_circle_one);
            item_bar_circle_two=itemView.findViewById(R.id.item_bar_circle_two);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder{
        private final View item_foot_view_lin;
        private final View item_foot_view;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            item_foot_view=itemView.findViewById(R.id.item_foot_view);
            item_foot_view_lin=itemView.findViewById(R.id.item_foot_view_lin);
        }
    }

    class FootViewHolder extends RecyclerView.ViewHolder{
        private final View item_foot_view;
        private final View item_foot_view_lin;

        public FootViewHolder(@NonNull View itemView) {
            super(itemView);
            item_foot_view=itemView.findViewById(R.id.item_foot_view);
            item_foot_view_lin=itemView.findViewById(R.id.item_foot_view_lin);
        }
    }

    /**
     * Public callback set directly by the caller; when null, selection is still drawn but not
     * reported.
     */
    public ItemSelected itemSelected;

    public interface ItemSelected{
        void getData(MainBean mainBeanOne);
    }
}
