/*
 * Shows one news item passed in through the "news" intent extra, reports to the server that the
 * user read it, and lets the user add or remove it from their favourites. onCreate calls
 * getDataFromIntent, which reads the model and sends the read request, then initView, which binds
 * the title, time, cover and HTML body, styles the favourite label from isCollect and wires the
 * click handlers. The favourite handlers post to one endpoint with type "1" or "0". When the
 * server answers with code "0", they update isCollect, collectCountNum and the label, then call
 * setResult so the calling screen receives the new count and state.
 */
package com.torvalio.zjprod.module.newsmodule;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.torvalio.zjprod.R;
import com.torvalio.zjprod.bean.NewsModel;
import com.torvalio.zjprod.bean.ZJModelWithData;
import com.torvalio.zjprod.utils.ApplicationParams;
import com.torvalio.zjprod.utils.MyApplication;
import com.torvalio.zjprod.utils.PersonalInformationUtils;
import com.torvalio.zjprod.utils.TimeShowUtil;
import com.torvalio.zjprod.view.DialogLoad;

import utils.ProgressUtils;

public class NewsDetailActivity extends AppCompatActivity {
    private TextView titleBack, titleName, titleRight, newsTime, newsName, collectCount;
    private WebView newsDetail;
    private NewsModel newsModel;
    private DialogLoad dialogLoad;
    /**
     * Favourite flag taken from the model. 1 means favourited and 0 means not; any other value
     * makes the label's click handler do nothing.
     */
    private int isCollect;
    private int collect_count;
    private ImageView pic;
    /**
     * Running favour count. It starts at the model's count, moves by one on each successful add or
     * remove, and is returned to the caller as a string.
     */
    private  int  collectCountNum=0;

