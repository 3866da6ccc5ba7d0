/*
 * Models one news item with its counters, nested lists and paging fields, and can cross a Parcel.
 * Parceling writes three untagged Long fields first, then ids, text and counters, and
 * NewsCreator.readNews must read them in that same order. content, newsId, the three lists,
 * direction, count, offset, hasRead and hasFeeling are not parceled, so a copy read back has them
 * null.
 */
package com.renlara.limoner.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlara.common.json.JsonField;

import java.util.List;

/**
 * 新闻
 */
public class News extends BaseEntity implements Parcelable {

    @JsonField(name = "id")
    public Integer id;

    @JsonField(name = "category_id")
    public Integer categoryId;

    @JsonField(name = "category_name")
    public String categoryName;

    @JsonField(name = "title")
    public String title;

    @JsonField(name = "author")
    public String author;

    @JsonField(name = "source")
    public String source;

    @JsonField(name = "source_url")
    public String sourceUrl;

    @JsonField(name = "wap_url")
    public String wapUrl;

    @JsonField(name = "publish_date")
    public String publishDate;

    @JsonField(name = "description")
    public String description;

    @JsonField(name = "favor")
    public Integer favor;

    @JsonField(name = "thumb")
    public String thumb;

    @JsonField(name = "comment_times")
    public Integer commentTimes;

    @JsonField(name = "view_times")
    public Integer viewTimes;

    @JsonField(name = "oppose_times")
    public Integer opposeTimes;

    @JsonField(name = "support_times")
    public Integer supportTimes;

    @JsonField(name = "share_times")
    public Integer shareTimes;

    @JsonField(name = "favorite_times")
    public Integer favoriteTimes;

    @JsonField(name = "content")
    public String content;

    @JsonField(name = "news_id")
    public Integer newsId;

    @JsonField(name = "with_images")
    public String withImages;

    /**
     * newsList and relatedNews nest further News objects and hotComments holds Comment objects;
     * none of the three is parceled.
     */
    @JsonField(name = "news")
    public List<News> newsList;

    @JsonField(name = "relation")
    public List<News> relatedNews;

    @JsonField(name = "hot_comment")
    public List<Comment> hotComments;

    @JsonField(name = "direction")
    public Integer direction;

    @JsonField(name = "count")
    public Integer count;

    @JsonField(name = "offset")
    public Integer offset;
    
    @JsonField(name = "has_readed")
    public Boolean hasRead;
    
    @JsonField(name = "has_feeling")
    public Integer hasFeeling;

    /**
     * startTime, endTime and favoriteFlag carry no JsonField tag, unlike every other field here,
     * yet all three do travel through the Parcel.
     */
    public Long startTime;

    public Long endTime;

    public Long favoriteFlag;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Equality is by id alone within the same class: two News with id 42 match even if their
        // titles differ. id must be non-null here and in hashCode, since both unbox it; a parceled
        // copy of a News whose id was null gets 0.
        return this == o || !(o == null || getClass() != o.getClass()) && id.intValue() == ((News) o).id.intValue();
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The longs come first and must stay first, since NewsCreator.readNews reads three longs
        // before any int; null becomes 0 for every numeric field and "" for every string.
        parcel.writeLong(startTime == null ? 0 : startTime);
        parcel.writeLong(endTime == null ? 0 : endTime);
        parcel.writeLong(favoriteFlag == null ? 0 : favoriteFlag);

        parcel.writeInt(id == null ? 0 : id);
        parcel.writeInt(categoryId == null ? 0 : categoryId);
        parcel.writeString(categoryName == null ? "" : categoryName);
        parcel.writeString(title == null ? "" : title);
        parcel.writeString(author == null ? "" : author);
        parcel.writeString(source == null ? "" : source);
        parcel.writeString(sourceUrl == null ? "" : sourceUrl);
        parcel.writeString(wapUrl == null ? "" : wapUrl);
        parcel.writeString(publishDate == null ? "" : publishDate);
        parcel.writeString(description == null ? "" : description);
        parcel.writeInt(favor == null ? 0 : favor);
        parcel.writeString(thumb == null ? "" : thumb);

        parcel.writeInt(commentTimes == null ? 0 : commentTimes);
        parcel.writeInt(viewTimes == null ? 0 : viewTimes);
        parcel.writeInt(opposeTimes == null ? 0 : opposeTimes);
        parcel.writeInt(supportTimes == null ? 0 : supportTimes);
        parcel.writeInt(shareTimes == null ? 0 : shareTimes);
        parcel.writeInt(favoriteTimes == null ? 0 : favoriteTimes);

        parcel.writeString(withImages == null ? "" : withImages);
    }

    public static final Parcelable.Creator<News> CREATOR = new NewsCreator();
}
