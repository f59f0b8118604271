/*
 * Wraps one row's view. Setters look views up by id, cast them to the type they need and return
 * this so calls can chain; pictures from URLs load through Glide. A row click becomes
 * AdapterView.OnItemClickListener.onItemClick with the adapter position, but only when a listener
 * was given at creation.
 */
package com.wellebex.hyjj.ui.adapter.rvbase;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.wellebex.hyjj.utils.DeviceUtil;

/**
 * Row holder of BaseRecyclerAdapter: setters by view id, and the row click handed to the adapter's
 * item-click listener.
 */
public class SmartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final AdapterView.OnItemClickListener mListener;

    public SmartViewHolder(View itemView, AdapterView.OnItemClickListener listener) {
        super(itemView);
        this.mListener = listener;
        // With no listener the holder sets no click handler. A later itemView.setOnClickListener,
        // as in BankCardListActivity's bind code, replaces this one.
        if (listener != null) {
            itemView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // NO_POSITION comes while the row is being removed or the data is laid out again, and such
        // clicks are dropped.
        int position = getAdapterPosition();
        if (mListener != null && position != RecyclerView.NO_POSITION) {
            // No AdapterView exists here, so parent is always null; listeners must go by position.
            mListener.onItemClick(null, v, position, getItemId());
        }
    }

    private View findView(int id) {
        // Id 0 means the row view itself, e.g. text(0, …) when the row is a TextView.
        return id == 0 ? itemView : itemView.findViewById(id);
    }

    /**
     * Each setter casts without checking, so an id of the wrong view type throws
     * ClassCastException and an id not in the row throws NullPointerException.
     */
    public SmartViewHolder text(int id, CharSequence text) {
        ((TextView) findView(id)).setText(text);
        return this;
    }

    public SmartViewHolder textColorId(int id, int colorId) {
        ((TextView) findView(id)).setTextColor(ContextCompat.getColor(itemView.getContext(), colorId));
        return this;
    }

    /**
     * Text size from a dimen resource.
     */
    public SmartViewHolder textSize(int id, int dimenId, Context context) {
        ((TextView) findView(id)).setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimension(dimenId));
        return this;
    }

    public SmartViewHolder image(int id, int imageId) {
        ((ImageView) findView(id)).setImageResource(imageId);
        return this;
    }

    /**
     * Loads the picture at url, cropped to the view, its corners rounded by radius dp (0: square).
     */
    public SmartViewHolder roundImagebg(int id, String url, int radius) {
        ImageView view = (ImageView) findView(id);
        if (radius > 0) {
            // The radius is in dp, so 8 at density 3 becomes 24 px; CenterCrop runs before
            // RoundedCorners, so the corners are cut from the cropped picture.
            Glide.with(view.getContext()).load(url)
                    .transform(new CenterCrop(), new RoundedCorners(DeviceUtil.dip2px(view.getContext(), radius)))
                    .into(view);
        } else {
            // A zero or negative radius only crops.
            Glide.with(view.getContext()).load(url).centerCrop().into(view);
        }
        return this;
    }

    /**
     * Loads the picture at url as a circle.
     */
    public SmartViewHolder roundImage(int id, String url) {
        ImageView view = (ImageView) findView(id);
        Glide.with(view.getContext()).load(url).circleCrop().into(view);
        return this;
    }

    public SmartViewHolder backres(int id, int resId) {
        findView(id).setBackgroundResource(resId);
        return this;
    }

    /** Shown or gone. */
    public SmartViewHolder setVisible(int id, boolean visible) {
        findView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** Shown or invisible (keeps its space). */
    public SmartViewHolder setVisibleIN(int id, boolean visible) {
        findView(id).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /** Shown or gone. */
    public SmartViewHolder setVisibleINGO(int id, boolean visible) {
        findView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public SmartViewHolder setOnClickListener(int id, View.OnClickListener listener) {
        findView(id).setOnClickListener(listener);
        return this;
    }
}
