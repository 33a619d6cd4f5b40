/*
 * Shows a paged list of majors under a swipe-refresh layout, topped by an auto-scrolling banner
 * carousel with dot indicators. On creation the banner request goes out first. Its callback,
 * whatever the outcome, sends the first major-list request, and on success it builds the carousel
 * pages and dots. The major list pages by cursor: major_id holds "0" for the first page or the id
 * of the last major loaded, and each response either replaces the adapter or appends to it.
 * Pull-to-refresh resets the cursor, scrolling to the end asks for the next page, and a Runnable
 * posted on handler advances the carousel every five seconds between onResume and onPause.
 */
package com.torvalio.zjprod.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvalio.zjprod.R;
import com.torvalio.zjprod.adapter.BannerAdapter;
import com.torvalio.zjprod.adapter.ClassMajorListAdapter;
import com.torvalio.zjprod.bean.BannerPicData;
import com.torvalio.zjprod.bean.MajorModel;
import com.torvalio.zjprod.bean.ZJListModel;
import com.torvalio.zjprod.bean.ZJModelWithData;
import com.torvalio.zjprod.module.personalmodule.MajorDetailActivity;
import com.torvalio.zjprod.utils.ApplicationParams;
import com.torvalio.zjprod.utils.ExceptionUtils;
import com.torvalio.zjprod.utils.PersonalInformationUtils;

import java.util.ArrayList;
import java.util.List;

public class ClassFragment extends Fragment implements ViewPager.OnPageChangeListener {

    private View rootView;
    /**
     * Paging cursor sent as major_id: "0" asks for the first page, and any other value is the id
     * of the last major already shown; getData replaces it after every non-empty page.
     */
    private String major_id = "0";
    private ListView listView;
    private ClassMajorListAdapter classMajorListAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * True while a load-more request is in flight. It is set in the scroll listener and cleared
     * when any major-list response arrives, so only one load-more runs at a time.
     */
    private boolean isLoading = false;
    private LinearLayout footview;
    /**
     * Static, so one reference is shared by every instance of this fragment and holds the pager of
     * whichever instance ran initView last; the carousel Runnable reads it.
     */
    private static ViewPager viewPager;
    private List<ImageView> imageViewList;
    /**
     * Starts empty and is replaced by the list from the banner response; its size decides how many
     * pages and dots the carousel gets.
     */
    private List<BannerPicData> listBannerData = new ArrayList<BannerPicData>();

