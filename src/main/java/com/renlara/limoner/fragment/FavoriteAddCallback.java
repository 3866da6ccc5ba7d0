/*
 * Delivers the server's answer to a favourite-add back to the NewsDetailFragment. onSuccess and
 * onFailure pass straight through to onFavoriteAdded and onFavoriteAddFailed, which show a toast
 * and set favoriteCheck.
 */
package com.renlara.limoner.fragment;

import android.support.v4.app.Fragment;

import com.renlara.limoner.LoadCallback;
import com.renlara.limoner.ViewUtils;
import com.renlara.limoner.entity.Response;
import com.renlara.limoner.request.NewsIdsPayload;

/**
 * Completes a favorite-add started in onClick. It checks and re-enables the box, then adds the
 * news to FavoritesFragment when that fragment is registered under its simple class name.
 */
class FavoriteAddCallback implements LoadCallback<NewsIdsPayload> {

	/**
	 * Read when the answer arrives, so getActivity and getFragmentManager must not be null by
	 * then.
	 */
	final NewsDetailFragment fragment;
	
	FavoriteAddCallback(NewsDetailFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(Response response, NewsIdsPayload e) {
		onFavoriteAdded(response, e);

	}

	@Override
	public void onFailure(Response response, NewsIdsPayload e) {
		onFavoriteAddFailed(response, e);

	}
	
	public void onFavoriteAdded(Response response,
			NewsIdsPayload payload) {
		ViewUtils.showToast(fragment.getActivity(), "收藏成功!");
		fragment.favoriteCheck.setChecked(true);
		// Re-enabled in both outcomes, so the box is usable again whatever the answer.
		fragment.favoriteCheck.setEnabled(true);
		// The cast below assumes only a FavoritesFragment is stored under that tag.
		Fragment f = fragment.getFragmentManager().findFragmentByTag(
				FavoritesFragment.class.getSimpleName());
		// Null when the favorites screen is not in the fragment manager; nothing is added then.
		if (f != null) {
			((FavoritesFragment) f).addFavorite(fragment.news);
		}

	}
	
    
    public void onFavoriteAddFailed(Response response,
			NewsIdsPayload payload) {
    	// getResult() must be non-null; if it throws here, the box is neither reset nor
    	// re-enabled.
    	ViewUtils.showToast(fragment.getActivity(), "收藏失败"+"  -> "+response.getResult().message);
		// On failure the box returns to unchecked, its state before the tap.
		fragment.favoriteCheck.setChecked(false);
		fragment.favoriteCheck.setEnabled(true);
	}

}
