/*
 * Models a category with three Integer ids, text fields and a subCategories list of the same type,
 * and can cross a Parcel. Parceling keeps only the ids, name, description and icon, in the order
 * CategoryCreator reads them back.
 */
package com.renlara.limoner.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlara.common.json.JsonField;

import java.util.List;

/**
 * 分类
 */
public class Category extends BaseEntity implements Parcelable {

    @JsonField(name = "id")
    public Integer categoryId;

    @JsonField(name = "top_id")
    public Integer topId;

    @JsonField(name = "parent_id")
    public Integer parentId;

    @JsonField(name = "order")
    public Integer order;

    @JsonField(name = "name")
    public String name;

    @JsonField(name = "description")
    public String description;

    @JsonField(name = "status")
    public Integer status;

    @JsonField(name = "icon")
    public String icon;

    @JsonField(name = "categories")
    public List<Category> subCategories;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Equal when the class and categoryId match, so id 5 named "A" equals id 5 named "B";
        // categoryId must be non-null here and in hashCode, since both unbox it.
        return this == o || !(o == null || getClass() != o.getClass()) && categoryId.intValue() == ((Category) o).categoryId.intValue();
    }

    @Override
    public int hashCode() {
        return categoryId.hashCode();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Nulls go out as 0 or ""; order, status and subCategories are not written, so a copy read
        // back has them null.
        parcel.writeInt(categoryId == null ? 0 : categoryId);
        parcel.writeInt(topId == null ? 0 : topId);
        parcel.writeInt(parentId == null ? 0 : parentId);
        parcel.writeString(name == null ? "" : name);
        parcel.writeString(description == null ? "" : description);
        parcel.writeString(icon == null ? "" : icon);
    }

    public static Parcelable.Creator<Category> CREATOR = new CategoryCreator();
}
