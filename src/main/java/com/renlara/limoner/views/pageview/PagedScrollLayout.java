/*
 * Vertical pager that keeps at most three child views, for the pages before, at and after
 * currentPage, with page n stacked at n times the view height in scroll coordinates. Subclasses
 * supply the page count and build each page in obtainPageView, which may reuse a view that has
 * just left the window. Touch drags scroll the content directly, and on release the fling velocity
 * or rounding to the nearest page picks a target. smoothScrollToPage then starts a Scroller
 * animation that computeScroll advances frame by frame, and shifts the view window. onMeasure
 * caches the exact specs that the window shifts need to place new views without a layout pass, and
 * the pull listener hears of drags past the first or last page.
 */
package com.renlara.limoner.views.pageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;
import com.renlara.common.log.Logger;

public abstract class PagedScrollLayout extends ViewGroup {
    private static final String PAGE_VIEW = "PageView";

    /**
     * RESTE means no drag is in progress, and SCROLLING means touch events are being intercepted
     * for this layout.
     */
    private static final int TOUCH_STATE_RESTE = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;
    private int dragState = TOUCH_STATE_RESTE;

    private float lastTouchY;
    private VelocityTracker velocityTracker;
    private Scroller scroller;

    /**
     * Specs from the last onMeasure; they are 0 until the first measure, so views placed before
     * that get zero size.
     */
    private int widthSpec;
    private int heightSpec;

    protected int currentPage;

    private int touchSlop;

    private OnPullListener pullListener;

    /**
     * Window around currentPage: prevView is null on page 0 and nextView is null on the last page.
     */
    private View prevView, currentView, nextView;

    public PagedScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        currentPage = 0;
        // Minimum finger travel in pixels before a move counts as a drag and is intercepted.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Shifts the window up one page, where whichPage is the new current page. The old next view is
     * detached first, so it has no parent when offered for reuse. A reused view is reattached
     * without measuring again, and one that is not reused is removed. The view is placed here with
     * the cached specs because no layout pass is requested.
     */
    private void snapToPreviousPage(int whichPage) {
        if (nextView != null) {
            detachViewFromParent(nextView);
        }
        View recycleView = nextView;

        nextView = currentView;
        currentView = prevView;

        // Example: stepping back to page 2 with height 1000 fetches page 1 and places it from 1000
        // to 2000, just above the new current page.
        int prevPage = whichPage - 1;
        if (prevPage >= 0) {
            prevView = obtainPageView(prevPage, recycleView, this);
            if (prevView != recycleView) {
                prevView.measure(widthSpec, heightSpec);
                addViewInLayout(prevView, -1, getDefaultLayoutParams(), true);
            } else {
                attachViewToParent(prevView, -1, getDefaultLayoutParams());
            }
            int height = MeasureSpec.getSize(heightSpec);
            int top = height * whichPage;
            prevView.layout(0, top - height, MeasureSpec.getSize(widthSpec), top);
        } else {
            prevView = null;
        }
        if (recycleView != null && recycleView != prevView) {
            removeDetachedView(recycleView, false);
        }
        Logger.log(PAGE_VIEW, "snapToPreviousPage() whichPage=" + whichPage);
    }

    /**
     * Mirror of snapToPreviousPage: shifts the window down one page and recycles the old previous
     * view.
     */
    private void snapToNextPage(int whichPage) {
        if (prevView != null) {
            detachViewFromParent(prevView);
        }
        View recycleView = prevView;

        prevView = currentView;
        currentView = nextView;

        int nextPage = whichPage + 1;
        // No next view exists once the new current page is the last one.
        if (nextPage < getPageCount()) {
            nextView = obtainPageView(nextPage, recycleView, this);
            if (nextView != recycleView) {
                nextView.measure(widthSpec, heightSpec);
                addViewInLayout(nextView, -1, getDefaultLayoutParams(), true);
            } else {
                attachViewToParent(nextView, -1, getDefaultLayoutParams());
            }
            int height = MeasureSpec.getSize(heightSpec);
            // Example: advancing to page 2 with height 1000 fetches page 3 and places it from 3000
            // to 4000.
            int top = height * whichPage;
            nextView.layout(0, top + height, MeasureSpec.getSize(widthSpec), top + height * 2);
        } else {
            nextView = null;
        }
        if (recycleView != null && recycleView != nextView) {
            removeDetachedView(recycleView, false);
        }
        Logger.log(PAGE_VIEW, "snapToNextPage() whichPage=" + whichPage);
    }

