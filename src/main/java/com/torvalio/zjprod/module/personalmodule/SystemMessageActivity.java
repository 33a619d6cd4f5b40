/*
 * Shows the current user's system messages from a local database cache, refreshes that cache from
 * a server list request, and pages the cache into the list ten rows at a time. On creation the
 * cache is read into historyList, the views are wired and a request is sent. The request's
 * callback may rewrite the database and reload historyList, and in most outcomes it then rebuilds
 * the first ten rows. Scrolling to the end while idle raises count by ten and rebuilds
 * showMessagelist, the list the adapter was built with, from historyList. A long press asks for
 * confirmation and then removes one row through the adapter.
 */
package com.torvalio.zjprod.module.personalmodule;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.torvalio.zjprod.R;
import com.torvalio.zjprod.adapter.SystemMessageListAdapter;
import com.torvalio.zjprod.bean.SystemMessageModel;
import com.torvalio.zjprod.bean.ZJListModel;
import com.torvalio.zjprod.utils.ApplicationParams;
import com.torvalio.zjprod.utils.ExceptionUtils;
import com.torvalio.zjprod.utils.MyApplication;
import com.torvalio.zjprod.utils.PersonalInformationUtils;
import com.zj.bean.SystemMessageBean;

import java.util.ArrayList;
import java.util.List;

import utils.SystemMessageDaoHelper;

/**
 * 系统消息
 *
 */
public class SystemMessageActivity extends AppCompatActivity {

  private TextView titleBack;// 标题栏返回按钮
  private TextView titleName;// 标题栏标题名

  /**
   * Sent as the timestamp body parameter; every assignment in this class sets it to "0", so the
   * first load and each pull-to-refresh all send "0".
   */
  private String timestamp = "0";
  private SwipeRefreshLayout swipeRefreshLayout;
  /**
   * Scratch holder for the copy loops; a fresh model is created for each row, so no two rows share
   * an instance.
   */
  private SystemMessageModel systemMessageModel;
  private SystemMessageBean systemMessageBean;
  /**
   * The last server data list, kept while its entries are copied into database beans.
   */
  private List<SystemMessageModel> list = new ArrayList<SystemMessageModel>();
  /**
   * After each rebuild it holds the first count entries of historyList, or all of them once count
   * passes the cache size.
   */
  private List<SystemMessageModel> showMessagelist = new ArrayList<SystemMessageModel>();
  private ListView listView;
  private LayoutInflater mInflater;
  private SystemMessageListAdapter systemMessageListAdapter;
  private LinearLayout footview;// 上拉加载
  private boolean isLoading = false;// 是否正在加载
  /**
   * Number of rows meant to be shown: set to at most 10 by showSystemMessageList and raised by 10
   * on each load-more, so it can exceed historyList's size.
   */
  private int count = 0;
  /**
   * Created with the activity; used to hide the footer and show toasts one second after a
   * load-more.
   */
  private Handler handler = new Handler();
  private SystemMessageDaoHelper systemMessageDaoHelper = new SystemMessageDaoHelper(MyApplication.getInstance().getContext());
  /**
   * Cached messages for the current user, read in onCreate and reloaded after a server reply
   * replaces the database; every page rebuild copies from it.
   */
  private List<SystemMessageBean> historyList = new ArrayList<SystemMessageBean>();
  /**
   * Beans built from a server reply, stored in one addAllData call.
   */
  private List<SystemMessageBean> tempList = new ArrayList<SystemMessageBean>();



  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    MyApplication.getInstance().addActivity(this);
    // The app-wide system message count is set to "0" as soon as the screen opens, before any data
    // is loaded.
    MyApplication.getInstance().setSystem_message_count("0");

    // Set once and never changed, so the screen returns RESULT_OK however it is left.
    setResult(RESULT_OK);

