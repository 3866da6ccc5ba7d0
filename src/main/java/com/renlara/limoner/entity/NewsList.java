/*
 * A category id, an Integer count and a list of News; nothing here ties count to the list's size.
 */
package com.renlara.limoner.entity;

import com.renlara.common.json.JsonField;

import java.util.List;

/**
 * 新闻列表
 */
public class NewsList extends BaseEntity {
    @JsonField(name = "category_id")
    public Integer categoryId;

    @JsonField(name = "count")
    public Integer count;

    @JsonField(name = "news")
    public List<News> news;
}
