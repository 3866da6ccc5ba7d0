// Stand-in for BaseSwipeListViewListener of SwipeListView (com.fortysevendeg.swipelistview), which
// no registry serves: the listener base whose methods a user overrides.
package com.fortysevendeg.swipelistview;

/**
 * Only onClickFrontView is here; the library's listener also has callbacks such as onOpened,
 * onClosed and onClickBackView.
 */
public class BaseSwipeListViewListener {

	/** A tap on the front view of the row at this list position (headers counted). */
	public void onClickFrontView(int position) {
	}
}
