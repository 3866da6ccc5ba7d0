/*
 * On a row tap, stores the tapped category as the fragment's selection and redraws the list so the
 * highlight moves to that row. It then reports the category if a listener is set.
 */
package com.renlara.limoner.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.renlara.limoner.entity.Category;

@SuppressWarnings("unchecked")
class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	
	final CategoryFragment owner;
	
	CategoryItemClickListener(CategoryFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		final Category category = (Category) parent.getItemAtPosition(position);
		owner.selectedCategory = category;
		owner.adapter.notifyDataSetChanged();
		if (owner.categorySelectedListener != null) {
			owner.categorySelectedListener.onCategorySelected(category);
		}
	}
	
}
