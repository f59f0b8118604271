/*
 * Shows a full-width dialog that slides up from the bottom and lists a product's documents, taken
 * from three lists in the MainBean passed in. Each of the three header rows expands or collapses
 * its own list and flips its arrow icon. Tapping a file name calls down(), which opens the file in
 * PubWebViewActivity through the "H5URL" bundle key. Two more rows open fixed web pages, and the
 * fourth row is hidden when payOnLine is true. All setup runs once in init, which the constructor
 * calls.
 */
package com.wellebex.hyjj.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.application.SoftApplication;
import com.wellebex.hyjj.constant.H5UrlConfig;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.ui.activity.publiccl.PubWebViewActivity;
import com.wellebex.hyjj.widget.nestlistview.NestFullListView;
import com.wellebex.hyjj.widget.nestlistview.NestFullListViewAdapter;
import com.wellebex.hyjj.widget.nestlistview.NestFullViewHolder;

public class AgreeMentDialog extends Dialog {
    private Context mContext;
    private LinearLayout ll_item1, ll_item2, ll_item3, ll_item4, ll_trade;
    private ImageView iv_change1, iv_change2, iv_change3;
    private NestFullListView lv_item1, lv_item2, lv_item3;

    /**
     * The three lists read in init are fundFileList, prospectusList and productSummary. Their
     * elements are MainBean objects too, each read for fileName and fileSvrPatch. init
     * dereferences this bean, so it must not be null.
     */
    MainBean mainBean;
    boolean payOnLine;

    public AgreeMentDialog(Context context, MainBean mainBean, boolean payOnLine) {
        super(context, R.style.AddressSelectStyle);
        this.mainBean = mainBean;
        this.payOnLine = payOnLine;
        // init reads payOnLine and mainBean, so both fields must be assigned before this call.
        init(context);
    }

    /**
     * Returns the default display's height in pixels, read from the WindowManager system service
     * of the given context.
     */
    public static int getScreenSizeHeight(Context context) {
        return ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getHeight();
    }

