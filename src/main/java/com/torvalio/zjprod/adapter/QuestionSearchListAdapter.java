/*
 * Feeds a list of question search rows, switching layout on the static
 * QuestionSearchActivity.ListType flag, which is read on every getCount and getView call. In
 * history mode row 0 is a fixed heading and the rows after it show list entries shifted by one. A
 * tapped entry hands its title back to the hosting Context through the SearchQuestionByHistory
 * callback. In search mode each row shows the entry at the same position. The list given to the
 * constructor is kept by reference and changed in place by appendData and clearData, so caller and
 * adapter share it.
 */
package com.torvalio.zjprod.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvalio.zjprod.R;
import com.torvalio.zjprod.bean.QuestionModel;
import com.torvalio.zjprod.module.questionmodule.QuestionSearchActivity;
import com.torvalio.zjprod.utils.DensityUtil;

import java.util.List;

public class QuestionSearchListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater = null;
    private List<QuestionModel> list = null;

    public QuestionSearchListAdapter(Context mContext,List<QuestionModel> list){
        this.mContext=mContext;
        this.list=list;
    }

    /**
     * The argument must be non-null, because addAll is called on it directly; the refresh makes
     * the view re-read getCount.
     */
    public void appendData(List<QuestionModel> data){
        list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Empties the shared list but does not call notifyDataSetChanged, so the attached view only
     * picks up the change on its next refresh.
     */
    public void clearData(){
        if(list.size()>0){
            list.clear();
        }
    }

    @Override
    public int getCount() {
        int count=0;
        if(list.size()!=0){
            count=list.size();
        }
        // History mode adds one row for the heading and caps the total at 4: 0 entries give 1
        // (heading only), 2 entries give 3, 5 entries give 6 capped to 4, so at most three history
        // entries appear.
        if(QuestionSearchActivity.ListType==QuestionSearchActivity.LIST_TYPE_HISTORY){
            if(list==null || list.size()==0){
                count=1;
            }
            else{
                count=list.size()+1;
                if(count>4){
                    count=4;
                }
            }
        }
        return count;
    }

    @Override
    public QuestionModel getItem(int position) {
        // An index outside the list throws from List.get rather than returning null, so a null
        // result only comes from a null element stored in the list.
        QuestionModel itemData=null;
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

        // Each row is inflated once and its TextView is cached in a ViewHolder stored as the
        // view's tag; recycled rows read the holder back and skip findViewById.
        if(convertview == null){
            viewHolder=new ViewHolder();
            mInflater = LayoutInflater.from(mContext);
            convertview = mInflater.inflate(R.layout.vocabulary_listitem, null);
            viewHolder.question_name=(TextView) convertview.findViewById(R.id.id_vocabulary_name);
            convertview.setTag(viewHolder);
        }
        else{
            viewHolder=(ViewHolder) convertview.getTag();
        }
        /**页面初始化，显示搜索历史**/
        if(QuestionSearchActivity.ListType==QuestionSearchActivity.LIST_TYPE_HISTORY){
            /**第一行显示标题**/
            if(position==0){
                viewHolder.question_name.setText("*搜索历史");
                viewHolder.question_name.setTextSize(DensityUtil.dip2px(mContext, 8));
                viewHolder.question_name.setTextColor(mContext.getResources().getColor(R.color.titlebar_blue));
            }
            /**历史记录内容**/
            else{
                // Positions are offset by one for the heading: row 1 shows list item 0, and row 3
                // shows item 2.
                final QuestionModel itemData=getItem(position-1);
                if(itemData!=null){
                    viewHolder.question_name.setText(itemData.getQuestion_title());
                    viewHolder.question_name.setTextSize(DensityUtil.dip2px(mContext, 9));
                    viewHolder.question_name.setTextColor(Color.parseColor("#FF1A1A1A"));
                    // A new listener is set on each bind so that it captures this row's itemData
                    // and replaces any listener left on a recycled view.
                    viewHolder.question_name.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            // The constructor's Context is cast when the row is clicked, so the
                            // host must implement SearchQuestionByHistory or this cast throws
                            // ClassCastException.
                            searchQuestionByHistory=(SearchQuestionByHistory) mContext;
                            searchQuestionByHistory.onKeyWordClick(itemData.getQuestion_title());
                        }
                    });
                }
            }
        }
        /**显示搜索列表**/
        else if(QuestionSearchActivity.ListType==QuestionSearchActivity.LIST_TYPE_SEARCH){
            // In search mode rows map one to one to list positions, with no heading offset.
            final QuestionModel itemData=getItem(position);
            if(itemData!=null){
                viewHolder.question_name.setText(itemData.getQuestion_title());
            }
        }
        return convertview;
    }

    private static class ViewHolder {
        public TextView question_name;
    }

    /**搜索历史搜索事件**/
    private SearchQuestionByHistory searchQuestionByHistory;

    /**
     * Implemented by the Context that hosts this adapter; onKeyWordClick receives the title of the
     * history row that was tapped.
     */
    public interface SearchQuestionByHistory{
        void onKeyWordClick(String keyWord);
    }
}
