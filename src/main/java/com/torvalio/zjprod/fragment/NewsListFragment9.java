/*
 * Lists the news of the category passed in "cate_id", with pull-to-refresh and loading of further
 * pages when the list is scrolled to its end. The views are built first and the first load starts
 * in onCreateView. Each request sends the news_id cursor, the category and the user id through
 * Ion. The callback replaces or extends the adapter and moves the cursor to the id of the last
 * returned item. The static clicked position links the item tap to the later favourite update in
 * onCountChange.
 */
package com.torvalio.zjprod.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.torvalio.zjprod.R;
import com.torvalio.zjprod.adapter.NewsListAdapter;
import com.torvalio.zjprod.bean.NewsModel;
import com.torvalio.zjprod.bean.ZJListModel;
import com.torvalio.zjprod.module.Main1Activity;
import com.torvalio.zjprod.module.newsmodule.NewsDetailActivity;
import com.torvalio.zjprod.utils.ApplicationParams;
import com.torvalio.zjprod.utils.ExceptionUtils;
import com.torvalio.zjprod.utils.PersonalInformationUtils;

public class NewsListFragment9 extends Fragment implements Main1Activity.newsCollectCountUpdate
{
	private View rootView;
	private String cate_id;
	/**
	 * Shared by all instances of this class; it holds the adapter position of the last tapped item
	 * for onCountChange.
	 */
	private static int onClickItemPosition = 0;
	private ListView listView;
	private LayoutInflater mInflater;
	private NewsListAdapter newsListAdapter;
	/**
	 * "0" requests the first page; after each non-empty page it holds that page's last news id.
	 */
	private String news_id = "0";

