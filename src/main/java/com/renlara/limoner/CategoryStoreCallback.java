/*
 * Wraps another LoadCallback so that a successful category load replaces the stored category list,
 * in memory and in the database, before the result is passed on. Failures go straight to the
 * wrapped callback's onFailure.
 */
package com.renlara.limoner;

import com.renlara.limoner.entity.Category;
import com.renlara.limoner.entity.Response;

class CategoryStoreCallback implements LoadCallback {
    final DataManager dataManager;
    private final LoadCallback callback;

    CategoryStoreCallback(DataManager dataManager, LoadCallback callback) {
        this.dataManager = dataManager;
        this.callback = callback;
    }

    public void storeCategories(Response response, Category category) {
        // Only a non-empty subcategory list replaces the stored categories, with the table emptied
        // before the insert. With null or empty subcategories the old list and rows stay, yet
        // onSuccess still fires.
        if (category.subCategories != null && category.subCategories.size() > 0) {
            this.dataManager.categories = category.subCategories;
            this.dataManager.newsCacheWriter.deleteAll(Category.class);
            this.dataManager.newsCacheWriter.insertInTx(Category.class, this.dataManager.categories);
        }
        this.callback.onSuccess(response, category);
    }

    @Override
    public void onSuccess(Response response, Object payload) {
        storeCategories(response, (Category) payload);
    }

    public void deliverCategories(Response response, Category category) {
        this.callback.onFailure(response, category);
    }

    @Override
    public void onFailure(Response response, Object payload) {
        deliverCategories(response, (Category) payload);
    }
}
