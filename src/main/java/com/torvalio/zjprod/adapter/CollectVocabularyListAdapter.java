/*
 * Shows vocabulary entries in a ListView, one row per VocabularyModel, each row displaying the
 * vocabulary name. The adapter keeps the list object the caller passed in rather than a copy, so
 * appendData, removeData and clearData change that same list. getView reuses recycled rows through
 * a ViewHolder kept in each row's tag, so the name view is looked up only once per row view.
 */
package com.torvalio.zjprod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvalio.zjprod.R;
import com.torvalio.zjprod.bean.VocabularyModel;

import java.util.List;

public class CollectVocabularyListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater = null;
    private List<VocabularyModel> list;
    private SearchVocabularyByHistory searchVocabularyByHistory;
    public CollectVocabularyListAdapter(Context context, List<VocabularyModel> vocabularyList) {
        mContext = context;
        list = vocabularyList;
    }

    //添加新的条目
    public void appendData(List<VocabularyModel> appendList) {
        list.addAll(appendList);
        notifyDataSetChanged();
    }

    //清空条目
    public void clearData() {
        // The list is emptied without calling notifyDataSetChanged, so the ListView shows the
        // change only after a later call that notifies, such as appendData.
        if (list.size() > 0) {
            list.clear();
        }
    }

    public void removeData(int position) {
        // position must lie between 0 and size - 1, otherwise List.remove throws
        // IndexOutOfBoundsException before any refresh happens.
        list.remove(position);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        int count = 0;
        if (list.size() != 0) {
            count = list.size();
        }
        return count;
    }

    @Override
    public VocabularyModel getItem(int position) {
        VocabularyModel itemData = null;
        // list.get throws for an out-of-range position, so this check only turns a null element
        // stored in the list into a null result, which getView then leaves unbound.
        if (list.get(position) != null) {
            itemData = list.get(position);
        }
        return itemData;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertview means a new row must be inflated; the name TextView is found once and
        // stored in the tag, and recycled rows fetch it back from there.
        if (convertview == null) {
            viewHolder = new ViewHolder();
            mInflater = LayoutInflater.from(mContext);
            convertview = mInflater.inflate(R.layout.collect_vocabulary_listitem, null);
            viewHolder.vocabulary_name = (TextView) convertview.findViewById(R.id.id_vocabulary_name);
            convertview.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertview.getTag();
        }
        final VocabularyModel itemData = getItem(position);
        if (itemData != null) {
            viewHolder.vocabulary_name.setText(itemData.getVocabulary_name());
        }
        return convertview;
    }


    public interface SearchVocabularyByHistory{
        void onKeyWordClick(String mName);
    }
    private static class ViewHolder {
        public TextView vocabulary_name;
    }

}
