/*
 * Stand-in for the Pangle ad SDK's set-up values (com.bytedance.sdk.openadsdk.TTAdConfig and its
 * Builder); the Pangle SDK is not on the package registry. It holds the values the app sets;
 * TTAdSdk.init logs them.
 */
package com.bytedance.sdk.openadsdk;

import java.util.Arrays;

public class TTAdConfig {

    String appId;
    String appName;
    boolean useTextureView;
    int titleBarTheme;
    boolean allowShowNotify;
    boolean allowShowPageWhenScreenLock;
    boolean debug;
    int[] directDownloadNetworkType = new int[0];
    boolean supportMultiProcess;

    private TTAdConfig() {
    }

    @Override
    public String toString() {
        return "appId=" + appId + " appName=" + appName + " useTextureView=" + useTextureView
                + " titleBarTheme=" + titleBarTheme + " allowShowNotify=" + allowShowNotify
                + " allowShowPageWhenScreenLock=" + allowShowPageWhenScreenLock + " debug=" + debug
                + " directDownloadNetworkType=" + Arrays.toString(directDownloadNetworkType)
                + " supportMultiProcess=" + supportMultiProcess;
    }

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder useTextureView(boolean useTextureView) {
            config.useTextureView = useTextureView;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder titleBarTheme(int theme) {
            config.titleBarTheme = theme;
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            config.allowShowNotify = allow;
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean allow) {
            config.allowShowPageWhenScreenLock = allow;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            config.directDownloadNetworkType = types == null ? new int[0] : types.clone();
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            config.supportMultiProcess = support;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
