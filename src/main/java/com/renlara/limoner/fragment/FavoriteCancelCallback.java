/*
 * Handles the result of cancelling a favorite from NewsDetailFragment. Success leaves the checkbox
 * unchecked and removes the news from a FavoritesFragment if one is found; failure shows the
 * server message and checks the box again. Both paths re-enable the checkbox.
 */
package com.renlara.limoner.fragment;

import android.support.v4.app.Fragment;

import com.renlara.limoner.LoadCallback;
import com.renlara.limoner.ViewUtils;
import com.renlara.limoner.entity.Response;
import com.renlara.limoner.request.NewsIdsPayload;

@SuppressWarnings("unchecked")
class FavoriteCancelCallback implements LoadCallback<NewsIdsPayload> {
	
	final NewsDetailFragment detailFragment;
	
	FavoriteCancelCallback(NewsDetailFragment fragment) {
		detailFragment = fragment;
	}
	
	@Override
	public void onSuccess(final Response response, final NewsIdsPayload request) {
		ViewUtils.showToast(detailFragment.getActivity(), "取消收藏成功!");
		detailFragment.favoriteCheck.setChecked(false);
		detailFragment.favoriteCheck.setEnabled(true);
		
		// The lookup uses the class's simple name as tag, so it finds the fragment only if it was
		// added under that tag.
		final Fragment fragment = detailFragment.getFragmentManager().findFragmentByTag(FavoritesFragment.class.getSimpleName());
		if (fragment != null) {
			((FavoritesFragment) fragment).removeFavorite(detailFragment.news);
		}
	}
	
	@Override
	public void onFailure(final Response response, final NewsIdsPayload request) {
		ViewUtils.showToast(detailFragment.getActivity(), "取消收藏失败  -> " + response.getResult().message);
		detailFragment.favoriteCheck.setChecked(true);
		detailFragment.favoriteCheck.setEnabled(true);
	}
	
}
