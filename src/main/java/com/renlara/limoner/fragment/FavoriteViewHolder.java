/*
 * Caches a favorites row's title, source, comment-count and delete views, so a recycled row can be
 * rebound without looking them up again.
 */
package com.renlara.limoner.fragment;

import android.view.View;
import android.widget.TextView;

class FavoriteViewHolder {

    final FavoritesFragment fragment;

    FavoriteViewHolder(final FavoritesFragment fragment) {
        this.fragment = fragment;
    }

    TextView titleView;

    TextView sourceView;

    TextView commentsView;

    View deleteView;

}
