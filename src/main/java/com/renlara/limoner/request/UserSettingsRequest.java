/*
 * Sends the push, eye-mode and shake settings, given as ints, in a UserSettings entity under a
 * fixed packet code. No value is range-checked before sending.
 */
package com.renlara.limoner.request;

import com.renlara.limoner.entity.Packet;
import com.renlara.limoner.entity.UserSettings;

public class UserSettingsRequest extends
		BaseRequest<Void, Void, UserSettings> {
	private UserSettings payload = new UserSettings();
	
	public UserSettingsRequest(int pushEnabled, int eyeMode, int shakeEnabled) {
		payload.pushEnabled = pushEnabled;
		payload.eyeMode = eyeMode;
		payload.shakeEnabled = shakeEnabled;
	}
	
	@Override
	Packet buildRequest() {
		Packet packet = new Packet((short) 1103);
		packet.setEntity(payload);
		return packet;
	}
}
