/*
 * Shows one vocabulary entry, picked by the "vocabulary_id" intent extra, with its comment list, a
 * favourite toggle and a comment box. onCreate builds the views and wires the listeners, then
 * requests the entry details; only a successful detail response starts the first comment request.
 * Comments are paged by a cursor, vcomment_id: "0" asks for the first page, and after each
 * non-empty page the cursor becomes the last comment's id. Favouriting, unfavouriting and posting
 * a comment each send one request and then update the shared state fields and views in the
 * callback.
 */
package com.torvalio.zjprod.module.vocabularymodule;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvalio.zjprod.R;
import com.torvalio.zjprod.adapter.VocabularyCommentListAdapter;
import com.torvalio.zjprod.bean.CommentVocabularyResponse;
import com.torvalio.zjprod.bean.VocabularyCommentModel;
import com.torvalio.zjprod.bean.VocabularyDetailModel;
import com.torvalio.zjprod.bean.ZJListModel;
import com.torvalio.zjprod.bean.ZJModel;
import com.torvalio.zjprod.bean.ZJModelWithData;
import com.torvalio.zjprod.utils.ApplicationParams;
import com.torvalio.zjprod.utils.EditTextUtils;
import com.torvalio.zjprod.utils.ExceptionUtils;
import com.torvalio.zjprod.utils.Html2Text;
import com.torvalio.zjprod.utils.MyApplication;
import com.torvalio.zjprod.utils.PersonalInformationUtils;
import com.torvalio.zjprod.view.DialogLoad;

import java.util.ArrayList;
import java.util.List;

import utils.ProgressUtils;

/**
 * Each network callback below reads and writes the same UI fields, so the fields hold the screen's
 * state between requests.
 */
