/*
 * Loads the news categories from the server and turns them into a scrollable row of tabs, each
 * backed by a news-list page in a ViewPager. onCreateView calls initControls, which finds the
 * views, creates empty lists and starts the asynchronous category request in getTitleList. Only
 * that request's callback fills list_title and list_title_id and then calls initPager. initPager
 * builds list_fragment from those two lists and hands the pages and titles to the pager adapter.
 * Index i in list_title, list_title_id and list_fragment describes the same category, and
 * getNewsListFragment reads list_fragment, which stays empty until the categories arrive.
 */
package com.torvalio.zjprod.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.torvalio.zjprod.R;
import com.torvalio.zjprod.adapter.TabPageIndicatorAdapter;
import com.torvalio.zjprod.bean.NewsCategoryModel;
import com.torvalio.zjprod.bean.ZJListModel;
import com.torvalio.zjprod.utils.ApplicationParams;
import com.torvalio.zjprod.utils.ExceptionUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends Fragment {

    private View rootView;

    private FragmentPagerAdapter fAdapter;

    private TabLayout tabLayout;
    private ViewPager pager;

    /**
     * One cached page per tab position, 0 to 9, kept across initPager calls so a rebuild reuses
     * the same instance instead of creating a new one.
     */
    private NewsListFragment newsListFragment;

    private NewsListFragment1 newsListFragment1;

    private NewsListFragment2 newsListFragment2;

    private NewsListFragment3 newsListFragment3;

    private NewsListFragment4 newsListFragment4;

    private NewsListFragment5 newsListFragment5;

    private NewsListFragment6 newsListFragment6;

    private NewsListFragment7 newsListFragment7;

    private NewsListFragment8 newsListFragment8;

    private NewsListFragment9 newsListFragment9;

    /**
     * These lists are filled in step: list_title holds the category names, list_title_id their ids
     * as strings, and list_fragment the page built for that position.
     */
    private List<Fragment> list_fragment;
    private List<String> list_title;
    private List<String> list_title_id;

    /**
     * Replaced by the server's list on each successful reply; the loop in the callback reads it by
     * index.
     */
    private List<NewsCategoryModel> news_kinds_list = new ArrayList<NewsCategoryModel>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_news, container, false);
        initControls(rootView);
        return rootView;
    }

    private void initControls(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        pager = (ViewPager) view.findViewById(R.id.pager);
        // Each new view starts with empty lists, so until the request completes the pager has no
        // adapter and no tabs.
        list_fragment = new ArrayList<Fragment>();
        list_title = new ArrayList<String>();
        list_title_id = new ArrayList<String>();
        // The request is asynchronous, so the tabs and pages are built later, from its callback.
        getTitleList();//初始化tablayout
    }

    private void initPager() {
        if (list_fragment==null){
            list_fragment=new ArrayList<Fragment>();
        }
        // Cleared first so a rebuild does not add the same pages twice.
        list_fragment.clear();
        for (int i = 0; i < list_title.size(); i++) {
            // Position i picks fragment class i; for example, with three categories only cases 0,
            // 1 and 2 run, giving NewsListFragment, NewsListFragment1 and NewsListFragment2 with
            // the ids at list_title_id indexes 0, 1 and 2.
            switch (i) {
                case 0:
                    if (newsListFragment == null) {
                        newsListFragment = new NewsListFragment();
                    }
                    // Each page reads its category from the "cate_id" argument when it builds its
                    // view, so the argument has to be set before the pager shows the page.
                    Bundle bundle = new Bundle();
                    bundle.putString("cate_id", list_title_id.get(0));
                    newsListFragment.setArguments(bundle);
                    list_fragment.add(newsListFragment);
                    break;
                case 1:
                    if (newsListFragment1 == null) {
                        newsListFragment1 = new NewsListFragment1();
                    }
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("cate_id", list_title_id.get(1));
                    newsListFragment1.setArguments(bundle1);
                    list_fragment.add(newsListFragment1);
                    break;
                case 2:
                    if (newsListFragment2 == null) {
                        newsListFragment2 = new NewsListFragment2();
                    }
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("cate_id", list_title_id.get(2));
                    newsListFragment2.setArguments(bundle2);
                    list_fragment.add(newsListFragment2);
                    break;
                case 3:
                    if (newsListFragment3 == null) {
                        newsListFragment3 = new NewsListFragment3();
                    }
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("cate_id", list_title_id.get(3));
                    newsListFragment3.setArguments(bundle3);
                    list_fragment.add(newsListFragment3);
                    break;
                case 4:
                    if (newsListFragment4 == null) {
                        newsListFragment4 = new NewsListFragment4();
                    }
                    Bundle bundle4 = new Bundle();
                    bundle4.putString("cate_id", list_title_id.get(4));
                    newsListFragment4.setArguments(bundle4);
                    list_fragment.add(newsListFragment4);
                    break;
                case 5:
                    if (newsListFragment5 == null) {
                        newsListFragment5 = new NewsListFragment5();
                    }
                    Bundle bundle5 = new Bundle();
                    bundle5.putString("cate_id", list_title_id.get(5));
                    newsListFragment5.setArguments(bundle5);
                    list_fragment.add(newsListFragment5);
                    break;
                case 6:
                    if (newsListFragment6 == null) {
                        newsListFragment6 = new NewsListFragment6();
                    }
                    Bundle bundle6 = new Bundle();
                    bundle6.putString("cate_id", list_title_id.get(6));
                    newsListFragment6.setArguments(bundle6);
                    list_fragment.add(newsListFragment6);
                    break;
                case 7:
                    if (newsListFragment7 == null) {
                        newsListFragment7 = new NewsListFragment7();
                    }
                    Bundle bundle7 = new Bundle();
                    bundle7.putString("cate_id", list_title_id.get(7));
                    newsListFragment7.setArguments(bundle7);
                    list_fragment.add(newsListFragment7);
                    break;
                case 8:
                    if (newsListFragment8 == null) {
                        newsListFragment8 = new NewsListFragment8();
                    }
                    Bundle bundle8 = new Bundle();
                    bundle8.putString("cate_id", list_title_id.get(8));
                    newsListFragment8.setArguments(bundle8);
                    list_fragment.add(newsListFragment8);
                    break;
                case 9:
                    if (newsListFragment9 == null) {
                        newsListFragment9 = new NewsListFragment9();
                    }
                    Bundle bundle9 = new Bundle();
                    bundle9.putString("cate_id", list_title_id.get(9));
                    newsListFragment9.setArguments(bundle9);
                    list_fragment.add(newsListFragment9);
                    break;
            }
        }
        // Scrollable mode lets any number of categories fit by scrolling the tab row instead of
        // shrinking each tab.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        for (int i = 0; i < list_title.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(list_title.get(i)));
        }
        // The child fragment manager is used because the pages live inside this fragment rather
        // than directly in the activity.
        fAdapter = new TabPageIndicatorAdapter(getChildFragmentManager(), list_fragment, list_title);
        // Keeps up to five pages on each side of the current one alive, so their loaded lists are
        // not rebuilt when the user swipes back to them.
        pager.setOffscreenPageLimit(5);
        pager.setAdapter(fAdapter);
        // All three callbacks are empty; tab and page selection are kept in step by
        // setupWithViewPager below.
        pager.setOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                }
        );
        // With an adapter already set, this clears the tabs added above and recreates them from
        // the adapter's page titles, then links tab and page selection in both directions.
        tabLayout.setupWithViewPager(pager);
    }

    private void getTitleList() {
        Ion.with(this)
                .load("GET", ApplicationParams.api_url_getnews_kinds_list)

                .as(new TypeToken<ZJListModel<NewsCategoryModel>>() {
                })
                .setCallback(new FutureCallback<ZJListModel<NewsCategoryModel>>() {
                    @Override
                    public void onCompleted(Exception e, ZJListModel<NewsCategoryModel> result) {

                        // Stops when ExceptionUtils.validate rejects the request error.
                        if (!ExceptionUtils.validate(getActivity(), e)) {
                            return;
                        }

                        // Success is code "0" with a non-null list; any other reply shows the
                        // server's msg as a toast and builds nothing.
                        if ("0".equals(result.getCode()) && (result.getData() != null)) {
                            // An empty category list leaves the pager without pages and only shows
                            // a toast.
                            if (result.getData().size() == 0) {
                                Toast.makeText(getActivity(), "无更多数据", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            news_kinds_list = result.getData();
                            if (list_title==null){
                                list_title = new ArrayList<String>();
                            }
                            if (list_title_id==null){
                                list_title_id = new ArrayList<String>();
                            }
                            // Both lists are cleared together so that names and ids keep matching
                            // indexes.
                            list_title.clear();
                            list_title_id.clear();
                            for (int i = 0; i < result.getData().size(); i++) {
                                list_title.add(news_kinds_list.get(i).getCate_name());
                                // The id is turned into a string because the pages receive it
                                // through Bundle.putString.
                                list_title_id.add(news_kinds_list.get(i).getCate_id() + "");
                            }
                            initPager();//初始化各个fragment
                        } else {
                            Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Returns the page at a tab position; ArrayList.get throws IndexOutOfBoundsException before
     * the categories have loaded or for a position past the last page.
     */
    public Fragment getNewsListFragment(int position) {
        return list_fragment.get(position);
    }
}
