/*
 * Builds a parameterless request with its own fixed code and a new, empty UpdateInfo entity as the
 * packet body.
 */
package com.renlara.limoner.request;

import com.renlara.limoner.entity.Packet;
import com.renlara.limoner.entity.UpdateInfo;

public class VersionCheckRequest extends BaseRequest<Void, Void, UpdateInfo> {
    @Override
    Packet buildRequest() {
        Packet packet = new Packet((short) 2002);
        packet.setEntity(new UpdateInfo());
        return packet;
    }
}
