/*
 * The two JSON fields, id and type, that RateNewsRequest puts into its packet.
 */
package com.renlara.limoner.request;

import com.renlara.common.json.JsonField;
import com.renlara.limoner.entity.BaseEntity;

class RatingPayload extends BaseEntity {
	@JsonField(name = "id")
	public Integer id;
	
	@JsonField(name = "type")
	public Integer type;
}
