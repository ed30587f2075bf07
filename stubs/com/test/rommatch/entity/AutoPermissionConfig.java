// Stand-in for the ROM-permission SDK's set-up (not served): keeps the permissions to guide; the
// reporting settings (debug, product, channel, oaid, retries) go nowhere, the stand-in reports to no server.
package com.test.rommatch.entity;

import java.util.HashMap;
import java.util.Map;

public class AutoPermissionConfig {

    private final Map<Integer, AutoPermission> permissions;

    private AutoPermissionConfig(Map<Integer, AutoPermission> permissions) {
        this.permissions = permissions;
    }

    public Map<Integer, AutoPermission> getPermissions() {
        return permissions;
    }

    public static class Builder {

        private Map<Integer, AutoPermission> permissions = new HashMap<>();

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setAutoRequest(boolean autoRequest) {
            return this;
        }

        public Builder setProductId(String productId) {
            return this;
        }

        public Builder setChannel(String channel) {
            return this;
        }

        public Builder setOaid(String oaid) {
            return this;
        }

        public Builder setMaxRetryCount(int maxRetryCount) {
            return this;
        }

        public Builder setPermissions(Map<Integer, AutoPermission> permissions) {
            this.permissions = permissions;
            return this;
        }

        public AutoPermissionConfig build() {
            return new AutoPermissionConfig(permissions);
        }
    }
}
