/*
 * The last page of the intro guide. It reuses the fragment_guide_one layout, switches its
 * background to the guide_three image and makes the start button visible. Tapping the button opens
 * Main1Activity and finishes the host activity, so pressing back does not return to the guide.
 */
package com.torvalio.zjprod.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvalio.zjprod.R;
import com.torvalio.zjprod.module.Main1Activity;

public class GuideFragment3 extends Fragment {

    private View rootView;
    private RelativeLayout rl;
    private TextView startBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_guide_one, container,
                false);

        rl = (RelativeLayout) rootView.findViewById(R.id.id_rl);
        rl.setBackgroundResource(R.mipmap.guide_three);
        startBtn = (TextView) rootView.findViewById(R.id.id_start_btn);
        startBtn.setVisibility(View.VISIBLE);
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), Main1Activity.class);
                getActivity().startActivity(intent);
                getActivity().finish();
            }
        });

        return rootView;
    }
}
