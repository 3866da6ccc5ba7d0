package com.renlara.limoner.fragment;

import com.renlara.limoner.entity.Category;

/**
 * Callback that receives a selected news category.
 */
public interface CategorySelectedListener {

    /**
     * Invoked with the chosen category; implementers decide what selecting it does.
     */
    void onCategorySelected(final Category category);

}
