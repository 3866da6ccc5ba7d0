// Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib), the side-menu library, which no
// registry serves: a left menu and a right menu kept beside the content in one container.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Showing a menu makes it visible over the side of the content and moves the content aside by the
 * menu's width; closing hides both menus and tells the closed listener. Mode 0 allows the left
 * menu, 1 the right, 2 both; touch mode 2 means no opening by touch. While sliding is disabled a
 * horizontal drag on the content opens nothing, but a direct show call still does.
 */
public class SlidingMenu extends FrameLayout {

	public interface OnClosedListener {
		void onClosed();
	}

	private final FrameLayout content;
	private final FrameLayout menu;
	private final FrameLayout secondaryMenu;
	private final int touchSlop;
	private OnClosedListener closedListener;
	private boolean slidingEnabled = true;
	private int mode;
	private int touchModeAbove;
	private int behindOffset;
	private int shadowWidth;
	private Drawable shadow;
	private Drawable secondaryShadow;
	private float fadeDegree;
	private float downX;
	private float downY;
	private boolean tapOutsideMenu;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		content = addFrame(Gravity.FILL);
		menu = addFrame(Gravity.LEFT);
		secondaryMenu = addFrame(Gravity.RIGHT);
		menu.setVisibility(GONE);
		secondaryMenu.setVisibility(GONE);
	}

	private FrameLayout addFrame(int gravity) {
		FrameLayout frame = new FrameLayout(getContext());
		addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, gravity));
		return frame;
	}

	private void inflate(FrameLayout frame, int layout) {
		frame.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layout, frame, true);
	}

	public void setContent(int layout) {
		inflate(content, layout);
	}

	public void setMenu(int layout) {
		inflate(menu, layout);
	}

	public void setSecondaryMenu(int layout) {
		inflate(secondaryMenu, layout);
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
	}

	public void setSecondaryShadowDrawable(int resId) {
		secondaryShadow = getResources().getDrawable(resId);
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		((LayoutParams) menu.getLayoutParams()).rightMargin = behindOffset;
		((LayoutParams) secondaryMenu.getLayoutParams()).leftMargin = behindOffset;
		requestLayout();
	}

	/** The real menu fades only while it slides; shown or hidden here, it is never half-way. */
	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		closedListener = listener;
	}

	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	public void showMenu() {
		open(menu);
	}

	public void showSecondaryMenu() {
		open(secondaryMenu);
	}

	public boolean isMenuShowing() {
		return menu.getVisibility() == VISIBLE || secondaryMenu.getVisibility() == VISIBLE;
	}

	public void close() {
		if (isMenuShowing()) {
			menu.setVisibility(GONE);
			secondaryMenu.setVisibility(GONE);
			content.setTranslationX(0);
			if (closedListener != null) {
				closedListener.onClosed();
			}
		}
	}

	private void open(FrameLayout shown) {
		menu.setVisibility(shown == menu ? VISIBLE : GONE);
		secondaryMenu.setVisibility(shown == secondaryMenu ? VISIBLE : GONE);
		int width = getWidth() - behindOffset;
		// The content jumps into place here; the library slides it there with an animation.
		content.setTranslationX(shown == menu ? width : -width);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (menu.getVisibility() == VISIBLE && shadow != null) {
			shadow.setBounds(menu.getRight() - shadowWidth, 0, menu.getRight(), getHeight());
			shadow.draw(canvas);
		} else if (secondaryMenu.getVisibility() == VISIBLE && secondaryShadow != null) {
			secondaryShadow.setBounds(secondaryMenu.getLeft(), 0, secondaryMenu.getLeft() + shadowWidth, getHeight());
			secondaryShadow.draw(canvas);
		}
	}

	/** A horizontal drag on the content opens the menu on the side it comes from. */
	private boolean isOpeningDrag(MotionEvent ev) {
		float dx = ev.getX() - downX;
		// Touch modes 0 and 1 act alike here, opening from a drag anywhere on the content; in the
		// library, mode 0 opens only from a margin at the content's edge.
		return !isMenuShowing() && slidingEnabled && touchModeAbove != 2 && Math.abs(dx) > touchSlop
				&& Math.abs(dx) > Math.abs(ev.getY() - downY) && (dx > 0 ? mode != 1 : mode != 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			// a touch on the content beside a shown menu closes the menu
			tapOutsideMenu = (menu.getVisibility() == VISIBLE && downX >= menu.getRight())
					|| (secondaryMenu.getVisibility() == VISIBLE && downX < secondaryMenu.getLeft());
			return tapOutsideMenu;
		}
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE && isOpeningDrag(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			if (tapOutsideMenu) {
				close();
			} else if (isOpeningDrag(ev)) {
				open(ev.getX() > downX ? menu : secondaryMenu);
			}
		}
		return true;
	}
}
