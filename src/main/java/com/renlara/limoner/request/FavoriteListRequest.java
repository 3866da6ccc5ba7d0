/*
 * Asks for a page of news. The offset and count set on one News entity are all the packet carries,
 * under a fixed code.
 */
package com.renlara.limoner.request;

import com.renlara.limoner.entity.News;
import com.renlara.limoner.entity.Packet;

public class FavoriteListRequest extends BaseRequest<Void, Void, News> {
	News news = new News();

	public FavoriteListRequest(int offset, int count) {
		news.offset = offset;
		news.count = count;
	}

	@Override
	Packet buildRequest() {
		Packet packet = new Packet((short) 1203);
		packet.setEntity(news);
		return packet;
	}
}
