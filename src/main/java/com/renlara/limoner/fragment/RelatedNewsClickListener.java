/*
 * Loads the related news that createRelatedView stored as the clicked row's tag.
 */
package com.renlara.limoner.fragment;

import android.view.View;

import com.renlara.limoner.entity.News;

class RelatedNewsClickListener implements View.OnClickListener {
	
	final NewsDetailFragment fragment;
	
	RelatedNewsClickListener(NewsDetailFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		News n = (News) v.getTag();
		fragment.loadNews(n.id);
	}
}
