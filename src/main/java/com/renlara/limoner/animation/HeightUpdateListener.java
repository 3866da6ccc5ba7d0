package com.renlara.limoner.animation;

import android.view.View;
import android.view.ViewGroup;

import com.renlara.limoner.animation2.af;
import com.renlara.limoner.animation2.am;

class HeightUpdateListener implements am {
	private final View view;

	HeightUpdateListener(View view) {
		this.view = view;
	}

	@Override
	public void a(af animator) {
		int newValue = (Integer)animator.h();
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.height = newValue;
		view.setLayoutParams(layoutParams);
	}
}