    /**
     * Every page fills the layout in both directions.
     */
    private LayoutParams getDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    }

    /**
     * 必须实现，返回子视图
     *
     * @param position    位置
     * @param convertView 可重复使用的废弃view
     * @param parent      父ViewGroup
     * @return 实际需要显示的view
     */
    protected abstract View obtainPageView(int position, View convertView, ViewGroup parent);

    /**
     * 滚动到最近的页，越过首页或末页时通知监听器
     */
    public void snapToNearestPage() {
        int height = getHeight();
        // Rounds to the nearest page. With height 1000, scrollY 1400 gives (1400 + 500) / 1000 =
        // 1, and scrollY -600 gives -1, a pull of more than half a page past the top, as at the
        // bottom.
        int position = (int) Math.floor((getScrollY() + height / 2) / (float) height);
        smoothScrollToPage(position);
        // The scroll above has already been clamped to the first or last page, so the listener is
        // told after the spring-back has started.
        if (position < 0) {
            if (pullListener != null) {
                pullListener.onPullTop();
            }
        } else if (position > getPageCount() - 1) {
            if (pullListener != null) {
                pullListener.onPullBottom();
            }
        }
    }

    /**
     * 缓慢的滚动
     * @param whichPage   目标页
     */
    public void smoothScrollToPage(int whichPage) {
        // Clamped to the page range; with a page count of 0 the upper bound is -1 and the result
        // is still page 0.
        int validPage = Math.max(0, Math.min(whichPage, getPageCount() - 1));
        // When already aligned, no scroll is started, but the window still follows the page.
        if (getScrollY() != getHeight() * validPage) {
            int delta = getHeight() * validPage - getScrollY();
            // The duration is 2 ms per pixel, so a 600 pixel move takes 1200 ms.
            scroller.startScroll(0, getScrollY(), 0, delta, Math.abs(delta) * 2);
        }
        // Going back recycles the old next view into the new previous slot, and going forward
        // recycles the old previous view into the new next slot.
        if (currentPage > validPage) {
            snapToPreviousPage(validPage);
        } else if (currentPage < validPage) {
            snapToNextPage(validPage);
        }
        currentPage = validPage;
        invalidate();
    }

    /**
     * Jumps straight to the clamped page by rebuilding all three slots, offering each slot's old
     * view back for the same slot. The views added here are not measured or placed until the next
     * layout pass, so with defer true the caller must get one started.
     */
    public void setToPage(int whichPage, boolean defer) {
        whichPage = Math.max(0, Math.min(whichPage, getPageCount() - 1));
        currentPage = whichPage;

        View recycleView = prevView;
        // Only a view that is still a child is detached before it is offered for reuse.
        if (recycleView != null && recycleView.getParent() != null) {
            detachViewFromParent(recycleView);
        }
        int prevPage = whichPage - 1;
        if (prevPage >= 0) {
            prevView = obtainPageView(prevPage, recycleView, this);
            if (prevView != recycleView) {
                addViewInLayout(prevView, -1, getDefaultLayoutParams(), true);
            } else {
                attachViewToParent(prevView, -1, getDefaultLayoutParams());
            }
        } else {
            prevView = null;
        }

        recycleView = currentView;
        if (recycleView != null) {
            detachViewFromParent(recycleView);
        }
        currentView = obtainPageView(whichPage, recycleView, this);
        if (currentView != recycleView) {
            addViewInLayout(currentView, -1, getDefaultLayoutParams(), true);
        } else {
            attachViewToParent(currentView, -1, getDefaultLayoutParams());
        }

        recycleView = nextView;
        if (recycleView != null && recycleView.getParent() != null) {
            detachViewFromParent(recycleView);
        }
        int nextPage = whichPage + 1;
        if (nextPage < getPageCount()) {
            nextView = obtainPageView(nextPage, recycleView, this);
            if (nextView != recycleView) {
                addViewInLayout(nextView, -1, getDefaultLayoutParams(), true);
            } else {
                attachViewToParent(nextView, -1, getDefaultLayoutParams());
            }
        } else {
            nextView = null;
        }
        Logger.log(PAGE_VIEW, "setToPage() whichPage=" + whichPage);
        if (!defer) {
            // The requested layout leads to onMeasure, which measures the new views and scrolls to
            // the page without animation.
            requestLayout();
        }
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the animation is done, which ends the chain of
        // redraws that postInvalidate keeps asking for.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * 必须实现，返回子视图数
     * @return 子视图数
     */
    protected abstract int getPageCount();

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean isIntercept = true;
        int action = event.getAction();
        // Once a drag has begun, moves are intercepted without being checked again.
        if (action != MotionEvent.ACTION_MOVE || dragState == TOUCH_STATE_RESTE) {
            float y = event.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    lastTouchY = y;
                    // A touch that lands while the page is still animating is intercepted at once,
                    // so the finger catches the moving page.
                    dragState = scroller.isFinished() ? TOUCH_STATE_RESTE : TOUCH_STATE_SCROLLING;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // Distance from the down point, not from the last move: with a slop of 16, a
                    // 20 pixel travel starts the drag.
                    int deltaY = (int) Math.abs(lastTouchY - y);
                    if (deltaY > touchSlop) {
                        dragState = TOUCH_STATE_SCROLLING;
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    dragState = TOUCH_STATE_RESTE;
                    break;
                }
                default:
                    break;
            }
            // Returning true sends the rest of the gesture to onTouchEvent instead of the
            // children.
            isIntercept = (dragState != TOUCH_STATE_RESTE);
        }
        return isIntercept;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Placement uses the cached spec and currentPage, not the given bounds. Example: page 2
        // with height 1000 puts prev at 1000 to 2000, current at 2000 to 3000 and next at 3000 to
        // 4000.
        int height = MeasureSpec.getSize(heightSpec);
        int top = currentPage * height;

        // The current page takes the previous page's measured height when that view exists.
        int pageHeight = height;
        if (prevView != null) {
            pageHeight = prevView.getMeasuredHeight();
            prevView.layout(0, top - pageHeight, prevView.getMeasuredWidth(), top);
        }
        if (currentView != null) {
            currentView.layout(0, top, currentView.getMeasuredWidth(), top + pageHeight);
            top += pageHeight;
        }
        if (nextView != null) {
            pageHeight = nextView.getMeasuredHeight();
            nextView.layout(0, top, nextView.getMeasuredWidth(), top + pageHeight);
            top += pageHeight;
        }
        Logger.log(PAGE_VIEW, "onLayout() height=" + pageHeight + " top=" + top);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sets this layout's own measured size before the mode checks reject any spec that is not
        // EXACTLY.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("ScrollLayout only canmCurScreen run at EXACTLY mode!");
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("ScrollLayout only can run at EXACTLY mode!");
        }
        if (prevView != null) {
            prevView.measure(widthMeasureSpec, heightMeasureSpec);
        }
        if (currentView != null) {
            currentView.measure(widthMeasureSpec, heightMeasureSpec);
        }
        if (nextView != null) {
            nextView.measure(widthMeasureSpec, heightMeasureSpec);
        }
        widthSpec = widthMeasureSpec;
        heightSpec = heightMeasureSpec;
        Logger.log(PAGE_VIEW, "onMeasure() height=" + height);
        // Keeps the scroll aligned to the current page after every measure, so a size change keeps
        // the same page in view.
        scrollTo(0, currentPage * height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Created on the first event of a gesture and recycled when the finger lifts.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        int action = event.getAction();
        float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }

                lastTouchY = y;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Moving the finger up gives a positive delta and scrolls toward later pages; the
                // drag is not bounded, so it can go past the first or last page.
                int delta = (int) (lastTouchY - y);
                lastTouchY = y;
                scrollBy(0, delta);
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Velocity is in pixels per second because of the 1000 ms unit; positive means the
                // finger moved down. Example: 800 on page 3 goes to page 2, while 400 falls
                // through to rounding.
                final int velocityThreshold = 600;
                velocityTracker.computeCurrentVelocity(1000);
                int yVelocity = (int) velocityTracker.getYVelocity();

                if (yVelocity > velocityThreshold) {
                    if (getCurrentPage() > 0) {
                        smoothScrollToPage(getCurrentPage() - 1);
                    } else {
                        snapToNearestPage();
                        if (pullListener != null) {
                            pullListener.onPullTop();
                        }
                    }
                } else if (yVelocity < -velocityThreshold) {
                    if (getCurrentPage() < getPageCount() - 1) {
                        smoothScrollToPage(getCurrentPage() + 1);
                    } else {
                        // On the last page a fast upward fling snaps back the same way and reports
                        // a pull at the bottom.
                        snapToNearestPage();
                        if (pullListener != null) {
                            pullListener.onPullBottom();
                        }
                    }
                } else {
                    snapToNearestPage();
                }

                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                // Cleared so the next gesture starts from the not-dragging state in
                // onInterceptTouchEvent.
                dragState = TOUCH_STATE_RESTE;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // A drag taken away springs back to the current page, reporting no pull.
                smoothScrollToPage(getCurrentPage());
                dragState = TOUCH_STATE_RESTE;
                break;
            }
            default:
                break;
        }
        // Every event is consumed, so a down that reaches here keeps the rest of the gesture.
        return true;
    }

    /**
     * 注册下拉跳转页面的监听器
     *
     * @param pullListener 监听器
     */
    public void setOnPullListener(OnPullListener pullListener) {
        this.pullListener = pullListener;
    }

    /**
     * 跳转到指定页
     *
     * @param whichPage 目标页
     */
    public void setPage(int whichPage) {
        setToPage(whichPage, false);
    }
}
