/*
 * A bottom dialog, two thirds of the screen tall, for picking a region step by step. picked holds
 * the choice made at each level, and levels holds the AddressListView for each level, with
 * matching indices. createAddressListView resets both lists and adds level 0. Each pick trims both
 * lists back to the tapped level, records the choice and retitles that level's tab. It then either
 * finishes with a last-level address or appends a new level. The country tab loads a list from the
 * server into a separate RecyclerView. Call the constructor, then setAddressClickListener,
 * createAddressListView and show.
 */
package com.wellebex.hyjj.widget.addressselector;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.application.SoftApplication;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.request.RequestAddress;
import com.wellebex.hyjj.network.response.RsponseList;
import com.wellebex.hyjj.ui.adapter.rvbase.BaseRecyclerAdapter;
import com.wellebex.hyjj.ui.adapter.rvbase.SmartViewHolder;
import com.wellebex.hyjj.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a region level by level at the bottom of the screen: province, then city (then district
 * where the list view asks for it), one AddressListView per level and a tab per chosen level.
 * The last level's pick hands the whole path to the listener. With countries offered, a tab lists
 * the countries and regions abroad instead.
 */
public class AddressSelector {

    /** Hears the picked region path, or a country. */
    public interface OnAddressClickListener {
        void onClick(List<Address> list, Address address);

        void onClickCountry(MainBean item);
    }

    private final Context context;
    private final boolean showCountry;
    private final Dialog dialog;
    private final LinearLayout ll_tabs;
    private final FrameLayout fl_content;
    private final TextView tv_country;
    private final RecyclerView rv_country;
    /**
     * picked.get(i) is the choice made on levels.get(i). This list is never longer than levels.
     */
    private final List<Address> picked = new ArrayList<>();
    private final List<AddressListView> levels = new ArrayList<>();
    private OnAddressClickListener listener;

    public AddressSelector(Context context) {
        this(context, true);
    }

