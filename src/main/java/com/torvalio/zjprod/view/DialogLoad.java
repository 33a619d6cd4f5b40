/*
 * Shows a modal loading spinner: a progress bar with a rotating drawable, centered in a themed
 * dialog that neither the back key nor an outside touch can close, so code has to dismiss it, as
 * ProgressUtils.progressDismiss does.
 */
package com.torvalio.zjprod.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.torvalio.zjprod.R;

public class DialogLoad extends Dialog{
	private CountDownTimer countDownTimer;
	Context context;
	ProgressBar progressBar;
	
	public DialogLoad(Context context) {
		super(context, R.style.HKDialogLoading);
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before any content is added, so these calls come
		// before addContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(-1);
		super.onCreate(savedInstanceState);
		progressBar = new ProgressBar(context);
		Drawable drawable = this.context.getResources().getDrawable(R.drawable.rotate_progress);//旋转进度图片
		progressBar.setIndeterminateDrawable(drawable);
		// Full width and wrapped height with center gravity place the spinner in the middle of the
		// dialog window.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		addContentView(progressBar, lp);		
		setCanceledOnTouchOutside(false);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key keeps the dialog on screen; every other key is reported as not
		// handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return false;
	}

	@Override
	public void show() {
		super.show();
	}
}
