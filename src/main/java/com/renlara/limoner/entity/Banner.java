/*
 * One banner as JSON: an image string, a target string and an Integer type.
 */
package com.renlara.limoner.entity;

import com.renlara.common.json.JsonField;

public class Banner extends BaseEntity {

    @JsonField(name = "target")
    public String target;
    
    @JsonField(name = "image")
    public String image;
    
    @JsonField(name = "type")
    public Integer type;

}