    // The cache is read before the request, so showSystemMessageList has rows to show even when
    // the request fails.
    historyList = systemMessageDaoHelper.getSystemMessageListByUserId(PersonalInformationUtils.getUserInformationUtils(SystemMessageActivity.this).getUser_id());
    initView();
    getDataFromNet();
  }

  private void initView() {
    setContentView(R.layout.activity_system_message);
    titleBack = (TextView) findViewById(R.id.id_title_back);
    titleName = (TextView) findViewById(R.id.id_titile_name);
    titleName.setText("系统消息");
    listView = (ListView) findViewById(R.id.id_listView);
    mInflater = LayoutInflater.from(this);
    // 动态添加底部布局,这样可以控制默认的情况下没有底部的布局
    listView.addFooterView(mInflater.inflate(R.layout.item_foot1, null));
    footview = (LinearLayout) findViewById(R.id.id_footview);
    swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayout);
    swipeRefreshLayout.setColorSchemeResources(R.color.blueStatus);
    swipeRefreshLayout.setRefreshing(false);
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // Pull-to-refresh sends the same request as the first load.
        timestamp = "0";
        getData();
      }
    });

    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
      // Written by onScroll and read when scrolling stops.
      private int lastItemIndex;

      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only when scrolling stops on the last data row; e.g. with 12 adapter rows, first
        // visible 4 and 9 visible, lastItemIndex is 4+9-2 = 11 = 12-1.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
            && systemMessageListAdapter != null && lastItemIndex == systemMessageListAdapter.getCount() - 1) {// 停止滚动且已到最后一条时
          // Skipped while a refresh runs, and when the adapter has 5 rows or fewer, so a short
          // list never loads more.
          if (!swipeRefreshLayout.isRefreshing() && !isLoading
              && null != systemMessageListAdapter && systemMessageListAdapter.getCount() > 5) {// 显示PullLayout在更新时，不会触发加载更多
            isLoading = true;
            footview.setVisibility(View.VISIBLE);
            AddMoreData();
            // AddMoreData only posts delayed work and returns, so isLoading is cleared right after
            // the call, before the footer is hidden.
            isLoading = false;
          }
        }
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem,
                           int visibleItemCount, int totalItemCount) {
        lastItemIndex = firstVisibleItem + visibleItemCount - 1 - 1;// 再减去底部布局，得到最后一条数据的索引
      }
    });




    listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        showDeleteMessageDialog(position);
        // Returning true marks the long press as consumed.
        return true;
      }
    });

    // 返回上一页面
    titleBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        SystemMessageActivity.this.finish();
      }
    });

  }


  /**
   * Shows the first min(10, size) cached messages: 7 cached rows give count 7, and 25 give count
   * 10, which resets paging to the first page. With a null or empty historyList nothing changes,
   * and the adapter stays as it was, null if none was set yet.
   */
  private void showSystemMessageList() {
    if (null != historyList && historyList.size() > 0) {
      if (null != showMessagelist && showMessagelist.size() > 0) {
        showMessagelist.clear();
      }
      // 默认显示前10条消息
      if (10 > historyList.size()) {
        count = historyList.size();
      } else {
        count = 10;
      }

      // Each cached bean is copied field by field into a new view model, so the rows are separate
      // objects from the database beans.
      for (int i = 0; i < count; i++) {
        systemMessageModel = new SystemMessageModel();
        systemMessageModel.setContent(historyList.get(i).getContent());
        systemMessageModel.setNotification_id(historyList.get(i).getNotification_id());
        systemMessageModel.setTimestamp(historyList.get(i).getTimestamp());
        systemMessageModel.setType(historyList.get(i).getType());
        systemMessageModel.setUser_id(historyList.get(i).getUser_id());
        showMessagelist.add( systemMessageModel);
      }

      // A new adapter replaces any previous one each time this runs.
      systemMessageListAdapter = new SystemMessageListAdapter(SystemMessageActivity.this,showMessagelist);
      listView.setAdapter(systemMessageListAdapter);
    }
  }



  /**
   * Pages in ten more cached rows. With fewer than 10 cached, everything is already shown, so only
   * the "no more" toast follows. Otherwise with 25 cached, count goes from 10 to 20 and rows 0 to
   * 19 are shown; the next call makes it 30, which passes 25, so all 25 are shown and the toast
   * follows.
   */
  private void AddMoreData() {
    if (null != historyList && historyList.size() != 0) {
      if (historyList.size() < 10) {
        // The footer stays visible for 1000 ms before it is hidden.
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            footview.setVisibility(View.GONE);
            Toast.makeText(SystemMessageActivity.this, "无更多消息",
                Toast.LENGTH_SHORT).show();
          }
        }, 1000);
      } else {// 增加数据,并动态增加10条
        count += 10;
        if (count <= historyList.size()) {
          // Rows are rebuilt only while an adapter exists; without one, count still grows.
          if (null != systemMessageListAdapter) {
            if (null != showMessagelist && showMessagelist.size() > 0) {
              showMessagelist.clear();
            }
            for (int i = 0; i < count; i++) {
              systemMessageModel = new SystemMessageModel();
              systemMessageModel.setContent(historyList.get(i).getContent());
              systemMessageModel.setNotification_id(historyList.get(i).getNotification_id());
              systemMessageModel.setTimestamp(historyList.get(i).getTimestamp());
              systemMessageModel.setType(historyList.get(i).getType());
              systemMessageModel.setUser_id(historyList.get(i).getUser_id());
              showMessagelist.add( systemMessageModel);
            }

            // The rows were rebuilt in showMessagelist, which the adapter was created with; its row
            // count is raised to match, which also notifies the change.
            systemMessageListAdapter.setCount(showMessagelist.size());
            handler.postDelayed(new Runnable() {
              @Override
              public void run() {
                footview.setVisibility(View.GONE);
              }
            }, 1000);
          }
        } else {
          if (null != showMessagelist && showMessagelist.size() > 0) {
            showMessagelist.clear();
          }
          // count is left above the size, so every later call lands here again and shows all rows
          // with the toast.
          for (int i = 0; i < historyList.size(); i++) {
            systemMessageModel = new SystemMessageModel();
            systemMessageModel.setContent(historyList.get(i).getContent());
            systemMessageModel.setNotification_id(historyList.get(i).getNotification_id());
            systemMessageModel.setTimestamp(historyList.get(i).getTimestamp());
            systemMessageModel.setType(historyList.get(i).getType());
            systemMessageModel.setUser_id(historyList.get(i).getUser_id());
            showMessagelist.add( systemMessageModel);
          }

          systemMessageListAdapter.setCount(showMessagelist.size());
          handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              footview.setVisibility(View.GONE);
              Toast.makeText(SystemMessageActivity.this, "无更多消息",
                      Toast.LENGTH_SHORT).show();
            }
          }, 1000);
        }
      }
    }
  }




  /**
   * 页面加载显示数据
   */
  private void getDataFromNet() {
    // Resets timestamp, so the first load matches a pull-to-refresh.
    timestamp = "0";
    // The spinner is turned on through post, so setRefreshing runs in a later main-thread pass
    // rather than during onCreate.
    swipeRefreshLayout.post(new Runnable() {
      @Override
      public void run() {
        swipeRefreshLayout.setRefreshing(true);
      }
    });
    getData();
  }

  /**
   * 获取网络数据
   *
   */
  private void getData() {
    // Posts timestamp and user_id as body parameters and parses the reply into a ZJListModel of
    // SystemMessageModel through Gson's TypeToken.
    Ion.with(this).load(ApplicationParams.api_url_get_system_message_list)
        .setBodyParameter("timestamp", timestamp)
        .setBodyParameter("user_id",String.valueOf(PersonalInformationUtils.getUserInformationUtils(SystemMessageActivity.this).getUser_id()))
        .as(new TypeToken<ZJListModel<SystemMessageModel>>() {
        }).setCallback(
        new FutureCallback<ZJListModel<SystemMessageModel>>() {
          @Override
          public void onCompleted(Exception e,
                                  ZJListModel<SystemMessageModel> result) {
            // The spinner and footer are cleared for every outcome, before the reply is inspected.
            swipeRefreshLayout.setRefreshing(false);
            footview.setVisibility(View.GONE);
            // If ExceptionUtils.validate returns false, or no result arrived, the cached rows are
            // shown instead.
            if (!ExceptionUtils.validate(SystemMessageActivity.this, e)) {
              showSystemMessageList();
            } else if (result == null) {
              showSystemMessageList();
            } else {
              if ("0".equals(result.getCode())) {
                if (null != result.getData()) {
                  if (0 != result.getData().size()) {

                    // The cache is replaced only when the server returns more messages than are
                    // cached. 12 against 10 rewrites it, while 10 against 10 keeps the cached rows
                    // even if their contents differ.
                    if( result.getData().size() > historyList.size()){
                      // 请求到新数据，更新本地数据库
                      list = result.getData();

                      // 删除本地数据库所有消息
                      systemMessageDaoHelper.deleteAll();
                      // 更新最新消息
                      if (null == tempList ) {
                        tempList = new ArrayList<SystemMessageBean>();
                      }
                      tempList.clear();

                      // Each server model is copied into a new database bean before the batch is
                      // stored.
                      for (int i = 0; i < list.size(); i++) {
                        systemMessageBean = new SystemMessageBean();
                        systemMessageBean.setContent(list.get(i).getContent());
                        systemMessageBean.setNotification_id(list.get(i).getNotification_id());
                        systemMessageBean.setTimestamp(list.get(i).getTimestamp());
                        systemMessageBean.setType(list.get(i).getType());
                        systemMessageBean.setUser_id(list.get(i).getUser_id());
                        tempList.add(systemMessageBean);
                      }

                      systemMessageDaoHelper.addAllData(tempList);

                      // 更新缓存
                      historyList = systemMessageDaoHelper.getSystemMessageListByUserId(PersonalInformationUtils.getUserInformationUtils(SystemMessageActivity.this).getUser_id());
                    }

                    // Runs whether or not the cache was replaced, which resets the list to its
                    // first ten rows.
                    showSystemMessageList();
                  } else {
                    // A successful reply with an empty data list leaves the cache untouched and
                    // shows it.
                    Toast.makeText(SystemMessageActivity.this, "无更多数据", Toast.LENGTH_SHORT).show();
                    footview.setVisibility(View.GONE);
                    showSystemMessageList();
                  }
                } else {
                  // A null data list shows only the server message and leaves the list as it was.
                  Toast.makeText(SystemMessageActivity.this, result.getMsg(),
                      Toast.LENGTH_SHORT).show();
                }
              } else {
                // A non-zero code likewise shows only the server message, with no list rebuild.
                Toast.makeText(SystemMessageActivity.this, result.getMsg(),
                    Toast.LENGTH_SHORT).show();
              }
            }
          }
        });
  }


  /**
   * Builds a confirmation dialog for removing the row at position. The dialog has no title, is
   * sized to its content, is centred on screen, and does not close on an outside touch. Cancel
   * only dismisses it; confirm deletes the row and then dismisses it.
   */
  private void showDeleteMessageDialog(final int position){
    final Dialog dialog = new Dialog(this, R.style.corner_dialog);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.delete_system_message_dialog);
    Window window = dialog.getWindow();
    window.getDecorView().setPadding(0, 0, 0, 0);
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
    window.setAttributes(lp);
    window.setGravity(Gravity.CENTER);
    dialog.setCanceledOnTouchOutside(false);

    dialog.show();

    TextView cancleBtn = (TextView)dialog.findViewById(R.id.id_cancle);
    TextView confirmBtn = (TextView)dialog.findViewById(R.id.id_confirm);

    cancleBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });

    confirmBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        DeleteMessage(dialog,position);
      }
    });
  }


  /**
   * Removes the row through the adapter's deleteData, then passes showMessagelist's size to
   * setCount. historyList and the local database are not changed here, so the next rebuild from
   * historyList lists the row again.
   */
  private void DeleteMessage(Dialog dialog,int position){
    systemMessageListAdapter.deleteData(position);
    systemMessageListAdapter.setCount(showMessagelist.size());
    dialog.dismiss();
  }






}
