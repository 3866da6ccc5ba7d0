/*
 * Article WebView client that holds its fragment and overrides nothing.
 */
package com.renlara.limoner.fragment;

import android.webkit.WebViewClient;

class NewsDetailWebViewClient extends WebViewClient {

	final NewsDetailFragment fragment;
	
	NewsDetailWebViewClient(NewsDetailFragment fragment){
		this.fragment = fragment;
	}

}
