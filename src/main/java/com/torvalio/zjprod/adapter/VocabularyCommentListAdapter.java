/*
 * Displays VocabularyCommentModel entries. Each row shows the comment body, a friendly-formatted
 * create time, the author's name, and the author's avatar in a circular image view. Rows are
 * backed by the list handed to the constructor, which appendData grows and clearData empties in
 * place. Each row's views are looked up once and then reused through a ViewHolder tag.
 */
package com.torvalio.zjprod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvalio.zjprod.R;
import com.torvalio.zjprod.bean.VocabularyCommentModel;
import com.torvalio.zjprod.utils.TimeShowUtil;
import com.torvalio.zjprod.view.CircleImageView;

import java.util.List;

public class VocabularyCommentListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater = null;
    /**
     * The library's shared loader; it must already be initialised before getView calls
     * displayImage.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private List<VocabularyCommentModel> list = null;

    public VocabularyCommentListAdapter(Context mContext,List<VocabularyCommentModel> list){
        this.mContext=mContext;
        this.list=list;
    }

    public void appendData(List<VocabularyCommentModel> data){
        list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Clears without notifying; the view still reports the old rows until the next
     * notifyDataSetChanged.
     */
    public void clearData(){
        if(list.size()>0){
            list.clear();
        }
    }

    @Override
    public int getCount() {
        // The row count equals the list size, and an empty list shows nothing.
        int count=0;
        if(list.size()!=0){
            count=list.size();
        }
        return count;
    }

    @Override
    public VocabularyCommentModel getItem(int position) {
        VocabularyCommentModel itemData=null;
        // An out-of-range position throws from List.get instead of reaching the null branch.
        if(list.get(position)!=null){
            itemData=list.get(position);
        }
        return itemData;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup arg2) {
        ViewHolder viewHolder = null;

        // The first use of a row inflates the layout and caches all four views in the holder;
        // later uses take them from the tag.
        if(convertview == null){
            viewHolder=new ViewHolder();
            mInflater = LayoutInflater.from(mContext);
            convertview = mInflater.inflate(R.layout.vocabulary_comment_listitem, null);
            viewHolder.content=(TextView) convertview.findViewById(R.id.id_content);
            viewHolder.time=(TextView) convertview.findViewById(R.id.id_time);
            viewHolder.name=(TextView) convertview.findViewById(R.id.id_name);
            viewHolder.headimage=(CircleImageView) convertview.findViewById(R.id.id_headimage);
            convertview.setTag(viewHolder);
        }
        else{
            viewHolder=(ViewHolder) convertview.getTag();
        }
        VocabularyCommentModel itemData=getItem(position);
        if(itemData!=null){
            viewHolder.content.setText(itemData.getBody());
            viewHolder.time.setText(TimeShowUtil.friendly_time(itemData.getCreate_time()));
            // getUser() is dereferenced with no null check, so every comment in the list must
            // carry a user or binding throws NullPointerException.
            viewHolder.name.setText(itemData.getUser().getUser_name());
            // The avatar is reloaded on each bind, so a recycled row is switched to the current
            // author's image.
            imageLoader.displayImage(itemData.getUser().getUser_avatar(),viewHolder.headimage);
        }
        return convertview;
    }

    private static class ViewHolder {
        public TextView content;
        public TextView name;
        public TextView time;
        public CircleImageView headimage;
    }
}
