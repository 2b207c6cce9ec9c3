package com.ralrimex.util;

import com.belnetia.pov.model.DeviceInfo;

/**
 * Keeps what the fan last said it supports; until it answers, it supports nothing optional.
 */
public class DeviceUtils {

    private static final DeviceUtils mInstance = new DeviceUtils();
    private DeviceInfo mDeviceInfo = new DeviceInfo();

    public static DeviceUtils getInstance() {
        return mInstance;
    }

    public DeviceInfo getDeviceInfo() {
        return mDeviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        mDeviceInfo = deviceInfo;
    }
}
