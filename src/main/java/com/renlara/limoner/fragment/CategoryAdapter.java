/*
 * Feeds a ListView with Category rows for a CategoryFragment and reuses row views through an
 * ItemHolder stored as each row's tag. A row is highlighted when its category equals the owner's
 * selectedCategory, and its icon is loaded with the owner's imageOptions.
 */
package com.renlara.limoner.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlara.limoner.R;
import com.renlara.limoner.entity.Category;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {
	
	private List<Category> categories;
	
	final CategoryFragment owner;
	
	private Context context;
	
	public CategoryAdapter(final CategoryFragment owner, final Context context) {
		this.owner = owner;
		this.context = context;
	}
	
	/**
	 * The list is cleared in place, so a list first handed to setCategories is emptied for every
	 * other holder of it too.
	 */
	final void clearCategories() {
		if (categories != null) {
			categories.clear();
		}
	}
	
	@Override
	public int getCount() {
		return categories != null ? categories.size() : 0;
	}
	
	@Override
	public Object getItem(final int position) {
		// There is no null check here: the list view asks only for positions below getCount, which
		// is 0 while the list is null.
		return categories.get(position);
	}
	
	@Override
	public long getItemId(final int position) {
		return position;
	}
	
	
	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		ItemHolder holder;
		View view;
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.row_category, null);
			holder = new ItemHolder(owner);
			holder.icon = (ImageView) view.findViewById(R.id.row_icon);
			holder.title = (TextView) view.findViewById(R.id.category_title);
			holder.subtitle = (TextView) view.findViewById(R.id.category_description);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ItemHolder) view.getTag();
		}
		
		final Category category = (Category) getItem(position);
		// Both branches set the background because a recycled row may still carry an earlier
		// highlight.
		if (category.equals(owner.selectedCategory)) {
			view.setBackgroundColor(owner.getResources().getColor(R.color.item_pressed));
		} else {
			view.setBackgroundResource(R.drawable.row_item);
		}
		
		// An icon load is started only for a non-empty icon; a recycled row gets the default icon back.
		if (!TextUtils.isEmpty(category.icon)) {
			ImageLoader.getInstance().displayImage(category.icon, holder.icon, owner.imageOptions);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(holder.icon);
			holder.icon.setImageResource(R.drawable.row_category_avatar);
		}
		holder.title.setText(category.name);
		holder.subtitle.setText(category.description);
		
		return view;
	}
	
	/**
	 * The first call keeps the given list object itself and later calls append to it, so after [A,
	 * B] then [C] that first list holds [A, B, C]. Nothing is redrawn until the caller calls
	 * notifyDataSetChanged.
	 */
	final void setCategories(final List<Category> categories) {
		if (this.categories != null) {
			this.categories.addAll(categories);
		} else {
			this.categories = categories;
		}
	}
	
}
