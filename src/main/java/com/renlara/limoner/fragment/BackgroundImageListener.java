/*
 * Image-loader listener that, once a bitmap has loaded, sets it as the background of the view
 * given at construction; start, failure and cancellation are ignored.
 */
package com.renlara.limoner.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class BackgroundImageListener implements ImageLoadingListener {

	final FrontCoverFragment fragment;

	private final View view;

	BackgroundImageListener(FrontCoverFragment fragment, View view) {
		this.fragment = fragment;
		this.view = view;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Nothing is set once the fragment is flagged destroyed; the view used is the stored one,
		// not the callback's view parameter.
		if (fragment.destroyed || this.view == null) {
			return;
		}
		this.view.setBackgroundDrawable(new BitmapDrawable(fragment.getResources(), loadedImage));
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

}
