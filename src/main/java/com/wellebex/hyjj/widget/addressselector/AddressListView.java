/*
 * Shows one level of a region picker: a list of regions grouped by initials, optionally topped by
 * a grid of hot cities. initData chooses whether the hot-city header is loaded, then queryAddrList
 * fills mAddressDataList, which the inner adapter and the scroll listener both read. A row or
 * hot-city click checks one entry, stores it as selectBean and reports it through
 * OnAddressActionListener. A hot-city code longer than two characters is parked under ADDCITYCODE
 * in shared preferences, and the next successful list load selects it and clears that key.
 */
package com.wellebex.hyjj.widget.addressselector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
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
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.utils.ToastUtil;
import com.wellebex.hyjj.widget.RecyclerViewHeader;

import java.util.ArrayList;
import java.util.List;

public class AddressListView extends FrameLayout{

    private Context mContext;
    /**
     * Backing rows for the adapter and the scroll listener; the letter-header logic compares each
     * row with the one before it, so rows with equal initials need to sit next to each other.
     */
    private List<Address> mAddressDataList = new ArrayList<>();
    /**
     * recyclerView holds the region list in a single column; rv holds the hot-city grid.
     */
    private RecyclerView recyclerView,rv;
    /**
     * Floating initials label that follows the first visible row while the list scrolls.
     */
    private TextView tv_letter;
    private AddressAdapter addressAdapter;

    private OnAddressActionListener onAddressActionListener;

    private String title;
    /**
     * Last row chosen by a click or by a pending ADDCITYCODE match; null until one of those
     * happens.
     */
    private Address selectBean = null;
    /**
     * First visible index last seen by the scroll listener, so the label text is reset only when
     * that index changes.
     */
    private int mCurrentPosition = 0;

    private ProgressBar loadingBar;
    private RecyclerViewHeader header;

    /**
     * When false, city rows are flagged as the last level because no district level is offered.
     */
    boolean showCountry = true;

    /**
     * Chains to the attribute constructor first, so showCountry is assigned after inflation; it is
     * only read later, when list data arrives.
     */
    public AddressListView(Context context, boolean showCountry) {
        this(context, null);
        this.showCountry = showCountry;
    }

