/*
 * Runs the app's main screen, where a bottom RadioGroup of five tabs swaps one fragment into the
 * R.id.fragment container and sets up the shared title bar (title text, left icon, right text,
 * setting button, search field) for that tab. onCreate registers the activity with MyApplication
 * and calls initView, which shows the class tab first; later tab changes go from onCheckedChanged
 * to setCurrentItem. Child screens started for a result report back through onActivityResult,
 * which uses the request code to pick the fragment to notify through one of the four callback
 * interfaces declared here. When the user is logged in, the back key exits only on a second press
 * within 2000 ms.
 */
package com.torvalio.zjprod.module;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torvalio.zjprod.R;
import com.torvalio.zjprod.fragment.ClassFragment;
import com.torvalio.zjprod.fragment.NewsFragment;
import com.torvalio.zjprod.fragment.PersonalFragment;
import com.torvalio.zjprod.fragment.QuestionFragment;
import com.torvalio.zjprod.fragment.VocabularyFragment;
import com.torvalio.zjprod.module.newsmodule.NewsSearchActivity;
import com.torvalio.zjprod.module.personalmodule.PersonalDetailActivity;
import com.torvalio.zjprod.module.personalmodule.SystemMessageActivity;
import com.torvalio.zjprod.module.questionmodule.PublishQuestionActivity;
import com.torvalio.zjprod.module.questionmodule.QuestionSearchActivity;
import com.torvalio.zjprod.module.vocabularymodule.VocabularySearchActivity;
import com.torvalio.zjprod.utils.MyApplication;
import com.torvalio.zjprod.utils.PreferencesUtils;

