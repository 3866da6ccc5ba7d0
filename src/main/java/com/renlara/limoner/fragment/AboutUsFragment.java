/*
 * Shows the about-us screen: it sets the action bar title and renders the about_us_content string
 * resource as HTML into a text view.
 */
package com.renlara.limoner.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlara.limoner.R;

/**
 * The about-us screen: its title and the about_us_content text rendered from its markup.
 */
public class AboutUsFragment extends LifecycleFragment {

	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept in a field and built only once, so a later onCreateView
		// returns the same view without inflating it again.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_about_us, null);

			TextView actionBarTitle = (TextView) view.findViewById(R.id.action_bar_title);
			actionBarTitle.setText(getResources().getString(R.string.about_us));

			TextView content = (TextView) view.findViewById(R.id.about_us_content);
			content.setText(Html.fromHtml(getString(R.string.about_us_content)));
		}
		return view;
	}
}