    private void init(final Context context) {
        mContext = context;
        // The layout is inflated with no parent, so its root layout params are ignored. The window
        // attributes set below decide the dialog's size.
        View contentView = getLayoutInflater().inflate(R.layout.dialog_agreement, null);
        setContentView(contentView);
        contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        ll_item1 = contentView.findViewById(R.id.ll_item1);
        ll_item2 = contentView.findViewById(R.id.ll_item2);
        ll_item3 = contentView.findViewById(R.id.ll_item3);
        ll_item4 = contentView.findViewById(R.id.ll_item4);
        ll_trade = contentView.findViewById(R.id.ll_trade);
        iv_change1 = contentView.findViewById(R.id.iv_change1);
        iv_change2 = contentView.findViewById(R.id.iv_change2);
        iv_change3 = contentView.findViewById(R.id.iv_change3);
        lv_item1 = contentView.findViewById(R.id.lv_item1);
        lv_item2 = contentView.findViewById(R.id.lv_item2);
        lv_item3 = contentView.findViewById(R.id.lv_item3);

        Window win = this.getWindow();
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lays = win.getAttributes();
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the dialog spans the screen width and is
        // as tall as its content. setAttributes then applies the changed params to the window.
        lays.width = -1;
        lays.height = -2;
        win.setAttributes(lays);
        win.setWindowAnimations(R.style.Animation_Design_BottomSheetDialog);

        // The fourth row is shown only for orders that are not paid online. Its click handler
        // below opens a fixed page.
        ll_item4.setVisibility(payOnLine ? View.GONE : View.VISIBLE);

        ll_item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expand and collapse is driven by the list's current visibility. A list that
                // starts GONE in the layout opens on the first tap and shows the up arrow. The
                // other two header rows repeat this pattern.
                if (lv_item1.getVisibility() == View.GONE) {
                    lv_item1.setVisibility(View.VISIBLE);
                    iv_change1.setImageResource(R.drawable.ic_up_arrow);

                } else {
                    lv_item1.setVisibility(View.GONE);
                    iv_change1.setImageResource(R.drawable.ic_down_arrow);
                }
            }
        });
        ll_trade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The token is read from preferences at click time, so the latest stored value is
                // formatted into the page address.
                bundle.putString("H5URL", String.format(H5UrlConfig.COMPTRADE, SoftApplication.softApplication.sp.getString("TOKEN")));
                UIManager.turnToAct(getContext(), PubWebViewActivity.class, bundle);
            }
        });
        ll_item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lv_item2.getVisibility() == View.GONE) {
                    lv_item2.setVisibility(View.VISIBLE);
                    iv_change2.setImageResource(R.drawable.ic_up_arrow);
                } else {
                    lv_item2.setVisibility(View.GONE);
                    iv_change2.setImageResource(R.drawable.ic_down_arrow);
                }
            }
        });
        ll_item3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lv_item3.getVisibility() == View.GONE) {
                    lv_item3.setVisibility(View.VISIBLE);
                    iv_change3.setImageResource(R.drawable.ic_up_arrow);
                } else {
                    lv_item3.setVisibility(View.GONE);
                    iv_change3.setImageResource(R.drawable.ic_down_arrow);
                }
            }
        });
        ll_item4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("H5URL", H5UrlConfig.INTELLICOMPOSEPORT);
                UIManager.turnToAct(getContext(), PubWebViewActivity.class, bundle);
            }
        });

        // Each adapter binds one row per file, showing fileName. Tapping the name passes that
        // file's path and name to down().
        lv_item1.setAdapter(new NestFullListViewAdapter<MainBean>(R.layout.item_ll_agreement_item, mainBean.fundFileList) {
                                      @Override
                                      public void onBind(final int pos, final MainBean mainbean, NestFullViewHolder holder) {
                                          holder.setText(R.id.tv_name, mainbean.fileName);
                                          holder.setOnClickListener(R.id.tv_name, new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  down(mainbean.fileSvrPatch, mainbean.fileName);
                                              }
                                          });
                                      }
                                  }
        );
        // Same binding as the first list, fed by prospectusList.
        lv_item2.setAdapter(new NestFullListViewAdapter<MainBean>(R.layout.item_ll_agreement_item, mainBean.prospectusList) {
                                      @Override
                                      public void onBind(final int pos, final MainBean mainbean, NestFullViewHolder holder) {
                                          holder.setText(R.id.tv_name, mainbean.fileName);
                                          holder.setOnClickListener(R.id.tv_name, new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  down(mainbean.fileSvrPatch, mainbean.fileName);
                                              }
                                          });
                                      }
                                  }
        );
        // Same binding as the first list, fed by productSummary.
        lv_item3.setAdapter(new NestFullListViewAdapter<MainBean>(R.layout.item_ll_agreement_item, mainBean.productSummary) {
                                      @Override
                                      public void onBind(final int pos, final MainBean mainbean, NestFullViewHolder holder) {
                                          holder.setText(R.id.tv_name, mainbean.fileName);
                                          holder.setOnClickListener(R.id.tv_name, new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  down(mainbean.fileSvrPatch, mainbean.fileName);
                                              }
                                          });
                                      }
                                  }
        );
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * The format arguments go in the order token, name, url, so they must match the placeholder
     * order in RISKDISCLOSUREDETAIL. The page opens over the dialog, and the dialog is not
     * dismissed.
     */
    public void down(final String url, String name) {


        Bundle bundle = new Bundle();
        bundle.putString("H5URL", String.format(H5UrlConfig.RISKDISCLOSUREDETAIL, SoftApplication.softApplication.sp.getString("TOKEN"), name, url));
        UIManager.turnToAct(getContext(), PubWebViewActivity.class, bundle);
    }
}
