/*
 * Shows the user's saved items as three swipeable tabs (news, vocabulary, cases) and passes
 * results from returning screens to the matching list. onCreate builds the pager from a fragment
 * list and a title list, then binds the tab bar to the pager. onActivityResult reads the returned
 * "is_collect" extra and, through the two fields that onCreate fills, hands it to the news
 * fragment for request code 0 or to the vocabulary fragment for code 1.
 */
package com.torvalio.zjprod.module.personalmodule;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.torvalio.zjprod.R;
import com.torvalio.zjprod.adapter.TabPageIndicatorAdapter;
import com.torvalio.zjprod.fragment.CollectCaseListFragment;
import com.torvalio.zjprod.fragment.MyColectVocabularyListFragment;
import com.torvalio.zjprod.fragment.MyNewsListFragment;
import com.torvalio.zjprod.utils.MyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的收藏：资讯、词汇、案例三页；详情页取消收藏后，对应的列表移除该条
 */
public class MyCollectActivity extends AppCompatActivity {
    /**
     * Kept as fields so onActivityResult can call the same fragment objects that the pager was
     * given.
     */
    private MyNewsListFragment myNewsListFragment;
    private MyColectVocabularyListFragment myColectVocabularyListFragment;

    /**
     * 资讯详情返回(请求码0)时通知资讯列表，词汇详情返回(请求码1)时通知词汇列表
     */
    public interface OnMyCollectListChange {
        /**
         * The value is whatever the returned intent holds under "is_collect", or null if that
         * extra is absent.
         */
        void onListSizeChange(String isCollect);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_my_collect);
        ((TextView) findViewById(R.id.id_titile_name)).setText("我的收藏");
        findViewById(R.id.id_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        myNewsListFragment = new MyNewsListFragment();
        myColectVocabularyListFragment = new MyColectVocabularyListFragment();
        List<Fragment> list_fragment = new ArrayList<>();
        list_fragment.add(myNewsListFragment);
        list_fragment.add(myColectVocabularyListFragment);
        list_fragment.add(new CollectCaseListFragment());
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // With three pages, a limit of 2 keeps every page's fragment created while any one page is
        // shown.
        pager.setOffscreenPageLimit(2);
        // Titles pair with fragments by index: 0 is news, 1 is vocabulary and 2 is cases.
        pager.setAdapter(new TabPageIndicatorAdapter(getSupportFragmentManager(), list_fragment, Arrays.asList("资讯", "词汇", "案例")));
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(pager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not OK, and results that carry no intent, are dropped.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 0) {
                myNewsListFragment.onListSizeChange(data.getStringExtra("is_collect"));
            } else if (requestCode == 1) {
                myColectVocabularyListFragment.onListSizeChange(data.getStringExtra("is_collect"));
            }
        }
    }
}
