/*
 * Sends a packet with its own fixed code and an empty BaseEntity, with no parameters of its own.
 */
package com.renlara.limoner.request;

import com.renlara.limoner.entity.Banner;
import com.renlara.limoner.entity.Packet;

public class LogoutRequest extends BaseRequest<Void, Void, Banner> {
	@Override
	Packet buildRequest() {
		Packet packet = new Packet((short) 1104);
		packet.setEntity(new com.renlara.limoner.entity.BaseEntity());
		return packet;
	}
}
