/*
 * Fetches news for several categories in one task, running the base request once per category and
 * publishing each parsed NewsList with its index as progress. Returns the last category's list, or
 * null when the list is empty.
 */
package com.renlara.limoner.request;

import com.renlara.limoner.entity.Category;
import com.renlara.limoner.entity.NewsList;
import com.renlara.limoner.entity.Packet;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CategoryNewsRequest extends
		BaseRequest<Void, Object, NewsList> {
	private NewsList current;
	private int next;
	protected List<Category> categories;

	public CategoryNewsRequest(List<Category> categories) {
		if (categories == null)
			this.categories = new ArrayList<Category>();
		else
			this.categories = categories;
	}

	@Override
	protected NewsList doInBackground(Void... params) {
		NewsList newsList = null;
		for (int i = 0; i < categories.size(); ++i) {
			Category category = categories.get(i);
			
			// Must be set before super.doInBackground, because buildRequest reads it to build this
			// category's packet.
			current = new NewsList();
			current.categoryId = category.categoryId;
			current.count = 21;
			
			newsList = super.doInBackground(params);
			if (isCancelled())
				break;
			
			publishProgress(newsList, i);
			// Advanced only after a category finishes uncancelled; e.g. with three categories,
			// after index 1 next is 2 and hasNext is true.
			next = i + 1;
		}
		
		return newsList;
	}

	protected boolean hasNext() {
		return next < categories.size();
	}

	@Override
	Packet buildRequest() {
		Packet packet = new Packet((short) 1406);
		packet.setEntity(current);
		return packet;
	}

	@Override
	protected Type getResultType() {
		return NewsList.class;
	}
}
