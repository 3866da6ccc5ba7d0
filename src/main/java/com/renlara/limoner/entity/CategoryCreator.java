/*
 * Rebuilds a Category from a Parcel, reading three ints then three strings in the order
 * Category.writeToParcel writes them; reordering either side shifts every later field.
 */
package com.renlara.limoner.entity;

import android.os.Parcel;
import android.os.Parcelable;

class CategoryCreator implements Parcelable.Creator {

    public Category readCategory(Parcel parcel) {
        Category category = new Category();
        // readInt is boxed into the Integer field, so an id that was null when written comes back
        // as 0.
        category.categoryId = parcel.readInt();
        category.topId = parcel.readInt();
        category.parentId = parcel.readInt();
        category.name = parcel.readString();
        category.description = parcel.readString();
        category.icon = parcel.readString();
        return category;
    }

    public Category[] newCategoryArray(int i) {
        return new Category[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readCategory(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newCategoryArray(i);
    }
}
