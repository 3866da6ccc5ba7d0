/*
 * List adapter for the favorites screen. The news list starts as null, and the first addItems call
 * adopts the caller's list by reference. After that, items are appended, inserted or removed in
 * place, and every mutator does nothing while the list is still null. getView binds a News to a
 * recycled row through FavoriteViewHolder. It also tags the delete button with that News, so
 * DeleteClickListener knows which item to remove.
 */
package com.renlara.limoner.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlara.limoner.R;
import com.renlara.limoner.entity.News;

import java.util.List;

public class FavoritesAdapter extends BaseAdapter {

    /**
     * Null until the first addItems; from then on the list passed in is the backing store itself.
     */
    private List<News> items;

    private Context context;

    final FavoritesFragment fragment;

    public FavoritesAdapter(final FavoritesFragment fragment, final Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    final void clear() {
        if (this.items != null) {
            this.items.clear();
        }
    }

    void removeItem(final News news) {
        if (this.items != null) {
            this.items.remove(news);
        }
    }

    /**
     * Before the first load, the insert is dropped silently; otherwise index must be in 0..size,
     * e.g. 0 puts the item at the top.
     */
    final void addItem(final News news, final int index) {
        if (this.items != null) {
            this.items.add(index, news);
        }
    }

    void addItems(final List<News> newsList) {
        if (this.items != null) {
            this.items.addAll(newsList);
        } else {
            // The caller's list is kept, not copied, so later changes made here also change that
            // list.
            this.items = newsList;
        }
    }

    @Override
    public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // If no items were ever added, items is null and this throws; getCount reports 0 in that
        // state.
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so a row's id shifts when an earlier row is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FavoriteViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.row_favorites, null);
            holder = new FavoriteViewHolder(fragment);

            holder.titleView = (TextView) convertView.findViewById(R.id.row_favorites_title);
            holder.sourceView = (TextView) convertView.findViewById(R.id.row_favorites_source);
            holder.commentsView = (TextView) convertView.findViewById(R.id.row_favorites_comments_times);
            holder.deleteView = convertView.findViewById(R.id.row_favorites_delete_right);

            convertView.setTag(holder);
        } else {
            holder = (FavoriteViewHolder) convertView.getTag();
        }
        final News news = (News) getItem(position);
        holder.titleView.setText(news.title);
        holder.sourceView.setText(news.source);
        holder.commentsView.setText(String.valueOf(news.commentTimes));

        // A new listener is made for each bind; the News to delete travels in the view tag, not in
        // the listener.
        DeleteClickListener listener = new DeleteClickListener(this);
        holder.deleteView.setTag(news);
        holder.deleteView.setOnClickListener(listener);

        return convertView;
    }
}
