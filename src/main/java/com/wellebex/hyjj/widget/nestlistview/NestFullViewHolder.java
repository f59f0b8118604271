/*
 * Wraps one inflated row view and finds its child views by id, caching each lookup. It offers
 * chainable setters for text, colour, image, background, visibility, typeface and click listener,
 * each of which goes through getView.
 */
package com.wellebex.hyjj.widget.nestlistview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One row of a NestFullListView and the views in it.
 */
public class NestFullViewHolder {

    /**
     * Cache of child views keyed by view id, so each id is searched in the row's hierarchy only on
     * first use.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public NestFullViewHolder(Context context, View view) {
        this.convertView = view;
    }

    /**
     * The caller picks T by the variable it assigns to. If the view with that id has a different
     * class, the unchecked cast fails with a ClassCastException at the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // A null result is stored too, and a stored null reads back as a miss, so an id
            // missing from the row is searched again on every call.
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * Each setter returns this so calls can be chained, for example holder.setText(a,
     * x).setVisible(b, false).
     */
    public NestFullViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public NestFullViewHolder setTextColor(int viewId, int color) {
        TextView tv = getView(viewId);
        tv.setTextColor(color);
        return this;
    }

    public NestFullViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public NestFullViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    /** Shown or gone. */
    public NestFullViewHolder setVisible(int viewId, boolean visible) {
        // GONE removes the view from layout, so neighbouring views move into its space.
        // setVisibleIN below keeps the space instead.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** Shown or invisible (keeping its space). */
    public NestFullViewHolder setVisibleIN(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /** Bold or normal text. */
    public NestFullViewHolder setTextStyle(int viewId, boolean bold) {
        TextView tv = getView(viewId);
        tv.setTypeface(Typeface.defaultFromStyle(bold ? Typeface.BOLD : Typeface.NORMAL));
        return this;
    }

    public NestFullViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
