/*
 * Lets the user pick a date on three wheels (year, month, day) and writes the choice back into a
 * given TextView. The constructor reads the TextView's current text, falls back to today when it
 * is not a valid yyyyMMdd date, and fills the lists. It then shows a dimmed, translucent, empty
 * Dialog. Only once that Dialog is shown does initPop inflate the wheels and show them in a
 * PopupWindow at the bottom, with the Dialog serving as backdrop and anchor. Closing the popup, by
 * a button or an outside tap, dismisses the Dialog 300 ms later.
 */
package com.wellebex.hyjj.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.constant.AppConfig;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.widget.loopview.LoopView;
import com.wellebex.hyjj.widget.loopview.OnItemSelectedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 选择日期的对话框
 */
public class DateSelectPopWindow extends Dialog implements View.OnClickListener {

    TextView tv_long;
    Context mContext;
    TextView tv_txt;
    String date = "";
    View view;
    TextView tv_cancel, ok;
    /**
     * Wheel contents: years 1900 to 2100, months "01" to "12", and the days of the current month,
     * all zero-padded to match the substrings of date.
     */
    private List<String> yList = new ArrayList<String>();
    private List<String> mList = new ArrayList<String>();
    private List<String> dList = new ArrayList<String>();
    LoopView lv1;
    LoopView lv2;
    LoopView lv3;

    View emptyDialog;
    PopupWindow cPopupWindow;

    /**
     * Last values chosen on each wheel, first taken from date; day is compared when the month
     * changes, to decide whether the day wheel keeps its position.
     */
    String year = "";
    String month = "";
    String day = "";

    /**
     * True in the first constructor, where it shows the extra button and writes digits only; false
     * writes the date with 年, 月 and 日 between the parts.
     */
    boolean showLongTime = true;

    public DateSelectPopWindow(Context context, TextView tv_txt) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.mContext = context;
        this.tv_txt = tv_txt;
        // Text equal to AppConfig.LONGTIME is treated as no date, so the picker opens on today;
        // otherwise dashes are removed, turning yyyy-MM-dd text into yyyyMMdd.
        if(tv_txt.getText().toString().equals(AppConfig.LONGTIME)){
            this.date = "";
        }else {
            this.date = tv_txt.getText().toString().replaceAll("-", "");
        }


        // Any text that is not 8 characters long or fails strict yyyyMMdd parsing is replaced by
        // today, so the substrings below always have 8 characters.
        if (StringUtil.isEmpty(date) || date.length() != 8 || !isValidDate(date)) {
            Date dateNow = new Date();
            date = new SimpleDateFormat("yyyyMMdd").format(dateNow);
        }


        year = date.substring(0,4);
        month = date.substring(4,6);
        day = date.substring(6,8);


