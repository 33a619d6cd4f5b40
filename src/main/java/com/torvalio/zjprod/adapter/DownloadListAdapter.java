/*
 * Lists course assets by name in a ListView. Each row's download button hands the asset URL to the
 * system with an ACTION_VIEW intent, which opens it in whatever app handles that URL.
 */
package com.torvalio.zjprod.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvalio.zjprod.R;
import com.torvalio.zjprod.bean.CourseDownloadModel;

import java.util.List;

/**
 * 课件列表适配器：显示课件名，点击下载交给系统打开课件地址
 */
public class DownloadListAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<CourseDownloadModel> list;

    public DownloadListAdapter(Context mContext, List<CourseDownloadModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CourseDownloadModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        // Recycled rows skip inflation, so every field and listener below must be set on each
        // call.
        if (convertview == null) {
            convertview = LayoutInflater.from(mContext).inflate(R.layout.course_download_listitem, parent, false);
        }
        final CourseDownloadModel itemData = getItem(position);
        ((TextView) convertview.findViewById(R.id.id_asset_name)).setText(itemData.getAsset_name());
        // A new listener is set on every bind so that a recycled row opens its current item, not
        // the item it first showed.
        convertview.findViewById(R.id.id_download_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startActivity throws ActivityNotFoundException if no installed app can handle
                // the parsed URL.
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(itemData.getAsset_url())));
            }
        });
        return convertview;
    }
}
