/*
 * User profile mapped by JsonUtils; the counters are boxed, so keys absent from the JSON stay null
 * instead of becoming zero.
 */
package com.renlara.limoner.entity;

import com.renlara.common.json.JsonField;

/**
 * 用户信息
 */
public class UserInfo extends BaseEntity {

    @JsonField(name = "username")
    public String username;

    @JsonField(name = "nickname")
    public String nickname;

    @JsonField(name = "avatar")
    public String avatar;

    @JsonField(name = "favorite_times")
    public Integer favoriteTimes;

    @JsonField(name = "comment_times")
    public Integer commentTimes;

    @JsonField(name = "like_times")
    public Integer likeTimes;
}
