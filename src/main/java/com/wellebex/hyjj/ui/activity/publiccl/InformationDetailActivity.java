/*
 * Shows one article, either from a given page address or by fetching it; initView chooses between
 * the two. A non-empty H5URL extra is loaded straight into the web view, and nothing is fetched or
 * logged. Otherwise FINDCMSDETAIL is asked for the article, the header views and the HTML body are
 * filled, and a read log goes out with the article's cid. The web view is destroyed in onDestroy
 * before the base class's teardown runs.
 */
package com.wellebex.hyjj.ui.activity.publiccl;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.request.RequestInsertCms;
import com.wellebex.hyjj.network.request.RequestNewsDetail;
import com.wellebex.hyjj.network.response.BaseResponse;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.widget.CustomWebView;

/**
 * One news article: its title, column and time, and its text (HTML) in a web view. Extras "cid"
 * and "columnCode" (or "id") name it; "H5URL", when given, is loaded instead. Opening it records a
 * read (INSERTCMSLOG).
 */
public class InformationDetailActivity extends HyjjBasicActivity {
    TextView tv_title, tv_news_title, tv_tag, tv_time;
    CustomWebView wv;
    View ll_nodata;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_information_detail);
    }

    @Override
    protected void initView(Bundle bundle) {
        tv_title = findViewById(R.id.tv_title);
        tv_news_title = findViewById(R.id.tv_news_title);
        tv_tag = findViewById(R.id.tv_tag);
        tv_time = findViewById(R.id.tv_time);
        wv = findViewById(R.id.wv);
        ll_nodata = findViewById(R.id.ll_nodata);
        tv_title.setText("资讯详情");
        String url = getIntent().getStringExtra("H5URL");
        if (StringUtil.isNotEmpty(url)) {
            wv.loadUrl(url);
        } else {
            getDetail();
        }
    }

    private void getDetail() {
        String cid = getIntent().getStringExtra("cid");
        // A non-empty cid picks the two-argument request with columnCode; otherwise the id extra
        // is sent on its own. For example, cid "12" sends cid and columnCode, while a missing cid
        // falls back to id.
        RequestNewsDetail request = StringUtil.isNotEmpty(cid)
                ? new RequestNewsDetail(cid, getIntent().getStringExtra("columnCode"))
                : new RequestNewsDetail(getIntent().getStringExtra("id"));
        ApiUtils.doPost(getContext(), ApiInit.FINDCMSDETAIL, request, true, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean response) {
                if (response.isSucess() && response.data != null) {
                    MainBean news = response.data;
                    ll_nodata.setVisibility(View.GONE);
                    tv_news_title.setText(news.title);
                    tv_tag.setText(news.columnName);
                    tv_time.setText(news.createTime);
                    // The body comes from contentArticeDTO.content when that object is present,
                    // and from content otherwise. A present object with a null content does not
                    // fall back.
                    String html = news.contentArticeDTO != null ? news.contentArticeDTO.content : news.content;
                    // The HTML loads with a null base URL; null or empty HTML is replaced by an
                    // empty string, so the call always gets a string.
                    wv.loadDataWithBaseURL(null, StringUtil.isNotEmpty(html) ? html : "", "text/html", "UTF-8", null);
                    // The read is logged with the cid from the response, not from the extras, so
                    // articles opened by id are logged too.
                    insertLog(news.cid);
                } else {
                    // A refusal, or a success without an article, shows the no-data view and the
                    // server's message.
                    ll_nodata.setVisibility(View.VISIBLE);
                    showToast(response.message);
                }
            }

            @Override
            public void failure(Throwable t) {
            }
        });
    }

    /** Records that the article was read. */
    private void insertLog(String cid) {
        // The token is set on the request after construction; "1" is the second argument every
        // read log is built with here.
        RequestInsertCms request = new RequestInsertCms(cid, "1");
        request.token = getToken();
        // The outcome is not used: both callbacks are empty, and false is passed where the article
        // fetch passes true.
        ApiUtils.doPost(getContext(), ApiInit.INSERTCMSLOG, request, false, new ApiUtils.IResponse<BaseResponse>() {
            @Override
            public void success(BaseResponse response) {
            }

            @Override
            public void failure(Throwable t) {
            }
        });
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_left).setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle bundle) {
        setStatusColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_left) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the web view's page and resources before the base activity's own teardown.
        wv.destroy();
        super.onDestroy();
    }
}
