/*
 * Sets the spacing around items in a four-column RecyclerView grid. Column position decides the
 * left and right insets, and the first row gets a top inset. The list size given in the
 * constructor or setListSize decides which rows get the large bottom gap. All values are dp turned
 * into pixels through dip2px.
 */
package com.wellebex.hyjj.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * @describe RecyClyView的分割线
 */

public class MarginDecoration extends RecyclerView.ItemDecoration {
    private int margin;

    private static final int DEFAULT_COLUMN = Integer.MAX_VALUE;
    private int column;//列数
    /**
     * The item count used for the bottom spacing. It is read on every getItemOffsets call, so
     * setListSize takes effect at the next layout pass.
     */
    private int lists;
    public MarginDecoration(Context context,int width){
        margin = dip2px(context,12);
        this.context=context;
        this.width= width;
    }
    public MarginDecoration(Context context,int space,int column,int lists){
        margin = dip2px(context,12);
        this.context=context;
        this.space=space;
        this.column=column;
        this.lists = lists;
    }
    private Context context;
    private int space,width;

    public void setListSize( int lists){
            this.lists = lists;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {


        //得到girdView中每个条目的位置
        int pos = parent.getChildAdapterPosition(view);
        // 每行4列，按列号分配左右间距
        int i=pos%4;
        if (i==0){
            // The edge columns get 10dp on the outer side. The inner sides add up so that every
            // gap between columns is 4dp. For example, at density 3 (12 px for 4dp), column 0 has
            // right 3 and column 1 has left 9, which gives 12.
            outRect.left = dip2px(context,10);
        }else {
            // Column 1 gets 3dp and column 2 gets 2dp on the left.
            outRect.left = dip2px(context,4)-(dip2px(context,4)* i /4);
        }
        if (i==3){
            outRect.right = dip2px(context,10);
        }else {
            // Columns 0, 1 and 2 get 1dp, 2dp and 3dp on the right.
            outRect.right = ((i+1)*dip2px(context,4)/4);
        }
        if (pos<4){
            // Only the first row (positions 0 to 3) gets the 31dp top gap.
            outRect.top=dip2px(context,31);
        }
        // With 9 or more items, positions 8 and up (the third row onward) get 33dp below. With 5
        // to 8 items, the gap starts at position 4. With 4 or fewer, every item gets it.
        if(lists>=9){
            if (8<=pos){
                outRect.bottom=dip2px(context,33);
            }else {
                outRect.bottom=dip2px(context,4);
            }
        }else if(lists>4&&lists<=8){
            if (4<=pos){
                outRect.bottom=dip2px(context,33);
            }else {
                outRect.bottom=dip2px(context,4);
            }
        }else {
            outRect.bottom=dip2px(context,33);
        }

    }
    public int dip2px(Context context, int dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel. For example, 12dp at density 2.75 gives 33.5,
        // which becomes 33.
        return (int) (dip * scale + 0.5F);
    }
}
