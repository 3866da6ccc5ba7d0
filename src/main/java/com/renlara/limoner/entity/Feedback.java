/*
 * Holds a contact string and the feedback content as two JSON string fields.
 */
package com.renlara.limoner.entity;

import com.renlara.common.json.JsonField;

/**
 * 意见反馈
 */
public class Feedback extends BaseEntity {
    @JsonField(name = "contact")
    public String contact;
    
    @JsonField(name = "content")
    public String content;
}
