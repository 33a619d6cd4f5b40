/*
 * Loads the whole vocabulary list in one request and shows it as an expandable list with every
 * group opened, plus pull-to-refresh and a letter index bar. Each refresh fetches the full list
 * again and replaces the adapter. Touching a letter on the AssortView jumps to its group through
 * the adapter's assort hash list and shows the letter in a small centred popup, which is removed
 * when the finger lifts.
 */
package com.torvalio.zjprod.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.torvalio.zjprod.R;
import com.torvalio.zjprod.adapter.VocabularyExpandListAdapter;
import com.torvalio.zjprod.bean.VocabularyModel;
import com.torvalio.zjprod.bean.ZJListModel;
import com.torvalio.zjprod.utils.ApplicationParams;
import com.torvalio.zjprod.utils.ExceptionUtils;
import com.torvalio.zjprod.vocabulary.helper.uitls.AssortView;

import java.util.List;

public class VocabularyFragment extends Fragment {

    private View rootView;
    private int vocabulary_id = 0;
    private List<VocabularyModel> list;
    private VocabularyExpandListAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ExpandableListView eListView;
    private AssortView assortView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_vocabulary, container, false);
        initView();
        // Posted so the spinner is switched on after the view is laid out; then the first load
        // starts.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                //刷新设置为true显示下拉刷新
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        getData();
        return rootView;
    }
    private void initView() {
        eListView = (ExpandableListView) rootView.findViewById(R.id.id_exListview);
        assortView = (AssortView)rootView.findViewById(R.id.id_assortView);
        // Removes the default expand arrow from group headers.
        eListView.setGroupIndicator(null);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.SwipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.blueStatus);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // There is no paging cursor here, so a refresh reloads the full list.
                getData();
            }
        });
        assortView.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {
            // The popup content is inflated once per listener and reused each time a popup is
            // shown.
            View layoutView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.alert_dialog_menu_layout, null);
            TextView text = (TextView) layoutView
                    .findViewById(R.id.content);

            // Null when no popup is on screen; it is created on the first touch and cleared on
            // release.
            PopupWindow popupWindow;

            @Override
            public void onTouchAssortListener(String str) {
                // The index letter's key position in the assort hash list is used as the group
                // position. -1 means the letter has no group and the list does not move.
                // Before the words have come there is no group to move to.
                int position = adapter == null ? -1 : adapter.getAssort().getHashList().indexOfKey(str);
                if (position != -1) {
                    eListView.setSelectedGroup(position);
                }
                // The first touch creates and shows a 120 by 120 pixel popup centred on the
                // window; later touches reuse it, and the text is set in both cases.
                if (popupWindow != null)
                {

                    text.setText(str);
                }
                else
                {
                    popupWindow = new PopupWindow(layoutView,
                            120, 120, false);
                    popupWindow.showAtLocation(getActivity().getWindow()
                            .getDecorView(), Gravity.CENTER, 0, 0);
                }
                    text.setText(str);
            }

            @Override
            public void onTouchAssortUP() {
                if (popupWindow != null)
                    popupWindow.dismiss();
                // Cleared so the next touch builds and shows a new popup.
                popupWindow = null;
            }
        });

    }
    private void getData()
    {
        Ion
                .with(this)
                .load(ApplicationParams.api_url_getvocabulary_list)
                .as(new TypeToken<ZJListModel<VocabularyModel>>(){})
                .setCallback(new FutureCallback<ZJListModel<VocabularyModel>>() {
                    @Override
                    public void onCompleted(Exception e, ZJListModel<VocabularyModel> result) {
                        // The spinner stops on every response, including failed ones.
                        swipeRefreshLayout.setRefreshing(false);
                        if(!ExceptionUtils.validate(getActivity(),e))
                            return;
                        if (result == null)
                            return;
                        if ("0".equals(result.getCode()) && result.getData() != null)
                        {
                            if (result.getData().size() != 0)
                            {

                                // A non-empty response replaces the whole adapter, and with it the
                                // assort index the letter bar reads.
                                adapter = new VocabularyExpandListAdapter(getActivity(),result.getData());
                                eListView.setAdapter(adapter);
                                int length = adapter.getGroupCount();
                                // Expands every group so all words are visible without tapping the
                                // headers.
                                for (int i = 0; i < length; i ++)
                                    eListView.expandGroup(i);
                            }
                            else
                            {
                                // An empty list leaves the previous adapter in place.
                                Toast.makeText(getActivity(),"无更多数据",Toast.LENGTH_SHORT).show();
                            }
                        }
                        else
                        {
                            Toast.makeText(getActivity(),result.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
