/*
 * Holds the setup values in public fields with a getter and a chaining setter for each, so a
 * caller can build the whole setup in one expression. Nothing is checked here; init2 does the
 * checking when it reads the fields.
 */
package com.prirato.base;

/**
 * The setup that FissionManager.init2 reads.
 */
public class CommonBuilder {
    /**
     * Required: the tests show init2 refusing a null appId with code -1 and "The appId is null".
     */
    public String appId;
    /**
     * Required as well: an empty deviceId is refused the same way, with "The deviceId is null".
     */
    public String deviceId;
    /**
     * Optional: when empty, the tests show the manager falling back to the stored fission_key
     * config entry.
     */
    public String appKey;
    /**
     * Optional: when empty, the stored fission_host config entry is used instead.
     */
    public String url;
    public String platformId;
    public String channel;
    public String extendInfo;

    public String getAppId() {
        return appId;
    }

    /**
     * Returns this, so calls chain, for example new
     * CommonBuilder().setAppId("app-1").setDeviceId("device-1").
     */
    public CommonBuilder setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public CommonBuilder setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public String getAppKey() {
        return appKey;
    }

    public CommonBuilder setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public CommonBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getPlatformId() {
        return platformId;
    }

    public CommonBuilder setPlatformId(String platformId) {
        this.platformId = platformId;
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public CommonBuilder setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public CommonBuilder setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
        return this;
    }
}