    private ImageLoader imageLoader = ImageLoader
            .getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any request, because the favourite callbacks show and dismiss this
        // dialog.
        dialogLoad = new DialogLoad(this);
        MyApplication.getInstance().addActivity(this);
        getDataFromIntent();
        initView();

    }

    /**
     * Must run before initView, which reads newsModel, isCollect and the favour count set here. The
     * "news" extra has to be present, since every later step reads newsModel. userReadNews is
     * called only after newsModel is assigned because it sends its news id.
     */
    private void getDataFromIntent() {
        newsModel = (NewsModel) getIntent().getSerializableExtra("news");
        userReadNews();
        isCollect = newsModel.getIs_favor();
        collectCountNum=newsModel.getFavor_count();
    }


    private void initView() {
        // The layout is set here rather than in onCreate, so every findViewById below must stay
        // after this call.
        setContentView(R.layout.activity_news_detail);

        titleBack = (TextView) findViewById(R.id.id_title_back);
        titleName = (TextView) findViewById(R.id.id_titile_name);
        titleRight = (TextView) findViewById(R.id.id_title_right);
        newsTime = (TextView) findViewById(R.id.id_news_time);
        newsName = (TextView) findViewById(R.id.id_news_name);
        collectCount = (TextView) findViewById(R.id.id_collect_count);
        newsDetail = (WebView) findViewById(R.id.id_news_detail);
        pic = (ImageView) findViewById(R.id.id_pic);

        titleRight.setBackgroundResource(R.mipmap.share_icon);
        titleName.setText("资    讯");
        // The stored creation time is shown in the relative form produced by
        // TimeShowUtil.friendly_time.
        newsTime.setText(TimeShowUtil.friendly_time(newsModel.getCreate_time()));
        newsName.setText(newsModel.getNews_title());
        collectCount.setText(String.valueOf(newsModel.getFavor_count()));
        // Given as it is, with its charset, so a % or # in the body is not read as a URL escape.
        newsDetail.loadDataWithBaseURL(null, newsModel.getNews_body(), "text/html", "UTF-8", null);
        newsDetail.getSettings().setJavaScriptEnabled(true);
        newsDetail.getSettings()
                .setDefaultTextEncodingName("UTF-8");
        imageLoader.displayImage(newsModel.getNews_cover(), pic);
        collectCount.setCompoundDrawablePadding(10);
        // Picks the starting look: blue text and icon with the favourited label, or dark grey with
        // the add label. The two favourite callbacks repeat this same styling, so all three places
        // must be changed together.
        if(isCollect==1){
            collectCount.setText("已收藏");
            collectCount.setTextColor(Color.parseColor("#FF02ACFD"));
            Drawable drawable = getResources().getDrawable(R.mipmap.information_praise_bluer);
            // setCompoundDrawables draws nothing for a drawable without bounds, unlike the
            // WithIntrinsicBounds variant, so the bounds are set to the drawable's own size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            collectCount.setCompoundDrawables(drawable, null, null, null);
        }else{
            collectCount.setText("收藏本文");
            collectCount.setTextColor(Color.parseColor("#FF4A4A4A"));
            Drawable drawable = getResources().getDrawable(R.mipmap.information_praise_black);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            collectCount.setCompoundDrawables(drawable, null, null, null);
        }


        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                umengShare();
            }
        });
        collectCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isCollect changes only when a request succeeds. While a request is in flight,
                // another tap therefore sends a second request of the same type.
                if (1== isCollect) {
                    cancelCollectNews();
                }else if(isCollect==0){
                    collectNews();
                }
            }
        });
    }

    /**
     * 阅读
     */
    private void userReadNews() {
        // Runs without a progress dialog. A network exception is dropped silently; only a server
        // reply with a code other than "0" shows its message.
        Ion.with(this)
                .load(ApplicationParams.api_url_user_read_news)
                .setBodyParameter("user_id", String.valueOf(PersonalInformationUtils.getUserInformationUtils(this).getUser_id()))
                .setBodyParameter("news_id", String.valueOf(newsModel.getNews_id()))
                .as(new TypeToken<ZJModelWithData>() {
                })
                .setCallback(new FutureCallback<ZJModelWithData>() {
                    @Override
                    public void onCompleted(Exception e, ZJModelWithData result) {
                        if (null == e) {
                            // A code of "0" counts as success for every request in this class.
                            if (!result.getCode().equals("0")) {
                                Toast.makeText(NewsDetailActivity.this, result.getMsg(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }


                });

    }

    /**
     * 收藏
     */

    private void collectNews() {
        // Shown before the request and dismissed first thing in the callback, whatever the
        // outcome, so the dialog closes on errors too.
        ProgressUtils.progressShow(dialogLoad);
        Ion.with(this)
                .load(ApplicationParams.api_url_collect_news)
                .setBodyParameter("user_id", String.valueOf(PersonalInformationUtils.getUserInformationUtils(this).getUser_id()))
                .setBodyParameter("news_id", String.valueOf(newsModel.getNews_id()))
                .setBodyParameter("type", "1")
                .as(new TypeToken<ZJModelWithData>() {
                })
                .setCallback(new FutureCallback<ZJModelWithData>() {
                    @Override
                    public void onCompleted(Exception e, ZJModelWithData result) {
                        ProgressUtils.progressDismiss(dialogLoad);

                        // On a network exception only the dialog is dismissed; the flag, count and
                        // label stay as they were.
                        if (null == e) {
                            if (result.getCode().equals("0")) {
                                isCollect = 1;
                                // For example, a count of 5 becomes 6, and the label text and the
                                // "collect_count" extra of "6" reflect it.
                                collectCountNum++;
                                collectCount.setText("已收藏");
                                collectCount.setTextColor(Color.parseColor("#FF02ACFD"));
                                Drawable drawable = getResources().getDrawable(R.mipmap.information_praise_bluer);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                collectCount.setCompoundDrawables(drawable, null, null, null);
                                // Each success replaces the earlier result, so the caller gets
                                // only the state after the last successful toggle. Both extras are
                                // strings, not ints.
                                Intent data = new Intent();
                                data.putExtra("collect_count", String.valueOf(collectCountNum));
                                data.putExtra("is_collect", "1");
                                setResult(RESULT_OK, data);
                            } else {
                                Toast.makeText(NewsDetailActivity.this, result.getMsg(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }


                });

    }

    /**
     * 取消收藏
     */

    private void cancelCollectNews() {
        // Mirrors collectNews; only the type parameter, the direction of the count change and the
        // styling differ.
        ProgressUtils.progressShow(dialogLoad);
        Ion.with(this)
                .load(ApplicationParams.api_url_collect_news)
                .setBodyParameter("user_id", String.valueOf(PersonalInformationUtils.getUserInformationUtils(this).getUser_id()))
                .setBodyParameter("news_id", String.valueOf(newsModel.getNews_id()))
                .setBodyParameter("type", "0")
                .as(new TypeToken<ZJModelWithData>() {
                })
                .setCallback(new FutureCallback<ZJModelWithData>() {
                    @Override
                    public void onCompleted(Exception e, ZJModelWithData result) {
                        ProgressUtils.progressDismiss(dialogLoad);

                        if (null == e) {
                            if (result.getCode().equals("0")) {
                                isCollect = 0;
                                // For example, 6 goes back to 5. The count is not checked against
                                // zero here.
                                collectCountNum--;
                                collectCount.setText("收藏本文");
                                collectCount.setTextColor(Color.parseColor("#FF4A4A4A"));
                                Drawable drawable = getResources().getDrawable(R.mipmap.information_praise_black);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                collectCount.setCompoundDrawables(drawable, null, null, null);
                                Intent data = new Intent();
                                data.putExtra("collect_count", String.valueOf(collectCountNum));
                                data.putExtra("is_collect", "0");
                                // Sets is_collect to "0" so the caller can clear its favourite
                                // mark for this item.
                                setResult(RESULT_OK, data);
                            } else {
                                Toast.makeText(NewsDetailActivity.this, result.getMsg(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }


                });

    }

    /**
     * Opens the share panel with a fixed list of four targets, a fixed text and title, the app
     * icon and a fixed link. Nothing from newsModel goes into the share.
     */
    private void umengShare() {
        UMImage image = new UMImage(this, R.mipmap.app_icon);
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
        new ShareAction(this)
                .setDisplayList(displaylist)
                .withText("赶快来学习").withTitle("专技创业通")
                .withTargetUrl("http://app.example/share.html")
                .withMedia(image).open();
    }
}
