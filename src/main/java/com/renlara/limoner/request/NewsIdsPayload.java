/*
 * Entity holding integer ids serialized under the JSON key "list", plus an attached News.
 */
package com.renlara.limoner.request;

import com.renlara.common.json.JsonField;
import com.renlara.limoner.entity.BaseEntity;
import com.renlara.limoner.entity.News;

import java.util.List;

public class NewsIdsPayload extends BaseEntity {
	@JsonField(name = "list")
	public List<Integer> ids;
	
	public News news;
}
