/*
 * Holds the icon, title and subtitle views of one row, plus the CategoryFragment that created it.
 */
package com.renlara.limoner.fragment;

import android.widget.ImageView;
import android.widget.TextView;

class ItemHolder {

    final CategoryFragment owner;

    ItemHolder(final CategoryFragment owner) {
        this.owner = owner;
    }

    ImageView icon;

    TextView title;

    TextView subtitle;

}
