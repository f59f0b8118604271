/*
 * Builds a bottom-anchored wheel picker for a year or a year-month, shows it at once, and reports
 * the confirmed date through TypeClick. The constructor inflates a layout only to get the frame
 * that hosts the picker. initPick then works out the allowed range and parses chooseDate into the
 * preset. It builds the TimePickerView with a custom layout whose cancel and confirm buttons close
 * it, and restyles the picker's dialog window. Wheel changes and selections both update
 * mSelectDate, which the confirm button reports.
 */
package com.wellebex.hyjj.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.timerpicker.builder.TimePickerBuilder;
import com.example.timerpicker.listener.CustomListener;
import com.example.timerpicker.listener.OnTimeSelectChangeListener;
import com.example.timerpicker.listener.OnTimeSelectListener;
import com.example.timerpicker.view.TimePickerView;
import com.example.timerpicker.view.WheelView;
import com.wellebex.hyjj.R;
import com.wellebex.hyjj.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 选择日期
 */
public class SelectDateWindow {


    Context mContext;
    PopupWindow cPopupWindow;
    View emptyDialog;
    View view;

    private boolean isSupportMonth;

    private TimePickerView pickView;
    private FrameLayout frameLayout;

    private Date mSelectDate,formatDate;

    private String chooseDate;

    private Dialog mDialog;

    /**
     * Static, so a new SelectDateWindow replaces the listener for any picker still open.
     */
    public static TypeClick click;

    public SelectDateWindow(Context context, boolean isSupportMonth, String chooseDate, TypeClick click) {
        mContext = context;
        this.isSupportMonth = isSupportMonth;
        this.click = click;
        this.chooseDate = chooseDate;
        initPop();
    }


    public void initPop() {
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_date, null);
        // frame_time_pick becomes the picker's decor view through setDecorView; the rest of the
        // inflated view is not attached anywhere in this class.
        frameLayout = (FrameLayout) view.findViewById(R.id.frame_time_pick);
        initPick();

    }

    private void initPick() {
        Calendar selectedDate = Calendar.getInstance();// 系统当前时间
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so (2000, 0, 1) is 1 January 2000, the earliest date
        // that can be picked.
        startDate.set(2000, 0, 1);
        Calendar endDate = Calendar.getInstance();

        SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");
        String chooseYear = sdfYear.format(new Date());
        String formatYear = DateUtil.formatDate(sdfYear, chooseYear);
        int year = Integer.parseInt(formatYear);
        // Month 11 is December, so the range ends on 30 December of the year taken from today's
        // date; e.g. any day in 2024 gives an end of 2024-12-30.
        endDate.set(year, 11, 30);

        // chooseDate is parsed with the year-month or year-only DateUtil format picked by
        // isSupportMonth. The result is both the wheel preset and the value the confirm button
        // falls back to.
        formatDate = DateUtil.formatDateNew(isSupportMonth ? DateUtil.yyyyMM : DateUtil.yyyy, chooseDate);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(formatDate);
        selectedDate = calendar;

        // The select callback only records the date; reporting and closing happen in the custom
        // confirm button. The builder below shows the year column, plus the month column only when
        // isSupportMonth is set, and hosts the picker in frameLayout as a dialog. Touching outside
        // does not close it.
        pickView = new TimePickerBuilder(mContext, new OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                mSelectDate = date;

            }
        })

                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        mSelectDate = date;
                    }
                })
                .setLayoutRes(R.layout.dialog_select_date_item, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvCancel = (TextView) v.findViewById(R.id.select_date_cancel);
                        final TextView tvConfirm = (TextView) v.findViewById(R.id.select_date_confirm);

                        final WheelView year = (WheelView) v.findViewById(R.id.year);
                        final WheelView months = (WheelView) v.findViewById(R.id.month);
                        year.setLeft(true);
                        months.setLeft(true);
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pickView.dismiss();
                            }
                        });

                        tvConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (click != null) {
                                    // mSelectDate is set only by change or select callbacks, so
                                    // the preset date is passed if the wheels were never moved.
                                    click.click(mSelectDate != null ? mSelectDate : formatDate);
                                }

                                pickView.dismiss();
                            }
                        });
                    }
                })

                .setRangDate(startDate, endDate)
                .setDecorView(frameLayout)//设置弹出所在的父布局
                .isDialog(true)
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .setGravity(Gravity.CENTER)
                .setType(new boolean[]{true, isSupportMonth, false, false, false, false})
                .setTextColorCenter(Color.parseColor("#333333"))
                .setTextColorOut(Color.parseColor("#999999"))
                .setContentTextSize(15)
                .setLineSpacingMultiplier(3f)
                .setDividerColor(Color.parseColor("#EFEFEF"))
                .setItemVisibleCount(3)
                .setOutSideCancelable(false)
                .setDate(selectedDate == null ? Calendar.getInstance() : selectedDate)
                .setLabel("年", "月", "", "", "", "")
                .isCenterLabel(false)
                .build();
        // The picker's dialog is fetched so its window can be restyled before show().
        mDialog = pickView.getDialog();
        // Navigation is hidden at first. Any later change in system UI visibility re-applies the
        // stable-layout, fullscreen and sticky-immersive flags, keeping the picker fullscreen.
        mDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        mDialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> mDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY));
        if (mDialog != null) {

            // The picker container spans the full width, wraps its height and sits at the bottom
            // edge with no side margins.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pickView.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.share_pop);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.5f);//设置灰度色，，全透明是0
            }
        }
        // Showing happens here, so constructing the object is enough to open the picker.
        pickView.show();
    }

    private void miss() {
        if (cPopupWindow != null && cPopupWindow.isShowing()) {
            cPopupWindow.dismiss();
        }
    }



    public interface TypeClick {
        void click(Date date);
    }

}
