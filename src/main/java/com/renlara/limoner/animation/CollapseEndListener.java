package com.renlara.limoner.animation;

import android.view.View;

import com.renlara.limoner.animation2.c;

class CollapseEndListener extends c {
	private final View view;

	CollapseEndListener(View view) {
		this.view = view;
	}

	@Override
	public void a(com.b.a.a animation) {
		view.setVisibility(View.GONE);
	}
}
