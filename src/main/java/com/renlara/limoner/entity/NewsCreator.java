/*
 * Rebuilds a News from a Parcel by reading three longs, then ints and strings, in the order
 * News.writeToParcel writes them; a mismatch on either side misaligns every following field.
 */
package com.renlara.limoner.entity;

import android.os.Parcel;
import android.os.Parcelable;

class NewsCreator implements Parcelable.Creator {

    public News readNews(Parcel parcel) {
        News news = new News();

        // Each primitive read is boxed into the Long or Integer field, so zeros written for nulls
        // come back as 0, not null.
        news.startTime = parcel.readLong();
        news.endTime = parcel.readLong();
        news.favoriteFlag = parcel.readLong();

        news.id = parcel.readInt();
        news.categoryId = parcel.readInt();
        news.categoryName = parcel.readString();
        news.title = parcel.readString();
        news.author = parcel.readString();
        news.source = parcel.readString();
        news.sourceUrl = parcel.readString();
        news.wapUrl = parcel.readString();
        news.publishDate = parcel.readString();
        news.description = parcel.readString();
        // favor sits between description and thumb on both sides, the only int among the strings,
        // so moving it on one side alone breaks the layout.
        news.favor = parcel.readInt();
        news.thumb = parcel.readString();

        news.commentTimes = parcel.readInt();
        news.viewTimes = parcel.readInt();
        news.opposeTimes = parcel.readInt();
        news.supportTimes = parcel.readInt();
        news.shareTimes = parcel.readInt();
        news.favoriteTimes = parcel.readInt();

        news.withImages = parcel.readString();
        return news;
    }

    public News[] newNewsArray(int i) {
        return new News[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readNews(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newNewsArray(i);
    }
}
