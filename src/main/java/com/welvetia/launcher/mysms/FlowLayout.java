package com.welvetia.launcher.mysms;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

class FlowLayout extends ViewGroup {
	final NewSMSActivity activity;

	// 流布局的包含一个构造方法
	public FlowLayout(final NewSMSActivity newSMSActivity, Context context) {
		super(context);
		this.activity = newSMSActivity;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children go left to right with 2 px gaps and wrap to a new row once their right edge
		// passes the layout's width; positions are the layout's own, not its parent's.
		int width = 0;
		int line = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			int vw = view.getMeasuredWidth();
			int vh = view.getMeasuredHeight();

			width = width + vw + 2;
			// Row spacing uses the current child's height. With vh 40, row 1 ends at 84.
			int bottom = (vh + 2) * line + 2 + vh;
			// 如果加上当前子控件的宽度已经超越右边界，则换行
			if (width > r - l) {
				width = vw + 2;
				line++;
				bottom = (vh + 2) * line + 2 + vh;
			}
			view.layout(width - vw, bottom - vh, width, bottom);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			// Measuring with 0 means UNSPECIFIED, so each child takes its natural size.
			view.measure(0, 0);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
