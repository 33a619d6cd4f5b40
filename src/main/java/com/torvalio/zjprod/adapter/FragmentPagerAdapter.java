/*
 * Pages through a list of fragments with null titles, so calling getPageTitle on this adapter
 * throws NullPointerException.
 */
package com.torvalio.zjprod.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 无标题的页面适配器
 */
public class FragmentPagerAdapter extends TabPageIndicatorAdapter {

    public FragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments, null);
    }
}
