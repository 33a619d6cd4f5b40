/*
 * Shows system messages with their content and a friendly-formatted timestamp. The number of
 * visible rows is held separately in count rather than taken from the list. The constructor starts
 * count at the smaller of the list size and 10, and setCount changes it later, so the caller pages
 * through the list by raising count. appendData and deleteData change the list without touching
 * count.
 */
package com.torvalio.zjprod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvalio.zjprod.R;
import com.torvalio.zjprod.bean.SystemMessageModel;
import com.torvalio.zjprod.utils.TimeShowUtil;

import java.util.List;

public class SystemMessageListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater = null;
    private List<SystemMessageModel> list = null;
    /**
     * The number of rows reported to the view; it must stay at or below list.size(), because
     * getView calls list.get for every position below it.
     */
    private int count;

    public SystemMessageListAdapter(Context mContext,List<SystemMessageModel> list){
        this.mContext=mContext;
        this.list=list;
        // Initial page of at most ten rows: a list of 4 gives count 4, and a list of 25 gives 10.
        if(10>list.size()){
            count=list.size();
        }
        else {
            count=10;
        }
    }

    public void appendData(List<SystemMessageModel> data){
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData(){
        if(list.size()>0){
            list.clear();
        }
    }

    /**
     * Removes by index and refreshes, but count is left as it was; keeping it within the new list
     * size is up to the caller, through setCount.
     */
    public void deleteData(int position){
        list.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Sets the exact number of rows shown and refreshes; for example, setCount(20) shows the first
     * twenty entries once the list holds at least that many.
     */
    public void setCount(int count){
        this.count=count;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public SystemMessageModel getItem(int position) {
        SystemMessageModel itemData=null;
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

        if(convertview == null){
            viewHolder=new ViewHolder();
            mInflater = LayoutInflater.from(mContext);
            convertview = mInflater.inflate(R.layout.system_message_listitem, null);
            viewHolder.content=(TextView) convertview.findViewById(R.id.id_content);
            viewHolder.time=(TextView) convertview.findViewById(R.id.id_time);
            convertview.setTag(viewHolder);
        }
        else{
            viewHolder=(ViewHolder) convertview.getTag();
        }
        SystemMessageModel itemData=getItem(position);
        if(itemData!=null){
            viewHolder.content.setText(itemData.getContent());
            // The raw timestamp is not shown; TimeShowUtil.friendly_time turns it into the display
            // text.
            viewHolder.time.setText(TimeShowUtil.friendly_time(itemData.getTimestamp()));
        }
        return convertview;
    }

    private static class ViewHolder {
        public TextView content;
        public TextView time;
    }
}
