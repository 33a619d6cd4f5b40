/*
 * Feeds a ListView with major rows, each showing a major name and its cover image loaded through
 * Universal Image Loader. Rows are recycled through a ViewHolder. The list is held by reference,
 * so appendData and clearData change the caller's list.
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

public class ClassMajorListAdapter extends BaseAdapter {

    private List<MajorModel> list;
    private Context mContext;
    private LayoutInflater mInflater = null;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public ClassMajorListAdapter(Context context, List<MajorModel> list){
        this.mContext = context;
        this.list = list;
    }

    /**追加新的数据
     * @param newData
     */
    public void appendData(List<MajorModel> newData) {
        list.addAll(newData);
        notifyDataSetChanged();
    }
    /**
     * 清空数据
     */
    public void clearData() {
        // Leaves the view unrefreshed until notifyDataSetChanged is called, for example by
        // appendData.
        if (list.size() > 0 ){
            list.clear();
        }
    }

    @Override
    public int getCount() {
        int t = 0;
        if(list.size() != 0){
            t = list.size();
        }
        return t;
    }

    @Override
    public MajorModel getItem(int position) {
        MajorModel t = null;
        // A null entry gives null and the row is left unbound; list.get throws for a position
        // outside the list.
        if (list.get(position) != null ){
            t = list.get(position);
        }
        return t;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {
        final ViewHolder holder;
        if(convertview == null){
            holder = new ViewHolder();
            mInflater = LayoutInflater.from(mContext);
            // Uses the study plan row layout; the name and picture views are found once and kept
            // in the holder.
            convertview = mInflater.inflate(R.layout.study_plan_listitem,null);

            holder.major_name = (TextView)convertview.findViewById(R.id.id_study_name);
            holder.pic = (ImageView)convertview.findViewById(R.id.id_pic);
            convertview.setTag(holder);
        }else {
            holder = (ViewHolder)convertview.getTag();
        }

        final MajorModel data = getItem(position);
        if (data != null) {
            holder.major_name.setText(data.getMajor_name());
            // Called on every bind so a recycled ImageView is given this item's cover; the load
            // itself runs asynchronously.
            imageLoader.displayImage(data.getMajor_cover(), holder.pic);
        }
        return convertview;
    }

    private static class ViewHolder {
        public TextView major_name;
        public ImageView pic;
    }
}
