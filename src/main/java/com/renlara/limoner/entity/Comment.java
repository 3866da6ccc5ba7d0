package com.renlara.limoner.entity;

/**
 * 热门评论. Only the count of a news' hot comments is read, so no field is kept.
 */
public class Comment extends BaseEntity {
}