    public AddressSelector(Context context, boolean showCountry) {
        this.context = context;
        this.showCountry = showCountry;
        dialog = new Dialog(context, R.style.AddressSelectStyle);
        dialog.setContentView(R.layout.dialog_address_selector);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full width, and two thirds of the display height in pixels. For example, 1920 gives
            // 1280.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, context.getResources().getDisplayMetrics().heightPixels * 2 / 3);
        }
        ll_tabs = dialog.findViewById(R.id.ll_tabs);
        fl_content = dialog.findViewById(R.id.fl_content);
        tv_country = dialog.findViewById(R.id.tv_country);
        rv_country = dialog.findViewById(R.id.rv_country);
        rv_country.setLayoutManager(new LinearLayoutManager(context));
        // The country tab is hidden when showCountry is false. Each AddressListView also receives
        // the flag.
        tv_country.setVisibility(showCountry ? View.VISIBLE : View.GONE);
        tv_country.setOnClickListener(v -> showCountries());
        dialog.findViewById(R.id.iv_close).setOnClickListener(v -> dialog.dismiss());
    }

    public void setAddressClickListener(OnAddressClickListener listener) {
        this.listener = listener;
    }

    /** Starts the picking at the provinces (provinceCode empty) or at the cities of provinceCode. */
    public void createAddressListView(String provinceCode) {
        // Both lists are cleared so a reused selector starts again. The old level views are
        // replaced in fl_content by showLevel.
        picked.clear();
        levels.clear();
        addLevel(provinceCode, "");
    }

    public void show() {
        dialog.show();
    }

    private void addLevel(String provinceCode, String cityCode) {
        final AddressListView level = new AddressListView(context, showCountry);
        // This title stays on the level's tab until something is picked on that level.
        level.setTitle("请选择");
        // index is the new level's position. Its click listener captures it, so pick knows which
        // level was tapped even after later levels are added.
        final int index = levels.size();
        level.setItemClickListener(address -> pick(index, address));
        levels.add(level);
        // Only the first level gets 1 as the first argument, and every later level gets 0. The
        // codes are passed on unchanged.
        level.initData(index == 0 ? 1 : 0, provinceCode, cityCode);
        showLevel(index);
    }

    private void pick(int index, Address address) {
        // Example: with a province and a city picked and a district level open, choosing another
        // province on tab 0 trims picked to size 0 and levels to size 1. The new city level then
        // becomes level 1, so stale tabs disappear.
        while (picked.size() > index) {
            picked.remove(picked.size() - 1);
        }
        while (levels.size() > index + 1) {
            levels.remove(levels.size() - 1);
        }
        picked.add(address);
        levels.get(index).setTitle(address.title);
        if (address.isLastAddress) {
            // showLevel rebuilds the tabs, so the final title is in place before the dialog
            // closes.
            showLevel(index);
            dialog.dismiss();
            if (listener != null) {
                // A copy is passed, so later picks in this selector cannot change the caller's
                // list.
                listener.onClick(new ArrayList<>(picked), address);
            }
        } else if (index == 0) {
            // After a province, the next level is loaded with that province's code and an empty
            // city code.
            addLevel(address.code, "");
        } else {
            // Deeper levels get the province picked on level 0 together with the code just picked.
            addLevel(picked.get(0).code, address.code);
        }
    }

    /** Shows one level's list and a tab for every level so far. */
    private void showLevel(int index) {
        // The level view takes the place of the country list, so the list is hidden and its tab
        // unselected.
        rv_country.setVisibility(View.GONE);
        tv_country.setSelected(false);
        fl_content.removeAllViews();
        fl_content.addView(levels.get(index));
        ll_tabs.removeAllViews();
        // Tabs are rebuilt from scratch every time, and only the shown index is marked selected.
        // Tapping a tab only redisplays that level; the picks stay as they are.
        for (int i = 0; i < levels.size(); i++) {
            final int tab = i;
            TextView title = (TextView) View.inflate(context, R.layout.item_address_tab, null);
            title.setText(levels.get(i).getTitle());
            title.setSelected(i == index);
            title.setOnClickListener(v -> showLevel(tab));
            ll_tabs.addView(title);
        }
    }

    private void showCountries() {
        tv_country.setSelected(true);
        fl_content.removeAllViews();
        rv_country.setVisibility(View.VISIBLE);
        // The request carries the stored TOKEN value and is posted to QUERYCOUNTRIESINWORLD.
        RequestAddress request = new RequestAddress(SoftApplication.softApplication.sp.getString("TOKEN"));
        ApiUtils.doPost(context, ApiInit.QUERYCOUNTRIESINWORLD, request, true, new ApiUtils.IResponse<RsponseList>() {
            @Override
            public void success(RsponseList data) {
                // When the server reports failure, its message is shown in a toast and the country
                // list keeps whatever it showed before.
                if (!data.isSucess()) {
                    ToastUtil.showShortToast(context, data.message);
                    return;
                }
                rv_country.setAdapter(new BaseRecyclerAdapter<MainBean>(data.data, R.layout.layout_addrss_item) {
                    @Override
                    protected void onBindViewHolder(SmartViewHolder holder, MainBean model, int position) {
                        // Rows show chineseName. The row layout's top and index parts are hidden.
                        holder.text(R.id.title, model.chineseName);
                        holder.setVisible(R.id.ll_top, false);
                        holder.setVisible(R.id.index, false);
                        // A country tap closes the dialog first and then notifies the listener.
                        // The region picks are left untouched.
                        holder.setOnClickListener(R.id.item_layout, v -> {
                            dialog.dismiss();
                            if (listener != null) {
                                listener.onClickCountry(model);
                            }
                        });
                    }
                });
            }

            // A failed request is ignored and the country list stays as it was.
            @Override
            public void failure(Throwable t) {
            }
        });
    }
}
