/*
 * Common base of the JSON entities. JsonUtils walks superclasses, so the four annotated device
 * fields are written with every subclass, while encrypted and autoFill carry no annotation and
 * never reach the JSON.
 */
package com.renlara.limoner.entity;

import android.os.Build;

import com.renlara.common.json.JsonField;
import com.renlara.limoner.Settings2;

public class BaseEntity {
    @JsonField(name = "os")
    private Integer osType;

    @JsonField(name = "model")
    private String model;

    @JsonField(name = "version")
    private String version;
    
    @JsonField(name = "network")
    public Integer networkType;
    
    /**
     * Packet.setEntity copies encrypted into the packet and, while autoFill is true, calls
     * fillDeviceInfo before serializing.
     */
    boolean encrypted=true;
    
    boolean autoFill=true;
    
    public void fillDeviceInfo(){
    	// osType is always 1. All four values are overwritten on every call.
    	osType=1;
    	model=Build.MODEL;
    	version=Build.VERSION.RELEASE;
    	// Needs Settings2's device info to be ready when called.
    	networkType=Settings2.getInstance().getDeviceInfo().networkType;
    }
}
