/*
 * A RelativeLayout wrapping a ViewPager. The chained setters store settings, setPages builds a
 * BannerAdapter, and start puts that adapter on the pager and schedules autoPlayTask. The task
 * moves one page forward, wraps back to 0 after the last page, and reposts itself every delayTime
 * while there is more than one page. Pager padding, with clipping turned off, lets the
 * neighbouring pages show in the margins. Autoplay stops when the view is detached from the
 * window.
 */
package com.wellebex.hyjj.widget.bybanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.wellebex.hyjj.widget.bybanner.config.OnBannerClickListener;
import com.wellebex.hyjj.widget.bybanner.holder.ByBannerViewHolder;
import com.wellebex.hyjj.widget.bybanner.holder.HolderCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner of pages made by holders: set up in a chain (setAutoPlay ... setPages(...).start()),
 * the side pages peeking in by the left and right margins; a tap on a page tells the click
 * listener, and with auto-play on the pages turn every delay time.
 */
public class ByBannerView extends RelativeLayout {
    private final ViewPager viewPager;
    private BannerAdapter adapter;
    private OnBannerClickListener onBannerClickListener;
    /**
     * Autoplay is on and the delay is 3000 ms unless the setters change them.
     */
    private boolean autoPlay = true;
    private int delayTime = 3000;
    private int bannerStyle;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getCount() > 1) {
                // Example: on page 2 of 3, (2 + 1) % 3 = 0, so the banner goes back to the first
                // page with animation.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount(), true);
                // The task reposts only inside this check. With zero or one page the chain stops,
                // and only start schedules it again.
                postDelayed(this, delayTime);
            }
        }
    };

    public ByBannerView(Context context) {
        this(context, null);
    }

    public ByBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // A ViewPager needs an id of its own to save and restore its state. generateViewId
        // supplies one that does not clash with other generated ids.
        viewPager.setId(View.generateViewId());
        // With padding clipping off in the pager and child clipping off here, pages outside the
        // padded area are still drawn.
        viewPager.setClipToPadding(false);
        setClipChildren(false);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ByBannerView setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public ByBannerView setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public ByBannerView setOffscreenPageLimit(int limit) {
        // Values below 1 are raised to 1.
        viewPager.setOffscreenPageLimit(Math.max(1, limit));
        return this;
    }

    public ByBannerView setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /** The side pages show in margins this wide. */
    public ByBannerView setPageLeftRightMargin(int left, int right) {
        // Padding narrows each page. Example: 40 px on each side of a 1080 px banner makes pages
        // 1000 px wide and leaves 40 px for each neighbour.
        viewPager.setPadding(left, 0, right, 0);
        return this;
    }

    /** One page per item, made by the creator's holders. */
    public <T> ByBannerView setPages(List<T> items, HolderCreator<? extends ByBannerViewHolder> creator) {
        // Items are copied into a new list, so later changes to the caller's list do not alter the
        // page count.
        adapter = new BannerAdapter(new ArrayList<Object>(items), creator);
        return this;
    }

    /** Shows the pages (and starts turning them when auto-play is on). */
    public ByBannerView start() {
        // The adapter from setPages is applied only here, so setPages has to come before start.
        viewPager.setAdapter(adapter);
        // Removing the pending task first stops repeated start calls from running two timers at
        // once.
        removeCallbacks(autoPlayTask);
        if (autoPlay)
            postDelayed(autoPlayTask, delayTime);
        return this;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        onBannerClickListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public BannerAdapter getAdapter() {
        return adapter;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This stops the task from reposting itself after the banner leaves the window.
        removeCallbacks(autoPlayTask);
    }

    /** The banner's pages: one holder each. */
    public class BannerAdapter extends PagerAdapter {
        private final List<Object> items;
        private final HolderCreator<? extends ByBannerViewHolder> creator;
        /**
         * holders and views have one slot per item. A slot is null until that page is first
         * instantiated and is reused after that, so each page is built only once.
         */
        private final List<ByBannerViewHolder> holders = new ArrayList<>();
        private final List<View> views = new ArrayList<>();
        private boolean rebind;

        BannerAdapter(List<Object> items, HolderCreator<? extends ByBannerViewHolder> creator) {
            this.items = items;
            this.creator = creator;
            for (int i = 0; i < items.size(); i++) {
                holders.add(null);
                views.add(null);
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ByBannerViewHolder holder = holders.get(position);
            View view = views.get(position);
            if (holder == null) {
                holder = creator.createViewHolder();
                view = holder.createView(getContext());
                holders.set(position, holder);
                views.set(position, view);
                // The click listener is set once, when the view is created, and it captures that
                // page's position.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onBannerClickListener != null)
                            onBannerClickListener.onBannerClick(position);
                    }
                });
            }
            // The holder is rebound every time the page is instantiated, so a page that comes back
            // shows its current data.
            holder.onBind(getContext(), position, items.get(position));
            // Views outlive destroyItem and may still have a parent. Detaching the view first
            // prevents the exception addView throws for a child that already has a parent.
            if (view.getParent() != null)
                ((ViewGroup) view.getParent()).removeView(view);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager destroy and re-instantiate every page during
            // notifyDataSetChanged. POSITION_UNCHANGED leaves the pages as they are.
            return rebind ? POSITION_NONE : POSITION_UNCHANGED;
        }

        /** Rebinds every page (all = true) so they show their data's new state. */
        @SuppressWarnings("unchecked")
        public void notifyDataSetChanged(boolean all) {
            // Existing holders are rebound at once. Null slots are skipped because those pages
            // bind when they are first created.
            if (all) {
                for (int i = 0; i < holders.size(); i++)
                    if (holders.get(i) != null)
                        holders.get(i).onBind(getContext(), i, items.get(i));
            }
            // rebind is true only during the base notifyDataSetChanged call, which asks
            // getItemPosition for each page synchronously. It is reset afterwards, so later
            // updates keep their pages.
            rebind = all;
            notifyDataSetChanged();
            rebind = false;
        }
    }
}
