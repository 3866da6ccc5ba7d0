/*
 * Requests the category list by sending action 1301 with an empty Category entity; replies parse
 * as Category.
 */
package com.renlara.limoner.request;

import com.renlara.limoner.entity.Category;
import com.renlara.limoner.entity.Packet;

public class CategoryListRequest extends BaseRequest<Void, Void, Category> {
	
	@Override
	Packet buildRequest() {
		Packet packet = new Packet((short) 1301);
		packet.setEntity(new Category());
		return packet;
	}
}
