// Stand-in for the store community-bar SDK's BarLayout: the bar view; open, close and hide only
// change its visibility, remove takes it out of its parent.
package com.garnorio.lionbarsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BarLayout extends FrameLayout {
	public BarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void createBarView() {
		setVisibility(VISIBLE);
	}

	public void openBarView() {
		setVisibility(VISIBLE);
	}

	public void closeBarView() {
		setVisibility(GONE);
	}

	public void hiddenBarView() {
		setVisibility(INVISIBLE);
	}

	public void removeBarView() {
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
	}
}
