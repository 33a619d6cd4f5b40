/*
 * Shows a fixed set of banner images in a pager that can be swiped forward without end. The page
 * count is Integer.MAX_VALUE, and page p shows view p % size, so the same few ImageViews are
 * reused for every page. A view is moved from its old parent into the new page, so destroyItem has
 * nothing to do.
 */
package com.torvalio.zjprod.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torvalio.zjprod.bean.BannerPicData;

import java.util.List;

/**
 * 轮播图适配器：页数很大，第position页显示第position%图片数张图片，可以一直向后翻
 */
public class BannerAdapter extends PagerAdapter {
    private final List<ImageView> imageViews;

    public BannerAdapter(List<ImageView> imageViews, List<BannerPicData> data, Context context) {
        this.imageViews = imageViews;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The list must not be empty, or the modulo throws ArithmeticException. For example, with
        // 3 views, page 7 gives 7 % 3 = 1, so it shows the second view.
        ImageView imageView = imageViews.get(position % imageViews.size());
        // A View can have only one parent, and addView throws IllegalStateException if the child
        // is still attached, so the reused view is detached first.
        if (imageView.getParent() != null) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 图片视图循环复用，由instantiateItem移到新位置
    }
}
