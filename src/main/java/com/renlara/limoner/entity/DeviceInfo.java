/*
 * Carries a description of the device, its SIM, screen, locale, location and network cell as one
 * JSON body. Every scalar field is a boxed String, Integer or Long, so a field nobody sets stays
 * null instead of taking a default such as 0; the one nested value is gis.
 */
package com.renlara.limoner.entity;

import com.renlara.common.json.JsonField;

/**
 * 设备信息
 */
public class DeviceInfo extends BaseEntity {

    /**
     * Request body describing the device. As a BaseEntity it also gets os, model, version and
     * network from Packet.setEntity while autoFill is true.
     */
    @JsonField(name = "mac")
    public String mac;

    @JsonField(name = "imei")
    public String imei;

    @JsonField(name = "imsi")
    public String imsi;

    @JsonField(name = "sim_serial_number")
    public String simSerialNumber;

    @JsonField(name = "network_operator")
    public String networkOperator;

    @JsonField(name = "manufacturer")
    public String manufacturer;

    /**
     * Integer, not Boolean, so it is carried as a number; unknownSource below follows the same
     * pattern.
     */
    @JsonField(name = "root")
    public Integer root;

    @JsonField(name = "os_id")
    public Integer osId;

    @JsonField(name = "os_version")
    public String osVersion;

    @JsonField(name = "screen_size")
    public String screenSize;

    @JsonField(name = "screen_density")
    public String screenDensity;

    @JsonField(name = "screen_pixel_metric")
    public String screenPixelMetric;

    @JsonField(name = "unknown_source")
    public Integer unknownSource;

    @JsonField(name = "phone_number")
    public String phoneNumber;

    @JsonField(name = "language")
    public String language;

    @JsonField(name = "country")
    public String country;

    @JsonField(name = "time_zone")
    public String timeZone;

    /**
     * The only field typed as an object rather than a scalar, so it appears as a nested JSON
     * object under the gis key.
     */
    @JsonField(name = "gis")
    public GeoLocation gis;

    @JsonField(name = "cpu_abi")
    public String cpuAbi;

    @JsonField(name = "host_name")
    public String hostName;

    @JsonField(name = "device_name")
    public String deviceName;

    @JsonField(name = "kernel_boot_time")
    public Long kernelBootTime;

    @JsonField(name = "wifi_bssid")
    public String wifiBssid;

    @JsonField(name = "station_net")
    public String stationNet;
    
    @JsonField(name = "station_cell_id")
    public Integer stationCellId;
    
    @JsonField(name = "station_lac")
    public Integer stationLac;
}
