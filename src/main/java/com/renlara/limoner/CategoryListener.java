package com.renlara.limoner;

import com.renlara.limoner.entity.Category;
import com.renlara.limoner.fragment.CategorySelectedListener;

class CategoryListener implements CategorySelectedListener {
    final LemonActivity activity;

    CategoryListener(LemonActivity lemonActivity) {
        this.activity = lemonActivity;
    }

    /**
     * Removes the front cover first, then updates the title and the news page;
     * afterCategorySelected runs last.
     */
    @Override
    public void onCategorySelected(Category category) {
        this.activity.removeFrontCoverFragment();
        this.activity.showCategoryTitle(category);
        this.activity.newsPageController.showCategory(category);
        this.activity.afterCategorySelected();
    }
}