	private LinearLayout footview;
	private SwipeRefreshLayout swipeRefreshLayout;
	private boolean isLoading = false;// 列表是否位于加载数据状态

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Throws if no arguments Bundle was set, because getArguments() then returns null.
		cate_id = getArguments().getString("cate_id");
		rootView = inflater.inflate(R.layout.fragment_news_list, container,
				false);
		initView();
		getDataFromNet();
		return rootView;
	}

	/**
	 * @Title:  initView
	 * @Description:  初始化控件
	 * @return: void
	 */
	private void initView()
	{
		listView = (ListView) rootView.findViewById(R.id.id_listView);
		mInflater = LayoutInflater.from(getActivity());
		// Because the footer is added with isSelectable false, a tap on it never reaches
		// onItemClick. The extra row is why onScroll subtracts one more.
		listView.addFooterView(mInflater.inflate(R.layout.item_foot1, null), null, false);
		footview = (LinearLayout) rootView.findViewById(R.id.id_footview);

		swipeRefreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.SwipeRefreshLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.blueStatus);
		swipeRefreshLayout.setRefreshing(false);
		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
				{
					@Override
					public void onRefresh()
					{
						// With the cursor back at "0", the response replaces the whole list.
						news_id = "0";
						getData();
					}
				});
		listView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			/* 当前最后一条item的索引值*/
			private int lastItemIndex;

			/**
			 * 根据滚动的状态来判断ListView的最后item的位置，进行滚动自动加载数据
			 */
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// More data is fetched only when the list is idle, the last data row is visible,
				// nothing is already loading or refreshing, and the adapter holds more than five
				// items.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& newsListAdapter != null
						&& lastItemIndex == newsListAdapter.getCount() - 1)
				{
					boolean refreshing = swipeRefreshLayout.isRefreshing();
					if (!refreshing && !isLoading)
					{
						if (newsListAdapter != null
								&& newsListAdapter.getCount() > 5)
						{
							footview.setVisibility(View.VISIBLE);
							isLoading = true;
							getData();
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount)
			{
				// Last visible position minus one for the footer. Example: first 0, visible 7,
				// with 6 data rows, gives 0 + 7 - 2 = 5, which is getCount() - 1.
				lastItemIndex = firstVisibleItem + visibleItemCount - 1 - 1;
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// Records this fragment's number in the host activity's static field before the
				// detail screen opens.
				Main1Activity.NewsChildFragmentPosition = 9;
				onClickItemPosition = position;
				Intent intent = new Intent();
				intent.setClass(getActivity(), NewsDetailActivity.class);
				intent.putExtra("news", newsListAdapter.getItem(position));
				// Launched through the activity, so the activity's onActivityResult receives the
				// result.
				getActivity().startActivityForResult(intent, 0);
			}
		});
	}

	private void getDataFromNet()
	{
		// Deferred with post so the spinner shows after the view has been laid out.
		swipeRefreshLayout.post(new Runnable()
		{
			@Override
			public void run()
			{
				swipeRefreshLayout.setRefreshing(true);
			}
		});
		news_id = "0";
		getData();
	}

	private void getData()
	{
		// Captured before sending; if a refresh or a later page has changed news_id by the time
		// the response arrives, that response is ignored.
		final String request_news_id = news_id;
		Ion.with(this).load(ApplicationParams.api_url_getnews_list)
				.setBodyParameter("news_id", news_id)
				.setBodyParameter(
						"user_id",
						String.valueOf(PersonalInformationUtils
								.getUserInformationUtils(getActivity())
								.getUser_id()))
				.setBodyParameter("cate_id", cate_id)
				.as(new TypeToken<ZJListModel<NewsModel>>()
				{
				}).setCallback(new FutureCallback<ZJListModel<NewsModel>>()
				{
					@Override
					public void onCompleted(Exception exception,
							ZJListModel<NewsModel> result)
					{
						// Cleared first, so every outcome, including an ignored or failed
						// response, ends the loading state and hides the spinner and footer.
						isLoading = false;
						swipeRefreshLayout.setRefreshing(false);
						footview.setVisibility(View.GONE);
						if (!request_news_id.equals(news_id)) return; // a refresh or a later page moved the cursor since this was sent
						if (!ExceptionUtils.validate(getActivity(), exception))
							return;
						if (result != null)
						{
							if ("0".equals(result.getCode())
									&& result.getData() != null)
							{
								if (result.getData().size() != 0)
								{
									// A "0" cursor creates a new adapter; any other value appends
									// to the existing one, if there is one.
									if (news_id.equals("0"))
									{
										newsListAdapter = new NewsListAdapter(
												getActivity(), result.getData());
										listView.setAdapter(newsListAdapter);
									} else
									{
										if (newsListAdapter != null)
										{
											newsListAdapter.appendData(result
													.getData());
										}
									}
									// Example: a page ending in the item with news_id 57 sets the
									// cursor to "57" for the next request.
									news_id = String.valueOf(result.getData()
											.get(result.getData().size() - 1)
											.getNews_id());
									if (newsListAdapter != null
											&& newsListAdapter.getCount() < 5)
									{
										footview.setVisibility(View.GONE);
									}
								} else
								{
									// No items came back, so the cursor stays where it was and the
									// list is kept.
									Toast.makeText(getActivity(), "无更多数据",
											Toast.LENGTH_SHORT).show();
									footview.setVisibility(View.GONE);
								}
							} else
							{
								Toast.makeText(getActivity(), result.getMsg(),
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
	}

	/**
	 * 收藏数更新
	 */
	@Override
	public void onCountChange(String collectCount, String isCollect)
	{
		// Only "1" marks the item as a favourite; anything else, null included, clears it.
		// collectCount must be a whole number, and newsListAdapter must be non-null.
		if ("1".equals(isCollect))
		{
			newsListAdapter.getItem(onClickItemPosition).setIs_favor(1);
		} else
		{
			newsListAdapter.getItem(onClickItemPosition).setIs_favor(0);
		}
		newsListAdapter.getItem(onClickItemPosition).setFavor_count(
				Integer.valueOf(collectCount));
		newsListAdapter.notifyDataSetChanged();
	}
}
