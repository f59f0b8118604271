/*
 * Constructing this object shows an OptionPicker at once, filled with the three fixed types and
 * preselected to selectItem. The OK button's listener is replaced so the chosen option goes to
 * TypeClick as a string, together with the picker, before the picker closes. The caller does not
 * need to keep a reference to the object.
 */
package com.wellebex.hyjj.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.example.timerpicker.wheelpicker.OptionPicker;

/**
 * Picks the kind of assets shown (全部, 公募 or 私募) on a wheel, starting at the current one; 确定
 * hands the choice to TypeClick.
 */
public class SelectTypeItem {

    public interface TypeClick {
        void click(String type, OptionPicker picker);
    }

    private static final String[] TYPES = {"全部", "公募", "私募"};

    public SelectTypeItem(Activity activity, String selectItem, final TypeClick click) {
        final OptionPicker picker = new OptionPicker(activity);
        picker.setBodyHeight(200);
        picker.getCancelView().setTextColor(Color.parseColor("#333333"));
        picker.getOkView().setTextColor(Color.parseColor("#333333"));
        picker.getTopLineView().setVisibility(View.GONE);
        picker.setData((Object[]) TYPES);
        // The wheel starts on selectItem when that value matches one of the three types.
        picker.setDefaultValue(selectItem);
        picker.getOkView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    // The picker is handed over while it is still open, and is dismissed only
                    // after the callback returns.
                    click.click(String.valueOf(picker.getSelectedOption()), picker);
                }
                // The picker is dismissed whether or not a listener was given.
                picker.dismiss();
            }
        });
        picker.show();
    }
}
