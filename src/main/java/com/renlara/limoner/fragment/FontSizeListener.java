/*
 * Maps the three font-size radio buttons of NewsDetailFragment to WebSettings.TextSize SMALLER,
 * NORMAL and LARGER and passes the chosen size to applyTextSize; any other id is ignored.
 */
package com.renlara.limoner.fragment;

import android.webkit.WebSettings;
import android.widget.RadioGroup;

import com.renlara.limoner.R;

class FontSizeListener implements RadioGroup.OnCheckedChangeListener {
	
	final NewsDetailFragment detailFragment;
	
	FontSizeListener(NewsDetailFragment fragment) {
		detailFragment = fragment;
	}
	
	@Override
	public void onCheckedChanged(final RadioGroup group, final int id) {
		switch (id) {
			case R.id.fragment_news_detail_font_size_small:
				detailFragment.applyTextSize(WebSettings.TextSize.SMALLER);
				break;
			case R.id.fragment_news_detail_font_size_medium:
				detailFragment.applyTextSize(WebSettings.TextSize.NORMAL);
				break;
			case R.id.fragment_news_detail_font_size_large:
				detailFragment.applyTextSize(WebSettings.TextSize.LARGER);
				break;
		}
	}
	
}
