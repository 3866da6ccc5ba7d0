/*
 * Builds a parameterless request with its own fixed code and a new, empty AppInfo entity as the
 * packet body.
 */
package com.renlara.limoner.request;

import com.renlara.limoner.entity.AppInfo;
import com.renlara.limoner.entity.Packet;

public class MoreAppsRequest extends BaseRequest<Void, Void, AppInfo> {
    @Override
    Packet buildRequest() {
        Packet packet = new Packet((short) 2003);
        packet.setEntity(new AppInfo());
        return packet;
    }
}
