/*
 * Dialog fragment that shows a reconnect layout whose image can be scaled to a square dialog
 * width. Call setDialogWidth before the fragment resumes; onResume then sizes the window and the
 * image, and a width of 0 keeps the layout's own sizes.
 */
package com.pelnerex.localrec.lib.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.pelnerex.localrec.lib.R;

public class ReconnectDialogFragment extends DialogFragment {

    public ImageView iv;
    private int width = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.local_rec_dialog_reconnect, null);
        iv = view.findViewById(R.id.iv_dialog_reconnect);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    public void setDialogWidth(int width) {
        this.width = width;
    }

    @Override
    public void onResume() {
        if (width != 0) {
            getDialog().getWindow().setLayout(width, width);
            // The cast needs the image's parent in the layout to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv.getLayoutParams();
            // Image width is 200/280 of the dialog width, height 134/200 of that, bottom margin
            // 46/280; width 280 gives 200x134 with margin 46, and 560 gives 400x268 with margin
            // 92.
            layoutParams.width = width * 200 / 280;
            layoutParams.height = width * 200 / 280 * 134 / 200;
            layoutParams.bottomMargin = width * 46 / 280;
            iv.setLayoutParams(layoutParams);
        }

        super.onResume();
    }
}
