/*
 * Shows a list of image URLs as swipeable, zoomable full-screen pages that open at a chosen index,
 * and any tap on a page closes the screen. initView reads the imageUrls and index extras before
 * creating the adapter, because the adapter reads imageUrls for its count and for each page.
 */
package com.wellebex.hyjj.ui.activity.publiccl;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;

import java.util.ArrayList;

public class WebImageActivity extends HyjjBasicActivity {
    ViewPager view_pager;
    private ArrayList<String> imageUrls;
    private int index;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_web_image);

    }

    @Override
    protected void setListener() {
        // Taps on the pager itself close the screen too, like taps on a page image.
        view_pager.setOnClickListener(v -> finish());
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusBarTransparent();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // imageUrls stays null when the extra is absent, so getCount depends on the caller sending
        // it; index defaults to 0, the first image.
        if (getIntent() != null) {
            imageUrls = getIntent().getStringArrayListExtra("imageUrls");
            index = getIntent().getIntExtra("index", 0);
        }
        view_pager.setAdapter(new ViewPagerAdapter());
        // The adapter is set first so setCurrentItem can jump to a page that exists; an index of 2
        // opens the third image.
        view_pager.setCurrentItem(index);
    }


    //1.定义ViewPager的填充器
    class ViewPagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            // One page per URL, in the order sent in the intent.
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view == object;
        }

        //2.描述了我们想展示的view对象
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page inflates a fresh layout, loads its URL asynchronously into the photo view
            // and allows zoom up to 8 times.
            View view = View.inflate(getContext(), R.layout.view_pager_item, null);
            PhotoView photoView = (PhotoView)view.findViewById(R.id.photoview);
            Glide.with(getContext()).load(imageUrls.get(position)).into(photoView);
            photoView.setMaximumScale(8.0f);//允许放大到原图的8.0倍
            photoView.setOnClickListener(v -> finish());
            // The page fills the container, and the same view is returned as the key that
            // destroyItem later removes.
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        //3.移除一个view
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view lets the pager drop pages that leave its cache; they are rebuilt
            // and reloaded if shown again.
            container.removeView((View)object);
        }

    }

}
