/*
 * Shows the replies to one question held in a QuestionReplyModel, in one of two modes fixed at
 * construction: the single professional reply, or the list of custom replies. Each row's counter
 * toggles a favor through parise or cancleParise. Both show a loading dialog and post the reply
 * id, a type flag and the current user id to one endpoint with Ion. When the response code is "0",
 * they update the local item's is_favor flag and favor count and call notifyDataSetChanged to
 * redraw. The click handler picks the request from the item's current is_favor, so a tap does
 * something only when the flag is 0 or 1.
 */
package com.torvalio.zjprod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvalio.zjprod.R;
import com.torvalio.zjprod.bean.ZJModelWithData;
import com.torvalio.zjprod.utils.ApplicationParams;
import com.torvalio.zjprod.utils.ExceptionUtils;
import com.torvalio.zjprod.utils.PersonalInformationUtils;
import com.torvalio.zjprod.utils.TimeShowUtil;
import com.torvalio.zjprod.view.CircleImageView;
import com.torvalio.zjprod.view.DialogLoad;

import java.util.List;

import utils.ProgressUtils;

public class QuestionReplyListAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private Context mContext;
    private QuestionReplyModel questionReplyModel;
    /**
     * One dialog made per adapter and reused by every request: shown before sending and dismissed
     * first in each callback, whatever the outcome.
     */
    private DialogLoad dialogLoad;

    /**
     * replyType should be one of the two constants, because any other value gives a count of 0.
     * questionReplyModel and its custom reply list must be non-null for appendData, clearData,
     * getCount and getItem.
     */
    public QuestionReplyListAdapter(Context context, QuestionReplyModel questionReplyModel, int replyType) {
        mContext = context;
        this.questionReplyModel = questionReplyModel;
        this.replyType = replyType;
        dialogLoad = new DialogLoad(context);
    }


    /**
     * Adds to the list held inside questionReplyModel, so the model passed to the constructor
     * changes too.
     */
    public void appendData(List<QuestionReplyModel.CustomReply> list) {
        this.questionReplyModel.getCustomReply().addAll(list);
        this.notifyDataSetChanged();
    }


    /**
     * Clears the model's custom reply list without notifying, so rows stay on screen until the
     * next notifyDataSetChanged.
     */
    public void clearData() {
        if (questionReplyModel.getCustomReply().size() > 0) {
            questionReplyModel.getCustomReply().clear();
        }
    }

    /**
     * Fixed for the adapter's lifetime; it decides the row count, how rows are filled, and which
     * item a favor response updates.
     */
    private int replyType;
    public final static int REPLY_TYPE_OTHER = 0;
    public final static int REPLY_TYPE_PROFESSIONAL = 1;

    @Override
    public int getCount() {
        int length = 0;
        // Professional mode has at most one row; for example, with 4 custom replies and a
        // professional reply present, the count is 1, or 0 if there is no professional reply.
        if (replyType == REPLY_TYPE_PROFESSIONAL) {
            if (questionReplyModel.getProfessReply() != null) {
                length = 1;
            }
        } else if (replyType == REPLY_TYPE_OTHER) {
            if (questionReplyModel.getCustomReply().size() != 0) {
                length = questionReplyModel.getCustomReply().size();
            }
        }
        return length;
    }


    @Override
    public QuestionReplyModel.CustomReply getItem(int position) {
        QuestionReplyModel.CustomReply itemData = null;
        // Reads only the custom reply list, so it applies only to REPLY_TYPE_OTHER rows, and
        // position must be within that list's bounds.
        if (questionReplyModel.getCustomReply().get(position) != null) {
            itemData = (QuestionReplyModel.CustomReply) questionReplyModel.getCustomReply().get(position);
        }
        return itemData;
    }

    /**
     * Returns the professional reply, or null if there is none; the favor callbacks call methods
     * on the result directly, so they need it to still be non-null when the response arrives.
     */
    public QuestionReplyModel.ProfessReply getItemPro() {
        QuestionReplyModel.ProfessReply itemData = null;
        if (questionReplyModel.getProfessReply() != null) {
            itemData = questionReplyModel.getProfessReply();
        }
        return itemData;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertview == null) {
            viewHolder = new ViewHolder();
            mInflater = LayoutInflater.from(mContext);
            convertview = mInflater.inflate(R.layout.question_reply_listitem, null);
            viewHolder.content = (TextView) convertview.findViewById(R.id.id_question_content);
            viewHolder.time = (TextView) convertview.findViewById(R.id.id_time);
            viewHolder.name = (TextView) convertview.findViewById(R.id.id_user_name);
            viewHolder.headimage = (CircleImageView) convertview.findViewById(R.id.id_headimage);
            viewHolder.pariseCount = (TextView) convertview.findViewById(R.id.id_parise_count);

            convertview.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertview.getTag();
        }
        if (replyType == REPLY_TYPE_OTHER) {
            final QuestionReplyModel.CustomReply itemData = getItem(position);
            if (itemData != null) {

                viewHolder.content.setText(itemData.getBody());
                viewHolder.time.setText(TimeShowUtil.friendly_time(itemData.getCreate_time()));
                viewHolder.name.setText(itemData.getUser().getUser_name());
                imageLoader.displayImage(itemData.getUser().getUser_avatar(), viewHolder.headimage);
                viewHolder.pariseCount.setText("顶(" + itemData.getFavor_count() + ")");
                // The listener is replaced on every bind so it captures this row's current item
                // and position; is_favor 1 sends a cancel, 0 sends a favor, and any other value
                // does nothing.
                viewHolder.pariseCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemData.getIs_favor() == 1) {
                            cancleParise(String.valueOf(itemData.getReply_id()), position);
                        } else if (itemData.getIs_favor() == 0) {
                            parise(String.valueOf(itemData.getReply_id()), position);
                        }
                    }
                });
            }
        } else if (replyType == REPLY_TYPE_PROFESSIONAL) {
            if (questionReplyModel.getProfessReply() != null) {
                viewHolder.content.setText(questionReplyModel.getProfessReply().getBody());
                viewHolder.time.setText(TimeShowUtil.friendly_time(questionReplyModel.getProfessReply().getCreate_time()));
                viewHolder.name.setText("专家解答");
                // The professional row sets a fixed app icon as the avatar background instead of
                // loading a URL.
                viewHolder.headimage.setBackgroundResource(R.mipmap.app_icon);
                viewHolder.pariseCount.setText("顶(" + questionReplyModel.getProfessReply().getFavor_count() + ")");
                viewHolder.pariseCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (questionReplyModel.getProfessReply().getIs_favor() == 1) {
                            // The position argument is only a placeholder here, because the
                            // professional branch of the callback uses getItemPro and never reads
                            // the position.
                            cancleParise(String.valueOf(questionReplyModel.getProfessReply().getReply_id()), 0);
                        } else if (questionReplyModel.getProfessReply().getIs_favor() == 0) {
                            parise(String.valueOf(questionReplyModel.getProfessReply().getReply_id()), 0);
                        }
                    }
                });
            }
        }
        return convertview;
    }

    private void parise(String replyid, final int position) {
        // The dialog is shown before the request and stays up until the callback runs.
        ProgressUtils.progressShow(dialogLoad);
        // Type "1" asks the server to add a favor. The user id comes from locally stored personal
        // information, and Ion sends the three values as form fields and parses the JSON reply
        // into ZJModelWithData.
        Ion.with(mContext).load(ApplicationParams.api_url_question_reply_parise_or_cancleparise).setBodyParameter("reply_id", replyid).setBodyParameter("type", "1").setBodyParameter("user_id", String.valueOf(PersonalInformationUtils.getUserInformationUtils(mContext).getUser_id())).as(new TypeToken<ZJModelWithData>() {
        }).setCallback(new FutureCallback<ZJModelWithData>() {
            @Override
            public void onCompleted(Exception e, ZJModelWithData result) {
                // The dialog is dismissed before any checks, so it closes on an exception, a null
                // result, or a failure code alike.
                ProgressUtils.progressDismiss(dialogLoad);
                // Continues only when ExceptionUtils.validate accepts e; a null result is then
                // dropped with no message.
                if (ExceptionUtils.validate(mContext, e)) {
                    if (result != null) {
                        // Code "0" means success; any other code shows the server's own message in
                        // a toast and leaves the item unchanged.
                        if ("0".equals(result.getCode())) {
                            if (replyType == REPLY_TYPE_PROFESSIONAL) {
                                getItemPro().setIs_favor(1);
                                getItemPro().setFavor_count(getItemPro().getFavor_count() + 1);
                            } else if (replyType == REPLY_TYPE_OTHER) {
                                // The position captured at bind time must still point at the same
                                // reply when the response arrives, because the item is looked up
                                // again here rather than kept from the tap.
                                getItem(position).setIs_favor(1);
                                // Worked example: a favor count of 7 becomes 8 and is_favor
                                // becomes 1, then the redraw relabels the counter and its next tap
                                // sends a cancel.
                                getItem(position).setFavor_count(getItem(position).getFavor_count() + 1);
                            }
                            notifyDataSetChanged();
                            Toast.makeText(mContext, "点赞成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    private void cancleParise(String replyid, final int position) {
        ProgressUtils.progressShow(dialogLoad);
        // Type "0" asks the same endpoint to remove the favor; the other fields are the same as in
        // parise.
        Ion.with(mContext).load(ApplicationParams.api_url_question_reply_parise_or_cancleparise).setBodyParameter("reply_id", replyid).setBodyParameter("type", "0").setBodyParameter("user_id", String.valueOf(PersonalInformationUtils.getUserInformationUtils(mContext).getUser_id())).as(new TypeToken<ZJModelWithData>() {
        }).setCallback(new FutureCallback<ZJModelWithData>() {
            @Override
            public void onCompleted(Exception e, ZJModelWithData result) {
                ProgressUtils.progressDismiss(dialogLoad);
                if (ExceptionUtils.validate(mContext, e)) {
                    if (result != null) {
                        if ("0".equals(result.getCode())) {
                            if (replyType == REPLY_TYPE_PROFESSIONAL) {
                                getItemPro().setIs_favor(0);
                                // The reverse of parise: a count of 8 drops back to 7 and is_favor
                                // returns to 0, so the next tap favors again.
                                getItemPro().setFavor_count(getItemPro().getFavor_count() - 1);
                            } else if (replyType == REPLY_TYPE_OTHER) {
                                getItem(position).setIs_favor(0);
                                getItem(position).setFavor_count(getItem(position).getFavor_count() - 1);
                            }
                            notifyDataSetChanged();
                            Toast.makeText(mContext, "取消点赞成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }


    /**
     * Cached in the row tag so the five findViewById lookups run only when a row is first
     * inflated.
     */
    private static class ViewHolder {
        public CircleImageView headimage;
        public TextView name;
        public TextView time;
        public TextView content;
        private TextView pariseCount;
    }
}
