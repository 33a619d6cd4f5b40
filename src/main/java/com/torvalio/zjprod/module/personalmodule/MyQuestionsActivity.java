/*
 * Shows the user's questions and answers as two pages of a ViewPager, each a list fragment, with
 * two header buttons acting as tabs. initView wires the buttons and the back button, then
 * initPager builds or recovers the two fragments and binds them to the pager. Button taps and page
 * swipes both apply the same styling, so the highlighted button follows the shown page. Results
 * returned to the activity are routed by request code to one of the fragments through
 * MyQuestionReplyCountUpdate, so that fragment can show a new reply count.
 */
package com.torvalio.zjprod.module.personalmodule;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.torvalio.zjprod.R;
import com.torvalio.zjprod.fragment.MyAnswerQuestionListFragment;
import com.torvalio.zjprod.fragment.MyAskQuestionListFragment;
import com.torvalio.zjprod.utils.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的问答
 */
public class MyQuestionsActivity extends AppCompatActivity {
    private TextView titleBack;
    private TextView titleName;
    private TextView questionBtn;
    private TextView answerBtn;
    private ViewPager pager;
    private FragmentPagerAdapter fAdapter;
    /**
     * Holds the ask page at index 0 and the answer page at index 1; the button listeners and the
     * page change listener rely on that order.
     */
    private List<Fragment> list_fragment;
    private MyAskQuestionListFragment myAskQuestionListFragment;
    private MyAnswerQuestionListFragment myAnswerQuestionListFragment;

    /**
     * Reassigned on each result to whichever fragment the request code selects.
     */
    private MyQuestionReplyCountUpdate myQuestionReplyCountUpdate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);

        initView();
        initPager();
    }

    /**
     * 初始化布局控件
     */
    private void initView() {
        setContentView(R.layout.activity_my_questions);
        // 返回按钮
        titleBack = (TextView) findViewById(R.id.id_title_back);
        // 我的问答
        titleName = (TextView)findViewById(R.id.id_titile_name);
        // 我的提问
        questionBtn = (TextView) findViewById(R.id.id_my_questions_btn);
        // 我的回答
        answerBtn = (TextView) findViewById(R.id.id_my_answer_btn);
        // 设置标题内容
        titleName.setText("我的问答");
        pager = (ViewPager)findViewById(R.id.pager);
        // 我的提问
        questionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置  我的提问 按钮被点击模式
                questionBtn.setTextColor(Color.parseColor("#FFFFFFFF"));
                questionBtn.setBackgroundResource(R.mipmap.ask_click_background);
                // 设置  我的回答 按钮未点击模式
                answerBtn.setTextColor(Color.parseColor("#FFCDCDCD"));
                answerBtn.setBackgroundResource(R.mipmap.answer_not_click_background);
                //切换到相应的 Fragment 中
                // 我的提问
                if (pager!=null){
                    pager.setCurrentItem(0);
                }
            }
        });
        // 我的回答
        answerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置  我的提问 按钮未点击模式
                questionBtn.setTextColor(Color.parseColor("#FFCDCDCD"));
                questionBtn.setBackgroundResource(R.mipmap.ask_not_click_background);
                // 设置  我的回答 按钮被点击模式
                answerBtn.setTextColor(Color.parseColor("#FFFFFFFF"));
                answerBtn.setBackgroundResource(R.mipmap.answer_click_background);
                //切换到相应的 Fragment 中
                // 我的回答
                if (pager!=null){
                    pager.setCurrentItem(1);
                }
            }
        });
        // 返回按钮触发   销毁当前界面
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化ViewPager
     */
    private void initPager() {
        // The list is reused and cleared on each call, so calling initPager again does not add
        // duplicate pages.
        if (list_fragment==null){
            list_fragment = new ArrayList<>();
        }
        list_fragment.clear();
        // Fresh fragments are created first and are replaced below when the fragment manager
        // already holds restored ones.
        myAskQuestionListFragment=new MyAskQuestionListFragment();
        myAnswerQuestionListFragment=new MyAnswerQuestionListFragment();
        // After a restore the pager shows the pages the fragment manager brought back under its
        // tags, so the fields point at those.
        Fragment restoredAsk = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        Fragment restoredAnswer = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1");
        if (restoredAsk != null) myAskQuestionListFragment = (MyAskQuestionListFragment) restoredAsk;
        if (restoredAnswer != null) myAnswerQuestionListFragment = (MyAnswerQuestionListFragment) restoredAnswer;
        list_fragment.add(myAskQuestionListFragment);
        list_fragment.add(myAnswerQuestionListFragment);
        fAdapter=new com.torvalio.zjprod.adapter.FragmentPagerAdapter(getSupportFragmentManager(),list_fragment);
        // With a limit of 2 and only two pages, neither page is destroyed while the other is
        // shown, so each keeps its loaded list.
        pager.setOffscreenPageLimit(2);
        //绑定适配器
        pager.setAdapter(fAdapter);

        //页卡切换监听
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes land here as well as button taps, so this repeats the button styling;
                // setCurrentItem with the page already shown leaves the pager where it is.
                if (position==0){
                    // 设置  我的提问 按钮被点击模式
                    questionBtn.setTextColor(Color.parseColor("#FFFFFFFF"));
                    questionBtn.setBackgroundResource(R.mipmap.ask_click_background);
                    // 设置  我的回答 按钮未点击模式
                    answerBtn.setTextColor(Color.parseColor("#FFCDCDCD"));
                    answerBtn.setBackgroundResource(R.mipmap.answer_not_click_background);
                    // 切换到相应的 Fragment 中
                    // 我的提问
                    if (pager!=null){
                        pager.setCurrentItem(0);
                    }
                }else  if (position==1){
                    // 设置  我的提问 按钮未点击模式
                    questionBtn.setTextColor(Color.parseColor("#FFCDCDCD"));
                    questionBtn.setBackgroundResource(R.mipmap.ask_not_click_background);
                    // 设置  我的回答 按钮被点击模式
                    answerBtn.setTextColor(Color.parseColor("#FFFFFFFF"));
                    answerBtn.setBackgroundResource(R.mipmap.answer_click_background);
                    // 切换到相应的 Fragment 中
                    // 我的回答
                    if (pager!=null){
                        pager.setCurrentItem(1);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //默认设置显示第一页
        pager.setCurrentItem(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Expects the returned Intent to carry a "replyCount" string. Request code 1 goes to the
        // ask page and 2 to the answer page, and any other code is only passed on to the
        // superclass.
        if (resultCode==RESULT_OK){
            if (requestCode==1){
                myQuestionReplyCountUpdate=myAskQuestionListFragment;
                myQuestionReplyCountUpdate.onCountChange(data.getStringExtra("replyCount"));
            }else if (requestCode==2){
                myQuestionReplyCountUpdate=myAnswerQuestionListFragment;
                myQuestionReplyCountUpdate.onCountChange(data.getStringExtra("replyCount"));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Implemented by both question list fragments, as the assignments in onActivityResult require;
     * onCountChange receives the reply count as the raw string from the result Intent.
     */
    public interface MyQuestionReplyCountUpdate{
        void onCountChange(String count);
    }


}
