/*
 * Lists the categories and reports the selected one to a CategorySelectedListener. On the first
 * view creation the adapter is seeded from DataManager's cached list, the first entry is selected
 * and reported, and a fresh fetch is started with CategoryListCallback. Taps go through
 * CategoryItemClickListener, which moves selectedCategory. The listener must be set before
 * onCreateView for the initial selection to be reported.
 */
package com.renlara.limoner.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renlara.limoner.DataManager;
import com.renlara.limoner.LoadCallback;
import com.renlara.limoner.R;
import com.renlara.limoner.entity.Category;
import com.renlara.limoner.util.ImageProcessor;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class CategoryFragment extends LifecycleFragment {
	
	private View rootView;
	
	private ListView listView;
	
	CategoryAdapter adapter;
	
	CategorySelectedListener categorySelectedListener;
	
	private LoadCallback<Category> categoryCallback = new CategoryListCallback(this);
	
	/**
	 * The row avatar drawable is shown while loading, for an empty URI and on failure; images are
	 * cached in memory and on disk and pass through ImageProcessor first.
	 */
	DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.row_category_avatar).showImageForEmptyUri(R.drawable.row_category_avatar)
			.showImageOnFail(R.drawable.row_category_avatar).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).preProcessor(new ImageProcessor()).build();
	
	Category selectedCategory;
	
	public void setCategorySelectedListener(final CategorySelectedListener categorySelectedListener) {
		this.categorySelectedListener = categorySelectedListener;
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// All setup, the fetch included, happens only on the first call; later calls return the
		// same view.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_categories, null);
			((TextView) rootView.findViewById(R.id.action_bar_title)).setText(getResources().getString(
					R.string.category_list));
			
			listView = (ListView) rootView.findViewById(R.id.fragment_categories_list);
			adapter = new CategoryAdapter(this, getActivity());
			
			final List<Category> categories = DataManager.getInstance().getCategories();
			if (categories != null && categories.size() > 0) {
				adapter.setCategories(categories);
				// An empty or null cache leaves selectedCategory null, so no row is highlighted
				// and no listener call is made.
				selectedCategory = categories.get(0);
				adapter.notifyDataSetChanged();
				
				if (categorySelectedListener != null) {
					categorySelectedListener.onCategorySelected(selectedCategory);
				}
			}
			
			// The fetch always runs, even when cached data was shown. CategoryListCallback replaces
			// the list with the result.
			DataManager.getInstance().fetchCategoryList(categoryCallback);
			
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new CategoryItemClickListener(this));
			
		}
		return rootView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
}
