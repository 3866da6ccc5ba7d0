// Stand-in for PullToRefreshBase of PullToRefresh (com.handmark.pulltorefresh.library), which no
// registry serves: wraps a scrolling view and turns a pull past its start or end into a refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * A downward drag while the wrapped view is at its top, or an upward drag while it is at its
 * bottom, shows the start or end label; released past the threshold it starts refreshing and tells
 * the listeners, as far as the mode allows that direction. Children given in XML go into the
 * wrapped view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * The library's Mode also has MANUAL_REFRESH_ONLY, which this stub lacks.
	 */
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	final LoadingLayout startLayout;
	final LoadingLayout endLayout;
	private final int touchSlop;
	private final float threshold;
	/**
	 * Set only by setMode here; the library also reads the mode from the ptrMode XML attribute.
	 */
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;
	private boolean refreshing;
	private LoadingLayout pulling;
	private float downX;
	private float downY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = 48 * getResources().getDisplayMetrics().density;
		startLayout = new LoadingLayout(context);
		endLayout = new LoadingLayout(context);
		refreshableView = createRefreshableView(context);
		FrameLayout wrapper = new FrameLayout(context);
		wrapper.addView(refreshableView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		if (refreshableView instanceof ListView) {
			// a list scrolls its header and footer with its rows
			((ListView) refreshableView).addHeaderView(startLayout, null, false);
			((ListView) refreshableView).addFooterView(endLayout, null, false);
			super.addView(wrapper, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		} else {
			super.addView(startLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			super.addView(wrapper, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
			super.addView(endLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	protected abstract T createRefreshableView(Context context);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) refreshableView).addView(child, index, params);
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
	}

	public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
		return new ILoadingLayout() {
			@Override
			public void setPullLabel(CharSequence label) {
				if (includeStart) startLayout.setPullLabel(label);
				if (includeEnd) endLayout.setPullLabel(label);
			}

			@Override
			public void setReleaseLabel(CharSequence label) {
				if (includeStart) startLayout.setReleaseLabel(label);
				if (includeEnd) endLayout.setReleaseLabel(label);
			}
		};
	}

	/** Shows the refreshing state without telling the listeners. */
	public void setRefreshing() {
		refreshing = true;
		if (mode == Mode.PULL_FROM_START || mode == Mode.BOTH) {
			startLayout.show(LoadingLayout.REFRESHING_LABEL);
		} else if (mode == Mode.PULL_FROM_END) {
			endLayout.show(LoadingLayout.REFRESHING_LABEL);
		}
	}

	public void onRefreshComplete() {
		refreshing = false;
		startLayout.hide();
		endLayout.hide();
	}

	private void refresh(LoadingLayout layout) {
		refreshing = true;
		layout.show(LoadingLayout.REFRESHING_LABEL);
		// Both listeners are told here when both are set; in the library, setting either listener
		// clears the other, so only one is ever told.
		if (onRefreshListener2 != null) {
			if (layout == startLayout) {
				onRefreshListener2.onPullDownToRefresh(this);
			} else {
				onRefreshListener2.onPullUpToRefresh(this);
			}
		}
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			pulling = null;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing) {
			float dy = ev.getY() - downY;
			if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
				if (dy > 0 && (mode == Mode.PULL_FROM_START || mode == Mode.BOTH) && isReadyForPullStart()) {
					pulling = startLayout;
				} else if (dy < 0 && (mode == Mode.PULL_FROM_END || mode == Mode.BOTH) && isReadyForPullEnd()) {
					pulling = endLayout;
				}
			}
		}
		return pulling != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (pulling == null) {
			// reached when no child took the touch: watch it the same way
			return onInterceptTouchEvent(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
		}
		boolean past = Math.abs(ev.getY() - downY) > threshold;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// The label only shows or hides here; the library moves the header or footer with the
			// finger and animates it back.
			pulling.show(past ? pulling.releaseLabel : pulling.pullLabel);
			break;
		case MotionEvent.ACTION_UP:
			if (past) {
				refresh(pulling);
			} else {
				pulling.hide();
			}
			pulling = null;
			break;
		case MotionEvent.ACTION_CANCEL:
			pulling.hide();
			pulling = null;
			break;
		}
		return true;
	}
}
