// Stand-in for SwipeListView (com.fortysevendeg.swipelistview), which no registry serves: a
// ListView whose rows open by a horizontal swipe to show their back view.
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * A row is a ViewGroup whose first child is its back view and whose last child, drawn over it, is
 * its front view. A swipe to the left past half the opening width opens the row: its back view
 * shows and its front view moves left until offsetLeft of it is left on screen (all of it goes at
 * offset 0). One row is open at a time; any other swipe on it, or closeOpenedItems, closes it.
 * Swipe mode 0 is none, 1 both directions, 2 right only, 3 left only; rows open to the left.
 */
public class SwipeListView extends ListView {

	private final int touchSlop;
	private BaseSwipeListViewListener swipeListViewListener;
	private int swipeMode = 1;
	private float offsetLeft;
	private int openedPosition = INVALID_POSITION;
	private float downX;
	private float downY;
	private boolean swiping;

	public SwipeListView(Context context) {
		this(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
		swipeListViewListener = listener;
	}

	public void setSwipeMode(int swipeMode) {
		this.swipeMode = swipeMode;
	}

	public void setOffsetLeft(float offsetLeft) {
		this.offsetLeft = offsetLeft;
	}

	public void closeOpenedItems() {
		openedPosition = INVALID_POSITION;
		showOpenedRow();
	}

	/** An empty view not yet in a layout is put beside the list, so that it can show. */
	@Override
	public void setEmptyView(View emptyView) {
		if (emptyView.getParent() == null && getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).addView(emptyView);
		}
		super.setEmptyView(emptyView);
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		if (swipeListViewListener != null) {
			swipeListViewListener.onClickFrontView(position);
		}
		return super.performItemClick(view, position, id);
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		showOpenedRow();
	}

	private void showOpenedRow() {
		for (int i = 0; i < getChildCount(); i++) {
			View row = getChildAt(i);
			// Rows are read by child order here; the library finds the front and back views by the
			// ids swipelist_frontview and swipelist_backview, or by ones set in XML.
			if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1) {
				ViewGroup group = (ViewGroup) row;
				boolean open = getFirstVisiblePosition() + i == openedPosition;
				group.getChildAt(0).setVisibility(open ? VISIBLE : INVISIBLE);
				// The front view jumps into place here; the library animates it open and closed.
				group.getChildAt(group.getChildCount() - 1).setTranslationX(open ? offsetLeft - row.getWidth() : 0);
			}
		}
	}

	/** Follows a touch; true once it is a horizontal swipe, which the list then keeps for itself. */
	private boolean swipe(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if (!swiping && swipeMode != 0 && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				swiping = true;
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (swiping) {
				int position = pointToPosition((int) downX, (int) downY);
				if ((swipeMode == 1 || swipeMode == 3) && downX - ev.getX() > (getWidth() - offsetLeft) / 2
						&& position >= getHeaderViewsCount() && position < getCount() - getFooterViewsCount()) {
					// Only the row is recorded here; the library also tells its listener, through
					// onOpened and onClosed, when a row opens or closes.
					openedPosition = position;
				} else if (position == openedPosition) {
					openedPosition = INVALID_POSITION;
				}
				showOpenedRow();
				swiping = false;
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			swiping = false;
			break;
		}
		return swiping;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return swipe(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean wasSwiping = swiping;
		if (swipe(ev)) {
			if (!wasSwiping) {
				// the list stops its own handling of the touch: no scroll, no click
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
