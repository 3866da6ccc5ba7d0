/*
 * Carries a feedback text and a contact string in a Feedback entity. Both are set once in the
 * constructor and sent unchanged, nulls included.
 */
package com.renlara.limoner.request;

import com.renlara.limoner.entity.Feedback;
import com.renlara.limoner.entity.Packet;

public class FeedbackRequest extends BaseRequest<Void, Void, Feedback> {
	private Feedback payload = new Feedback();

	public FeedbackRequest(String content, String contact) {
		payload.content = content;
		payload.contact = contact;
	}

	@Override
	Packet buildRequest() {
		Packet packet = new Packet((short) 2001);
		packet.setEntity(payload);
		return packet;
	}
}
