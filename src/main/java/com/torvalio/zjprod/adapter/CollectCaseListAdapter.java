/*
 * Feeds a ListView of favourite cases, using the same row layout and binding as CaseListAdapter
 * and its static fold helper. A favourite click flips the model's flag and count in place, redraws
 * at once, and then posts the change through Ion. Unlike in CaseListAdapter, a successful cancel
 * reply removes the case from the list, so the row disappears only after the server accepts the
 * cancel. The shared flag isOnCollectBtnClick links the two listeners of every row: a favourite
 * click raises it and blocks name taps until the next getView clears it.
 */
package com.torvalio.zjprod.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.torvalio.zjprod.R;
import com.torvalio.zjprod.bean.CaseModel;
import com.torvalio.zjprod.bean.ZJModelWithData;
import com.torvalio.zjprod.utils.ApplicationParams;
import com.torvalio.zjprod.utils.ExceptionUtils;
import com.torvalio.zjprod.utils.Html2Text;
import com.torvalio.zjprod.utils.PersonalInformationUtils;

import java.util.List;

public class CollectCaseListAdapter extends BaseAdapter {

    /**
     * Held by reference, and successful cancel replies remove entries from it, so the caller's
     * list shrinks too.
     */
    private List<CaseModel> list;
    private Context mContext;
    private LayoutInflater mInflater = null;
    /**
     * Shared by all rows. A favourite click raises it, each getView clears it, and name taps are
     * ignored while it is raised.
     */
    private boolean isOnCollectBtnClick = false;

    public CollectCaseListAdapter(Context context, List<CaseModel> list){
        this.mContext = context;
        this.list = list;
    }

    /**追加新的数据
     * @param newData
     */
    public void appendData(List<CaseModel> newData) {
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
    public CaseModel getItem(int position) {
        CaseModel t = null;
        // A null entry gives null and the row is left unbound; list.get throws for a position
        // outside the list.
        if (list.get(position) != null ){
            t = list.get(position);
        }
        return t;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, and they shift as cancelled cases are removed.
        return position;
    }


    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {
        final ViewHolder holder;
        if(convertview == null){
            holder = new ViewHolder();
            mInflater = LayoutInflater.from(mContext);
            convertview = mInflater.inflate(R.layout.course_case_listitem,null);

            holder.caseName = (TextView)convertview.findViewById(R.id.id_case_name);
            holder.caseDetail = (TextView)convertview.findViewById(R.id.id_case_detail);
            holder.collectBtn = (TextView)convertview.findViewById(R.id.id_collectBtn);
            holder.rlDetail = (RelativeLayout)convertview.findViewById(R.id.id_rl_case_detail);
            convertview.setTag(holder);
        }else {
            holder = (ViewHolder)convertview.getTag();
        }

        final CaseModel data = getItem(position);
        if (data != null){
            // A row recycled for another case starts folded.
            if (holder.data != data) {
                // fold hides the body and sets the title icon. Rebinding the same object skips it
                // and keeps the row as it was.
                CaseListAdapter.fold(mContext, holder.caseName, holder.rlDetail);
                holder.data = data;
            }
            holder.caseName.setText(data.getCase_title());
            // replaceAll takes a regular expression. "&nbsp" matches literally, and only those
            // five characters are removed.
            holder.caseDetail.setText((Html2Text.Html2Text(data.getCase_body())).replaceAll("&nbsp",""));

            holder.collectBtn.setText("收藏("+data.getFavor_count()+")");
            // is_favor 1 selects the highlighted style; any other value falls to the second one.
            if (data.getIs_favor() == 1){
                holder.collectBtn.setTextColor(Color.parseColor("#FF02ACFD"));
                /**
                 * 设置画在文字左边的图标的大小和样式,setCompoundDrawables
                 */
                Drawable drawable= mContext.getResources().getDrawable(R.mipmap.information_praise_bluer);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.collectBtn.setCompoundDrawables(drawable, null, null, null);
            } else {
                holder.collectBtn.setTextColor(Color.parseColor("#FF5E5E5E"));
                /**
                 * 设置画在文字左边的图标的大小和样式,setCompoundDrawables
                 */
                Drawable drawable= mContext.getResources().getDrawable(R.mipmap.information_praise_gray);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.collectBtn.setCompoundDrawables(drawable, null, null, null);
            }

            // Cleared on every bind, so the redraw after a favourite click lets name taps work
            // again.
            isOnCollectBtnClick = false;
            holder.collectBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isOnCollectBtnClick = true;
                    // Worked example: is_favor 1 with favor_count 3 becomes 0 and 2, the button
                    // reads 收藏(2) and a cancel request goes out, and the row stays until the reply
                    // arrives. A click before then sets 1 and 3 and sends a collect request.
                    if (data.getIs_favor() == 0 ){
                        data.setIs_favor(1);
                        data.setFavor_count(data.getFavor_count()+1);
                        collectCase(data.getCase_id());
                    } else {
                        data.setIs_favor(0);
                        data.setFavor_count(data.getFavor_count()-1);
                        // position is the one captured when this row was last bound.
                        CancleCollectCase(data.getCase_id(),position);
                    }
                    notifyDataSetChanged();
                }
            });

