/*
 * Shows a news screen with a banner of recommended items on top and a vertical list below, whose
 * content depends on which of four radio buttons is checked. processLogic starts one request for
 * the banner and one for the list. Each change of checked button swaps columnsContentId and
 * requests the list again. A successful response builds a fresh adapter, and tapping a banner
 * image or a list row opens InformationDetailActivity with the item's id in a Bundle under the key
 * "id". A failed response shows the server's message as a toast.
 */
package com.wellebex.hyjj.ui.activity.publiccl;

import android.graphics.Typeface;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.android.lib.network.ApiInit;
import com.android.lib.network.ApiUtils;
import com.android.lib.network.bean.MainBean;
import com.android.lib.network.request.RequestNews;
import com.android.lib.network.response.RsponseList;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.ui.adapter.rvbase.BaseRecyclerAdapter;
import com.wellebex.hyjj.ui.adapter.rvbase.SmartViewHolder;

import java.util.ArrayList;

public class InformationActivity extends HyjjBasicActivity {


    @Bind(R.id.pager)
    BGABanner pager;
    @Bind(R.id.rg)
    RadioGroup rg;
    @Bind(R.id.recycler_view)
    RecyclerView recycler_view;
    @Bind(R.id.iv_back)
    ImageView iv_back;


    /**
     * Column id sent by getNews. It starts at the value the rb1 case assigns, so the first load
     * matches the first button; only the checked-change listener changes it afterwards.
     */
    String columnsContentId = "726";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_infomation);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout is vertical and not reversed, so rows stack from top to bottom.
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        iv_back.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                try {

                    // Walks every child and bolds only the RadioButton whose id equals checkedId,
                    // resetting the others to normal. At most the checked button appears bold;
                    // children that are not RadioButtons are skipped.
                    for (int m = 0; m < radioGroup.getChildCount(); m++) {
                        if (radioGroup.getChildAt(m) instanceof RadioButton) {
                            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(m);

                            if (checkedId == radioGroup.getChildAt(m).getId()) {
                                radioButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            } else {
                                radioButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // There is no default branch. An id other than rb1 to rb4 leaves the previous
                // column id in place, and getNews below still runs and reloads that same column.
                switch (checkedId) {
                    case R.id.rb1:
                        columnsContentId = "726";
                        break;
                    case R.id.rb2:
                        columnsContentId = "722";
                        break;
                    case R.id.rb3:
                        columnsContentId = "735";
                        break;
                    case R.id.rb4:
                        columnsContentId = "737";
                        break;
                }
                getNews();
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // getPagerNews and getNews are started back to back and update separate views, the banner
        // and the list.
        setStatusColor(getResources().getColor(R.color.common_color_red_F8393A));
        getPagerNews();
        getNews();
    }

    /**
     * Receives the back-button clicks that the view binder forwards; finishing the activity closes
     * the screen.
     */
    @Override
    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }

    }


    private void getNews() {
        // Reads columnsContentId at call time, so each request uses the column checked last. The
        // other two arguments are the fixed strings "1" and "100".
        RequestNews request = new RequestNews(columnsContentId, "1", "100");
        ApiUtils.doPost(getContext(), ApiInit.CONTENTCOLUMNID, request,
                false, new ApiUtils.IResponse<RsponseList>() {
                    @Override
                    public void failure(Throwable error) {

                    }

                    @Override
                    public void success(RsponseList data) {
                        if (data.isSucess()) {
                            // A new adapter replaces the old one on every successful response, so
                            // the list shows only the latest column's items.
                            recycler_view.setAdapter(new BaseRecyclerAdapter<MainBean>(data.data,R.layout.item_rv_home_news_item) {
                                @Override
                                protected void onBindViewHolder(SmartViewHolder holder, final MainBean bean, int position) {
                                    // Hides the divider on the first row only, so separators
                                    // appear between rows and not above the list.
                                    holder.itemView.findViewById(R.id.line).setVisibility(position == 0?View.GONE:View.VISIBLE);
                                    holder.text(R.id.tv_title, bean.name);
                                    // An empty source is written as "" and the tag is then hidden,
                                    // so a recycled row never keeps a previous item's tag text.
                                    if (StringUtil.isNotEmpty(bean.source)){
                                        holder.text(R.id.tv_tag, bean.source );
                                    }else {
                                        holder.text(R.id.tv_tag, "" );
                                    }
                                    holder.setVisible(R.id.tv_tag,StringUtil.isNotEmpty(bean.source));
                                    holder.text(R.id.tv_date, bean.showCreateTime);
                                    holder.roundImage(R.id.iv_img, bean.iconPath    );
                                    holder.setOnClickListener(R.id.ll_item_content, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("id", bean.id);
                                            // bean is final and captured here, so the handler
                                            // opens the detail screen for the item this row was
                                            // bound with.
                                            UIManager.turnToAct(InformationActivity.this.getContext(), InformationDetailActivity.class, bundle);
                                        }
                                    });
                                }
                            });
                        } else {
                            showToast(data.message);
                        }
                    }
                });
    }

    private void getPagerNews() {
        RequestNews request = new RequestNews("744");
        ApiUtils.doPost(getContext(), ApiInit.QUERYRECOMMENDBANNER, request, true, new ApiUtils.IResponse<RsponseList>() {
            @Override
            public void failure(Throwable error) {

            }

            @Override
            public void success(RsponseList data) {
                if (data.isSucess()) {
                    // A null or empty list hides the banner. setCardAdapter is still called, so
                    // the banner's data is replaced either way.
                    if (data.data == null || data.data.size() == 0) {
                        pager.setVisibility(View.GONE);
                    } else {
                        pager.setVisibility(View.VISIBLE);
                    }
                    setCardAdapter(data);
                } else {
                    showToast(data.message);
                }
            }
        });
    }

    /**
     * Each banner page gets the item's name, its keyword as the tag, and its icon image. Only a
     * tap on the image opens the detail screen, not a tap on the whole page.
     */
    private void setCardAdapter(RsponseList data) {
        pager.setAdapter(new BGABanner.Adapter<View, MainBean>() {
            @Override
            public void fillBannerItem(BGABanner banner, final View itemView, final MainBean bean, int position) {
                TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                TextView tag = (TextView) itemView.findViewById(R.id.tag);
                ImageView iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
                tv_name.setText(bean.name);
                tag.setText(bean.keyword);
                displayImage(bean.iconPath,iv_image);
                iv_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", bean.id);
                        UIManager.turnToAct(getContext(), InformationDetailActivity.class, bundle);
                    }
                });
            }
        });
        // Supplies the page layout and the response list, with an empty list as the third
        // argument.
        pager.setData(R.layout.item_rv_infomation_baner, data.data, new ArrayList());

    }

}
