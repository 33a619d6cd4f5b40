/*
 * Drives a two-mode vocabulary list chosen by the static VocabularySearchActivity.ListType flag,
 * which is read on every getCount and getView call. In history mode row 0 is a heading followed by
 * up to three stored entries, and a tap on an entry hands its name back to the hosting Context
 * through SearchVocabularyByHistory. In search mode every entry is a row, and a tap opens
 * VocabularyDetailActivity with that entry's id. The constructor's list is shared and changed in
 * place by appendData and clearData. After the flag changes, the view needs notifyDataSetChanged
 * before it re-reads the count.
 */
package com.torvalio.zjprod.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvalio.zjprod.R;
import com.torvalio.zjprod.bean.VocabularyModel;
import com.torvalio.zjprod.module.vocabularymodule.VocabularyDetailActivity;
import com.torvalio.zjprod.module.vocabularymodule.VocabularySearchActivity;
import com.torvalio.zjprod.utils.DensityUtil;

import java.util.List;

public class VocabularyListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater = null;
    private List<VocabularyModel> list = null;

    public VocabularyListAdapter(Context mContext,List<VocabularyModel> list){
        this.mContext=mContext;
        this.list=list;
    }

    /**
     * The argument must be non-null, since addAll runs on it directly; the refresh makes the view
     * re-read getCount for the current mode.
     */
    public void appendData(List<VocabularyModel> data){
        list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Clears and tells the list at once, so it never lays out with a count it wasn't told of.
     */
    public void clearData(){
        if(list.size()>0){
            list.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count=0;
        if(list.size()!=0){
            count=list.size();
        }
        // History mode adds a heading row and caps the total at 4: 0 entries give 1, 3 entries
        // give 4, and 7 entries give 8 capped to 4. Search mode uses the plain list size.
        if(VocabularySearchActivity.ListType==VocabularySearchActivity.LIST_TYPE_HISTORY){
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
    public VocabularyModel getItem(int position) {
        VocabularyModel itemData=null;
        // Out-of-range positions throw from List.get; null is returned only for a null stored
        // element.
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

        // Inflates once and stores the TextView in a ViewHolder tag, so recycled rows skip
        // findViewById.
        if(convertview == null){
            viewHolder=new ViewHolder();
            mInflater = LayoutInflater.from(mContext);
            convertview = mInflater.inflate(R.layout.vocabulary_listitem, null);
            viewHolder.vocabulary_name=(TextView) convertview.findViewById(R.id.id_vocabulary_name);
            convertview.setTag(viewHolder);
        }
        else{
            viewHolder=(ViewHolder) convertview.getTag();
        }
        /**页面初始化，显示搜索历史**/
        if(VocabularySearchActivity.ListType==VocabularySearchActivity.LIST_TYPE_HISTORY){
            /**第一行显示标题**/
            if(position==0){
                // The heading row is the same TextView as the entries, so its size and colour are
                // set here and the entry rows below set their own.
                viewHolder.vocabulary_name.setText("*搜索历史");
                viewHolder.vocabulary_name.setTextSize(DensityUtil.dip2px(mContext, 8));
                viewHolder.vocabulary_name.setTextColor(mContext.getResources().getColor(R.color.titlebar_blue));
            }
            /**历史记录内容**/
            else{
                // Positions shift by one for the heading: row 1 shows list item 0, and row 3 shows
                // item 2, the last one the cap of 4 allows.
                final VocabularyModel itemData=getItem(position-1);
                if(itemData!=null){
                    viewHolder.vocabulary_name.setText(itemData.getVocabulary_name());
                    viewHolder.vocabulary_name.setTextSize(DensityUtil.dip2px(mContext, 9));
                    viewHolder.vocabulary_name.setTextColor(Color.parseColor("#FF1A1A1A"));
                    // Set fresh on each bind so the click uses this row's itemData rather than
                    // whatever a recycled view held.
                    viewHolder.vocabulary_name.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            // The constructor's Context is cast on click, so the host must
                            // implement SearchVocabularyByHistory or a ClassCastException is
                            // thrown.
                            searchVocabularyByHistory=(SearchVocabularyByHistory) mContext;
                            searchVocabularyByHistory.onKeyWordClick(itemData.getVocabulary_name());
                        }
                    });
                }
            }
        }
        /**显示搜索列表**/
        else if(VocabularySearchActivity.ListType==VocabularySearchActivity.LIST_TYPE_SEARCH){
            // Search rows map directly to list positions, with no heading offset.
            final VocabularyModel itemData=getItem(position);
            if(itemData!=null){
                viewHolder.vocabulary_name.setText(itemData.getVocabulary_name());
                // This replaces any listener a recycled history row left behind, so a tap in
                // search mode opens the detail screen instead of calling the history callback.
                viewHolder.vocabulary_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent();
                        // Explicit intent built from the adapter's Context; no
                        // FLAG_ACTIVITY_NEW_TASK is added, so mContext has to be an Activity for
                        // startActivity to launch it.
                        intent.setClass(mContext, VocabularyDetailActivity.class);
                        // The row's own item, taken at bind time. Its id goes as a String extra
                        // under "vocabulary_id", so it must be read back with getStringExtra.
                        intent.putExtra("vocabulary_id",String.valueOf(itemData.getVocabulary_id()));
                        mContext.startActivity(intent);
                    }
                });
            }
        }
        return convertview;
    }

    private static class ViewHolder {
        public TextView vocabulary_name;
    }

    /**搜索历史搜索事件**/
    private SearchVocabularyByHistory searchVocabularyByHistory;

    /**
     * Implemented by the Context that hosts this adapter; onKeyWordClick receives the vocabulary
     * name of the tapped history row.
     */
    public interface SearchVocabularyByHistory{
        void onKeyWordClick(String keyWord);
    }
}
