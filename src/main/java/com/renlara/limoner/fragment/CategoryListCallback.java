/*
 * Fills CategoryFragment's adapter when the category list arrives. On the first load with a
 * listener present, it also selects the first category and notifies the listener; failure is only
 * logged.
 */
package com.renlara.limoner.fragment;

import com.renlara.common.log.Logger;
import com.renlara.limoner.LoadCallback;
import com.renlara.limoner.entity.Category;
import com.renlara.limoner.entity.Response;

import java.util.List;

@SuppressWarnings("unchecked")
class CategoryListCallback implements LoadCallback<Category> {
	
	final CategoryFragment owner;
	
	CategoryListCallback(CategoryFragment categoryFragment) {
		this.owner = categoryFragment;
	}
	
	@Override
	public void onSuccess(final Response response, final Category result) {
		// The list is read from the result, not the response. It must be non-null.
		final List<Category> data = result.subCategories;
		// An empty list leaves the adapter untouched and skips notifyDataSetChanged, so earlier
		// rows stay on screen.
		if (data.size() > 0) {
			// setCategories appends to an existing list, so clearing first keeps rows from being
			// duplicated.
			owner.adapter.clearCategories();
			owner.adapter.setCategories(data);
			// The first category is chosen only when nothing is selected yet and a listener
			// exists.
			if (owner.selectedCategory == null && owner.categorySelectedListener != null) {
				owner.selectedCategory = data.get(0);
				// The listener is called before notifyDataSetChanged runs.
				owner.categorySelectedListener.onCategorySelected(owner.selectedCategory);
			}
			owner.adapter.notifyDataSetChanged();
		}
		
	}
	
	@Override
	public void onFailure(final Response response, final Category result) {
		// getResult() must be non-null, since message is read from it.
		Logger.error(this, "获取用户分类错误啦！ --> " + response.getResult().message);
	}
	
}
