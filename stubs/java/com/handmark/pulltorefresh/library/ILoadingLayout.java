// Stand-in for ILoadingLayout of PullToRefresh (com.handmark.pulltorefresh.library), which no
// registry serves: the labels of a pull's header or footer.
package com.handmark.pulltorefresh.library;

/**
 * Only the pull and release labels are here; the library's interface also sets the refreshing and
 * last-updated labels, the loading drawable and the typeface.
 */
public interface ILoadingLayout {

	void setPullLabel(CharSequence label);

	void setReleaseLabel(CharSequence label);
}
