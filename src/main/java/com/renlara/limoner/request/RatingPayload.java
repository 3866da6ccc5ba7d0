package com.renlara.limoner.request;

import com.renlara.common.json.JsonField;
import com.renlara.limoner.entity.BaseRequest;

class RatingPayload extends BaseRequest {
	@JsonField(name = "id")
	public Integer id;
	
	@JsonField(name = "type")
	public Integer type;
}
