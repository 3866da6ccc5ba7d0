/*
 * Push message read by JsonUtils: the news to show, alongside BaseEntity's inherited device
 * fields.
 */
package com.renlara.limoner.entity;

import com.renlara.common.json.JsonField;

/**
 * 推送
 */
public class PushConfig extends BaseEntity {

    @JsonField(name = "news")
    public News news;

    /**
     * Seconds until the next push.
     */
    @JsonField(name = "interval_push_time")
    public Long intervalPushTime;
}
