/*
 * Full-screen chat dialog made of a message list backed by ChatAdapter, a text box whose send
 * button passes text to ImUtil, and an attachment panel whose photo and file pickers are started
 * on the owner Activity. onCreate sets up the window and then calls initView, which looks up every
 * view. Methods that touch views, such as setConfirmOnclick and setData, need onCreate to have run
 * first. refreshLayoutByHorizon may be called before or after creation, because the stored flag is
 * applied again at the end of initView.
 */
package com.pelnerex.ai.commonlib.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.ai.commonlib.R;
import com.pelnerex.ai.commonlib.utils.ImUtil;
import com.pelnerex.ai.commonlib.utils.ScreenUtils;
import com.pelnerex.ai.commonlib.view.adapter.ChatAdapter;

import java.util.ArrayList;

public class ImDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView tvClose;
    private ImageView ivFile;
    private EditText mEtMessage;
    private TextView mTvSelectPhoto;
    private TextView mTvSelectFile;
    private LinearLayout mLlViewSelect;
    LinearLayout mLlRootView;
    private ImageView ivSend;
    ChatAdapter mChatAdapter;
    boolean isHorizontal = false;
    public static final int REQUEST_PHOTO_IM_DIALOG = 11234;
    public static final int REQUEST_FILE_IM_DIALOG = 21234;

    /**
     * The context must be an Activity: it is cast here to set the owner, and again for picker
     * launches and for the screen width.
     */
    public ImDialog(Context context) {
        super(context, R.style.full_dialog);
        mContext = context;
        setOwnerActivity((Activity) context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adjust-resize makes the window shrink when the soft keyboard opens. The no-title feature
        // is requested before setContentView because Android rejects window features once content
        // has been added.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sdk_im_layout);
        setCanceledOnTouchOutside(true);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setDimAmount(0.6f);
        // Back presses do not cancel the dialog; the close view calls dismiss instead.
        setCancelable(false);
        initView();
    }

    /**
     * Replaces this dialog's own listener on the attachment icon, so the panel toggle in onClick
     * no longer runs. Calling it before onCreate fails because ivFile is still null.
     */
    public void setConfirmOnclick(View.OnClickListener onclick) {
        ivFile.setOnClickListener(onclick);
    }

    /**
     * Landscape moves the panel to the right: on a 1080 px wide screen the left margin is 648 px
     * and the top margin is 0. Portrait uses a 220 dp top margin and no left margin. The cast
     * assumes the root's parent is a LinearLayout.
     */
    public void refreshLayoutByHorizon(boolean isHorizontal) {
        this.isHorizontal = isHorizontal;
        if (mLlRootView != null) {
            LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) mLlRootView.getLayoutParams());
            if (this.isHorizontal) {
                params.topMargin = 0;
                params.leftMargin = (int) (ScreenUtils.getScreenWidth((Activity) mContext) * 0.6);
                mLlRootView.setBackgroundResource(R.drawable.sdk_im_layout_horizen_bg);
            } else {
                params.topMargin = ScreenUtils.dip2px(mContext, 220f);
                params.leftMargin = 0;
                mLlRootView.setBackgroundResource(R.drawable.sdk_im_layout_bg);
            }
            mLlRootView.setLayoutParams(params);

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_close) {
            dismiss();
        } else if (v.getId() == R.id.iv_file) {
            // The attachment icon toggles the picker panel, and opening the panel also hides the
            // soft keyboard.
            if (mLlViewSelect.getVisibility() == View.VISIBLE) {
                mLlViewSelect.setVisibility(View.GONE);

            } else {
                mLlViewSelect.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }

        } else if (v.getId() == R.id.tv_select_photo) {
            // The picked image is delivered to the owner Activity's onActivityResult under
            // REQUEST_PHOTO_IM_DIALOG; this dialog does not receive it.
            Intent photoIntent = new Intent(Intent.ACTION_PICK);

            photoIntent.setType("image/*");
            ((Activity) mContext).startActivityForResult(photoIntent, REQUEST_PHOTO_IM_DIALOG);

        } else if (v.getId() == R.id.tv_select_file) {
            // Any openable type is accepted, and the result goes to the owner Activity under
            // REQUEST_FILE_IM_DIALOG.
            Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
            getContentIntent.setType("*/*");
            getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
            ((Activity) mContext).startActivityForResult(getContentIntent, REQUEST_FILE_IM_DIALOG);

        }
    }

    private void initView() {
        // The list is set up first. mChatAdapter stays null until this runs, which is why setData
        // checks it.
        initListView();
        mEtMessage  = findViewById(R.id.et_message);
        tvClose = findViewById(R.id.tv_close);
        tvClose.setOnClickListener(this);
        ivFile = findViewById(R.id.iv_file);
        ivFile.setOnClickListener(this);

        // The watcher uses ivSend, which is assigned just below. This works only because no text
        // change fires while initView is running.
        mEtMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The send icon turns blue while the box has text. It returns to normal when the
                // box is emptied, including by the clear after a send.
                if (charSequence != null && charSequence.length() > 0) {
                    ivSend.setImageResource(R.drawable.sdk_im_dialog_send_blue);
                } else {
                    ivSend.setImageResource(R.drawable.sdk_im_dialog_send_normal);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        ivSend = findViewById(R.id.tv_send);
        ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = mEtMessage.getText().toString();
                // Empty input is ignored; after a send the box is cleared and the keyboard is
                // hidden.
                if (!TextUtils.isEmpty(text)) {
                    ImUtil.getInstance().sendMessage(text);
                    mEtMessage.setText("");
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });
        mLlRootView = findViewById(R.id.ll_message_root);
        mEtMessage.setOnFocusChangeListener((view, b) -> {
        });
        mLlViewSelect = findViewById(R.id.view_select);
        mTvSelectPhoto = findViewById(R.id.tv_select_photo);
        mTvSelectPhoto.setOnClickListener(this);
        mTvSelectFile = findViewById(R.id.tv_select_file);
        mTvSelectFile.setOnClickListener(this);
        // Reapplies any orientation set through refreshLayoutByHorizon before the views existed,
        // when mLlRootView was still null.
        refreshLayoutByHorizon(isHorizontal);
    }

    private void initListView() {
        RecyclerView recyclerView = findViewById(R.id.rl_message);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        // Stacking from the end fills the list from the bottom, so a short list sits at the bottom
        // of the RecyclerView.
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        mChatAdapter = new ChatAdapter(mContext, recyclerView);
        recyclerView.setAdapter(mChatAdapter);
    }

    /**
     * A null list, or a call made before onCreate, is dropped rather than kept for later.
     */
    public void setData(ArrayList mMessageList) {
        if (mMessageList != null && mChatAdapter != null) {
            mChatAdapter.setData(mMessageList);

        }
    }
}
