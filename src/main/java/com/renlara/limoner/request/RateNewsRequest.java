/*
 * Sends a news id and a type, held in a RatingPayload, under a fixed packet code. Both ints are
 * boxed unchanged.
 */
package com.renlara.limoner.request;

import com.renlara.limoner.entity.Packet;

public class RateNewsRequest extends
		BaseRequest<Void, Void, RatingPayload> {
	private RatingPayload payload = new RatingPayload();
	
	public RateNewsRequest(int id, int type) {
		payload.id = id;
		payload.type = type;
	}
	
	@Override
	Packet buildRequest() {
		Packet packet = new Packet((short) 1403);
		packet.setEntity(payload);
		return packet;
	}
}
