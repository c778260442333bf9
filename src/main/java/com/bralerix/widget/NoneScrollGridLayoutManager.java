/*
 * Grid layout manager whose vertical scrolling can be switched off at runtime. While the flag is
 * off, canScrollVertically reports false, so RecyclerView stops scrolling it vertically;
 * horizontal scrolling is left to the parent class.
 */
package com.bralerix.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class NoneScrollGridLayoutManager extends GridLayoutManager {

	/**
	 * Starts enabled, so the manager acts like a plain GridLayoutManager until
	 * setScrollEnabled(false) is called.
	 */
	private boolean isScrollEnabled = true;

	public NoneScrollGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	public NoneScrollGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
		super(context, spanCount, orientation, reverseLayout);
	}

	public NoneScrollGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public boolean canScrollVertically() {
		// 禁用时禁止垂直滚动（竖向 scrollVertically）
		return isScrollEnabled && super.canScrollVertically();
	}

	public void setScrollEnabled(boolean flag) {
		this.isScrollEnabled = flag;
	}
}
