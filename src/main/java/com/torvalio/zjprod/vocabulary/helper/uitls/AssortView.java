/*
 * Draws 27 index labels stacked top to bottom in equal slices of the view's height, and turns
 * touches into slice indices. onTouchEvent reports a label to the listener only when the touched
 * slice changes, and it reports the end of the gesture on lift or cancel, clearing the selection.
 */
package com.torvalio.zjprod.vocabulary.helper.uitls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖排的A-Z字母索引条：按下或滑过某个字母时通知监听者，抬起时通知结束
 */
public class AssortView extends View {

    public interface OnTouchAssortListener {
        void onTouchAssortListener(String letter);

        void onTouchAssortUP();
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchAssortListener onTouchAssortListener;
    /**
     * -1 means no slice is selected, so the first DOWN of each gesture always reports a label.
     */
    private int selectIndex = -1;

    public AssortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FF5E5E5E"));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchAssortListener(OnTouchAssortListener listener) {
        onTouchAssortListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = getHeight() / (float) LETTERS.length;
        paint.setTextSize(Math.min(itemHeight * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            // The baseline sits a fifth of a slice above each slice's bottom; with height 540,
            // slices are 20 px and the first label's baseline is at 16.
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * (i + 1) - itemHeight * 0.2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Maps y to a slice: with height 540 and y 100, 100/540*27 = 5, giving F. The clamp keeps
        // drags above or below the view on the first or last label.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != selectIndex) {
                    selectIndex = index;
                    if (onTouchAssortListener != null) {
                        onTouchAssortListener.onTouchAssortListener(LETTERS[index]);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selectIndex = -1;
                if (onTouchAssortListener != null) {
                    onTouchAssortListener.onTouchAssortUP();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
