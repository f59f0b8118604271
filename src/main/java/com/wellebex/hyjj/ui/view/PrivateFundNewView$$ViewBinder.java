/*
 * Generated ButterKnife binder for PrivateFundNewView that connects layout views to the view's
 * fields and click handler. bind looks up each id in source through the Finder, casts the found
 * view to the field's type and stores it on the target. Six views (ll_scdy, ll_search, iv_msg,
 * tv_cxhy_more, tv_jgzx_more, iv_scdy_close) also get a debounced click listener that forwards to
 * target.onClick. unbind nulls every field that bind stored. PrivateFundNewView calls
 * ButterKnife.bind from createView and ButterKnife.unbind from onDestoryView, so the fields are
 * usable only between those two calls.
 */
package com.wellebex.hyjj.ui.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.widget.HeadOverScrollview;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Bounded to PrivateFundNewView subclasses so the same binder also fills the fields of any
 * subclass. The fields it writes are package-private, which is why this class must stay in the
 * same package as the view.
 */
public class PrivateFundNewView$$ViewBinder<T extends PrivateFundNewView> implements ButterKnife.ViewBinder<T> {

    /**
     * Each lookup uses findRequiredView, which throws if the id is absent from source. The quoted
     * description only feeds that error message, so a renamed id fails at bind time with the field
     * name in the text. castView likewise fails if the view's class does not match the field type,
     * for example a TextView id bound to a LinearLayout field.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // SmartRefreshLayout is bound first, but no binding here depends on another, so the order
        // of these assignments can change freely.
        target.refreshLayout = (SmartRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'"), R.id.refreshLayout, "field 'refreshLayout'");
        target.view_sc = (HeadOverScrollview) finder.castView((View) finder.findRequiredView(source, R.id.view_sc, "field 'view_sc'"), R.id.view_sc, "field 'view_sc'");
        target.rv_cxhy = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_cxhy, "field 'rv_cxhy'"), R.id.rv_cxhy, "field 'rv_cxhy'");
        target.rv_top_item = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_top_item, "field 'rv_top_item'"), R.id.rv_top_item, "field 'rv_top_item'");
        target.rv_top_app = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_top_app, "field 'rv_top_app'"), R.id.rv_top_app, "field 'rv_top_app'");
        target.tv_notenum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_notenum, "field 'tv_notenum'"), R.id.tv_notenum, "field 'tv_notenum'");
        target.rv_jgzx = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_jgzx, "field 'rv_jgzx'"), R.id.rv_jgzx, "field 'rv_jgzx'");
        target.pri_magic_indicator = (MagicIndicator) finder.castView((View) finder.findRequiredView(source, R.id.pri_magic_indicator, "field 'pri_magic_indicator'"), R.id.pri_magic_indicator, "field 'pri_magic_indicator'");
        target.banner_jcsp = (BGABanner) finder.castView((View) finder.findRequiredView(source, R.id.banner_jcsp, "field 'banner_jcsp'"), R.id.banner_jcsp, "field 'banner_jcsp'");
        target.ll_zxtc_content = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_zxtc_content, "field 'll_zxtc_content'"), R.id.ll_zxtc_content, "field 'll_zxtc_content'");
        target.tv_zxtc_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_zxtc_title, "field 'tv_zxtc_title'"), R.id.tv_zxtc_title, "field 'tv_zxtc_title'");
        target.tv_zxtc_auth = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_zxtc_auth, "field 'tv_zxtc_auth'"), R.id.tv_zxtc_auth, "field 'tv_zxtc_auth'");
        target.ll_hyyx_bg = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_hyyx_bg, "field 'll_hyyx_bg'"), R.id.ll_hyyx_bg, "field 'll_hyyx_bg'");
        target.ll_hyyx = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_hyyx, "field 'll_hyyx'"), R.id.ll_hyyx, "field 'll_hyyx'");
        target.ll_jgzx = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_jgzx, "field 'll_jgzx'"), R.id.ll_jgzx, "field 'll_jgzx'");
        target.tv_comment = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_comment, "field 'tv_comment'"), R.id.tv_comment, "field 'tv_comment'");
        target.ll_item_content = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_item_content, "field 'll_item_content'"), R.id.ll_item_content, "field 'll_item_content'");
        target.ll_comment = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_comment, "field 'll_comment'"), R.id.ll_comment, "field 'll_comment'");
        target.tv_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'"), R.id.tv_name, "field 'tv_name'");
        target.tv_time = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'"), R.id.tv_time, "field 'tv_time'");
        target.tv_invest_type = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_invest_type, "field 'tv_invest_type'"), R.id.tv_invest_type, "field 'tv_invest_type'");
        target.tv_maxtitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_maxtitle, "field 'tv_maxtitle'"), R.id.tv_maxtitle, "field 'tv_maxtitle'");
        target.tv_value = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_value, "field 'tv_value'"), R.id.tv_value, "field 'tv_value'");
        target.tv_policy = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_policy, "field 'tv_policy'"), R.id.tv_policy, "field 'tv_policy'");
        target.tv_policyv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_policyv, "field 'tv_policyv'"), R.id.tv_policyv, "field 'tv_policyv'");
        target.ll_policy = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_policy, "field 'll_policy'"), R.id.ll_policy, "field 'll_policy'");
        target.tv_policyv_unit = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_policyv_unit, "field 'tv_policyv_unit'"), R.id.tv_policyv_unit, "field 'tv_policyv_unit'");
        target.tv_amount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_amount, "field 'tv_amount'"), R.id.tv_amount, "field 'tv_amount'");
        target.tv_rate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_rate, "field 'tv_rate'"), R.id.tv_rate, "field 'tv_rate'");
        target.tv_value_text = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_value_text, "field 'tv_value_text'"), R.id.tv_value_text, "field 'tv_value_text'");
        target.ll_pubstatus = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_pubstatus, "field 'll_pubstatus'"), R.id.ll_pubstatus, "field 'll_pubstatus'");
        target.ll_rate = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_rate, "field 'll_rate'"), R.id.ll_rate, "field 'll_rate'");
        target.ll_date_bg = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_date_bg, "field 'll_date_bg'"), R.id.ll_date_bg, "field 'll_date_bg'");
        target.tv_tag1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_tag1, "field 'tv_tag1'"), R.id.tv_tag1, "field 'tv_tag1'");
        target.tv_tag2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_tag2, "field 'tv_tag2'"), R.id.tv_tag2, "field 'tv_tag2'");
        target.tv_tag3 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_tag3, "field 'tv_tag3'"), R.id.tv_tag3, "field 'tv_tag3'");
        target.tv_buy = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_buy, "field 'tv_buy'"), R.id.tv_buy, "field 'tv_buy'");
        // One local is reused for every view that needs a listener, because the listener is set on
        // the found View itself rather than on the cast field.
        View view;
        // The description names both the field and the method, because this one view is stored in
        // ll_scdy and also wired to onClick. A missing id reports both uses.
        view = (View) finder.findRequiredView(source, R.id.ll_scdy, "field 'll_scdy' and method 'onClick'");
        target.ll_scdy = (LinearLayout) finder.castView(view, R.id.ll_scdy, "field 'll_scdy'");
        // DebouncingOnClickListener drops a second click that arrives before the main thread has
        // reset its shared flag, so a quick double tap calls target.onClick once. Every listener
        // in this method forwards the raw View, and the target tells sources apart with v.getId().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ll_value = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_value, "field 'll_value'"), R.id.ll_value, "field 'll_value'");
        // ll_search, iv_msg and the two "more" buttons are looked up only to attach listeners and
        // are not stored, so unbind has nothing to clear for them.
        view = (View) finder.findRequiredView(source, R.id.ll_search, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_msg, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_cxhy_more, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_jgzx_more, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // iv_scdy_close is the last listener set. Its handler in the target hides ll_scdy, which
        // therefore must already be bound above.
        view = (View) finder.findRequiredView(source, R.id.iv_scdy_close, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Sets back to null only the fields that bind assigned, so the view tree can be collected once
     * the target is released. Listeners set in bind remain on their views, and a listener still
     * holds target through its closure.
     */
    @Override
    public void unbind(T target) {
        target.refreshLayout = null;
        target.view_sc = null;
        target.rv_cxhy = null;
        target.rv_top_item = null;
        target.rv_top_app = null;
        target.tv_notenum = null;
        target.rv_jgzx = null;
        target.pri_magic_indicator = null;
        target.banner_jcsp = null;
        target.ll_zxtc_content = null;
        target.tv_zxtc_title = null;
        target.tv_zxtc_auth = null;
        target.ll_hyyx_bg = null;
        target.ll_hyyx = null;
        target.ll_jgzx = null;
        target.tv_comment = null;
        target.ll_item_content = null;
        target.ll_comment = null;
        target.tv_name = null;
        target.tv_time = null;
        target.tv_invest_type = null;
        target.tv_maxtitle = null;
        target.tv_value = null;
        target.tv_policy = null;
        target.tv_policyv = null;
        target.ll_policy = null;
        target.tv_policyv_unit = null;
        target.tv_amount = null;
        target.tv_rate = null;
        target.tv_value_text = null;
        target.ll_pubstatus = null;
        target.ll_rate = null;
        target.ll_date_bg = null;
        target.tv_tag1 = null;
        target.tv_tag2 = null;
        target.tv_tag3 = null;
        target.tv_buy = null;
        // ll_scdy is cleared like the plain fields even though it also received a listener; for
        // listener-only views there is no field to reset.
        target.ll_scdy = null;
        target.ll_value = null;
    }
}
