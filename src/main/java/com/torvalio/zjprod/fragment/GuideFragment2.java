package com.torvalio.zjprod.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvalio.zjprod.R;

/**
 * Second guide page. It reuses the first page's layout and swaps in the second background.
 */
public class GuideFragment2 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_guide_one, container, false);
        rootView.findViewById(R.id.id_rl).setBackgroundResource(R.mipmap.guide_two);
        return rootView;
    }
}
