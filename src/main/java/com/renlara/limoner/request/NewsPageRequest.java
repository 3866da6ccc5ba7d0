/*
 * Puts the caller's category id, article id, direction and count on one News entity and sends it
 * under a fixed packet code. Every value is passed through unchanged and unchecked.
 */
package com.renlara.limoner.request;

import com.renlara.limoner.entity.News;
import com.renlara.limoner.entity.Packet;

public class NewsPageRequest extends BaseRequest<Void, Void, News> {
	News news = new News();

	/**
	 * @param categoryId 分类编号
	 * @param newsId 文章编号
	 * @param direction 方向
	 */
	public NewsPageRequest(int categoryId, int newsId, int direction, int count) {
		news.categoryId = categoryId;
		news.newsId = newsId;
		news.direction = direction;
		news.count = count;
	}
	
	@Override
	Packet buildRequest() {
		Packet packet = new Packet((short) 1401);
		packet.setEntity(news);
		return packet;
	}
}
