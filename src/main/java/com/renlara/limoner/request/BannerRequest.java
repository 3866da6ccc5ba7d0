/*
 * Builds a request packet with its own fixed code and a fresh, empty Banner as its entity. It
 * takes no parameters.
 */
package com.renlara.limoner.request;

import com.renlara.limoner.entity.Banner;
import com.renlara.limoner.entity.Packet;

public class BannerRequest extends BaseRequest<Void, Void, Banner> {
	@Override
	Packet buildRequest() {
		Packet packet = new Packet((short) 1601);
		packet.setEntity(new Banner());
		return packet;
	}
}
