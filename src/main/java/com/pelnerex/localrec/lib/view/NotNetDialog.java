/*
 * Shows a styled dialog built from a fixed layout with a content text view and a commit text view,
 * and reports taps on the commit view through the OnClickCallback set with setClickCallback. Both
 * views are looked up once, in the constructor, right after setContentView.
 */
package com.pelnerex.localrec.lib.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelnerex.localrec.lib.R;

public class NotNetDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private OnClickCallback clickCallback;
    private TextView tvCommit;
    private TextView tvContent;


    public NotNetDialog(Context context) {
        super(context,R.style.sdk_local_rec_record_dialog_style);
        mContext = context;
        setContentView(R.layout.local_rec_dialog_not_net);
         init();
    }

    private void init() {
        tvContent = findViewById(R.id.tv_content);
        tvCommit = findViewById(R.id.tv_commit);
        tvCommit.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_commit) {
            if (clickCallback != null) {
                clickCallback.onCommit();
            }
        }
    }

    /**
     * May be called before or after the dialog is shown; with null, commit taps do nothing.
     */
    public void setClickCallback(OnClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public interface OnClickCallback {
        void onCommit();
    }
}
