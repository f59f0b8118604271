/*
 * Adapts a list of ImEntity chat messages into RecyclerView rows. Each message gets one of six
 * view types, chosen by whether it is the user's own (isMine) and by its msgType; own types
 * inflate the "mine" layout and the rest the "other" layout. Binding then shows the text, image or
 * file block for that row. Links in text become tappable spans that open a shared web dialog, a
 * tap on an image opens a full-size PicDialogFragment, and retry buttons ask ImUtil to upload or
 * download by msgId. setData and addData change the backing list, scroll toward the end and
 * refresh every row. The context must be an Activity for link taps and a FragmentActivity for
 * image previews, because both are cast at click time.
 */
package com.pelnerex.ai.commonlib.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.ai.commonlib.R;
import com.pelnerex.ai.commonlib.bean.CheckTextUrlResponse;
import com.pelnerex.ai.commonlib.bean.ImEntity;
import com.pelnerex.ai.commonlib.module.FileList;
import com.pelnerex.ai.commonlib.utils.ImUtil;
import com.pelnerex.ai.commonlib.utils.MsBitmapUtils;
import com.pelnerex.ai.commonlib.view.ImWebDialog;
import com.pelnerex.ai.commonlib.view.PicDialogFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ShowChat> {

    private Context context;
    /**
     * Created on the first link tap with the Activity passed to that tap, then reused for every
     * later link.
     */
    private ImWebDialog mWebDialog;
    /**
     * Used only to scroll toward the end after setData or addData.
     */
    RecyclerView lv;
    /**
     * The six type ids only need to be distinct. onBindViewHolder treats each mine/other pair the
     * same and picks a binder by content kind.
     */
    private final int TEXT_OTHER = 1;
    private final int TEXT_MINE = 2;
    private final int IMAGE_OTHER = 3;
    private final int IMAGE_MINE = 4;
    private final int FILE_MINE = 5;
    private final int FILE_OTHER = 6;

    /**
     * Backing list indexed by adapter position. setData replaces its contents in place and addData
     * appends to it.
     */
    private List<ImEntity> imEntityArrayList = new ArrayList();

    public ChatAdapter(Context context, RecyclerView lv) {
        this.context = context;
        this.lv = lv;
    }


    /**
     * 判断返回type类型
     */
    public int getItemViewType(int position) {
        // TextUtils.equals is null-safe, so a null msgType simply matches none of the branches
        // below.
        ImEntity imEntity = imEntityArrayList.get(position);
        if (imEntity.isMine) {
            if (TextUtils.equals(imEntity.msgType, "text")) {
                return TEXT_MINE;
            } else if (TextUtils.equals(imEntity.msgType, "image")) {
                return IMAGE_MINE;
            } else if (TextUtils.equals(imEntity.msgType, "file")) {
                return FILE_MINE;
            }
        } else {
            if (TextUtils.equals(imEntity.msgType, "text")) {
                return TEXT_OTHER;
            } else if (TextUtils.equals(imEntity.msgType, "image")) {
                return IMAGE_OTHER;
            } else if (TextUtils.equals(imEntity.msgType, "file")) {
                return FILE_OTHER;
            }
        }
        // Any unmatched msgType falls back to TEXT_OTHER, even for own messages. For example,
        // isMine true with msgType "video" is drawn as a text row in the other layout.
        return TEXT_OTHER;
    }

    @Override
    public ShowChat onCreateViewHolder(ViewGroup parent, int viewType) {

        // All "mine" types inflate the mine layout and all
        // "other" types the other layout, so both layouts must hold every view that ShowChat looks
        // up, because the bind methods use image and file views without null checks.
        if (viewType == TEXT_MINE) {
            View view = LayoutInflater.from(context).inflate(R.layout.sdk_im_text_mine_layout, parent, false);
            return new ShowChat(view, viewType);
        } else if (viewType == TEXT_OTHER) {
            View view = LayoutInflater.from(context).inflate(R.layout.sdk_im_text_other_layout, parent, false);
            return new ShowChat(view, viewType);
        } else if (viewType == IMAGE_MINE) {// 我自己
            View view = LayoutInflater.from(context).inflate(R.layout.sdk_im_text_mine_layout, parent, false);
            return new ShowChat(view, viewType);
        } else if (viewType == IMAGE_OTHER) {
            View view = LayoutInflater.from(context).inflate(R.layout.sdk_im_text_other_layout, parent, false);
            return new ShowChat(view, viewType);
        } else if (viewType == FILE_MINE) {// 我自己
            View view = LayoutInflater.from(context).inflate(R.layout.sdk_im_text_mine_layout, parent, false);
            return new ShowChat(view, viewType);
        } else if (viewType == FILE_OTHER) {
            View view = LayoutInflater.from(context).inflate(R.layout.sdk_im_text_other_layout, parent, false);
            return new ShowChat(view, viewType);
        }
        // getItemViewType returns only the six ids above, so this branch is not reached through
        // the normal RecyclerView flow.
        return null;
    }

    /**
     * The raw ArrayList's elements are used as ImEntity, so any other element type fails later
     * when bound. A null argument is ignored and keeps the current list, while an empty list
     * clears it.
     */
    public void setData(ArrayList chatEntities) {
        if (chatEntities != null) {
            imEntityArrayList.clear();
            imEntityArrayList.addAll(chatEntities);
            // The scroll target is the new item count, which aims the list at its end.
            lv.smoothScrollToPosition(getItemCount());
            notifyDataSetChanged();
        }
    }

    /**
     * Appends one message, scrolls toward it and redraws every row with a full refresh instead of
     * an insert notification.
     */
    public void addData(ImEntity imEntity) {
        imEntityArrayList.add(imEntity);
        lv.smoothScrollToPosition(getItemCount());
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ShowChat holder, int position) {
        ImEntity imEntity = imEntityArrayList.get(position);
        // Dispatches on the type stored in the holder. RecyclerView only binds a holder created
        // for the same type that getItemViewType gives this position, so the two always agree.
        if (holder.viewType == TEXT_OTHER || holder.viewType == TEXT_MINE) {
            refreshViewTypeText(imEntity, holder);
        } else if (holder.viewType == IMAGE_OTHER || holder.viewType == IMAGE_MINE) {
            refreshViewTypeImage(imEntity, holder);
        } else if (holder.viewType == FILE_OTHER || holder.viewType == FILE_MINE) {
            refreshViewTypeFile(imEntity, holder);
        }
    }


    @Override
    public int getItemCount() {
        return imEntityArrayList.size();
    }

    /**
     * Looks up every row view once at creation, whatever the type, so later binds avoid
     * findViewById. Any id missing from the inflated layout leaves its field null.
     */
    class ShowChat extends RecyclerView.ViewHolder {
        int viewType;
        TextView tv_time;
        TextView tv_user;
        TextView tv_message;
        LinearLayout ll_image;
        TextView tv_image_retry;
        ProgressBar pb_image;
        ImageView iv_image_state;
        ImageView iv_image_preview;
        LinearLayout ll_file;
        TextView tv_file_retry;
        ProgressBar pb_file;
        TextView tv_file_name;
        ImageView iv_file_state;
        ImageView iv_file_preview;

        public ShowChat(View itemView, int viewType) {
            super(itemView);
            // Kept so that onBindViewHolder can pick the binder without re-deriving the type.
            this.viewType = viewType;
            this.tv_time = itemView.findViewById(R.id.tv_time);
            this.tv_user = itemView.findViewById(R.id.tv_user);
            this.tv_message = itemView.findViewById(R.id.tv_message);
            this.ll_image = itemView.findViewById(R.id.ll_image);
            this.tv_image_retry = itemView.findViewById(R.id.tv_image_retry);
            this.pb_image = itemView.findViewById(R.id.pb_image);
            this.iv_image_state = itemView.findViewById(R.id.iv_image_state);
            this.iv_image_preview = itemView.findViewById(R.id.iv_image_preview);
            this.ll_file = itemView.findViewById(R.id.ll_file);
            this.tv_file_retry = itemView.findViewById(R.id.tv_file_retry);
            this.pb_file = itemView.findViewById(R.id.pb_file);
            this.tv_file_name = itemView.findViewById(R.id.tv_file_name);
            this.iv_file_state = itemView.findViewById(R.id.iv_file_state);
            this.iv_file_preview = itemView.findViewById(R.id.iv_file_preview);
        }
    }

    /**
     * 文本消息类型
     */
    private void refreshViewTypeText(ImEntity imEntity, ShowChat chat) {
        // date is parsed as epoch milliseconds, so a null or non-numeric value throws
        // NumberFormatException here. In UTC, "3600000" formats as 01:00, but the hour follows the
        // device's default time zone.
        chat.tv_time.setText(
                new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(Long.valueOf(imEntity.date))));
        if (imEntity.isMine) {
            // Own messages get a fixed label, and other messages show the sender from `from`.
            chat.tv_user.setText("我");
        } else {
            chat.tv_user.setText(imEntity.from);
        }
        // Each binder sets the visibility of all three content blocks, so a row shows only its own
        // kind of content.
        chat.tv_message.setVisibility(View.VISIBLE);
        chat.ll_image.setVisibility(View.GONE);
        chat.ll_file.setVisibility(View.GONE);
        // Spans are built only when at least one URL entity exists. LinkMovementMethod is what
        // lets a ClickableSpan receive taps.
        if (imEntity.urlEntityList != null && imEntity.urlEntityList.size() > 0) {
            SpannableString spannableString = getClickableSpan(context, imEntity.msg, imEntity.urlEntityList);
            chat.tv_message.setText(spannableString);
            chat.tv_message.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            chat.tv_message.setText(imEntity.msg);
        }

    }

    /**
     * 图片消息类型
     */
    private void refreshViewTypeImage(ImEntity imEntity, ShowChat chat) {
        chat.tv_time.setText(
                new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(Long.valueOf(imEntity.date))));
        if (imEntity.isMine) {
            chat.tv_user.setText("我");
        } else {
            chat.tv_user.setText(imEntity.from);
        }
        chat.tv_message.setVisibility(View.GONE);
        chat.ll_image.setVisibility(View.VISIBLE);
        chat.ll_file.setVisibility(View.GONE);
        // Own rows read sendState and others' rows read receiveState. State 1 hides retry, state
        // icon and progress, state 2 shows only progress, and state 3 shows retry and the state
        // icon. Any other value leaves whatever visibility the recycled holder last had.
        if (imEntity.isMine) {
            if (imEntity.sendState == 1) {
                chat.tv_image_retry.setVisibility(View.INVISIBLE);
                chat.iv_image_state.setVisibility(View.INVISIBLE);
                chat.pb_image.setVisibility(View.INVISIBLE);
            } else if (imEntity.sendState == 2) {
                chat.tv_image_retry.setVisibility(View.INVISIBLE);
                chat.iv_image_state.setVisibility(View.INVISIBLE);
                chat.pb_image.setVisibility(View.VISIBLE);
            } else if (imEntity.sendState == 3) {
                chat.tv_image_retry.setVisibility(View.VISIBLE);
                chat.iv_image_state.setVisibility(View.VISIBLE);
                // Hidden image-state views use INVISIBLE so they keep their space, except the
                // progress bar in the failed state, which is GONE.
                chat.pb_image.setVisibility(View.GONE);
            }
        } else {
            if (imEntity.receiveState == 1) {
                chat.tv_image_retry.setVisibility(View.INVISIBLE);
                chat.iv_image_state.setVisibility(View.INVISIBLE);
                chat.pb_image.setVisibility(View.INVISIBLE);
            } else if (imEntity.receiveState == 2) {
                chat.tv_image_retry.setVisibility(View.INVISIBLE);
                chat.iv_image_state.setVisibility(View.INVISIBLE);
                chat.pb_image.setVisibility(View.VISIBLE);
            } else if (imEntity.receiveState == 3) {
                chat.tv_image_retry.setVisibility(View.VISIBLE);
                chat.iv_image_state.setVisibility(View.VISIBLE);
                chat.pb_image.setVisibility(View.GONE);
            }
        }
        // A local file is decoded with MsBitmapUtils on every bind. Without one, a placeholder is
        // chosen only from receiveState 2 (loading) or 3 (error), and this check runs for own
        // messages too.
        if (!TextUtils.isEmpty(imEntity.filePath)) {
            chat.iv_image_preview.setImageBitmap(MsBitmapUtils.getDiskBitmap(imEntity.filePath));
        } else {
            if (imEntity.receiveState == 2) {
                chat.iv_image_preview.setImageResource(R.drawable.sdk_im_icon_image_loading);
            } else if (imEntity.receiveState == 3) {
                chat.iv_image_preview.setImageResource(R.drawable.sdk_im_icon_image_load_error);
            }
        }
        // Listeners are replaced on every bind so they capture this row's entity. filePath is
        // checked again at tap time, so a preview opens only once a local file exists.
        chat.iv_image_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(imEntity.filePath)){
                    showBigPicture(imEntity);
                }
            }
        });
        // Retry uploads own messages and downloads others' messages, identified only by msgId.
        chat.tv_image_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imEntity.isMine) {
                    ImUtil.getInstance().uploadFileOrImage(imEntity.msgId);
                } else {
                    ImUtil.getInstance().downloadFileAndImage(imEntity.msgId);
                }
            }
        });
    }

    /**
     * 文件消息类型
     */
    private void refreshViewTypeFile(ImEntity imEntity, ShowChat chat) {
        chat.tv_time.setText(
                new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(Long.valueOf(imEntity.date))));
        if (imEntity.isMine) {
            chat.tv_user.setText("我");
        } else {
            chat.tv_user.setText(imEntity.from);
        }
        chat.tv_message.setVisibility(View.GONE);
        chat.ll_image.setVisibility(View.GONE);
        chat.ll_file.setVisibility(View.VISIBLE);
        // Follows the same 1/2/3 state scheme as images, but hidden views here use GONE and so
        // take no space.
        if (imEntity.isMine) {
            if (imEntity.sendState == 1) {
                chat.tv_file_retry.setVisibility(View.GONE);
                chat.iv_file_state.setVisibility(View.GONE);
                chat.pb_file.setVisibility(View.GONE);
            } else if (imEntity.sendState == 2) {
                chat.tv_file_retry.setVisibility(View.GONE);
                chat.iv_file_state.setVisibility(View.GONE);
                chat.pb_file.setVisibility(View.VISIBLE);
            } else if (imEntity.sendState == 3) {
                chat.tv_file_retry.setVisibility(View.VISIBLE);
                chat.iv_file_state.setVisibility(View.VISIBLE);
                chat.pb_file.setVisibility(View.GONE);
            }
        } else {
            if (imEntity.receiveState == 1) {
                chat.tv_file_retry.setVisibility(View.GONE);
                chat.iv_file_state.setVisibility(View.GONE);
                chat.pb_file.setVisibility(View.GONE);
            } else if (imEntity.receiveState == 2) {
                chat.tv_file_retry.setVisibility(View.GONE);
                chat.iv_file_state.setVisibility(View.GONE);
                chat.pb_file.setVisibility(View.VISIBLE);
            } else if (imEntity.receiveState == 3) {
                chat.tv_file_retry.setVisibility(View.VISIBLE);
                chat.iv_file_state.setVisibility(View.VISIBLE);
                chat.pb_file.setVisibility(View.GONE);
            }
        }
        // The icon comes from a case-insensitive extension check. "Report.DOCX" becomes
        // "report.docx" and gets the Word icon, while a null fileName or "a.txt" gets the generic
        // icon.
        if (imEntity.fileName != null) {
            if (imEntity.fileName.toLowerCase().endsWith(".pdf")) {
                chat.iv_file_preview.setImageResource(R.drawable.sdk_im_icon_file_pdf);
            } else if (imEntity.fileName.toLowerCase().endsWith(".doc") || imEntity.fileName.toLowerCase().endsWith(".docx")) {
                chat.iv_file_preview.setImageResource(R.drawable.sdk_im_icon_file_word);
            } else if (imEntity.fileName.toLowerCase().endsWith(".xls") || imEntity.fileName.toLowerCase().endsWith(".xlsx")) {
                chat.iv_file_preview.setImageResource(R.drawable.sdk_im_icon_file_excel);
            } else {
                chat.iv_file_preview.setImageResource(R.drawable.sdk_im_icon_file_other);
            }
        } else {
            chat.iv_file_preview.setImageResource(R.drawable.sdk_im_icon_file_other);
        }
        // A null fileName shows as empty text.
        chat.tv_file_name.setText(imEntity.fileName);
        chat.tv_file_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imEntity.isMine) {
                    ImUtil.getInstance().uploadFileOrImage(imEntity.msgId);
                } else {
                    ImUtil.getInstance().downloadFileAndImage(imEntity.msgId);
                }
            }
        });
    }

    /**
     * Returns the message as a SpannableString with a click span and a blue color span for each
     * entity whose url occurs in the text. The spans cover the entity's own [startIndex, endIndex)
     * range, not where contains() found the match: with start 4 and end 12, characters 4 through
     * 11 are styled. Indices outside the text length make setSpan throw IndexOutOfBoundsException.
     */
    public SpannableString getClickableSpan(Context context, String text, List<CheckTextUrlResponse.UrlEntity> urlEntityList) {
        SpannableString spannableString = new SpannableString(text);
        for (CheckTextUrlResponse.UrlEntity entity : urlEntityList) {
            // An entity whose url is not in the text is skipped and gets no span.
            if (text.contains(entity.url)) {//判断url是否在文字内容中
                ClickableSpan clickableSpan = new ClickableSpan() {

                    @Override
                    public void onClick(View widget) {//点击链接的点击事件
                        // The passed context is cast to Activity only when the link is tapped, so
                        // a non-Activity context fails at that moment. The title is always null
                        // here.
                        showWebDialog(null, entity.url, (Activity) context);
                    }
                };
                //设置点击
                spannableString.setSpan(clickableSpan, entity.startIndex, entity.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // 设置字体颜色
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#4C7EE9"));
                // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range out of both
                // spans.
                spannableString.setSpan(colorSpan, entity.startIndex, entity.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
        return spannableString;
    }

    /**
     * Creates the dialog once and reuses it afterwards. While it is already showing, a new url is
     * ignored rather than loaded.
     */
    public void showWebDialog(String mTitle, String mUrl, Activity context) {
        if (mWebDialog == null) {
            mWebDialog = new ImWebDialog(context);
        }
        if (!mWebDialog.isShowing()) {
            // Calls loadUrl and then initFlSmallView before show, so the dialog appears with the
            // new page already requested.
            mWebDialog.loadUrl(mTitle, mUrl);
            mWebDialog.initFlSmallView();
            mWebDialog.show();
        }
    }

    /**
     * 预览图片
     */
    private void showBigPicture(ImEntity imEntity) {
        // Wraps the single image in a one-item list, so the start index passed below is 0.
        List<FileList> fileLists = new ArrayList<>();
        FileList fileList = new FileList();
        fileList.fileName = imEntity.fileName;
        fileList.filePath = imEntity.filePath;
        fileLists.add(fileList);
        PicDialogFragment mPicDialogFragment = new PicDialogFragment(context, fileLists, 0);
        // The preview cannot be dismissed by back or outside taps, and both callbacks are empty,
        // so its result is ignored.
        mPicDialogFragment.setCancelable(false);
        mPicDialogFragment.setCallback(new PicDialogFragment.Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
        // The context is cast to FragmentActivity to reach its fragment manager, and the dialog is
        // added under a fixed tag.
        mPicDialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "PicDialogFragment");
    }

}
