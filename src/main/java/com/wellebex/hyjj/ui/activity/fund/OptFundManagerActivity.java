/*
 * Lets the user edit a list of followed funds for one fund type. getList loads the list from the
 * server, and saveList sends the final order back. The bottom actions delete checked rows, move
 * held funds to the top, import held funds that are not already listed, or toggle all checks.
 * State lives in the static dataList and holdList, and the adapter's onTop callback keeps dataList
 * in step with it. processLogic resets both lists and starts the two loads, and tv_ok saves only
 * once the first load has succeeded.
 */
package com.wellebex.hyjj.ui.activity.fund;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.event.MessageEvent;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.request.RequestList;
import com.wellebex.hyjj.network.response.BaseResponse;
import com.wellebex.hyjj.network.response.RsponseList;
import com.wellebex.hyjj.ui.adapter.rvbase.RecyclerViewAdapter;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.widget.recyclerviewHelper.MyItemTouchHelperCallback;
import com.wellebex.hyjj.widget.recyclerviewHelper.OnStartDragListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OptFundManagerActivity extends HyjjBasicActivity implements OnStartDragListener {

    RecyclerView lv_fund;
    RecyclerViewAdapter adapter;

    /**
     * Default for the type sent with every request; initView replaces it with the intent extra,
     * which is null when the caller supplies none.
     */
    String fundType = "0";
    CheckBox cb_all;
    /**
     * Set only by a successful getList; until then tv_ok retries the load instead of saving, so a
     * list that never arrived is not saved.
     */
    boolean listLoaded = false;

    /**
     * Both lists are static, so they outlive one instance; processLogic gives each a fresh list on
     * every start, and getList and getHoldList replace them with the server's lists.
     */
    public static List<MainBean> dataList = new ArrayList<>();
    public static List<MainBean> holdList = new ArrayList<>();

    ItemTouchHelper mItemTouchHelper;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_pvfund_optmanager);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        fundType = getIntent().getStringExtra("fundType");
        lv_fund.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new RecyclerViewAdapter(new ArrayList<MainBean>(), this);
        // When the adapter reports its rows through onTop, dataList is refilled with them, so
        // later actions and saveList work on that order.
        adapter.setOnClickCheckListener(new RecyclerViewAdapter.OnItemCheckListener() {
            @Override
            public void onClick(int postion) {
                notifyCheck();
            }

            @Override
            public void onTop(List<MainBean> data) {
                dataList.clear();
                dataList.addAll(data);
            }
        });
        lv_fund.setAdapter(adapter);
        // The touch callback wraps the same adapter, so drag moves reorder its rows; onStartDrag
        // hands a row to this helper.
        mItemTouchHelper = new ItemTouchHelper(new MyItemTouchHelperCallback(adapter));
        mItemTouchHelper.attachToRecyclerView(lv_fund);
    }

    /**
     * 操作完成检查全选是否选中
     */
    private void notifyCheck() {
        // Starting from size != 0 leaves the box unchecked for an empty list, and any unchecked
        // row then clears it. For three rows with one unchecked, b ends false.
        boolean b = dataList.size() != 0;
        for (int i = 0; i < dataList.size(); i++) {
            if (!dataList.get(i).isCheck) {
                b = false;
            }
        }
        cb_all.setChecked(b);
    }


    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusBarTransparent();
        dataList = new ArrayList<>();
        holdList = new ArrayList<>();
        getList();
        getHoldList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_delete:
                // Keeps only the unchecked rows, in order; the following notifyCheck unchecks the
                // select-all box when every row was removed.
                List<MainBean> tempList = new ArrayList<>();
                for (int i = 0; i < dataList.size(); i++) {
                    if (!dataList.get(i).isCheck)
                        tempList.add(dataList.get(i));
                }
                dataList.clear();
                dataList.addAll(tempList);
                adapter.refresh(dataList);
                notifyCheck();
                break;
            case R.id.tv_holdtop:
                List<MainBean> tempTopList = new ArrayList<>();//持仓数据
                List<MainBean> tempCenterList = new ArrayList<>();//剩余数据
                // Stable split: rows whose isPosition is "1" go first and the rest after, each
                // group keeping its relative order. For A(1), B(0), C(1) the result is A, C, B. A
                // null or empty isPosition counts as not held.
                for (int i = 0; i < dataList.size(); i++) {
                    if (StringUtil.isNotEmpty(dataList.get(i).isPosition) && dataList.get(i).isPosition.equals("1"))
                        tempTopList.add(dataList.get(i));
                    else
                        tempCenterList.add(dataList.get(i));
                }
                dataList.clear();
                dataList.addAll(tempCenterList);
                dataList.addAll(0, tempTopList);
                adapter.refresh(dataList);
                break;
            case R.id.ll_insert:
                // There is nothing to import until getHoldList has returned at least one fund.
                if (holdList.size() == 0) {
                    break;
                }
                List<MainBean> tempRepateList = new ArrayList<>();//重复的数据
                // This is the same list object as holdList, so the removeAll below also removes
                // the duplicates from holdList itself.
                List<MainBean> tempNoRepateList = holdList;//不重复数据
                tempRepateList.clear();
                for (int i = 0; i < holdList.size(); i++) {
                    for (int j = 0; j < dataList.size(); j++) {
                        // A held fund counts as a duplicate when its code matches any listed fund
                        // or is empty. Because the test sits inside the loop over dataList, an
                        // empty-code fund is dropped only when dataList has a row. The contains
                        // check keeps each duplicate once.
                        if (StringUtil.isEmpty(holdList.get(i).fundCode)||holdList.get(i).fundCode.equals(dataList.get(j).fundCode))//是否存在重复数据
                        {
                            if (!tempRepateList.contains(holdList.get(i)))
                                tempRepateList.add(holdList.get(i));
                        }
                    }
                }
                if (tempRepateList.size() != 0)//去除重复数据
                    tempNoRepateList.removeAll(tempRepateList);
                // Imported funds start unchecked and are placed at the top in their server order.
                for (int i = 0; i < tempNoRepateList.size(); i++) {
                    tempNoRepateList.get(i).isCheck = false;
                }
                if (tempNoRepateList.size() != 0) {
                    dataList.addAll(0, tempNoRepateList);
                    adapter.refresh(dataList);
                }
                notifyCheck();
                break;
            case R.id.ll_check:
                // Every row takes the opposite of the box's current state, then the box flips to
                // match, so one tap checks all rows or clears all.
                for (int i = 0; i < dataList.size(); i++) {
                    dataList.get(i).isCheck = !cb_all.isChecked();
                }
                adapter.refresh(dataList);
                cb_all.setChecked(!cb_all.isChecked());
                break;
            case R.id.tv_ok:
                if (!listLoaded) {
                    getList();
                    break;
                }
                saveList();
                break;
        }
    }

    public void getList() {
        // On success, dataList is replaced by the server's list rather than filled. The failure
        // callback is empty, which leaves listLoaded false.
        RequestList req = new RequestList(getToken(), fundType);
        ApiUtils.doPost(getContext(), ApiInit.CUSTFUNDINFO, req, true, true, new ApiUtils.IResponse<RsponseList>() {
            @Override
            public void success(RsponseList response) {
                if (response.isSucess()) {
                    dataList = response.data;
                    adapter.refresh(dataList);
                    listLoaded = true;
                } else {
                    showToast(response.message);
                }
            }

            @Override
            public void failure(Throwable error) {

            }
        });
    }

    public void saveList() {
        List<RequestList.EditCustFundInfoVos> tempList = new ArrayList<>();
        // Each row's position becomes its order number as a string ("0", "1", ...), so the server
        // receives the on-screen order.
        for (int i = 0; i < dataList.size(); i++)
            tempList.add(new RequestList.EditCustFundInfoVos("" + i, dataList.get(i).fundName, dataList.get(i).fundCode));
        RequestList req = new RequestList(getToken(), fundType, tempList);
        ApiUtils.doPost(getContext(), ApiInit.EDITCUSTFUNDINFOLIST, req, true, new ApiUtils.IResponse<BaseResponse>() {
            @Override
            public void success(BaseResponse response) {
                if (response.isSucess()) {
                    // After a successful save, listeners for the "fundmanager" event are notified
                    // and this screen closes.
                    EventBus.getDefault().post(new MessageEvent("fundmanager"));
                    showToast("保存成功");
                    finish();
                } else {
                    showToast(response.message);
                }
            }

            @Override
            public void failure(Throwable error) {

            }
        });
    }

    public void getHoldList() {
        // The fixed "1" and "100" are passed with the fund type; a successful response replaces
        // holdList, which ll_insert reads.
        RequestList req = new RequestList(getToken(), "1", "100", fundType);
        ApiUtils.doPost(getContext(), ApiInit.IMPORTCUSTBALANCE, req, false, new ApiUtils.IResponse<RsponseList>() {
            @Override
            public void success(RsponseList response) {
                if (response.isSucess()) {
                    holdList = response.data;
                } else {
                    showToast(response.message);
                }
            }

            @Override
            public void failure(Throwable error) {

            }
        });
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Starts a drag for the touched row through the helper attached in initView.
        mItemTouchHelper.startDrag(viewHolder);
    }
}
