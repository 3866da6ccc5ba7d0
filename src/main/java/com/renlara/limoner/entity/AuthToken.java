/*
 * Bundles a token, its Long expires_in value, a uid and an Integer platform id with nested user
 * and config objects, so all of them sit in one JSON object.
 */
package com.renlara.limoner.entity;

import com.renlara.common.json.JsonField;

/**
 * 认证信息
 */
public class AuthToken extends BaseEntity {

    @JsonField(name = "token")
    public String token;

    @JsonField(name = "expires_in")
    public Long expiresIn;

    @JsonField(name = "uid")
    public String uid;

    @JsonField(name = "platform_id")
    public Integer platformId;

    @JsonField(name = "user")
    public UserInfo user;

    @JsonField(name = "config")
    public UserSettings config;
}
