/*
 * Requests a single news item by id. Only the id field of the News entity is set before it goes
 * into the packet.
 */
package com.renlara.limoner.request;

import com.renlara.limoner.entity.News;
import com.renlara.limoner.entity.Packet;

public class NewsContentRequest extends BaseRequest<Void, Void, News>{
	News news = new News();
	
	public NewsContentRequest(int newsId) {
		news.id = newsId;
	}
	
	@Override
	Packet buildRequest() {
		Packet packet = new Packet((short) 1402);
		packet.setEntity(news);
		return packet;
	}
}
