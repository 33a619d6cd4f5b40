/*
 * Shows three guide pages in a swipeable ViewPager. onCreate registers the activity with the
 * shared MyApplication instance and sets the layout. It then builds the page list in display order
 * and hands it, with the support fragment manager, to the app's FragmentPagerAdapter.
 */
package com.torvalio.zjprod.module.loginmodule;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.torvalio.zjprod.R;
import com.torvalio.zjprod.adapter.FragmentPagerAdapter;
import com.torvalio.zjprod.fragment.GuideFragment1;
import com.torvalio.zjprod.fragment.GuideFragment2;
import com.torvalio.zjprod.fragment.GuideFragment3;
import com.torvalio.zjprod.utils.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页：左右翻看三张引导图，最后一页进入主界面
 */
public class GuideActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_guide);
        // List order is page order: index 0 is shown first, so reordering the add calls reorders
        // the pages.
        List<Fragment> list_fragment = new ArrayList<>();
        list_fragment.add(new GuideFragment1());
        list_fragment.add(new GuideFragment2());
        list_fragment.add(new GuideFragment3());
        ((ViewPager) findViewById(R.id.pager)).setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), list_fragment));
    }
}
