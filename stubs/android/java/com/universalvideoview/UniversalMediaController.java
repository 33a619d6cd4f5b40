/*
 * Stand-in for the UniversalVideoView library (com.universalvideoview), which no package registry serves:
 * only the members the app calls. A bar over the video with its title, a play/pause button and a
 * fullscreen button, driving the UniversalVideoView it is attached to.
 */
package com.universalvideoview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * This stub's bar holds only a title, a play/pause label and a fullscreen label; the library's
 * controller also shows a seek bar and the elapsed and total time.
 */
public class UniversalMediaController extends FrameLayout {
    private final TextView title;
    private final TextView playButton;
    private UniversalVideoView videoView;

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0x99000000);
        title = addText(bar, "", 1);
        playButton = addText(bar, "播放", 0);
        TextView scaleButton = addText(bar, "全屏", 0);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
                updatePlayButton();
            }
        });
        scaleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.setFullscreen(!videoView.isFullscreen());
                ((TextView) v).setText(videoView.isFullscreen() ? "退出全屏" : "全屏");
            }
        });
    }

    private TextView addText(LinearLayout bar, String text, float weight) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(16, 12, 16, 12);
        bar.addView(view, new LinearLayout.LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0,
                LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    void setVideoView(UniversalVideoView videoView) {
        this.videoView = videoView;
    }

    private void updatePlayButton() {
        playButton.setText(videoView.isPlaying() ? "暂停" : "播放");
    }

    public void setTitle(String text) {
        title.setText(text);
        updatePlayButton();
    }
}
