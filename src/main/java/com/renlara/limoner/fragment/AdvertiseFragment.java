/*
 * Shows an advertisement image over a logo and acts on taps on it. onCreate builds one
 * BannerRequest with a BannerLoadCallback. Each onCreateView runs that request and posts message 2
 * after one second, and onActivityCreated posts message 1 after three seconds, both to an
 * AdvertiseHandler. onDestroy detaches the callback and drops both messages.
 */
package com.renlara.limoner.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.renlara.limoner.LemonActivity;
import com.renlara.limoner.LoadCallback;
import com.renlara.limoner.R;
import com.renlara.limoner.entity.Banner;
import com.renlara.limoner.entity.News;
import com.renlara.limoner.request.BannerRequest;
import com.renlara.limoner.util.AppLauncher;
import com.nineoldandroids.animation.ObjectAnimator;

public class AdvertiseFragment extends LifecycleFragment implements View.OnClickListener {
	
	private View rootView;
	
	ImageView adImage;
	
	View logoView;
	
	private BannerRequest adLoader;
	
	private LoadCallback<Banner> adLoadCallback = new BannerLoadCallback(this);
	
	Banner advertisement;
	
	boolean imageLoaded;
	
	@Override
	public void onClick(final View v) {
		if (v == adImage) {
			handleAdAction();
		}
	}
	
	/**
	 * The logo speeds up from 0 to 90 degrees over 500 ms and ends edge-on. The image animator
	 * begins at -90, also edge-on, and is handed unstarted to AnimationEndListener.
	 */
	final void playFlipAnimation() {
		final AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
		final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
		final ObjectAnimator logoAnimator = ObjectAnimator.ofFloat(logoView, "rotationY", new float[]{0.0F, 90F});
		logoAnimator.setDuration(500L);
		logoAnimator.setInterpolator(accelerateInterpolator);
		final ObjectAnimator imageAnimator = ObjectAnimator.ofFloat(adImage, "rotationY", new float[]{-90F, 0.0F});
		imageAnimator.setDuration(500L);
		imageAnimator.setInterpolator(decelerateInterpolator);
		logoAnimator.addListener(new AnimationEndListener(this, imageAnimator));
		logoAnimator.start();
	}
	
	
	private void handleAdAction() {
		if (advertisement != null) {
			// Type 2 passes target to AppLauncher.openUrl and type 3 opens the news whose id is
			// target; other types, or no advertisement, do nothing.
			switch (advertisement.type) {
				case 2:
					AppLauncher.openUrl(getActivity(), advertisement.target);
					break;
				case 3:
					// This screen is left with a back press before the news detail is shown; the back
					// press detaches it, so its fragment manager is taken first.
					final android.support.v4.app.FragmentManager fm = getFragmentManager();
					getActivity().onBackPressed();
					final News news = new News();
					// target must be decimal digits, so "42" gives id 42; other text makes
					// Integer.valueOf throw NumberFormatException.
					news.id = Integer.valueOf(advertisement.target);
					LemonActivity.openNewsDetail(fm, news, null);
					break;
			}
		}
	}
	
	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		handler.sendEmptyMessageDelayed(1, 3000L);
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adLoader = new BannerRequest();
		adLoader.setCallback(adLoadCallback);
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Inflation and wiring happen once and the view is kept, yet the request and message 2
		// below run on every call.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_advertise, null);
			adImage = (ImageView) rootView.findViewById(R.id.fragment_advertise_image);
			adImage.setOnClickListener(this);
			logoView = rootView.findViewById(R.id.fragment_advertise_logo);
		}
		
		adLoader.execute();
		handler.sendEmptyMessageDelayed(2, 1000L);
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		// Clearing the callback keeps a late banner result from reaching this fragment, and
		// removing the messages stops pending ones from arriving after destroy.
		if (adLoader != null) {
			adLoader.setCallback(null);
		}
		handler.removeMessages(2);
		handler.removeMessages(1);
		super.onDestroy();
	}
	
	boolean adReady;
	
	private Handler handler = new AdvertiseHandler(this);
	
}
