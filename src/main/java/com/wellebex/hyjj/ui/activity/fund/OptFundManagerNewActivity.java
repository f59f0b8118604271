/*
 * Manages a fund watchlist for fund type "0" or "1": the user can drag rows to reorder them, tick
 * and delete rows, select all, import holdings and save. Choosing a radio button sets fundType and
 * calls getList and getHoldList, which fill the static dataList and holdList from the server. The
 * adapter callbacks, the click handlers and notifyCheck then read and rewrite dataList. Deleting
 * and importing post the new order at once through saveListNo. tv_ok saves through saveList and
 * closes the screen, but only after a successful getList has set listLoaded.
 */
package com.wellebex.hyjj.ui.activity.fund;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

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
import com.wellebex.hyjj.utils.DeviceUtil;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.widget.CustomDelOptDialog;
import com.wellebex.hyjj.widget.recyclerviewHelper.MyItemTouchHelperCallback;
import com.wellebex.hyjj.widget.recyclerviewHelper.OnStartDragListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 自选基金管理
 */

public class OptFundManagerNewActivity extends HyjjBasicActivity implements OnStartDragListener   {

    // 以下控件由 OptFundManagerNewActivity$$ViewBinder 绑定
    RecyclerView lv_fund;
    /**
     * notifyCheck keeps this box checked only when dataList is not empty and every item in it is
     * checked.
     */
    CheckBox cb_all;
    LinearLayout ll_nodata;
    TextView tv_delete;
    RadioGroup rg;

