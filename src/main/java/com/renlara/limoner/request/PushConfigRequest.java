/*
 * Builds a parameterless request with its own fixed code and a fresh, empty PushConfig as the
 * packet entity.
 */
package com.renlara.limoner.request;

import com.renlara.limoner.entity.Packet;
import com.renlara.limoner.entity.PushConfig;

public class PushConfigRequest extends BaseRequest<Void, Void, PushConfig> {
	@Override
	Packet buildRequest() {
		Packet packet = new Packet((short) 1404);
		packet.setEntity(new PushConfig());
		return packet;
	}
}
