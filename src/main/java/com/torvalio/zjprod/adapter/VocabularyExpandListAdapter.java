/*
 * Shows vocabulary as an expandable list with one group per key of an AssortPinyinList and that
 * key's words as children. The constructor fills the list, then sorts the keys with
 * LanguageComparator_EN, so the group order follows that comparator. Tapping a word opens
 * VocabularyDetailActivity with its id.
 */
package com.torvalio.zjprod.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.torvalio.zjprod.R;
import com.torvalio.zjprod.bean.VocabularyModel;
import com.torvalio.zjprod.module.vocabularymodule.VocabularyDetailActivity;
import com.torvalio.zjprod.vocabulary.helper.pingyin.LanguageComparator_EN;
import com.torvalio.zjprod.vocabulary.helper.uitls.AssortPinyinList;

import java.util.List;

/**
 * 词汇按首字母分组的列表适配器：组为字母，子项为词汇，点击词汇打开词汇详情
 */
public class VocabularyExpandListAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * Every count and lookup below reads this structure live, so the list view reflects it as it
     * is now.
     */
    private AssortPinyinList assort = new AssortPinyinList();

    public VocabularyExpandListAdapter(Context mContext, List<VocabularyModel> list) {
        this.mContext = mContext;
        // Each model is added one by one, and the hash list decides its group.
        for (VocabularyModel vocabularyModel : list) {
            assort.getHashList().add(vocabularyModel);
        }
        // Sorting after all adds fixes the group order once. Any models added later through
        // getAssort are not re-sorted here.
        assort.getHashList().sortKeyComparator(new LanguageComparator_EN());
    }

    /**
     * Returns the live structure, not a copy, so changes made through it alter what the adapter
     * reports. The list view must then be refreshed.
     */
    public AssortPinyinList getAssort() {
        return assort;
    }

    @Override
    public int getGroupCount() {
        return assort.getHashList().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return assort.getHashList().getValueListIndex(groupPosition).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return assort.getHashList().getKey(groupPosition);
    }

    @Override
    public VocabularyModel getChild(int groupPosition, int childPosition) {
        return assort.getHashList().getValueIndex(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.vocabulary_group_item, parent, false);
        }
        ((TextView) convertView).setText(getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.vocabulary_listitem, parent, false);
        }
        final VocabularyModel itemData = getChild(groupPosition, childPosition);
        TextView name = (TextView) convertView.findViewById(R.id.id_vocabulary_name);
        name.setText(itemData.getVocabulary_name());
        // The listener is rebound on every call, so a recycled row opens the word it currently
        // shows.
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, VocabularyDetailActivity.class);
                // The int id is sent as a String under the key "vocabulary_id", so the receiver
                // must read it as a String.
                intent.putExtra("vocabulary_id", String.valueOf(itemData.getVocabulary_id()));
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