public class Main1Activity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup rg_menu;
    private RadioButton rb_menu_news;
    private RadioButton rb_menu_vocabulary;
    private RadioButton rb_menu_class;
    private RadioButton rb_menu_question;
    private RadioButton rb_menu_personal;
    private TextView titleLeft;
    private TextView titleBack;
    private TextView titleName;
    private TextView titleRight;
    private TextView settingBtn;
    private EditText searchBtn;
    /**
     * Badge with the unread system message count, shown only on the personal tab when the count is
     * above zero and hidden when request 2 returns OK.
     */
    public TextView systemNewsCount;
    /**
     * Each tab fragment is created the first time its tab is chosen and reused after that, so a
     * tab keeps one instance while this activity lives.
     */
    private NewsFragment newsFragment;
    private VocabularyFragment vocabularyFragment;
    private ClassFragment classFragment;
    private QuestionFragment questionFragment;
    private PersonalFragment personalFragment;

    /**
     * Id of the tab shown last; setCurrentItem also builds the fragment tag from it, for example
     * "tag" followed by the id of rb_menu_news.
     */
    public int currentCheckedId;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press always shows the toast.
     */
    private long mExitTime;
    /**
     * Tells onActivityResult which news list fragment, 0 to 9, gets a request-0 result; any other
     * value matches no case and the result is dropped.
     */
    public static int NewsChildFragmentPosition = 0;

    /**
     * These callback fields are filled in onActivityResult by casting a fragment, so the cast
     * throws ClassCastException if that fragment does not implement the interface.
     */
    public newsCollectCountUpdate newsCollectCountUpdates;
    public questionReplyCountUpdate questionReplyCountUpdates;
    public QuestionListChange questionListChange;
    public PersonalDetailChange personalDetailChange;

    /**
     * Receives the collect count and collect flag as strings, taken from the "collect_count" and
     * "is_collect" extras of a request-0 result.
     */
    public interface newsCollectCountUpdate {
        void onCountChange(String collectCount, String isCollect);
    }

    /**
     * Receives the reply count from the "replyCount" extra of a request-1 result.
     */
    public interface questionReplyCountUpdate {
        void onCountChange(String replyCount);
    }

    /**
     * Called with no data after PublishQuestionActivity, request 3, returns RESULT_OK.
     */
    public interface QuestionListChange {
        void onChange();
    }

    public interface PersonalDetailChange {
        void onDetailChange();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyApplication.getInstance().addActivity(this);
        initView();

    }

    private void initView() {

        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_main1);

        settingBtn = (TextView) findViewById(R.id.id_setting);
        titleLeft = (TextView) findViewById(R.id.id_title_left);
        titleBack = (TextView) findViewById(R.id.id_title_back);
        titleName = (TextView) findViewById(R.id.id_titile_name);
        titleRight = (TextView) findViewById(R.id.id_title_right);
        searchBtn = (EditText) findViewById(R.id.id_search_btn);
        systemNewsCount = (TextView) findViewById(R.id.id_system_message_count);

        rg_menu = (RadioGroup) findViewById(R.id.rg_menu);
        rb_menu_news = (RadioButton) findViewById(R.id.rb_menu_news);
        rb_menu_vocabulary = (RadioButton) findViewById(R.id.rb_menu_vocabulary);
        rb_menu_class = (RadioButton) findViewById(R.id.rb_menu_class);
        rb_menu_question = (RadioButton) findViewById(R.id.rb_menu_question);
        rb_menu_personal = (RadioButton) findViewById(R.id.rb_menu_personal);

        // setCurrentItem is called directly rather than by checking a button, so the RadioGroup's
        // checked state stays as the layout defines it and only the fragment, title bar and text
        // colours change.
        rg_menu.setOnCheckedChangeListener(this);
        setCurrentItem(R.id.rb_menu_class);
        // Hidden for the whole life of the screen, since no tab below turns it back on.
        titleBack.setVisibility(View.GONE);

        // Setting TYPE_NULL on touch keeps the soft keyboard from opening. Returning false lets
        // the event go on to the click listener that setCurrentItem sets, which opens a search
        // screen.
        searchBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                searchBtn.setInputType(InputType.TYPE_NULL);
                return false;
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An exception from setCurrentItem is swallowed here, which can leave the old fragment in
        // place with title-bar changes only partly applied.
        try {
            setCurrentItem(checkedId);
        } catch (Exception e) {

        }
    }

    /**
     * The title-bar views are shared by all tabs, so each case sets their visibility and text
     * again instead of relying on what the last tab left. Each case then picks or creates its
     * fragment, stores the id, resets every bottom label colour and highlights its own, and one
     * replace at the end puts the fragment on screen.
     */
    private void setCurrentItem(int checkedId) {
        Fragment currentFragment = null;

        switch (checkedId) {
            case R.id.rb_menu_news:
                titleName.setText("资    讯");
                titleLeft.setBackgroundResource(0);
                titleRight.setText("");
                // The setting button's background is cleared and then set to the search icon; the
                // personal tab later puts the settings icon on this same view.
                settingBtn.setBackgroundResource(0);
                settingBtn.setBackgroundResource(R.mipmap.information_search_icon_white);
                searchBtn.setVisibility(View.GONE);
                systemNewsCount.setVisibility(View.GONE);

                // Listeners are replaced on each visit, so a shared button always does what the
                // most recently shown tab set.
                settingBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent searchIntent = new Intent();
                        searchIntent.setClass(Main1Activity.this, NewsSearchActivity.class);
                        startActivity(searchIntent);
                    }
                });
                settingBtn.setVisibility(View.VISIBLE);

                if (newsFragment == null) {
                    newsFragment = new NewsFragment();
                }
                currentFragment = newsFragment;
                currentCheckedId = checkedId;

                initBottomTextColor();
                rb_menu_news.setTextColor(getResources().getColor(R.color.colorHomeBottomBarTextColor));
                break;
            case R.id.rb_menu_vocabulary:
                titleName.setText("词    汇");
                titleLeft.setBackgroundResource(0);
                titleRight.setText("");
                systemNewsCount.setVisibility(View.GONE);
                settingBtn.setVisibility(View.GONE);
                searchBtn.setVisibility(View.VISIBLE);
                searchBtn.setHint("输入你想要搜索的词汇");
                // The vocabulary and question tabs share searchBtn, so this listener overwrites
                // the question tab's search target and the reverse.
                searchBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent searchIntent = new Intent();
                        searchIntent.setClass(Main1Activity.this, VocabularySearchActivity.class);
                        startActivity(searchIntent);
                    }
                });

                if (vocabularyFragment == null) {
                    vocabularyFragment = new VocabularyFragment();
                }
                currentFragment = vocabularyFragment;
                currentCheckedId = checkedId;

                initBottomTextColor();
                rb_menu_vocabulary.setTextColor(getResources().getColor(R.color.colorHomeBottomBarTextColor));
                break;
            case R.id.rb_menu_class:
                titleName.setText("课    堂");
                // Search and setting views are only hidden here, not given new listeners; a hidden
                // view gets no clicks, so their old listeners do no harm.
                systemNewsCount.setVisibility(View.GONE);

                titleLeft.setBackgroundResource(0);
                titleRight.setText("");
                searchBtn.setVisibility(View.GONE);
                settingBtn.setVisibility(View.GONE);

                if (classFragment == null) {
                    classFragment = new ClassFragment();
                }
                currentFragment = classFragment;
                currentCheckedId = checkedId;

                initBottomTextColor();
                rb_menu_class.setTextColor(getResources().getColor(R.color.colorHomeBottomBarTextColor));
                break;
            case R.id.rb_menu_question:

                systemNewsCount.setVisibility(View.GONE);

                // The question tab drops the title text and shows the search field in its place,
                // with the right-hand text acting as the publish button.
                titleName.setText("");
                titleLeft.setBackgroundResource(0);
                titleRight.setText("提问");
                settingBtn.setVisibility(View.GONE);
                searchBtn.setVisibility(View.VISIBLE);
                searchBtn.setHint("输入您想要搜索的内容");
                searchBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent searchIntent = new Intent();
                        searchIntent.setClass(Main1Activity.this, QuestionSearchActivity.class);
                        startActivity(searchIntent);
                    }
                });
                // Request code 3: a RESULT_OK return makes onActivityResult tell questionFragment
                // to reload its list.
                titleRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent addIntent = new Intent();
                        addIntent.setClass(Main1Activity.this, PublishQuestionActivity.class);
                        startActivityForResult(addIntent, 3);
                    }
                });
                if (questionFragment == null) {
                    questionFragment = new QuestionFragment();
                }
                currentFragment = questionFragment;
                currentCheckedId = checkedId;

                initBottomTextColor();
                rb_menu_question.setTextColor(getResources().getColor(R.color.colorHomeBottomBarTextColor));
                break;
            case R.id.rb_menu_personal:
                titleName.setText("个人中心");
                titleLeft.setBackgroundResource(R.mipmap.information_icon);
                titleRight.setText("");
                settingBtn.setBackgroundResource(R.mipmap.set_icon);
                settingBtn.setVisibility(View.VISIBLE);
                searchBtn.setVisibility(View.GONE);
                // The count is kept as a String and parsed here: "3" shows the badge with text 3,
                // "0" hides it, and a non-numeric value throws NumberFormatException.
                if (Integer.valueOf(MyApplication.getInstance().getSystem_message_count()) > 0) {
                    systemNewsCount.setVisibility(View.VISIBLE);
                    systemNewsCount.setText(MyApplication.getInstance().getSystem_message_count());
                } else {
                    systemNewsCount.setVisibility(View.GONE);
                }
                // Request code 2: a RESULT_OK return from the system message screen hides the
                // badge.
                titleLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent addIntent = new Intent();
                        addIntent.setClass(Main1Activity.this, SystemMessageActivity.class);
                        startActivityForResult(addIntent, 2);
                    }
                });

                // Request code 4: a RESULT_OK return calls onDetailChange on personalFragment.
                settingBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent addIntent = new Intent();
                        addIntent.setClass(Main1Activity.this, PersonalDetailActivity.class);
                        startActivityForResult(addIntent, 4);
                    }
                });
                if (personalFragment == null) {
                    personalFragment = new PersonalFragment();
                }
                currentFragment = personalFragment;
                currentCheckedId = checkedId;

                initBottomTextColor();
                rb_menu_personal.setTextColor(getResources().getColor(R.color.colorHomeBottomBarTextColor));
                break;
            // Any id not listed, such as one from the layout's initial check, falls back to the
            // class tab.
            default:
                titleName.setText("课    堂");
                titleLeft.setBackgroundResource(0);
                settingBtn.setVisibility(View.GONE);
                titleRight.setText("");
                searchBtn.setVisibility(View.GONE);
                if (classFragment == null) {
                    classFragment = new ClassFragment();
                }
                currentFragment = classFragment;
                currentCheckedId = checkedId;

                initBottomTextColor();
                rb_menu_class.setTextColor(getResources().getColor(R.color.colorHomeBottomBarTextColor));
                break;
        }
        // replace removes whatever fragment is in the container and adds the chosen one. commit
        // runs on a later pass of the main thread, not at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, currentFragment, "tag" + currentCheckedId).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isExit = false;
        // The double press applies only when the "isLogin" preference is true and the key is BACK;
        // any other case gets default handling. Example: a press at 10000 ms shows the toast and
        // records 10000, a press at 11500 ms (1500 apart) exits, and a press at 12500 ms instead
        // (2500 apart) shows the toast again.
        if (PreferencesUtils.getBoolean(this, "isLogin") && keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                MyApplication.getInstance().exit();
            }
            // Returning true uses up the key, so the default back action does not finish the
            // activity between the two presses.
            isExit = true;
        } else {
            isExit = super.onKeyDown(keyCode, event);
        }
        return isExit;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, and for requests 0 and 1 the data Intent must not be
        // null or reading its extras throws.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                // Each case passes its own index to getNewsListFragment. newsFragment exists only
                // after the news tab has been shown, so a request-0 result arriving earlier throws
                // NullPointerException.
                switch (NewsChildFragmentPosition) {
                    case 0:
                        newsCollectCountUpdates = (newsCollectCountUpdate) newsFragment.getNewsListFragment(0);
                        newsCollectCountUpdates.onCountChange(data.getStringExtra("collect_count"), data.getStringExtra("is_collect"));
                        break;
                    case 1:
                        newsCollectCountUpdates = (newsCollectCountUpdate) newsFragment.getNewsListFragment(1);
                        newsCollectCountUpdates.onCountChange(data.getStringExtra("collect_count"), data.getStringExtra("is_collect"));
                        break;
                    case 2:
                        newsCollectCountUpdates = (newsCollectCountUpdate) newsFragment.getNewsListFragment(2);
                        newsCollectCountUpdates.onCountChange(data.getStringExtra("collect_count"), data.getStringExtra("is_collect"));
                        break;
                    case 3:
                        newsCollectCountUpdates = (newsCollectCountUpdate) newsFragment.getNewsListFragment(3);
                        newsCollectCountUpdates.onCountChange(data.getStringExtra("collect_count"), data.getStringExtra("is_collect"));
                        break;
                    case 4:
                        newsCollectCountUpdates = (newsCollectCountUpdate) newsFragment.getNewsListFragment(4);
                        newsCollectCountUpdates.onCountChange(data.getStringExtra("collect_count"), data.getStringExtra("is_collect"));
                        break;
                    case 5:
                        newsCollectCountUpdates = (newsCollectCountUpdate) newsFragment.getNewsListFragment(5);
                        newsCollectCountUpdates.onCountChange(data.getStringExtra("collect_count"), data.getStringExtra("is_collect"));
                        break;
                    case 6:
                        newsCollectCountUpdates = (newsCollectCountUpdate) newsFragment.getNewsListFragment(6);
                        newsCollectCountUpdates.onCountChange(data.getStringExtra("collect_count"), data.getStringExtra("is_collect"));
                        break;
                    case 7:
                        newsCollectCountUpdates = (newsCollectCountUpdate) newsFragment.getNewsListFragment(7);
                        newsCollectCountUpdates.onCountChange(data.getStringExtra("collect_count"), data.getStringExtra("is_collect"));
                        break;
                    case 8:
                        newsCollectCountUpdates = (newsCollectCountUpdate) newsFragment.getNewsListFragment(8);
                        newsCollectCountUpdates.onCountChange(data.getStringExtra("collect_count"), data.getStringExtra("is_collect"));
                        break;
                    case 9:
                        newsCollectCountUpdates = (newsCollectCountUpdate) newsFragment.getNewsListFragment(9);
                        newsCollectCountUpdates.onCountChange(data.getStringExtra("collect_count"), data.getStringExtra("is_collect"));
                        break;
                }
            } else if (requestCode == 1) {
                // The cast needs questionFragment to implement questionReplyCountUpdate; if the
                // question tab was never shown the field is null and the call throws.
                questionReplyCountUpdates = (questionReplyCountUpdate) questionFragment;
                questionReplyCountUpdates.onCountChange(data.getStringExtra("replyCount"));
            } else if (requestCode == 2) {
                // Only the badge is hidden; the stored count in MyApplication is not changed here,
                // so the personal tab shows it again on its next visit if it is still above zero.
                systemNewsCount.setVisibility(View.GONE);
            } else if (requestCode == 3) {
                questionListChange = (QuestionListChange) questionFragment;
                questionListChange.onChange();
            } else if (requestCode == 4) {
                // Request 4 comes from PersonalDetailActivity. personalFragment must implement
                // PersonalDetailChange.
                personalDetailChange = (PersonalDetailChange) personalFragment;
                personalDetailChange.onDetailChange();
            }
        }
        // super is called after the routing above so the base class can pass results on to
        // fragments that started their own requests.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Resets all five tab labels to the normal colour; each caller then sets the highlight colour
     * on its own button, so exactly one label is highlighted.
     */
    private void initBottomTextColor() {
        rb_menu_news.setTextColor(getResources().getColor(R.color.colorTextNormal));
        rb_menu_personal.setTextColor(getResources().getColor(R.color.colorTextNormal));
        rb_menu_question.setTextColor(getResources().getColor(R.color.colorTextNormal));
        rb_menu_class.setTextColor(getResources().getColor(R.color.colorTextNormal));
        rb_menu_vocabulary.setTextColor(getResources().getColor(R.color.colorTextNormal));
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
