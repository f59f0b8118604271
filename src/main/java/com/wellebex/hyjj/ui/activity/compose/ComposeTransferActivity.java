/*
 * Takes a combination holding passed under "bean" and groups its child funds by the type codes
 * "20" to "26", one group per code. The groups are shown as expandable nested lists. Tapping a
 * fund opens ComposeTransferDialog, where the user sets a buy, sell or convert instruction for
 * that fund. On next, every fund with a nonzero instruction is sent as JSON to
 * ComposeTransferDetailActivity. dataList and blist are parallel lists, one expansion flag per
 * group, and setData rebuilds the whole adapter from them after every edit. A result for request
 * 100 passes a picked fund into the dialog that was opened last.
 */
package com.wellebex.hyjj.ui.activity.compose;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellebex.hyjj.R;
import com.wellebex.hyjj.application.SoftApplication;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.utils.NumberUtils;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.widget.ComposeTransferDialog;
import com.wellebex.hyjj.widget.nestlistview.NestFullListView;
import com.wellebex.hyjj.widget.nestlistview.NestFullListViewAdapter;
import com.wellebex.hyjj.widget.nestlistview.NestFullViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ComposeTransferActivity
 * @Description: 组合调仓——第一步
 */
public class ComposeTransferActivity extends HyjjBasicActivity {

    /**
     * Outer list with one row per fund-type group; it is assigned by the view binder before
     * initView runs.
     */
    NestFullListView lv_fund;

    /**
     * Combination received from the intent; its modelId is copied onto every child and sent to the
     * detail screen.
     */
    MainBean dataBean;

    /**
     * Dialog opened most recently from an item tap; onActivityResult calls it directly, so it must
     * already exist when result 100 arrives.
     */
    ComposeTransferDialog dialog;

    //选择调仓产品
    String fundName = "";
    //选择调仓产品
    String fundCode = "";
    //选择调仓产品
    String fundRiskLevel = "";
    //选择调仓产品
    String shareClass = "";

    // 图表颜色
    public String[] co;
    //数据
    List<MainBean> dataList = new ArrayList<>();

