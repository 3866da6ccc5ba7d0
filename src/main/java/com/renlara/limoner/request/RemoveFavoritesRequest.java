/*
 * Works like AddFavoritesRequest with a different fixed code. The given id list goes by reference
 * into a NewsIdsPayload and then into the packet.
 */
package com.renlara.limoner.request;

import com.renlara.limoner.entity.Packet;

import java.util.List;

public class RemoveFavoritesRequest extends BaseRequest<Void, Void, NewsIdsPayload> {
	private NewsIdsPayload payload = new NewsIdsPayload();
	
	public RemoveFavoritesRequest(List<Integer> ids) {
		payload.ids = ids;
	}

	@Override
	Packet buildRequest() {
		Packet packet = new Packet((short) 1202);
		packet.setEntity(payload);
		return packet;
	}
}
