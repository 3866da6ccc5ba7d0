/*
 * Builds a parameterless request with its own fixed code and an empty News entity as its body.
 */
package com.renlara.limoner.request;

import com.renlara.limoner.entity.News;
import com.renlara.limoner.entity.Packet;

public class TopNewsRequest extends BaseRequest<Void, Void, News> {
	@Override
	Packet buildRequest() {
		Packet packet = new Packet((short) 1405);
		packet.setEntity(new News());
		return packet;
	}
}