    //展开折叠
    List<Boolean> blist = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SoftApplication.softApplication.addAct(getContext(), SoftApplication.tempAct);

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_compose_transfer);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Colour strings read as co[pos] in onBind, so the array needs one entry for each group
        // position that can occur, up to seven.
        co = getResources().getStringArray(R.array.fundtype_chart);

        dataBean = (MainBean) getIntent().getSerializableExtra("bean");

        List<MainBean> datas = dataBean.composeHoldDetailSonList;

        // tempAmount keeps the original holding, so later edits recompute amount from it instead
        // of building on an earlier edit. modelId is copied so each child carries it into the
        // JSON.
        for (int i = 0; i < datas.size(); i++){
            datas.get(i).tempAmount = datas.get(i).amount;
            datas.get(i).modelId = dataBean.modelId;
        }


        // Builds codes "20" to "26" and compares each child's fundType exactly, so children with
        // any other code are never grouped or shown. For example, children of type "22" with
        // amounts "100" and "0" give seccond 2, a sonList holding only the first child, a group
        // amount of "100.0" and the label 混合型.
        for (int i = 0; i < 7; i++){
            List<MainBean> sonList = new ArrayList<>();
            double secAmount = 0;
            String typeId = "";
            String typeStr = "";
            int seccond = 0;
            for (int j = 0; j < datas.size(); j++){
                if (datas.get(j).fundType.equals("2" + i)){
                    seccond++;
                    typeStr = getFundTypeById(datas.get(j).fundType);
                    typeId = "2" + i;
                    // Children with an empty or zero amount still count toward seccond but are
                    // left out of sonList and the group total.
                    if (StringUtil.isNotEmpty(datas.get(j).amount) && Double.parseDouble(datas.get(j).amount) != 0){
                        sonList.add(datas.get(j));
                        secAmount = secAmount + Double.parseDouble(datas.get(j).amount);
                    }

                }
            }


            // A group is created whenever any child matched, even if every matching child had a
            // zero amount. In that case its list is empty and its amount is "0.0".
            if (seccond != 0){
                MainBean mainBean = new MainBean();
                mainBean.list = sonList;
                mainBean.fundTypeId = typeId;
                mainBean.fundType = typeStr;
                mainBean.amount = secAmount + "";
                dataList.add(mainBean);
            }


        }

        // Makes sure there is exactly one flag per group, with every group starting expanded;
        // setData reads blist by group index.
        if(blist.size() == 0|| blist.size() != dataList.size()){
            blist.clear();
            for (int i = 0; i < dataList.size(); i++){
                blist.add(true);
            }
        }
        setData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 100:
                // The picked fund's name, code and risk level go to the open dialog, and an empty
                // share class is sent as "0".
                if (null != data) {
                    MainBean dataBean = (MainBean) data.getSerializableExtra("bean");
                    fundName = dataBean.fundName;
                    fundCode = dataBean.fundCode;
                    fundRiskLevel = dataBean.fundRiskLevel;
                    shareClass = StringUtil.isNotEmpty(dataBean.shareClass) ? dataBean.shareClass : "0";
                    dialog.transfer(fundName, fundCode, shareClass, fundRiskLevel);
                }
                break;
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusBarTransparent();
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        // Checked on top of the binder's debouncing, so a second tap in quick succession is
        // dropped here as well.
        if (UIManager.isFastDoubleClick()){
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                hideKeyboard();
                finish();
                break;
            case R.id.tv_next:
                // Collects children from all groups whose type is set and not "0" and whose
                // amountItem parses to a nonzero number. The type test runs first, so amountItem
                // is parsed only for funds that have an instruction.
                List<MainBean> list = new ArrayList<>();
                for (int i = 0; i < dataList.size(); i++){
                    for (int j = 0; j < dataList.get(i).list.size(); j++){
                        if (StringUtil.isNotEmpty(dataList.get(i).list.get(j).type) && !dataList.get(i).list.get(j).type.equals("0") && Double.parseDouble(dataList.get(i).list.get(j).amountItem) != 0){
                            list.add(dataList.get(i).list.get(j));
                        }
                    }
                }

                // If no fund has an instruction, a toast asks the user to make a transfer plan
                // first and the screen stays put.
                if (list.size() == 0){
                    showToast("您没有进行调仓，请先制定调仓方案");
                    return;
                }

                Bundle bundle = new Bundle();
                // Sends the edited child beans as a JSON array, along with the combination's
                // modelId.
                bundle.putString("jsonstr", new Gson().toJson(list));
                bundle.putString("modelId", dataBean.modelId);
                UIManager.turnToAct(getContext(), ComposeTransferDetailActivity.class, bundle);
                break;
        }
    }

    /**
     * Copies blist into each group's isExpanded, then replaces the adapter so every row is bound
     * again. It runs once at start and again after each dialog edit, so the sub-rows show the new
     * instruction text.
     */
    public void setData(){
        for (int i = 0; i < dataList.size(); i++){
            dataList.get(i).isExpanded = blist.get(i);
        }

        lv_fund.setAdapter(new NestFullListViewAdapter<MainBean>(R.layout.item_ll_compose_transfer_group_item, dataList) {
            @Override
            public void onBind(final int pos, final MainBean bean, NestFullViewHolder holder) {

                final ImageView iv_change = holder.getView(R.id.iv_change);
                final TextView tv_color = holder.getView(R.id.tv_color);
                final NestFullListView lv_fund_item = holder.getView(R.id.lv_fund_item);

                LinearLayout ll_top = holder.getView(R.id.ll_top);

                // Sets the arrow and sub-list visibility from the group's saved flag when the row
                // is bound.
                if (bean.isExpanded) {
                    iv_change.setImageResource(R.drawable.ic_up_arrow);
                    lv_fund_item.setVisibility(View.VISIBLE);
                } else {
                    iv_change.setImageResource(R.drawable.ic_down_arrow);
                    lv_fund_item.setVisibility(View.GONE);
                }

                ll_top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the flag and mirrors it into blist so the next rebuild keeps it.
                        // If pos is outside blist, the change lasts only until that rebuild.
                        bean.isExpanded = !bean.isExpanded;
                        try {
                            blist.set(pos, bean.isExpanded);
                        }catch (Exception e){

                        }
                        if (bean.isExpanded) {
                            iv_change.setImageResource(R.drawable.ic_up_arrow);
                            lv_fund_item.setVisibility(View.VISIBLE);
                        } else {
                            iv_change.setImageResource(R.drawable.ic_down_arrow);
                            lv_fund_item.setVisibility(View.GONE);
                        }
                    }
                });

                // Works only when tv_color's background is a shape drawable; any other background
                // type makes the cast throw.
                GradientDrawable myGrad = (GradientDrawable) tv_color.getBackground();
                myGrad.setColor(Color.parseColor(co[pos]));

                holder.setText(R.id.tv_name, bean.fundType);
                // Shows the group total fixed in initView; edits to the children do not change it.
                holder.setText(R.id.tv_amount, NumberUtils.decimal(bean.amount, 2) + "元");

                lv_fund_item.setAdapter(new NestFullListViewAdapter<MainBean>(R.layout.item_ll_compose_transfer_group_sub_item, bean.list) {
                    @Override
                    public void onBind(int pos, MainBean bean, NestFullViewHolder holder) {
                        holder.setText(R.id.tv_name, bean.fundName);

                        holder.setText(R.id.tv_bank, bean.bankStr);

                        // Shows the original holding from tempAmount rather than the amount
                        // recomputed after an edit.
                        holder.setText(R.id.tv_amount, NumberUtils.decimal(bean.tempAmount, 2) + "元");

                        // The description is blank when there is no instruction, the type is "0",
                        // or amountItem is zero. Type "1" shows a buy in 元, "2" a sell in 份 and
                        // "3" a conversion in 份; any other type leaves the text unchanged.
                        if (StringUtil.isEmpty(bean.type) || bean.type.equals("0") || (StringUtil.isNotEmpty(bean.amountItem) && Double.parseDouble(bean.amountItem) == 0)) {
                            holder.setText(R.id.tv_desc, "");
                        }else {
                            if (bean.type.equals("1")) {
                                holder.setText(R.id.tv_desc, "买入：" + NumberUtils.decimal(bean.amountItem, 2) + "元");
                            }else if (bean.type.equals("2")) {
                                holder.setText(R.id.tv_desc, "卖出：" + NumberUtils.decimal(bean.amountItem, 2) + "份");
                            }else if (bean.type.equals("3")){
                                holder.setText(R.id.tv_desc, "转换：" + NumberUtils.decimal(bean.amountItem, 2) + "份");
                            }
                        }
                    }
                });
                lv_fund_item.setOnItemClickListener(new NestFullListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(NestFullListView parent, View view, final int position) {
                        // pos is the group index from the outer onBind and position is the child
                        // index in that group's list, so the dialog edits the tapped fund.
                        dialog = new ComposeTransferDialog(getContext(), dataList.get(pos).list.get(position), new ComposeTransferDialog.ClickCall() {
                            @Override
                            public void input(String type, String fundName, String fundCode, String amount, String shareClass, String fundRiskLevel) {
                                // Stores the instruction on the child, together with the
                                // conversion target fields the dialog returns.
                                dataList.get(pos).list.get(position).amountItem = amount;
                                dataList.get(pos).list.get(position).type = type;
                                dataList.get(pos).list.get(position).transferIssueName = fundName;
                                dataList.get(pos).list.get(position).transferIssueCode = fundCode;
                                dataList.get(pos).list.get(position).transferShareClass = shareClass;
                                dataList.get(pos).list.get(position).transferFundRiskLevel = fundRiskLevel;

                                // For a buy, amount = tempAmount + amountItem, so 1000 + 200 gives
                                // "1200.0". Otherwise amountItem is read as shares: amount =
                                // tempAmount − netValue × amountItem, so 1000 − 1.5 × 100 gives
                                // "850.0". If any of these fields fails to parse, amount keeps its
                                // previous value.
                                if (type.equals("1")){
                                    dataList.get(pos).list.get(position).amount = Double.parseDouble(dataList.get(pos).list.get(position).tempAmount) + Double.parseDouble(dataList.get(pos).list.get(position).amountItem) + "";
                                } else {
                                    try{
                                        dataList.get(pos).list.get(position).amount = Double.parseDouble(dataList.get(pos).list.get(position).tempAmount) - Double.parseDouble(dataList.get(pos).list.get(position).netValue) * Double.parseDouble(dataList.get(pos).list.get(position).amountItem) +"";
                                    }catch (Exception e){

                                    }
                                }

                                // Rebuilds the lists so the edited row shows its new description.
                                setData();
                            }
                        });

                        dialog.show();
                    }
                });
            }
        });

    }


    /**
     * Maps a type code to its label by substring match, tested in order from "20" to "26"; for
     * example, "23" gives 配置型. An empty or unmatched id gives the default 指数型.
     */
    private String getFundTypeById(String id) {
        String type = "指数型";
        if (StringUtil.isNotEmpty(id)) {
            if (id.contains("20")) {
                type = "指数型";
            } else if (id.contains("21")) {
                type = "股票型";
            } else if (id.contains("22")) {
                type = "混合型";
            } else if (id.contains("23")) {
                type = "配置型";
            } else if (id.contains("24")) {
                type = "债券型";
            } else if (id.contains("25")) {
                type = "货币型";
            } else if (id.contains("26")) {
                type = "QDII型";
            }
        }
        return type;
    }
}
