/*
 * Packs a platform id, token, uid and expiry into an AuthToken entity sent under a fixed packet
 * code. None of the values is checked or converted before sending.
 */
package com.renlara.limoner.request;

import com.renlara.limoner.entity.AuthToken;
import com.renlara.limoner.entity.Packet;

public class LoginRequest extends
		BaseRequest<Void, Void, AuthToken> {
	private AuthToken payload = new AuthToken();
	
	public LoginRequest(int platformId, String token, String uid, long expiresIn) {
		payload.platformId = platformId;
		payload.token = token;
		payload.uid = uid;
		payload.expiresIn = expiresIn;
	}
	
	@Override
	Packet buildRequest() {
		Packet packet = new Packet((short) 1102);
		packet.setEntity(payload);
		return packet;
	}
}