    /**
     * The adapter is built with its own empty list, and refresh(dataList) is how each new list
     * reaches the screen.
     */
    RecyclerViewAdapter adapter;
    /**
     * Static so the adapter callbacks and the dialog listener share one list; getList replaces it
     * with the server's list (or an empty one), and the other handlers mutate it in place.
     */
    public static List<MainBean> dataList = new ArrayList<MainBean>();
    /**
     * Holds the positions loaded by getHoldList, which the ll_insert handler merges into dataList.
     */
    public static List<MainBean> holdList = new ArrayList<MainBean>();
    /**
     * Replaced by the intent's "fundType" extra in initView and then by each radio choice; it is
     * sent with every request and picks the delete dialog title.
     */
    String fundType  = "0";
    /**
     * Set true only when getList succeeds and reset at the start of each getList, so tv_ok can
     * tell whether the shown list came from a successful load.
     */
    boolean listLoaded = false;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_pvfund_optmanager_new);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        fundType = getIntent().getStringExtra("fundType");
        lv_fund.setLayoutManager(new LinearLayoutManager(this));

        adapter = new RecyclerViewAdapter(new ArrayList<MainBean>(), OptFundManagerNewActivity.this);
        adapter.setOnClickCheckListener(new RecyclerViewAdapter.OnItemCheckListener() {
            @Override
            public void onClick(int position) {
                // A row's checkbox changed, so the select-all box and the delete button are worked
                // out again from dataList.
                notifyCheck();
            }
            @Override
            public void onTop(List<MainBean> listTop) {

                // The adapter hands over the reordered list, and it is copied into dataList so
                // that later saves send the new order.
                dataList.clear();
                dataList .addAll( listTop);
            }
        });
        lv_fund.setAdapter(adapter);
        // The callback wraps the adapter to give drag-to-reorder; onStartDrag below starts a drag
        // through this helper.
        mItemTouchHelper = new ItemTouchHelper(new MyItemTouchHelperCallback(adapter));
        mItemTouchHelper.attachToRecyclerView(lv_fund);

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 选中项字体加粗，其余恢复常规
                try {
                    for (int i = 0; i < group.getChildCount(); i++) {//遍历RadioGroup中所有子项设置字体
                        if (group.getChildAt(i) instanceof RadioButton) {//RadioGroup找到RadioButton
                            RadioButton rb = (RadioButton) group.getChildAt(i);
                            if (checkedId == group.getChildAt(i).getId()) {//判断被选中的RadioButton找到，并改变字体为Bold
                                rb.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            } else {
                                rb.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                            }
                        }

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Each tab switch reloads both the watchlist and the holdings for the new type;
                // any other id leaves fundType and the lists unchanged.
                switch (checkedId) {
                    case R.id.rb1:
                        fundType = "0";
                        getList();
                        getHoldList();
                        break;
                    case R.id.rb2:
                        fundType = "1";
                        getList();
                        getHoldList();
                        break;
                }
            }
        });

        // This runs after the listener above is set, so the selection change reaches it and loads
        // the lists for the starting type.
        if (fundType.equals("0")) {
            rg.check(R.id.rb1);
        } else {
            rg.check(R.id.rb2);
        }
    }

    /**
     * Works out the select-all box and the delete button from dataList. Example: with three items
     * of which one is checked, bAll becomes false and bChecked true, so delete is enabled and
     * select-all is cleared. An empty list shows the no-data view and turns both off.
     */
    private void notifyCheck() {
        boolean bAll = true;
        boolean bChecked = false;
        if (dataList.size() == 0) {
            bAll = false;
            ll_nodata.setVisibility(View.VISIBLE);
        } else {
            ll_nodata.setVisibility(View.GONE);

            for (int i = 0; i < dataList.size(); i++) {
                if (!dataList.get(i).isCheck) {
                    bAll = false;
                }
                if (dataList.get(i).isCheck) {
                    bChecked = true;
                }
            }

        }

        tv_delete.setEnabled(bChecked);
        cb_all.setChecked(bAll);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.color_title));
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_check:
                // Sets every item to the opposite of the box's current state and then flips the
                // box. Example: if the box is unchecked, all items become checked, the box becomes
                // checked and delete is enabled.
                for (int i = 0; i < dataList.size(); i++) {
                    dataList.get(i).isCheck = !cb_all.isChecked();
                }
                adapter.refresh(dataList);
                cb_all.setChecked(!cb_all.isChecked());
                tv_delete.setEnabled(cb_all.isChecked());
                break;
            case R.id.tv_delete:

                // Splits dataList into the rows to keep (temList) and the rows to delete (tems);
                // nothing changes until the dialog's listener runs, and the dialog shows
                // tems.size().
                final List<MainBean> temList = new ArrayList<MainBean>();
                final List<MainBean> tems = new ArrayList<MainBean>();
                temList.clear();
                tems.clear();
                for (int i = 0; i < dataList.size(); i++) {
                    if (! dataList.get(i).isCheck) {
                        temList.add(dataList.get(i));
                    }else{
                        tems.add(dataList.get(i));
                    }
                }

                String strTitle = "";
                if (fundType.equals("0")) {
                    strTitle = "公募";
                }else{
                    strTitle = "私募";
                }

                // The title uses 公募 for type "0" and 私募 otherwise. The listener passed last cuts
                // dataList down to the unchecked rows, refreshes the view and the controls, and
                // posts the shorter order with saveListNo.
                new CustomDelOptDialog(getContext(), "删除" + tems.size() + "只" + strTitle + "自选", "是否删除：" + tems.size() + "只自选基金？", "取消", "删除", null, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dataList.clear();
                        dataList.addAll(temList);
                        adapter.refresh(dataList);
                        notifyCheck();
                        saveListNo();

                        showMyToast("删除成功！");
                    }
                }).show();

                break;
            case R.id.tv_ok:

                // If the last load did not succeed, this loads the list again instead of saving,
                // so a list that was never loaded from the server is not posted.
                if (!listLoaded) {
                    getList();
                    break;
                }
                saveList();

                break;
            case R.id.tv_holdtop:

                // Moves rows whose isPosition is "1" to the front and keeps the order inside each
                // group. Example: [A, B(held), C, D(held)] becomes [B, D, A, C]. The new order is
                // only shown here, not saved.
                final List<MainBean> holdingList = new ArrayList<>();
                final List<MainBean> notHoldingList = new ArrayList<>();
                for (int i = 0; i < dataList.size(); i++) {

                    if (StringUtil.isNotEmpty(dataList.get(i).isPosition) && dataList.get(i).isPosition.equals("1")) {
                        holdingList.add(dataList.get(i));
                    }else{
                        notHoldingList.add(dataList.get(i));
                    }

                }
                dataList.clear();
                dataList.addAll(notHoldingList);
                dataList.addAll(0, holdingList);

                adapter.refresh(dataList );

                break;
            case R.id.ll_insert:
                if (holdList.size() == 0) {
                    break;

                }

                List<MainBean> tempList = new ArrayList<MainBean>();
                tempList.clear();

                // Collects the holdings that are already in dataList by fundCode, or that have an
                // empty fundCode, and removes them from holdList. An empty-code holding is only
                // collected when dataList has at least one item. Example: holdList [X, Y] and
                // dataList [Y, Z] give tempList [Y], then holdList [X] and dataList [X, Y, Z].
                for(int i=0;i< holdList.size();i++){
                    for (int j=0;j<dataList.size();j++){
                        if(StringUtil.isEmpty(holdList.get(i).fundCode) || holdList.get(i).fundCode.equals(dataList.get(j).fundCode)){
                            if(!tempList.contains(holdList.get(i))){
                                tempList.add(holdList.get( i));
                            }

                        }
                    }
                }

                if (tempList.size()!=0){
                    holdList.removeAll(tempList);
                }

                for(int i=0;i< holdList .size();i++){
                    // Imported rows start unchecked so they do not join the current selection.
                    holdList.get(i).isCheck = false;
                }

                if (holdList.size() != 0) {
                    // The remaining holdings go to the top in holdList order.
                    dataList.addAll(0, holdList);
                    adapter.refresh(dataList);
                }


                // These run whether or not anything was added, so the current order is posted and
                // the toast appears either way.
                notifyCheck();
                saveListNo();

                showMyToast("导入成功！");


                break;

        }
    }

    /**
     * Clears listLoaded first. On success it replaces the static dataList with the response data,
     * or with an empty list, and toggles the no-data view. On a non-success response it only shows
     * the message, so dataList stays as it was and listLoaded stays false. On failure it shows an
     * empty list, and notifyCheck disables the controls.
     */
    public void getList() {
        listLoaded = false;
        RequestList request = new RequestList(getToken(), fundType);
        ApiUtils.doPost(getContext(), ApiInit.CUSTFUNDINFO, request, true, true, new ApiUtils.IResponse<RsponseList>() {
            @Override
            public void success(RsponseList response) {
                if (response.isSucess()) {
                    // Assigns the response list directly, or an empty list when the response
                    // carries none.
                    dataList = response.data != null ? response.data : new ArrayList<MainBean>();
                    if ( dataList == null || dataList.size() == 0) {
                        ll_nodata.setVisibility(View.VISIBLE);
                    } else {
                        ll_nodata.setVisibility(View.GONE);
                    }
                    adapter.refresh(dataList  );
                    listLoaded = true;
                } else {
                    showToast(response.message);
                }
            }

            @Override
            public void failure(Throwable e) {
                dataList = new ArrayList<MainBean>();
                adapter.refresh(dataList);
                notifyCheck();
            }
        });
    }


    /**
     * Sends dataList with each row's index as its order string ("0", "1", …) along with its name
     * and code. On success it posts a "fundmanager" MessageEvent on the default EventBus for
     * subscribers, shows a toast and closes the screen; failures are ignored.
     */
    public void saveList() {
        List<RequestList.EditCustFundInfoVos> list = new ArrayList<RequestList.EditCustFundInfoVos>();
        for (int i = 0; i < dataList.size(); i++) {
            list.add(new RequestList.EditCustFundInfoVos(i + "", dataList.get(i).fundName , dataList.get(i).fundCode));
        }
        final RequestList request = new RequestList(getToken(), fundType, list);
        ApiUtils.doPost(getContext(), ApiInit.EDITCUSTFUNDINFOLIST, request, true, new ApiUtils.IResponse<BaseResponse>() {
            @Override
            public void success(BaseResponse response) {
                if (response.isSucess()) {
                    EventBus.getDefault().post(new MessageEvent( "fundmanager"  ));
                    showToast("保存成功");
                    finish();
                } else {
                    showToast(response.message);
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }

    /**
     * Sends the same payload as saveList but keeps the screen open, shows nothing on success and
     * ignores a non-success response apart from the event not being posted.
     */
    public void saveListNo() {
        List<RequestList.EditCustFundInfoVos> list = new ArrayList<RequestList.EditCustFundInfoVos>();
        for (int i = 0; i < dataList.size(); i++) {
            list.add(new RequestList.EditCustFundInfoVos(i + "", dataList.get(i).fundName, dataList.get(i).fundCode));
        }
        final RequestList request = new RequestList(getToken(), fundType, list);
        ApiUtils.doPost(getContext(), ApiInit.EDITCUSTFUNDINFOLIST, request, false, new ApiUtils.IResponse<BaseResponse>() {
            @Override
            public void success(BaseResponse response) {
                if (response.isSucess()) {
                    EventBus.getDefault().post(new MessageEvent("fundmanager" ));
                }
            }

            @Override
            public void failure(Throwable e) {

            }

        });
    }

    public void getHoldList() {
        // Loads the holdings for the current fundType. Only a successful response replaces
        // holdList; after a failure holdList keeps whatever the previous load left in it.
        RequestList request = new RequestList(getToken(), "1", "100", fundType);
        ApiUtils.doPost(getContext(), ApiInit.IMPORTCUSTBALANCE, request, false, new ApiUtils.IResponse<RsponseList>() {
            @Override
            public void success(RsponseList response) {
                if (response.isSucess()) {
                    holdList = response.data != null ? response.data : new ArrayList<MainBean>();
                } else {
                    showToast(response.message);
                }
            }

            @Override
            public void failure(Throwable e) {

            }

        });
    }

    /**
     * Set in initView; onStartDrag uses it, so a drag cannot start before initView has run.
     */
    ItemTouchHelper mItemTouchHelper;
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {

        mItemTouchHelper.startDrag(viewHolder);
    }

    /**
     *显示自定义Toast提示(来自res)
     **/
    public  void showMyToast(String strTitle  ) {
        // Inflates a custom layout, sets its title text and shows it as a long toast near the top
        // of the screen, offset by 200dp converted to pixels with DeviceUtil.
        View toastRoot = LayoutInflater.from(getContext()).inflate(R.layout.dialog_toast_opt_manager_done, null);
        TextView tv_btn = (TextView) toastRoot.findViewById(R.id.tv_title);
        tv_btn.setText(strTitle);
        Toast toast = new Toast(getContext());

        //获取屏幕高度
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        toast.setGravity(Gravity.TOP, 0, (DeviceUtil.dip2px(getContext(), 200)));
        tv_btn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)); //设置宽高
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toastRoot);
        //显示toast
        toast.show();
    }
}