    private String[] bannerUrl = {
            "http://img4.imgtn.bdimg.com/it/u=3321898072,1378597642&fm=21&gp=0.jpg",
            "http://img1.imgtn.bdimg.com/it/u=2380687680,3769394585&fm=21&gp=0.jpg",
            "http://img0.imgtn.bdimg.com/it/u=1398349228,4122099846&fm=21&gp=0.jpg",
            "http://img0.imgtn.bdimg.com/it/u=3100238259,739254105&fm=21&gp=0.jpg",
            "http://img1.imgtn.bdimg.com/it/u=1261224362,695874629&fm=21&gp=0.jpg"
    };
    /**
     * Index, from 0 to the banner count minus one, of the dot now highlighted, so onPageSelected
     * can reset it before highlighting the new one.
     */
    private int previousSelectPosition = 0;
    private LinearLayout llPoints;//The little dot container
    private LayoutInflater mInflater;
    private BannerAdapter bannerAdapter;
    private BannerPicData bannerPicData;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public ClassFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_class, container, false);
        initView();
        major_id = "0";
        // Posted so it runs once the view is attached; the spinner stays on until the first
        // major-list response turns it off.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // The major list is first requested from the banner callback, once the banners have
        // answered.
        getBannerData();


        return rootView;
    }

    private void initView() {
        mInflater = LayoutInflater.from(getActivity());
        listView = (ListView) rootView.findViewById(R.id.id_listView);
        // The footer is added as not selectable, so tapping it fires no item click. The header
        // added next takes list position 0, which shifts every data row down by one.
        listView.addFooterView(mInflater.inflate(R.layout.item_foot1, null), null, false);
        listView.addHeaderView(mInflater.inflate(R.layout.class_list_headview, null));
        footview = (LinearLayout) rootView.findViewById(R.id.id_footview);
        viewPager = (ViewPager) rootView.findViewById(R.id.id_viewpager);
        llPoints = (LinearLayout) rootView.findViewById(R.id.ll_points);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.SwipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.blueStatus);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the cursor makes the response replace the adapter instead of appending
                // to it.
                major_id = "0";
                getData();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Adapter index of the last data row on screen, updated on every scroll.
            private int lastItemIndex;//最后一个条目的索引

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //移动停止且最后一条可见
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && classMajorListAdapter != null && lastItemIndex == classMajorListAdapter.getCount() - 1) {

                    boolean isRefreshing = swipeRefreshLayout.isRefreshing();//正在刷新时不加载更多
                    if (!isRefreshing && !isLoading && classMajorListAdapter != null && classMajorListAdapter.getCount() > 5) {

                        isLoading = true;
                        footview.setVisibility(View.VISIBLE);
                        getData();

                    }

                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //firstVisibleItem  -- 表示屏幕第一个ITEM的位置
                //visibleItemCount -- 表示屏幕总共有多少个ITEM

                lastItemIndex = firstVisibleItem + visibleItemCount - 1 - 1 - 1;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the header; every other position is one above its adapter index,
                // hence position - 1.
                if (position != 0) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MajorDetailActivity.class);
                    intent.putExtra("major", classMajorListAdapter.getItem(position - 1));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 从网络获取数据
     */
    private void getDataFromNet() {

        getData();

    }

    private void getData() {
        // The cursor at send time, compared on return with the current one so stale responses are
        // dropped.
        final String request_major_id = major_id;

        Ion.with(this)
                .load(ApplicationParams.api_url_getmajor_list)
                .setBodyParameter("major_id", major_id)
                .as(new TypeToken<ZJListModel<MajorModel>>() {
                })
                .setCallback(new FutureCallback<ZJListModel<MajorModel>>() {
                    @Override
                    public void onCompleted(Exception e, ZJListModel<MajorModel> result) {
                        // These run before the stale check, so any response, even a dropped one,
                        // ends the spinner and allows the next load-more.
                        isLoading = false;

                        swipeRefreshLayout.setRefreshing(false);
                        footview.setVisibility(View.VISIBLE);
                        if (!request_major_id.equals(major_id)) return; // a refresh or a later page moved the cursor since this was sent
                        if (!ExceptionUtils.validate(getActivity(), e)) {
                            return;
                        }
                        if (null == result) {
                            return;
                        }
                        // A non-zero code or missing data shows the server's message and leaves
                        // the list and cursor unchanged.
                        if (!"0".equals(result.getCode()) || null == result.getData()) {
                            Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
                            return;

                        } else {

                            if (result.getData().size() != 0) {
                                // Past the stale check the cursor still equals the one sent, so
                                // "0" here means this response is a first page and replaces the
                                // adapter; later pages are appended.
                                if (major_id.equals("0")) {

                                    classMajorListAdapter = new ClassMajorListAdapter(getActivity(), result.getData());
                                    listView.setAdapter(classMajorListAdapter);

                                } else {

                                    if (classMajorListAdapter != null) {
                                        classMajorListAdapter.appendData(result.getData());
                                    }

                                }
                                // The cursor moves to the major_id of the last item received, so
                                // the next request asks for what follows it.
                                major_id = String.valueOf(result.getData().get((result.getData().size()) - 1).getMajor_id());
                                // With fewer than five majors in total the footer is hidden.
                                if (classMajorListAdapter != null && classMajorListAdapter.getCount() < 5) {
                                    footview.setVisibility(View.GONE);
                                }
                            } else {
                                // An empty page keeps the cursor where it was, so the next
                                // load-more repeats the same request.
                                Toast.makeText(getActivity(), "无更多数据", Toast.LENGTH_SHORT).show();
                                footview.setVisibility(View.GONE);
                            }
                        }
                    }
                });

    }

    /**
     * 确认加入学习的提示Dialog
     */
    private void showConfirmStudyDialog(final int majorId, final int position) {
        // Builds a centered, title-less, wrap-content dialog that a touch outside doesn't close.
        // Cancel only dismisses it, while Confirm sends the join request, which closes the dialog
        // only on success.
        final Dialog dialog = new Dialog(getActivity(), R.style.corner_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confirm_study_dialog);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(false);// 点击Dialog外部区域不关闭Dialog
        dialog.show();

        TextView cancleBtn = (TextView) dialog.findViewById(R.id.id_cancle);
        TextView confirmBtn = (TextView) dialog.findViewById(R.id.id_confirm);
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmStudyMajor(majorId, position, dialog);
            }
        });
    }

    /**
     * 确认加入学习
     *
     * @param majorId 班级id
     */
    private void ConfirmStudyMajor(int majorId, final int position, final Dialog dialog) {
        // Sends the major id with the signed-in user's id. On code "0" it opens
        // MajorDetailActivity with the adapter item at position and dismisses the dialog;
        // otherwise it shows the server's message and leaves the dialog open. Position must
        // already be an adapter index, since it goes straight to getItem with no header offset.
        Ion.with(this)
                .load(ApplicationParams.api_url_confirm_study_major)
                .setBodyParameter("major_id", String.valueOf(majorId))
                .setBodyParameter("user_id", String.valueOf(PersonalInformationUtils.getUserInformationUtils(getActivity()).getUser_id()))
                .as(new TypeToken<ZJModelWithData>() {
                })
                .setCallback(new FutureCallback<ZJModelWithData>() {
                    @Override
                    public void onCompleted(Exception e, ZJModelWithData result) {
                        if (!ExceptionUtils.validate(getActivity(), e)) {
                            return;
                        }
                        if (null == result) {
                            return;
                        }
                        if (!"0".equals(result.getCode())) {
                            Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
                            return;

                        } else {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), MajorDetailActivity.class);
                            intent.putExtra("major", classMajorListAdapter.getItem(position));
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    }
                });

    }

    /**
     * 准备轮播图片和底部指示小圆点
     */
    private void prepareData() {
        // Builds one ImageView per banner, with its picture loaded asynchronously by ImageLoader
        // from the banner URL, and one 12 by 12 pixel dot in the unselected style. The dots are
        // appended to llPoints, so dot i matches banner i.
        imageViewList = new ArrayList<ImageView>();
        if(listBannerData!=null&&listBannerData.size()>0){
            for (int i = 0; i < listBannerData.size(); i++) {
                //初始化要展示的ImageView
                ImageView iv = new ImageView(getActivity());
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

                RelativeLayout.LayoutParams lpv = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                iv.setLayoutParams(lpv);
                imageLoader.displayImage(listBannerData.get(i).getBanner_url(),iv);//显示图片

                imageViewList.add(iv);



                //创建底部指示的  小圆点
                View view = new View(getActivity());
                //初始为未选中状态
                view.setBackgroundDrawable(getResources().getDrawable(R.mipmap.banner_point_normal));
                //初始化小圆点的大小
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(12, 12); //Pixels
                //设置点与点的间距  左上右下
                lp.setMargins(7,10,7,10);
                view.setLayoutParams(lp);
                //底部指示小圆点可见
                view.setVisibility(View.VISIBLE);
                llPoints.addView(view);
            }
        }

    }

    /**
     * 初始化轮播图片
     */
    private void initViewPager() {
        prepareData();
        // The non-empty check also keeps the modulo below from dividing by zero, since
        // imageViewList holds one view per banner.
        if(listBannerData!=null&&listBannerData.size()>0){
            bannerAdapter = new BannerAdapter(imageViewList, listBannerData, getActivity());
            viewPager.setAdapter(bannerAdapter);
            viewPager.setOnPageChangeListener(this);//设置监听
            //初始化的时候底部第一个小圆点显示
            llPoints.getChildAt(previousSelectPosition).setEnabled(true);
            //由于想循环滚动，这里做一个技巧，给一个很大的值，达到可以无限滚动的效果
            //Item的position和真正的索引是有一定的关系的，  position%集合的大小就是真正的索引（因为position是不断增大的）
            int n = Integer.MAX_VALUE / 2 % imageViewList.size();
            int itemPosition = Integer.MAX_VALUE / 2 - n;
            viewPager.setCurrentItem(itemPosition);

        }
    }

    /**
     * ViewPager正在滚动时，多次调用该方法
     * @param position
     * @param positionOffset
     * @param positionOffsetPixels
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * ViewPager页滚动后被选择的时候调用
     * @param position
     */
    @Override
    public void onPageSelected(int position) {
        //更换高亮的小圆点

        Handler dotHandler = new Handler();
        // Runs 200 ms later on a new Handler, and the child-count check skips it when no dots
        // exist. position % imageViewList.size() maps the virtual page to a banner index: page
        // 1073741822 with 5 banners lights dot 2.
        dotHandler.postDelayed(new Runnable(){
            @Override
            public void run() {
                if (null != llPoints && llPoints.getChildCount() > 0) {
                    //将之前的设为未选中状态
                    llPoints.getChildAt(previousSelectPosition).setBackgroundResource(R.mipmap.banner_point_normal);
                    //将当前的指示点设为选中状态
                    llPoints.getChildAt(position % imageViewList.size()).setBackgroundResource(R.mipmap.banner_point_checked);

                    previousSelectPosition = position % imageViewList.size();//保证索引合法
                }
            }
        } , 200);


    }

    /**
     * ViewPager的滚动状态改变
     * @param state
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Created at construction, so it posts to the looper of the thread that built the fragment; it
     * carries only the carousel Runnable.
     */
    public Handler handler = new Handler();//消息处理

    /**
     * 自动轮播，每5秒切换到下一页
     */
    private Runnable runnable = new Runnable(){

        @Override
        public void run() {
            // Reschedules itself only while the pager exists. Each run moves one page forward, and
            // at Integer.MAX_VALUE it first jumps back to the middle start so the next page stays
            // in range.
            if (null != viewPager) {
                if (viewPager.getCurrentItem() == Integer.MAX_VALUE) {
                    int n = Integer.MAX_VALUE / 2 % imageViewList.size();
                    int itemPosition = Integer.MAX_VALUE / 2 - n;

                    viewPager.setCurrentItem(itemPosition);
                }
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                handler.postDelayed(runnable, 5*1000);//在5秒之后重新调用Handler
            }
        }
    };

    /**
     * 获取BannerList数据
     */
    private void getBannerData() {
        // Clears banners left from an earlier load before asking again; on success listBannerData
        // is replaced wholesale.
        if (null != listBannerData && 0 != listBannerData.size()) {
            listBannerData.clear();
        }


        Ion.with(this)
                .load(ApplicationParams.api_url_get_bannerlist)
                .as(new TypeToken<ZJListModel<BannerPicData>>() {
                })
                .setCallback(new FutureCallback<ZJListModel<BannerPicData>>() {
                    @Override
                    public void onCompleted(Exception e, ZJListModel<BannerPicData> result) {
                        // The first page of majors is requested once the banners have answered,
                        // whether they came or not.
                        getDataFromNet();
                        if (!ExceptionUtils.validate(getActivity(), e)) {
                            return;
                        }
                        if (null == result) {
                            return;
                        }
                        if (!"0".equals(result.getCode())) {
                            Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            listBannerData = result.getData();
                            initViewPager();
                        }
                    }
                });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the carousel chain. onPause does the same, so nothing is posted while the fragment
        // is not resumed.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing first keeps a single pending chain, so repeated onResume calls never run the
        // carousel at double speed.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 5*1000);//开始轮播效果
    }

}
