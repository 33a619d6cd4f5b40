/*
 * Binds MajorModel entries to rows that show the major's name and a cover image loaded through the
 * Universal Image Loader singleton. The list passed in is held by reference and is appended to and
 * cleared in place. Each row is inflated once and then reused through a ViewHolder tag.
 */
package com.torvalio.zjprod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvalio.zjprod.R;
import com.torvalio.zjprod.bean.MajorModel;

import java.util.List;

public class StudyPlanListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater = null;
    /**
     * getInstance returns the library's process-wide loader, which must have been initialised with
     * a configuration before displayImage runs in getView.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private List<MajorModel> list = null;

    public StudyPlanListAdapter(Context mContext,List<MajorModel> list){
        this.mContext=mContext;
        this.list=list;
    }

    public void appendData(List<MajorModel> data){
        list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Clears in place without notifying, so the view keeps its old rows until something triggers a
     * refresh.
     */
    public void clearData(){
        if(list.size()>0){
            list.clear();
        }
    }

    @Override
    public int getCount() {
        // The count is simply the list size, so an empty list gives zero rows.
        int count=0;
        if(list.size()!=0){
            count=list.size();
        }
        return count;
    }

    @Override
    public MajorModel getItem(int position) {
        MajorModel itemData=null;
        // A position outside the list throws from List.get; null comes back only for a null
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

        if(convertview == null){
            viewHolder=new ViewHolder();
            mInflater = LayoutInflater.from(mContext);
            convertview = mInflater.inflate(R.layout.study_plan_listitem, null);
            viewHolder.major_name =(TextView) convertview.findViewById(R.id.id_study_name);
            viewHolder.pic=(ImageView) convertview.findViewById(R.id.id_pic);
            convertview.setTag(viewHolder);
        }
        else{
            viewHolder=(ViewHolder) convertview.getTag();
        }
        MajorModel itemData=getItem(position);
        if(itemData!=null){
            viewHolder.major_name.setText(itemData.getMajor_name());
            // Runs on every bind, recycled views included, so the reused ImageView is reassigned
            // to this row's cover URL.
            imageLoader.displayImage(itemData.getMajor_cover(),viewHolder.pic);
        }
        return convertview;
    }

    private static class ViewHolder {
        public TextView major_name;
        public ImageView pic;
    }
}
