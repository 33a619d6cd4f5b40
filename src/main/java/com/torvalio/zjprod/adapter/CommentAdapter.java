/*
 * Binds a list of comments to a RecyclerView, showing each comment's author name and head image,
 * its creation date and its text. The adapter holds the list object the caller passed in, and
 * addCommentResponses appends to that same list and then redraws every row. getLastCommentId reads
 * the id of the final entry, which after an append is the last comment of the appended batch.
 */
package com.torvalio.zjprod.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvalio.zjprod.R;
import com.torvalio.zjprod.bean.CommentResponse;

import java.util.List;

/**
 * 评论列表适配器
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

    private final Context mContext;
    private final List<CommentResponse> commentResponses;
    private ImageLoader imageLoader;

    public CommentAdapter(Context context, List<CommentResponse> commentResponses) {
        mContext = context;
        this.commentResponses = commentResponses;
        // ImageLoader is the Universal Image Loader singleton; displayImage in onBindViewHolder
        // loads each head image into its view asynchronously.
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * 添加新评论
     *
     * @param commentResponses
     */
    public void addCommentResponses(List<CommentResponse> commentResponses) {
        this.commentResponses.addAll(commentResponses);
        notifyDataSetChanged();
    }

    public int getLastCommentId() {
        // Requires at least one comment: with an empty list, size() - 1 is -1 and get throws
        // IndexOutOfBoundsException.
        return this.commentResponses.get(this.commentResponses.size() - 1).getComment_id();
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; passing parent
        // still gives the inflated root layout parameters from the parent.
        return new CommentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        CommentResponse commentResponse = commentResponses.get(position);
        // getUser() must be non-null for every comment, because both the displayed name and the
        // head image URL are read from it.
        holder.userName.setText(commentResponse.getUser().getName());
        holder.tvTime.setText(commentResponse.getCreate_date());
        holder.tvComment.setText(commentResponse.getContent());
        imageLoader.displayImage(commentResponse.getUser().getHeadImage(), holder.ivHeadPic);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items here, although the other methods read the list without
        // this check.
        return commentResponses != null ? commentResponses.size() : 0;
    }

    static class CommentViewHolder extends RecyclerView.ViewHolder {
        private TextView userName;
        private TextView tvTime;
        private TextView tvComment;
        private RoundedImageView ivHeadPic;

        public CommentViewHolder(View itemView) {
            super(itemView);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            tvTime = (TextView) itemView.findViewById(R.id.time);
            tvComment = (TextView) itemView.findViewById(R.id.comment);
            ivHeadPic = (RoundedImageView) itemView.findViewById(R.id.iv_head_pic);
        }
    }
}