    public AddressListView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AddressListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_address_selector, this, true);
        loadingBar = view.findViewById(R.id.loading);
        rv = (RecyclerView) view.findViewById(R.id.rv);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        header = view.findViewById(R.id.header);
        tv_letter = (TextView) view.findViewById(R.id.tv_letter);
        addressAdapter = new AddressAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Hot cities are laid out four per row.
        rv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setAdapter(addressAdapter);
        // Forces this view to fill its parent in both directions.
        this.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                LinearLayoutManager lm = (LinearLayoutManager) view.getLayoutManager();
                // At index 0 the top row already shows its own letter header, so the floating
                // label is hidden; past that it is shown.
                if (lm.findFirstVisibleItemPosition() == 0) {
                    tv_letter.setVisibility(View.GONE);
                } else {
                    tv_letter.setVisibility(View.VISIBLE);
                }
                // mCurrentPosition starts at 0, so the label text is first set once the list
                // scrolls past the top row, which is also when the label becomes visible.
                if (mCurrentPosition != lm.findFirstVisibleItemPosition()) {
                    mCurrentPosition = lm.findFirstVisibleItemPosition();
                    tv_letter.setText(mAddressDataList.get(mCurrentPosition).initials);
                }
            }
        });
    }

    /**
     * Scrolls to the first row whose initials equal the given value; with no match the list does
     * not move.
     */
    public void scrolltoPosition(String initials){
        for (int i = 0; i < mAddressDataList.size(); i++) {
            if(initials.equals(mAddressDataList.get(i).initials)){
                recyclerView.scrollToPosition(i);
                break;
            }
        }
    }

    public String getTitle(){
        return title;
    }

    public void setTitle(String title){
        this.title = title;
    }

    /**
     * 初始化数据
     */
    public void initData(int isHot,String provinceCode,String cityCode){
        // isHot 1 attaches the header to the list and fetches hot cities; any other value detaches
        // it and hides it as INVISIBLE, which keeps its layout space. The region list is queried
        // in both cases.
        if (isHot == 1) {
            header.attachTo(recyclerView);
            header.setVisibility(View.VISIBLE);
            getHotCity();
        }else{
            header.detach();
            header.setVisibility(View.INVISIBLE);
        }
        queryAddrList(provinceCode,cityCode);
    }

    /**
     * item点击监听
     */
    public interface OnAddressActionListener{
        void onClick(Address address);
    }
    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setItemClickListener(OnAddressActionListener onAddressActionListener){
        this.onAddressActionListener = onAddressActionListener;
    }

    /**
     * 获取城市详情
     */
    public Address getSelectAddress(){
        return selectBean;
    }


    /**
     * Adapter over mAddressDataList: each row takes its check mark and title color from isCheck,
     * and shows a letter header only where a new initials group starts.
     */
    private class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {

        private Context mContext;

        AddressAdapter(Context context) {
            mContext = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_addrss_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return mAddressDataList.size();
        }

        @Override
        public void onBindViewHolder(AddressAdapter.ViewHolder holder, int position) {
            Address entity = mAddressDataList.get(position);
            holder.index.setVisibility(entity.isCheck ? View.VISIBLE : View.GONE);
            holder.itemTitle.setText(entity.title);
            holder.tv_letter.setText(entity.initials);
            // 判断当前的Item是否和上面的Item展示的是同一个大写字母
            if (position == 0) {
                holder.ll_top.setVisibility(VISIBLE);
            } else {
                // A header appears when a row's initials differ from the previous row's, e.g.
                // initials A, A, B show headers on rows 0 and 2 only.
                if (mAddressDataList.get(position).initials.equals(mAddressDataList.get(position - 1).initials)){
                    holder.ll_top.setVisibility(GONE);
                }else {
                    holder.ll_top.setVisibility(VISIBLE);
                }
            }
            holder.index.setVisibility(entity.isCheck ? View.VISIBLE : View.GONE);
            holder.itemTitle.setTextColor(entity.isCheck ? mContext.getResources().getColor(R.color.color_cityselect) : mContext.getResources().getColor(R.color.content_text6));
            // Background is always white; selection shows only through the check mark and the text
            // color.
            holder.itemLayout.setBackgroundResource(R.color.white);

            // position and entity are captured at bind time; the click clears every isCheck, sets
            // the clicked one, redraws the whole list, then records the entry as selectBean and
            // reports it.
            holder.itemLayout.setOnClickListener(view -> {
                for (int i = 0; i < mAddressDataList.size(); i++) {
                    mAddressDataList.get(i).isCheck = position == i;
                }
                addressAdapter.notifyDataSetChanged();
                selectBean = mAddressDataList.get(position);
                if (onAddressActionListener != null) {
                    onAddressActionListener.onClick(entity);
                }
            });
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            LinearLayout itemLayout;
            TextView itemTitle;
            TextView tv_letter;
            ImageView index;
            LinearLayout ll_top;

            /**
             * Looks up the row views once per holder so binding does not repeat findViewById.
             */
            ViewHolder(View itemView) {
                super(itemView);
                itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
                itemTitle = (TextView) itemView.findViewById(R.id.title);
                tv_letter = (TextView) itemView.findViewById(R.id.tv_letter);
                index = (ImageView) itemView.findViewById(R.id.index);
                ll_top = itemView.findViewById(R.id.ll_top);
            }
        }
    }

    /**
     * 按省市查询地址列表
     * @param provinceCode 省编码，为空时查询省
     * @param cityCode 市编码，为空时查询市
     */
    private void queryAddrList(String provinceCode, String cityCode){
        // The loading bar is shown on each call and hidden only on the success path, after the
        // rows are built.
        loadingBar.setVisibility(View.VISIBLE);
        // The request carries the stored TOKEN plus both codes; which codes are empty decides how
        // the returned rows are read below.
        RequestAddress requestAddress = new RequestAddress(SoftApplication.softApplication.sp.getString("TOKEN"),provinceCode,cityCode);
        ApiUtils.doPost(getContext(), ApiInit.QUERYADDRLIST, requestAddress, true,true, new ApiUtils.IResponse<RsponseList>() {
            @Override
            public void success(RsponseList data) {
                if (data.isSucess()){
                    List<Address> addressList = new ArrayList<>();
                    addressList.clear();
                    // Each row's level follows from the arguments: an empty provinceCode gives
                    // province rows never marked last; a provinceCode with an empty cityCode gives
                    // city rows, or district rows marked last when the province name contains one
                    // of the four listed names; both codes given yields district rows marked last.
                    for (int i = 0; i < data.data.size(); i++) {
                        if (StringUtil.isEmpty(provinceCode)){
                            // 查询省
                            addressList.add(new Address(data.data.get(i).provinceCode,data.data.get(i).provinceName,data.data.get(i).initials,false));
                        }else{
                            if (StringUtil.isEmpty(cityCode)){
                                // 选择市
                                if (data.data.get(i).provinceName.contains("北京") || data.data.get(i).provinceName.contains("天津")
                                        || data.data.get(i).provinceName.contains("重庆") || data.data.get(i).provinceName.contains("上海")){
                                    // 直辖市直接展示区
                                    addressList.add(new Address(data.data.get(i).districtCode,data.data.get(i).districtName,data.data.get(i).initials,true));
                                }else{
                                    // 不展示区时，市即为最后一级
                                    addressList.add(new Address(data.data.get(i).cityCode,data.data.get(i).cityName,data.data.get(i).initials,!showCountry));
                                }
                            }else{
                                // 查询区
                                addressList.add(new Address(data.data.get(i).districtCode,data.data.get(i).districtName,data.data.get(i).initials,true));
                            }
                        }
                    }
                    loadingBar.setVisibility(View.GONE);
                    // Rows are appended, not replaced, so a second load on the same view adds to
                    // the existing list.
                    mAddressDataList.addAll(addressList);
                    addressAdapter.notifyDataSetChanged();
                    // 拥有ADDCITYCODE,从热门城市中做选择
                    if (StringUtil.isNotEmpty(SoftApplication.softApplication.sp.getString("ADDCITYCODE"))){
                        // The pending code is matched against row codes; the last match wins, and
                        // with no match selectPosition stays 0, so the first row is selected.
                        String addCityCode = SoftApplication.softApplication.sp.getString("ADDCITYCODE");
                        int selectPosition = 0;
                        for (int i = 0; i < mAddressDataList.size(); i++) {
                            if (addCityCode.equals(mAddressDataList.get(i).code)){
                                selectPosition = i;
                            }
                        }
                        // 仅将目标item置为选中
                        for (int i = 0; i < mAddressDataList.size(); i++) {
                            mAddressDataList.get(i).isCheck = selectPosition == i;
                        }
                        // Scrolling and notifying run after the flags change so the target row is
                        // brought into view and redrawn as checked.
                        recyclerView.scrollToPosition(selectPosition);
                        addressAdapter.notifyDataSetChanged();
                        selectBean = mAddressDataList.get(selectPosition);
                        if (onAddressActionListener != null) {
                            onAddressActionListener.onClick(selectBean);
                        }
                        // Clearing the key makes a pending selection apply to one load only.
                        SoftApplication.softApplication.sp.putString("ADDCITYCODE","");
                    }
                }else{
                    // A response not marked successful shows its message as a toast and leaves the
                    // list unchanged.
                    ToastUtil.showShortToast(mContext,data.message);
                }
            }

            @Override
            public void failure(Throwable exception) {

            }
        });
    }

    /**
     * 查询热门城市
     */
    private void getHotCity(){
        RequestAddress requestAddress = new RequestAddress(SoftApplication.softApplication.sp.getString("TOKEN"),"HOTCITY",0);
        ApiUtils.doPost(getContext(), ApiInit.HOTCITYLIST, requestAddress, false,true, new ApiUtils.IResponse<RsponseList>() {
            @Override
            public void success(RsponseList data) {
                if (data.isSucess()){
                    // A new grid adapter is built on each successful response, reusing the list
                    // row layout but binding only the city name.
                    BaseRecyclerAdapter<MainBean> hotCityAdapter = new BaseRecyclerAdapter<MainBean>(data.data, R.layout.layout_addrss_item) {
                        @Override
                        protected void onBindViewHolder(SmartViewHolder holder, MainBean model, int position) {
                            holder.text(R.id.title, model.cityName);
                            holder.setOnClickListener(R.id.item_layout, new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Any exception in the handler is caught, e.g. an empty
                                    // mAddressDataList makes get(0) throw, and the click then has
                                    // no further effect.
                                    try {
                                        String addCityCode;
                                        // A two-character cityCode is used as is; a longer one is
                                        // cut to its first two characters to find the province
                                        // row, e.g. 3301 matches code 33, and the full code is
                                        // saved under ADDCITYCODE for the next list load to
                                        // select.
                                        if (model.cityCode.length() == 2){
                                            addCityCode = model.cityCode;
                                        }else{
                                            addCityCode = model.cityCode.substring(0, 2);
                                            SoftApplication.softApplication.sp.putString("ADDCITYCODE",model.cityCode);
                                        }
                                        // Same matching as in queryAddrList: the last match wins
                                        // and no match falls back to row 0.
                                        int selectPosition = 0;
                                        for (int i = 0; i < mAddressDataList.size(); i++) {
                                            if (addCityCode.equals(mAddressDataList.get(i).code)){
                                                selectPosition = i;
                                            }
                                        }
                                        // 仅将目标item置为选中
                                        for (int i = 0; i < mAddressDataList.size(); i++) {
                                            mAddressDataList.get(i).isCheck = selectPosition == i;
                                        }
                                        recyclerView.scrollToPosition(selectPosition);
                                        addressAdapter.notifyDataSetChanged();
                                        selectBean = mAddressDataList.get(selectPosition);
                                        if (onAddressActionListener != null) {
                                            onAddressActionListener.onClick(selectBean);
                                        }

                                    }catch (Exception e){}
                                }
                            });
                        }
                    };
                    // Replaces any earlier hot-city adapter on rv.
                    rv.setAdapter(hotCityAdapter);
                }else{
                    // A response not marked successful shows its message as a toast and leaves the
                    // grid unchanged.
                    ToastUtil.showShortToast(mContext,data.message);
                }
            }

            @Override
            public void failure(Throwable exception) {

            }
        });
    }
}
