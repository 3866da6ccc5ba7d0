/*
 * Builds a parameterless request packet with its own fixed code, carrying a new, empty
 * DailySentence as its entity.
 */
package com.renlara.limoner.request;

import com.renlara.limoner.entity.DailySentence;
import com.renlara.limoner.entity.Packet;

public class CoverRequest extends BaseRequest<Void, Void, DailySentence> {
	@Override
	Packet buildRequest() {
		Packet packet = new Packet((short) 1701);
		packet.setEntity(new DailySentence());
		return packet;
	}
}
