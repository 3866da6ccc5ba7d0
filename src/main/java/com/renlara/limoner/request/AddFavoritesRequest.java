/*
 * Wraps the given news ids in a NewsIdsPayload under a fixed packet code. The list is stored by
 * reference, not copied.
 */
package com.renlara.limoner.request;

import com.renlara.limoner.entity.Packet;

import java.util.List;

public class AddFavoritesRequest extends BaseRequest<Void, Void, NewsIdsPayload> {
	private NewsIdsPayload payload = new NewsIdsPayload();
	
	public AddFavoritesRequest(List<Integer> ids) {
		payload.ids = ids;
	}

	@Override
	Packet buildRequest() {
		Packet packet = new Packet((short) 1201);
		packet.setEntity(payload);
		return packet;
	}
}
