/*
 * Per-user options exchanged through JsonUtils. All fields are boxed, so an option the server
 * leaves out stays null and, when written back, is omitted rather than sent as 0.
 */
package com.renlara.limoner.entity;

import com.renlara.common.json.JsonField;

/**
 * 用户设置
 */
public class UserSettings extends BaseEntity {
    /**
     * The three options are 1 for on and 0 for off.
     */
    @JsonField(name = "push_enabled")
    public Integer pushEnabled;

    @JsonField(name = "eye_mode")
    public Integer eyeMode;

    @JsonField(name = "shake_enabled")
    public Integer shakeEnabled;

    /**
     * Times in milliseconds since 1970.
     */
    @JsonField(name = "push_time")
    public Long pushTime;

    @JsonField(name = "next_push_time")
    public Long nextPushTime;
}
