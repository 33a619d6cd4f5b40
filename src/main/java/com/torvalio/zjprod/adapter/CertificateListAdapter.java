/*
 * Feeds a ListView with certificate rows, each showing a picture, a name, a price and a label for
 * the application status. getView binds a CertificateListModel into a recycled row through a
 * ViewHolder. The picture is loaded through the shared Universal Image Loader instance, and the
 * label's text, colour and background are chosen from the numeric status. The list is held by
 * reference, so appendData and clearData change the caller's list.
 */
package com.torvalio.zjprod.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvalio.zjprod.R;
import com.torvalio.zjprod.bean.CertificateListModel;

import java.util.List;

public class CertificateListAdapter extends BaseAdapter {

    private List<CertificateListModel> list;
    private Context mContext;
    private LayoutInflater mInflater = null;
    /**
     * ImageLoader.getInstance returns the library's single instance, which must have been set up
     * with init before displayImage is called.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public CertificateListAdapter(Context context, List<CertificateListModel> list){
        this.mContext = context;
        this.list = list;
    }

    /**追加新的数据
     * @param newData
     */
    public void appendData(List<CertificateListModel> newData) {
        list.addAll(newData);
        notifyDataSetChanged();
    }
    /**
     * 清空数据
     */
    public void clearData() {
        // Does not call notifyDataSetChanged; the caller must refresh the view.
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
    public CertificateListModel getItem(int position) {
        CertificateListModel t = null;
        // A null entry gives null and getView leaves the row unbound; list.get throws for a
        // position outside the list.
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
        // Child views are looked up once per inflated row and taken from the tag after that.
        if(convertview == null){
            holder = new ViewHolder();
            mInflater = LayoutInflater.from(mContext);
            convertview = mInflater.inflate(R.layout.certificate_list_item,null);

            holder.certificateName = (TextView)convertview.findViewById(R.id.id_certificate_name);
            holder.applyfee = (TextView)convertview.findViewById(R.id.id_fee);
            holder.applyState = (TextView)convertview.findViewById(R.id.id_apply_state);
            holder.certificatePic = (ImageView)convertview.findViewById(R.id.id_certificate_pic);
            convertview.setTag(holder);
        }else {
            holder = (ViewHolder)convertview.getTag();
        }

        final CertificateListModel data = getItem(position);
        if (data != null){

            // displayImage loads asynchronously, and calling it on each bind gives a recycled
            // ImageView the current item's picture. getCertificate must not return null here,
            // because this line and the next call into it.
            imageLoader.displayImage(data.getCertificate().getCert_temp_pic(), holder.certificatePic);
            holder.certificateName.setText(data.getCertificate().getCert_name());
            // For example, a cert_price of 200 shows 200元.
            holder.applyfee.setText(data.getCert_price() + "元");
            // Status 4 shows 申请认证, 0 shows 待付款, 1 shows 申请中, 2 shows 申请通过 and 3 shows 审核失败; 0 and
            // 3 share one background. Values outside 0 to 4 match no branch and leave the label as
            // it was.
            if (4 == data.getStatus()) {
                holder.applyState.setTextColor(Color.parseColor("#FF02ACFD"));
                holder.applyState.setBackgroundResource(0);
                holder.applyState.setBackgroundResource(R.mipmap.examination_list_bluer);
                holder.applyState.setText("申请认证");
            } else if (data.getStatus() == 0){
                holder.applyState.setTextColor(Color.parseColor("#FFE74C4C"));//待付款
                holder.applyState.setBackgroundResource(0);
                holder.applyState.setBackgroundResource(R.mipmap.examination_list_red);
                holder.applyState.setText("待付款");
            } else if (1 == data.getStatus()) {
                holder.applyState.setTextColor(Color.parseColor("#FFFF8787"));//申请中
                holder.applyState.setBackgroundResource(0);
                holder.applyState.setBackgroundResource(R.mipmap.apply_for_underway_frame);
                holder.applyState.setText("申请中");
            } else if (2 == data.getStatus()) {
                holder.applyState.setTextColor(Color.parseColor("#FF6E9148"));//申请通过
                holder.applyState.setBackgroundResource(0);
                holder.applyState.setBackgroundResource(R.mipmap.examination_list_green);
                holder.applyState.setText("申请通过");
            } else if (3 == data.getStatus()) {
                holder.applyState.setTextColor(Color.parseColor("#FFE74C4C"));//审核失败
                holder.applyState.setBackgroundResource(0);
                holder.applyState.setBackgroundResource(R.mipmap.examination_list_red);
                holder.applyState.setText("审核失败");
            }
        }
        return convertview;
    }

    /**
     * Stored in the row's tag so that a recycled row skips findViewById.
     */
    private static class ViewHolder {
        public TextView certificateName;
        public TextView applyfee;
        public TextView applyState;
        public ImageView certificatePic;
    }
}