        initYearData();
        changeDayData(year,month);
        initDialog(context);
    }

    public DateSelectPopWindow(Context context, TextView tv_txt,boolean showLongTime) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.mContext = context;
        this.tv_txt = tv_txt;
        // Strips the 年, 月 and 日 characters, so text written by the false branch of onClick reads
        // back as yyyyMMdd.
        this.date = tv_txt.getText().toString().
                replaceAll("年", "").
                replaceAll("月", "").
                replaceAll("日", "");


        if (StringUtil.isEmpty(date) || date.length() != 8 || !isValidDate(date)) {
            Date dateNow = new Date();
            date = new SimpleDateFormat("yyyyMMdd").format(dateNow);
        }


        year = date.substring(0,4);
        month = date.substring(4,6);
        day = date.substring(6,8);


        initYearData();
        changeDayData(year,month);
        // Must be set before initDialog, which shows the dialog and so leads to initPop reading
        // this flag.
        this.showLongTime = showLongTime;
        initDialog(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                miss();
                break;
            case R.id.tv_long:
                tv_txt.setText(AppConfig.LONGTIME);
                miss();
                break;
            case R.id.tv_ok:
                if(showLongTime){
                    // Reads the wheels' current positions directly rather than the year, month and
                    // day fields.
                    tv_txt.setText(yList.get(lv1.getSelectedItem()) + mList.get(lv2.getSelectedItem()) + dList.get(lv3.getSelectedItem()));
                }else {
                    tv_txt.setText(yList.get(lv1.getSelectedItem()) + "年" + mList.get(lv2.getSelectedItem()) + "月" + dList.get(lv3.getSelectedItem()) + "日");
                }
                miss();
                break;

        }

    }

    /**
     * Returns false only when parsing throws. Callers check the length first, because parse may
     * stop before the end of the string.
     */
    public static boolean isValidDate(String str) {
        boolean convertSuccess = true;
        // 指定日期格式为四位年/两位月份/两位日期，注意yyyyMMdd区分大小写；
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        try {
            // 设置lenient为false.
            // 否则SimpleDateFormat会比较宽松地验证日期，比如2007/02/29会被接受，并转换成2007/03/01
            format.setLenient(false);
            format.parse(str);
        } catch (ParseException e) {
            // 如果throw java.text.ParseException，就说明格式不对
            convertSuccess = false;
        }
        return convertSuccess;
    }

    /**
     * Clears before filling, so a second call does not duplicate entries; the result is 201 years
     * and 12 months.
     */
    private void initYearData() {
        yList.clear();
        mList.clear();
        for (int i = 1900; i <= 2100; i++) {
            yList.add(String.valueOf(i));

        }
        for (int i = 1; i <= 12; i++) {
            if (i < 10)
                mList.add("0" + i);
            else
                mList.add(i + "");
        }
    }

    /**
     * Rebuilds dList in place; for example, year "2000" and month "02" give 29 entries, "01" to
     * "29". lv3 must be handed the list again with setItems to show the change.
     */
    private void changeDayData(String year, String month) {
        int maxDay = calculateDaysInMonth(year, month);
        dList.clear();
        for (int j = 1; j <= maxDay; j++) {
            if (j < 10)
                dList.add("0" + j);
            else
                dList.add(j + "");
        }
    }


    /**
     * The month is parsed to an int and back to text, so "02" becomes "2" for the lookup. Any
     * value outside both lists, including out-of-range months, is counted as February. Non-numeric
     * input makes parseInt throw NumberFormatException.
     */
    public static int calculateDaysInMonth(String year, String month) {

        int maxDay = 0;

        //建立数据，长月份的
        String[] largeMonth = {"1", "3", "5", "7", "8", "10", "12"};

        //短月份的
        String[] smallMonth = {"4", "6", "9", "11"};

        //将数组转换成List，为了使用.contains()方法
        List largearray = Arrays.asList(largeMonth);
        List smallarray = Arrays.asList(smallMonth);
        if (largearray.contains("" + Integer.parseInt(month))) {
            maxDay = 31;
        } else if (smallarray.contains("" + Integer.parseInt(month))) {
            maxDay = 30;
        } else {
            //如果年份没有被4或者400整除，或者能被100整除则为28天 ，否则为29天。
            if (Integer.parseInt(year) <= 0) {
                maxDay = 29;
            } else {
                // Gregorian leap rule: 2000 gives 29 days, 1900 gives 28, and 1996 gives 29.
                if (Integer.parseInt(year) % 4 == 0 && Integer.parseInt(year) % 100 != 0 || Integer.parseInt(year) % 400 == 0) {
                    maxDay = 29;
                } else {
                    maxDay = 28;
                }
            }
        }
        return maxDay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Sets up the backdrop: the empty layout, 50% dim behind, and cancel on outside touch. It then
     * shows itself, so creating the object is enough to open the picker.
     */
    public void initDialog(Context context) {
        emptyDialog = LayoutInflater.from(context).inflate(R.layout.dialog_empty, null);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0.5f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(emptyDialog);
        setCanceledOnTouchOutside(true);
        // initPop waits for onShow, because the popup is anchored to emptyDialog and needs that
        // view attached to a shown window.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                initPop();
            }
        });
        show();
    }


    public void initPop() {


        view = LayoutInflater.from(getContext()).inflate(
                R.layout.view_pop_select_date_item, null);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_long = (TextView) view.findViewById(R.id.tv_long);
        ok = (TextView) view.findViewById(R.id.tv_ok);
        lv1 = (LoopView) view.findViewById(R.id.lv1);
        lv2 = (LoopView) view.findViewById(R.id.lv2);
        lv3 = (LoopView) view.findViewById(R.id.lv3);
        tv_cancel.setOnClickListener(this);
        ok.setOnClickListener(this);
        tv_long.setOnClickListener(this);
        if(showLongTime){
            tv_long.setVisibility(View.VISIBLE);
        }else {
            tv_long.setVisibility(View.GONE);
        }
        lv1.setNotLoop();
        lv2.setNotLoop();
        lv3.setNotLoop();
        // A year change only updates the field; the day list is recomputed only when the month
        // wheel changes.
        lv1.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                year = yList.get(index);
            }
        });
        lv2.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                month = mList.get(index);
                changeDayData(yList.get(lv1.getSelectedItem()),mList.get(lv2.getSelectedItem()));
                lv3.setItems(dList);
                // Keeps the day position only when the index still exists in the new list and
                // still shows the stored day. For example, index 30 ("31") after switching to a
                // 30-day month exceeds size-1 = 29, so the wheel goes back to "01".
                if(lv3.getSelectedItem() <= dList.size()-1 && day.equals(dList.get(lv3.getSelectedItem()))) {

                }else {
                    lv3.setCurrentPosition(0);
                }

            }
        });
        lv3.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                day = dList.get(index);
            }
        });
        lv1.setItems(yList);
        lv2.setItems(mList);
        lv3.setItems(dList);


        // Puts each wheel on the parsed date; a year outside 1900 to 2100 finds no match, and no
        // initial position is set.
        for (int i = 0;i < yList.size();i++){
            if(yList.get(i).equals(year)){
                lv1.setInitPosition(i);
            }
        }
        for (int i = 0;i < mList.size();i++){
            if(mList.get(i).equals(month)){
                lv2.setInitPosition(i);
            }
        }
        for (int i = 0;i < dList.size();i++){
            if(dList.get(i).equals(day)){
                lv3.setInitPosition(i);
            }
        }

        // Focusable popup that fills the width; with the background drawable set below, outside
        // taps close it.
        cPopupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        cPopupWindow.setFocusable(true);
        //打开popupWindow之后的点击空白区域的监听
        cPopupWindow.setOutsideTouchable(true);
        cPopupWindow.update();
        ColorDrawable dw = new ColorDrawable(0x90000000);
        //设置SelectPicPopupWindow弹出窗体的背景
        cPopupWindow.setBackgroundDrawable(dw);
        cPopupWindow.setAnimationStyle(R.style.share_pop);
        //Popupwindow消失后延时关闭对话框
        cPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                // Posts the Dialog's dismiss 300 ms later on the current thread's looper; every
                // way of closing the popup ends here, so the backdrop never stays open alone.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 300L);

            }
        });
        cPopupWindow.showAtLocation(emptyDialog, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Closing only the popup is enough, because its dismiss listener then closes the Dialog; the
     * guard makes a call do nothing when the popup is absent or already closed.
     */
    private void miss() {
        if (cPopupWindow != null && cPopupWindow.isShowing()) {
            cPopupWindow.dismiss();
        }

    }

}
