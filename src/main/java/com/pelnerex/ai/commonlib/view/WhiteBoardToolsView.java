/*
 * Inflates a whiteboard tool bar into a caller-supplied container and reports tool choices through
 * WhiteBoardToolListener. An open/close button shows or hides the tool row. The pen button reports
 * the color last picked, and each color swatch stores its color, reports it at once as a pen
 * choice and hides the palette. The listener is read at click time, so it can be set before or
 * after initView.
 */
package com.pelnerex.ai.commonlib.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnerex.ai.commonlib.R;

public class WhiteBoardToolsView {

    ImageView imageViewOpen;
    /**
     * True means the next click on the toggle opens the tool row. First click: the row becomes
     * visible, the icon switches to the close image, and the flag becomes false.
     */
    boolean isShowOpen = true;

    LinearLayout linearLayoutColor,linearLayoutTools,linearLayoutPen,linearLayoutEraser;
    /**
     * Shared by the pen button and every swatch; it stays at this initial value until a swatch is
     * tapped.
     */
    String mColor = "#000000";
    public void initView(Context context,ViewGroup viewGroup){
        // With a non-null parent, inflate attaches the layout to viewGroup and returns viewGroup
        // itself, so the findViewById calls below search the whole container. viewGroup must not
        // be null.
        View root = LayoutInflater.from(context).inflate(R.layout.sdk_view_white_board_tools, viewGroup);
        imageViewOpen = root.findViewById(R.id.iv_white_board_tool_open);
        linearLayoutTools = root.findViewById(R.id.ll_white_board_tools);

        linearLayoutPen = root.findViewById(R.id.ll_white_board_tool_pen);
        linearLayoutEraser = root.findViewById(R.id.ll_white_board_tool_eraser);

        imageViewOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isShowOpen){
                    imageViewOpen.setImageResource(R.drawable.sdk_white_board_tool_close);
                    linearLayoutTools.setVisibility(View.VISIBLE);
                }else {
                    imageViewOpen.setImageResource(R.drawable.sdk_white_board_tool_open);
                    // GONE lets the collapsed row take up no layout space.
                    linearLayoutTools.setVisibility(View.GONE);
                }
                isShowOpen = !isShowOpen;
            }
        });
        linearLayoutPen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (whiteBoardToolListener != null)
                    whiteBoardToolListener.onClickPen( mColor);
            }
        });
        linearLayoutEraser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (whiteBoardToolListener != null)
                    whiteBoardToolListener.onClickEraser();
            }
        });

        linearLayoutColor = root.findViewById(R.id.ll_white_board_tool_color);

        root.findViewById(R.id.iv_white_board_tool_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The palette switches between VISIBLE and INVISIBLE, not GONE, so it keeps its
                // space in the layout while hidden.
                if (linearLayoutColor.getVisibility()==View.VISIBLE){
                    linearLayoutColor.setVisibility(View.INVISIBLE);
                }else {
                    linearLayoutColor.setVisibility(View.VISIBLE);
                }

            }
        });
        // The six swatch handlers are the same except for the color string: each overwrites
        // mColor, reports it as a pen selection, and hides the palette, so choosing a color also
        // makes the pen the active tool.
        root.findViewById(R.id.view_color1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mColor = "#00A7FF";
                if (whiteBoardToolListener != null)
                    whiteBoardToolListener.onClickPen(mColor);
                linearLayoutColor.setVisibility(View.INVISIBLE);
            }
        });
        root.findViewById(R.id.view_color2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mColor = "#FF0018";
                if (whiteBoardToolListener != null)
                    whiteBoardToolListener.onClickPen(mColor);
                linearLayoutColor.setVisibility(View.INVISIBLE);
            }
        });
        root.findViewById(R.id.view_color3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mColor = "#FAFF00";
                if (whiteBoardToolListener != null)
                    whiteBoardToolListener.onClickPen(mColor);
                linearLayoutColor.setVisibility(View.INVISIBLE);
            }
        });
        root.findViewById(R.id.view_color4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mColor = "#00FF25";
                if (whiteBoardToolListener != null)
                    whiteBoardToolListener.onClickPen(mColor);
                linearLayoutColor.setVisibility(View.INVISIBLE);
            }
        });
        root.findViewById(R.id.view_color5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mColor = "#343535";
                if (whiteBoardToolListener != null)
                    whiteBoardToolListener.onClickPen(mColor);
                linearLayoutColor.setVisibility(View.INVISIBLE);
            }
        });
        root.findViewById(R.id.view_color6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mColor = "#FEFFFE";
                if (whiteBoardToolListener != null)
                    whiteBoardToolListener.onClickPen(mColor);
                linearLayoutColor.setVisibility(View.INVISIBLE);
            }
        });

    }

    /**
     * A single listener; calling the setter again replaces the earlier one, and null turns off all
     * reports.
     */
    WhiteBoardToolListener whiteBoardToolListener;

    public void setWhiteBoardToolListener(WhiteBoardToolListener whiteBoardToolListener) {
        this.whiteBoardToolListener = whiteBoardToolListener;
    }

    /**
     * onClickPen always receives one of the color strings held in mColor.
     */
    public interface WhiteBoardToolListener{
        void onClickPen(String color);
        void onClickEraser();
    }
}
