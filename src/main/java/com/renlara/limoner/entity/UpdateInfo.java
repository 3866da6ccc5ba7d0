/*
 * Version-check reply read by JsonUtils: a numeric code and the download URL.
 */
package com.renlara.limoner.entity;

import com.renlara.common.json.JsonField;

/**
 * 版本更新
 */
public class UpdateInfo extends BaseEntity {

    @JsonField(name = "code")
    public Integer code;

    @JsonField(name = "download_url")
    public String downloadUrl;
}
