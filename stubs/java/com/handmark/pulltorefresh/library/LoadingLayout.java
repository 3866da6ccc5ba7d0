// Part of the stand-in for PullToRefresh (com.handmark.pulltorefresh.library), which no registry
// serves: the header or footer that shows a pull's label, hidden (no height) otherwise.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

class LoadingLayout extends FrameLayout implements ILoadingLayout {

	/**
	 * Fixed here; the library's layout takes its refreshing label from setRefreshingLabel.
	 */
	static final CharSequence REFRESHING_LABEL = "Loading...";

	final TextView label;
	CharSequence pullLabel = "Pull to refresh";
	CharSequence releaseLabel = "Release to refresh";

	LoadingLayout(Context context) {
		super(context);
		label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		label.setPadding(padding, padding, padding, padding);
		label.setVisibility(View.GONE);
		addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		this.pullLabel = pullLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		this.releaseLabel = releaseLabel;
	}

	void show(CharSequence text) {
		label.setText(text);
		label.setVisibility(View.VISIBLE);
	}

	void hide() {
		label.setVisibility(View.GONE);
	}
}
