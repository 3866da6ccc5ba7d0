package com.renlara.limoner;

import com.renlara.limoner.entity.Category;
import com.renlara.limoner.fragment.CategorySelectedListener;

class CategoryListener implements CategorySelectedListener {
    final LemonActivity activity;

    CategoryListener(LemonActivity lemonActivity) {
        this.activity = lemonActivity;
    }

    /**
     * Removes the detail fragment first, then updates the title and share category;
     * afterCategorySelected runs last.
     */
    @Override
    public void onCategorySelected(Category category) {
        this.activity.removeDetailFragment();
        this.activity.showCategoryTitle(category);
        this.activity.shareHelper.showCategory(category);
        this.activity.afterCategorySelected();
    }
}
