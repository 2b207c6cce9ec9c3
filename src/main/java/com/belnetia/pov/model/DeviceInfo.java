package com.belnetia.pov.model;

/**
 * What the fan says it supports.
 */
public class DeviceInfo {
    private boolean supportBt;
    private boolean support4G;

    public boolean isSupportBt() {
        return supportBt;
    }

    public boolean isSupport4G() {
        return support4G;
    }
}
