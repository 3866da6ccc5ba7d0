package com.renlara.limoner.entity;

import com.renlara.common.json.JsonField;

/**
 * The fields are primitive doubles, so an unset coordinate is 0.0, never null. It does not extend
 * BaseEntity, so it is only sent nested.
 */
public class GeoLocation {

    @JsonField(name = "lat")
    public double lat;

    @JsonField(name = "lng")
    public double lng;
}
