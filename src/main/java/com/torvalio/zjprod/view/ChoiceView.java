/*
 * Wraps a RadioButton in a layout that implements Checkable by passing each call to the button, so
 * a list's choice mode can mark the row and the button shows that state.
 */
package com.torvalio.zjprod.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.RadioButton;

/**
 * 答题选项：一个显示选中状态的单选框和选项文字，选中状态由列表的选择模式控制
 */
public class ChoiceView extends FrameLayout implements Checkable {
    private final RadioButton radioButton;

    public ChoiceView(Context context) {
        super(context);
        radioButton = new RadioButton(context);
        // Taps must reach the list row, not the button, for the list's choice mode to toggle it.
        radioButton.setClickable(false);
        radioButton.setFocusable(false);
        addView(radioButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
    }

    public void setText(CharSequence text) {
        radioButton.setText(text);
    }

    @Override
    public void setChecked(boolean checked) {
        radioButton.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return radioButton.isChecked();
    }

    @Override
    public void toggle() {
        radioButton.toggle();
    }
}