public class VocabularyDetailActivity extends AppCompatActivity {
    private TextView titleBack;
    private TextView titleName;
    /**
     * Read from the launching intent in onCreate and sent with every request. It must be set
     * before getVocabularyDetail runs.
     */
    private String vocabulary_id;
    private EditText commentInput;
    private TextView commentBtn;
    private ListView listView;
    private RelativeLayout headview;
    private VocabularyCommentListAdapter vocabularyCommentListAdapter;
    private LayoutInflater mInflater;
    private LinearLayout footview;
    /**
     * Paging cursor for getCommentListData. "0" means load the first page and replace the adapter.
     * Any other value is the id of the last comment loaded, and the next page is appended.
     */
    private String vcomment_id = "0";
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Set when a load-more request starts and cleared at the top of its callback, so that idle
     * scroll events cannot start a second page request while one is pending.
     */
    private boolean isLoading = false;
    private TextView arrowBtn;
    private TextView arrowBtn1;
    private TextView arrowBtn2;
    private TextView meanIndicator;
    private TextView picIndicator;
    private TextView contextIndicator;
    private TextView nameAndSpell;
    private TextView spell;
    /**
     * Mirrors the server's is_favor flag. It decides whether a tap on collectBtn calls Collect or
     * CancleCollect.
     */
    private boolean iscollect = false;
    private TextView collectBtn;
    /**
     * Set after a successful post so the first-page reload that follows also scrolls the list. The
     * delayed runnable clears it again.
     */
    private boolean comment_ing = false;
    private Handler handler = new Handler();
    private TextView vocabularyMean;
    private ImageView vocabularyPic;
    private TextView vocabularyContext;
    /**
     * Expanded flags for the meaning, picture and context sections. All three start true to match
     * the initially visible views, and each is shared by its arrow and its indicator label.
     */
    private boolean isopen = true;
    private boolean isopen1 = true;
    private boolean isopen2 = true;
    private DialogLoad dialogLoad;
    /**
     * Local copy of favor_count from the detail response. It is incremented or decremented after
     * each successful favourite change rather than fetched again.
     */
    private int colect_count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading dialog is created before any request, because Collect, CancleCollect and
        // Comment show and dismiss it.
        dialogLoad = new DialogLoad(this);//加载等待对话框
        MyApplication.getInstance().addActivity(this);
        // Taken before initView and getVocabularyDetail, because the detail request sends this id.
        vocabulary_id = this.getIntent().getStringExtra("vocabulary_id");
        this.initView();
        this.getVocabularyDetail();
    }

    private void initView() {
        // The layout must be set before the findViewById calls below, or they would find nothing.
        this.setContentView(R.layout.activity_vocabulary_detail);
        titleBack = (TextView) findViewById(R.id.id_title_back);//返回按钮
        titleName = (TextView) findViewById(R.id.id_titile_name);//标题名称
        titleName.setText("词汇详情");
        collectBtn = (TextView) findViewById(R.id.id_collect_count);
        commentBtn = (TextView) findViewById(R.id.id_comment_btn);
        commentInput = (EditText) findViewById(R.id.id_comment_input);
        commentInput.setFocusable(true);
        commentInput.setFocusableInTouchMode(true);
        listView = (ListView) findViewById(R.id.id_listView);
        mInflater = LayoutInflater.from(this);
        // The header holds the entry's name, meaning, picture and context, so it scrolls with the
        // comments. It and the footer occupy list positions 0 and count+1, around the adapter's
        // items, which the scroll listener's index arithmetic relies on.
        listView.addHeaderView(mInflater.inflate(R.layout.vocabulary_detail_headview, null));
        listView.addFooterView(mInflater.inflate(R.layout.item_foot1, null));
        footview = (LinearLayout) findViewById(R.id.id_footview);
        arrowBtn = (TextView) findViewById(R.id.id_open_close_btn);
        arrowBtn1 = (TextView) findViewById(R.id.id_open_close_btn1);
        arrowBtn2 = (TextView) findViewById(R.id.id_open_close_btn2);
        meanIndicator = (TextView) findViewById(R.id.id_mean_indicator);
        picIndicator = (TextView) findViewById(R.id.id_pic_indicator);
        contextIndicator = (TextView) findViewById(R.id.id_vocabulary_context_indicator);
        nameAndSpell = (TextView) findViewById(R.id.id_vocabulary_name_and_spell);
        spell = (TextView) findViewById(R.id.id_spell);
        vocabularyMean = (TextView) findViewById(R.id.id_mean);
        vocabularyPic = (ImageView) findViewById(R.id.id_pic);
        vocabularyContext = (TextView) findViewById(R.id.id_vocabulary_context);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            int lastItemIndex;//当前ListView中最后一个Item的索引

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // A page request starts only when scrolling stops with the last adapter item
                // visible. Example: 10 comments, scrolled to the end, gives lastItemIndex 9 ==
                // getCount() - 1.
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && vocabularyCommentListAdapter != null
                        && lastItemIndex == vocabularyCommentListAdapter.getCount() - 1) {
                    // 如果拉到最底部才执行获取更多数据
                    //加载更多数据
                    if (!isLoading) {
                        // Lists of 5 or fewer comments never page, matching the callback that
                        // hides the footer once the adapter holds 5 or fewer items.
                        if (vocabularyCommentListAdapter != null && vocabularyCommentListAdapter.getCount() > 5) {
                            isLoading = true;
                            footview.setVisibility(View.VISIBLE);
                            getCommentListData();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Converts the last visible list position into an adapter index. One is subtracted
                // for the header at position 0 and one for the footer. Example: header, 10
                // comments and footer, scrolled to the bottom with first 4 and visible 8, gives
                // 4+8-1 = 11 (the footer), minus 2 = 9.
                lastItemIndex = firstVisibleItem + visibleItemCount - 1 - 1 - 1;
                //因为加了listView.addFooterView()这句，ListView的count+1
            }
        });
        //返回
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VocabularyDetailActivity.this.finish();
            }
        });
        // setFocusable(false) in the comment button and in Comment's callback drops the input's
        // focus. This listener then makes it focusable again, so the box can still be tapped
        // afterwards.
        commentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    commentInput.setFocusable(true);
                    commentInput.setFocusableInTouchMode(true);
                }
            }
        });
        //评论
        commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank input only shows a toast and sends no request. Otherwise the input's focus
                // is dropped before posting.
                if (EditTextUtils.isEmpty(commentInput)) {
                    Toast.makeText(VocabularyDetailActivity.this, "请输入评论内容", Toast.LENGTH_SHORT).show();
                } else {
                    commentInput.setFocusable(false);
                    Comment();
                }
            }
        });
        //收藏
        collectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The branch follows iscollect, which is set by the detail response and by each
                // successful Collect or CancleCollect.
                if (iscollect) {
                    //已收藏调用取消收藏接口
                    CancleCollect();
                } else {
                    Collect();
                }
            }
        });
        // The arrow and its indicator label share isopen and do the same thing. When the meaning
        // is hidden the arrow shows the open_ image, and when it is shown the arrow shows the
        // shut_ image.
        arrowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isopen) {
                    //当前是打开状态
                    vocabularyMean.setVisibility(View.GONE);
                    arrowBtn.setBackgroundResource(R.mipmap.open_specialty_instruction);
                    isopen = false;
                } else {
                    vocabularyMean.setVisibility(View.VISIBLE);
                    arrowBtn.setBackgroundResource(R.mipmap.shut_specialty_instruction);
                    isopen = true;
                }
            }
        });
        meanIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isopen) {
                    //当前是打开状态
                    vocabularyMean.setVisibility(View.GONE);
                    arrowBtn.setBackgroundResource(R.mipmap.open_specialty_instruction);
                    isopen = false;
                } else {
                    vocabularyMean.setVisibility(View.VISIBLE);
                    arrowBtn.setBackgroundResource(R.mipmap.shut_specialty_instruction);
                    isopen = true;
                }
            }
        });
        // Same collapse toggle as the meaning section, for the picture, using isopen1 and
        // arrowBtn1.
        arrowBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isopen1) {
                    //当前是打开状态
                    vocabularyPic.setVisibility(View.GONE);
                    arrowBtn1.setBackgroundResource(R.mipmap.open_specialty_instruction);
                    isopen1 = false;
                } else {
                    vocabularyPic.setVisibility(View.VISIBLE);
                    arrowBtn1.setBackgroundResource(R.mipmap.shut_specialty_instruction);
                    isopen1 = true;
                }
            }
        });
        picIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isopen1) {
                    //当前是打开状态
                    vocabularyPic.setVisibility(View.GONE);
                    arrowBtn1.setBackgroundResource(R.mipmap.open_specialty_instruction);
                    isopen1 = false;
                } else {
                    vocabularyPic.setVisibility(View.VISIBLE);
                    arrowBtn1.setBackgroundResource(R.mipmap.shut_specialty_instruction);
                    isopen1 = true;
                }
            }
        });
        // Same collapse toggle for the context text, using isopen2 and arrowBtn2.
        arrowBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isopen2) {
                    //当前是打开状态
                    vocabularyContext.setVisibility(View.GONE);
                    arrowBtn2.setBackgroundResource(R.mipmap.open_specialty_instruction);
                    isopen2 = false;
                } else {
                    vocabularyContext.setVisibility(View.VISIBLE);
                    arrowBtn2.setBackgroundResource(R.mipmap.shut_specialty_instruction);
                    isopen2 = true;
                }
            }
        });
        contextIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isopen2) {
                    //当前是打开状态
                    vocabularyContext.setVisibility(View.GONE);
                    arrowBtn2.setBackgroundResource(R.mipmap.open_specialty_instruction);
                    isopen2 = false;
                } else {
                    vocabularyContext.setVisibility(View.VISIBLE);
                    arrowBtn2.setBackgroundResource(R.mipmap.shut_specialty_instruction);
                    isopen2 = true;
                }
            }
        });
    }

    /**
     * Posts user_id and vocabulary_id and fills the header from the reply. A reply only counts as
     * success when code is "0" and data is present.
     */
    private void getVocabularyDetail() {
        Ion.with(this)
                .load(ApplicationParams.api_url_getvocabulary_detail)
                .setBodyParameter("user_id", String.valueOf(PersonalInformationUtils.getUserInformationUtils(this).getUser_id()))
                .setBodyParameter("vocabulary_id", vocabulary_id)
                .as(new TypeToken<ZJModel<VocabularyDetailModel>>() {
                })
                .setCallback(new FutureCallback<ZJModel<VocabularyDetailModel>>() {
                    @Override
                    public void onCompleted(Exception e, ZJModel<VocabularyDetailModel> vocabularyDetailModelZJModel) {
                        // When ExceptionUtils.validate rejects the error, or the body is null, the
                        // callback returns without changing any view or state.
                        if (!ExceptionUtils.validate(VocabularyDetailActivity.this, e))
                            return;
                        if (vocabularyDetailModelZJModel == null)
                            return;
                        if ("0".equals(vocabularyDetailModelZJModel.getCode()) && vocabularyDetailModelZJModel.getData() != null) {
                            nameAndSpell.setText(vocabularyDetailModelZJModel.getData().getVocabulary_name());
                            // Converts the HTML to text, then removes any leftover "&nbsp"
                            // sequences from the result.
                            vocabularyMean.setText(Html2Text.Html2Text(vocabularyDetailModelZJModel.getData().getVocabulary_desc()).replaceAll("&nbsp", ""));
                            spell.setText(vocabularyDetailModelZJModel.getData().getVocabulary_spell());
                            imageLoader.displayImage(vocabularyDetailModelZJModel.getData().getVocabulary_pic(), vocabularyPic);
                            vocabularyContext.setText(Html2Text.Html2Text(vocabularyDetailModelZJModel.getData().getVocabulary_context()).replaceAll("&nbsp", ""));
                            // An is_favor of 1 marks the entry as already favourited. Any other
                            // value takes the not-favourited branch.
                            if (vocabularyDetailModelZJModel.getData().getIs_favor() == 1) {
                                // 1代表已收藏
                                iscollect = true;
                                collectBtn.setTextColor(Color.parseColor("#FF02ACFD"));
                                Drawable drawable = getResources().getDrawable(R.mipmap.information_praise_bluer);
                                // setCompoundDrawables draws with the drawable's existing bounds,
                                // so they are set to its minimum size first, or the icon would not
                                // appear.
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                        drawable.getMinimumHeight());
                                collectBtn.setCompoundDrawables(drawable, null, null, null);
                            } else {
                                // 0代表未收藏
                                iscollect = false;
                                collectBtn.setTextColor(Color.parseColor("#FF5E5E5E"));
                                Drawable drawable = getResources().getDrawable(R.mipmap.information_praise_gray);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                        drawable.getMinimumHeight());
                                // 设置Drawable到你控制的位置
                                collectBtn.setCompoundDrawables(drawable, null, null, null);
                            }
                            collectBtn.setText("收藏(" + vocabularyDetailModelZJModel.getData().getFavor_count() + ")");
                            // The count is kept so that later favourite changes can update the
                            // label locally.
                            colect_count = vocabularyDetailModelZJModel.getData().getFavor_count();
                            // The first comment page is requested only here, after a successful
                            // detail load, with vcomment_id still "0".
                            getCommentListData();
                        } else {
                            // Any non-"0" code shows the server's msg, and no comments are loaded.
                            Toast.makeText(VocabularyDetailActivity.this, vocabularyDetailModelZJModel.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Posts the cursor and vocabulary_id. A first page (cursor "0") replaces the adapter, a later
     * page is appended, and an empty page ends paging.
     */
    private void getCommentListData() {
        Ion.with(this)
                .load(ApplicationParams.api_url_vocabulary_comment_list)
                .setBodyParameter("vcomment_id", vcomment_id)
                .setBodyParameter("vocabulary_id", vocabulary_id)
                .as(new TypeToken<ZJListModel<VocabularyCommentModel>>() {
                })
                .setCallback(new FutureCallback<ZJListModel<VocabularyCommentModel>>() {
                    @Override
                    public void onCompleted(Exception e, ZJListModel<VocabularyCommentModel> zjListModel) {
                        // Cleared before the error checks, so a failed request still lets the next
                        // scroll retry.
                        isLoading = false;
                        footview.setVisibility(View.VISIBLE);
                        if (!ExceptionUtils.validate(VocabularyDetailActivity.this, e))
                            return;
                        if (zjListModel == null)
                            return;
                        if ("0".equals(zjListModel.getCode()) && zjListModel.getData() != null) {
                            // A non-empty page takes this branch. An empty list takes the else
                            // branch, which hides the footer and reports that there is no more
                            // data.
                            if (zjListModel.getData().size() != 0) {
                                // 第一页数据
                                if (vcomment_id.equals("0")) {
                                    // Building a new adapter here throws away any earlier
                                    // comments, which is how the reload after posting replaces the
                                    // old list.
                                    vocabularyCommentListAdapter = new VocabularyCommentListAdapter(VocabularyDetailActivity.this, zjListModel.getData());
                                    listView.setAdapter(vocabularyCommentListAdapter);
                                    if (comment_ing) {
                                        //延时操作
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                //滚动到指定位置
                                                listView.smoothScrollToPosition(5);
                                                // Reset only after the scroll has run, 1000 ms after
                                                // the adapter is set, so the post-comment scroll
                                                // happens once.
                                                comment_ing = false;
                                            }
                                        }, 1000);
                                    }
                                } else {
                                    // 自动加载更多数据
                                    if (vocabularyCommentListAdapter != null) {
                                        vocabularyCommentListAdapter.appendData(zjListModel.getData());
                                    }
                                }
                                // Moves the cursor to the last comment received, so the next
                                // scroll-triggered request continues after it.
                                vcomment_id = String.valueOf(zjListModel.getData().get(zjListModel.getData().size() - 1).getVcomment_id());
                                if (vocabularyCommentListAdapter != null) {
                                    // With 5 or fewer items in total, paging is off (see the
                                    // scroll listener), so the loading footer is hidden.
                                    if (vocabularyCommentListAdapter.getCount() <= 5) {
                                        // 当此页数据未满5条时隐藏加载状态
                                        footview.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                // An entry with no comments still gets an empty adapter. The
                                // adapter is also created on the first empty page, so later
                                // refreshes have something to compare against.
                                if (vocabularyCommentListAdapter == null) {
                                    List<VocabularyCommentModel> list = new ArrayList<>();
                                    vocabularyCommentListAdapter = new VocabularyCommentListAdapter(VocabularyDetailActivity.this, list);
                                    listView.setAdapter(vocabularyCommentListAdapter);
                                }
                                Toast.makeText(VocabularyDetailActivity.this, "无更多数据", Toast.LENGTH_SHORT)
                                        .show();
                                footview.setVisibility(View.GONE);
                            }
                        } else {
                            Toast.makeText(VocabularyDetailActivity.this, zjListModel.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Sends type "1" to the shared favourite endpoint. CancleCollect uses the same URL with type
     * "0".
     */
    private void Collect() {
        // 收藏
        ProgressUtils.progressShow(dialogLoad);
        Ion.with(this)
                .load(ApplicationParams.api_url_collect_or_canclecollect_vocabulary)
                .setBodyParameter("type", "1")
                .setBodyParameter("vocabulary_id", vocabulary_id)
                .setBodyParameter("user_id", String.valueOf(PersonalInformationUtils.getUserInformationUtils(this).getUser_id()))
                .as(new TypeToken<ZJModelWithData>() {
                })
                .setCallback(new FutureCallback<ZJModelWithData>() {
                    @Override
                    public void onCompleted(Exception e, ZJModelWithData zjModelWithData) {
                        // Dismissed before any check, so the dialog closes on errors and on null
                        // replies too.
                        ProgressUtils.progressDismiss(dialogLoad);
                        if (!ExceptionUtils.validate(VocabularyDetailActivity.this, e))
                            return;
                        if (zjModelWithData == null)
                            return;
                        if ("0".equals(zjModelWithData.getCode())) {
                            iscollect = true;
                            collectBtn.setTextColor(Color.parseColor("#FF02ACFD"));
                            // The label is updated from the local count and not reloaded. Example:
                            // favor_count 3 from the detail call shows 收藏(4) after a successful
                            // favourite.
                            colect_count++;
                            collectBtn.setText("收藏(" + colect_count + ")");
                            Drawable drawable = getResources().getDrawable(R.mipmap.information_praise_bluer);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                    drawable.getMinimumHeight());
                            // 设置Drawable到你控制的位置
                            collectBtn.setCompoundDrawables(drawable, null, null, null);
                            // Either favourite change returns RESULT_OK to the caller, carrying
                            // the new state in "is_collect": "1" here, "0" after a cancel.
                            Intent intent = new Intent();
                            intent.putExtra("is_collect", "1");
                            setResult(RESULT_OK, intent);
                            Toast.makeText(VocabularyDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(VocabularyDetailActivity.this, zjModelWithData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Reverses Collect with type "0". On success it clears iscollect, shows the gray icon and text
     * color, and decrements the local count.
     */
    private void CancleCollect() {
        // 取消收藏
        ProgressUtils.progressShow(dialogLoad);
        Ion.with(this)
                .load(ApplicationParams.api_url_collect_or_canclecollect_vocabulary)
                .setBodyParameter("type", "0")
                .setBodyParameter("vocabulary_id", vocabulary_id)
                .setBodyParameter("user_id", String.valueOf(PersonalInformationUtils.getUserInformationUtils(this).getUser_id()))
                .as(new TypeToken<ZJModelWithData>() {
                })
                .setCallback(new FutureCallback<ZJModelWithData>() {
                    @Override
                    public void onCompleted(Exception e, ZJModelWithData zjModelWithData) {
                        ProgressUtils.progressDismiss(dialogLoad);
                        if (!ExceptionUtils.validate(VocabularyDetailActivity.this, e))
                            return;
                        if (zjModelWithData == null)
                            return;
                        if ("0".equals(zjModelWithData.getCode())) {
                            iscollect = false;
                            collectBtn.setTextColor(Color.parseColor("#FF5E5E5E"));
                            // Example: a count of 4 becomes 收藏(3). The value is only adjusted
                            // locally, like in Collect.
                            colect_count--;
                            collectBtn.setText("收藏(" + colect_count + ")");
                            Drawable drawable = getResources().getDrawable(R.mipmap.information_praise_gray);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                    drawable.getMinimumHeight());
                            // 设置Drawable到你控制的位置
                            collectBtn.setCompoundDrawables(drawable, null, null, null);
                            Intent intent = new Intent();
                            intent.putExtra("is_collect", "0");
                            setResult(RESULT_OK, intent);
                            Toast.makeText(VocabularyDetailActivity.this, "取消收藏成功", Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            Toast.makeText(VocabularyDetailActivity.this, zjModelWithData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Posts the input text as "body" together with vocabulary_id and user_id. On success it
     * reloads the comments from the first page.
     */
    private void Comment() {
        ProgressUtils.progressShow(dialogLoad);
        Ion.with(this)
                .load(ApplicationParams.api_url_comment_vocabulary)
                .setBodyParameter("body", commentInput.getText().toString())
                .setBodyParameter("vocabulary_id", vocabulary_id)
                .setBodyParameter("user_id", String.valueOf(PersonalInformationUtils.getUserInformationUtils(this).getUser_id()))
                .as(new TypeToken<ZJModel<CommentVocabularyResponse>>() {
                })
                .setCallback(new FutureCallback<ZJModel<CommentVocabularyResponse>>() {
                    @Override
                    public void onCompleted(Exception e, ZJModel<CommentVocabularyResponse> commentVocabularyResponseZJModel) {
                        ProgressUtils.progressDismiss(dialogLoad);
                        if (!ExceptionUtils.validate(VocabularyDetailActivity.this, e))
                            return;
                        if (commentVocabularyResponseZJModel == null)
                            return;
                        if ("0".equals(commentVocabularyResponseZJModel.getCode())) {
                            commentInput.setFocusable(false);
                            // Resetting the cursor to "0" and setting comment_ing makes the reload
                            // rebuild the adapter and then scroll, so the new comment shows up.
                            vcomment_id = "0";
                            comment_ing = true;
                            getCommentListData();
                            Toast.makeText(VocabularyDetailActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                            // The box is cleared only after a successful post. On failure the
                            // typed text stays so it can be sent again.
                            commentInput.setText("");
                            // Focusability is restored here because the setFocusable(false) just
                            // above, and the one in the button handler, would otherwise leave the
                            // input unusable.
                            commentInput.setFocusable(true);
                            commentInput.setFocusableInTouchMode(true);
                        } else {
                            Toast.makeText(VocabularyDetailActivity.this, commentVocabularyResponseZJModel.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
