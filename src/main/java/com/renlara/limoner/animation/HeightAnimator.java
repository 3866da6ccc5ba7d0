package com.renlara.limoner.animation;

import android.view.View;

import com.renlara.limoner.animation2.af;

public class HeightAnimator {

	public static af createAnimator(View view, int start, int end) {
		af valueAnimator = af.b(new int[] {start, end});
		valueAnimator.a(new HeightUpdateListener(view));
		return valueAnimator;
	}

	public static void collapse(View target) {
		af animator = createAnimator(target, target.getHeight(), 0);
		animator.a(new CollapseEndListener(target));
		animator.a();
	}

	public static void expand(View target) {
		target.setVisibility(View.VISIBLE);
		final int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		final int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		target.measure(widthSpec, heightSpec);
		af animator = createAnimator(target, 0, target.getMeasuredHeight());
		animator.a();
	}

}