            // The expanded state exists only in the row's views. A name tap shows or hides the
            // body and swaps the icon, unless a favourite click has raised the shared flag since
            // the last bind.
            holder.caseName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isOnCollectBtnClick) {
                        if (holder.rlDetail.getVisibility()==View.VISIBLE){
                            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.subtitle_bluer_long_string);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            holder.caseName.setCompoundDrawables(drawable, null, null, null);
                            holder.rlDetail.setVisibility(View.GONE);
                        }else {
                            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.reverse_back);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            holder.caseName.setCompoundDrawables(drawable, null, null, null);
                            holder.rlDetail.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }

        return convertview;
    }

    private static class ViewHolder {
        public TextView caseName;
        public TextView caseDetail;
        public TextView collectBtn;
        public RelativeLayout rlDetail;
        public CaseModel data;
    }

    /**
     *收藏案例
     */

    private void collectCase(final int case_id){
        // Type 1 marks a collect; the case id and the user id from PersonalInformationUtils go as
        // body parameters. A reply code of "0" counts as success. A null reply, or an error
        // rejected by ExceptionUtils.validate, shows nothing.
        Ion.with(mContext)
                .load(ApplicationParams.api_url_collect_or_cancle_collect_case)
                .setBodyParameter("type","1")
                .setBodyParameter("case_id",String.valueOf(case_id))
                .setBodyParameter("user_id",String.valueOf(PersonalInformationUtils.getUserInformationUtils(mContext).getUser_id()))
                .as(new TypeToken<ZJModelWithData>() {
                })
                .setCallback(new FutureCallback<ZJModelWithData>() {
                    @Override
                    public void onCompleted(Exception e, ZJModelWithData result) {
                        if (ExceptionUtils.validate(mContext, e)) {
                            if (result != null) {
                                if ("0".equals(result.getCode())) {
                                    Toast.makeText(mContext,"收藏成功",Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mContext,result.getMsg(),Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
    }

    /**
     *取消收藏
     */

    private void CancleCollectCase(final int case_id, final int position){
        // Read synchronously before the request starts. list.remove(Object) later drops the first
        // entry equal to it, and leaves the list unchanged if none matches.
        final CaseModel removed = list.get(position);
        Ion.with(mContext)
                .load(ApplicationParams.api_url_collect_or_cancle_collect_case)
                .setBodyParameter("type","0")
                .setBodyParameter("case_id",String.valueOf(case_id))
                .setBodyParameter("user_id",String.valueOf(PersonalInformationUtils.getUserInformationUtils(mContext).getUser_id()))
                .as(new TypeToken<ZJModelWithData>() {
                })
                .setCallback(new FutureCallback<ZJModelWithData>() {
                    @Override
                    public void onCompleted(Exception e, ZJModelWithData result) {
                        if (ExceptionUtils.validate(mContext, e)) {
                            if (result != null) {
                                if ("0".equals(result.getCode())) {
                                    // The case taken at click time is removed, wherever earlier
                                    // replies have moved it.
                                    list.remove(removed);
                                    // The redraw makes the removed case's row vanish and moves
                                    // later rows up.
                                    notifyDataSetChanged();
                                    Toast.makeText(mContext,"取消收藏成功",Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mContext,result.getMsg(),Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
    }
}
